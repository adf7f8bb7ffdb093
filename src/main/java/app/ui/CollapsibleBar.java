package app.ui;

/**
 * A bar that can be folded to a thin grip and opened again; its height depends on the width it
 * is laid out in.
 */
public interface CollapsibleBar {

	String getId();

	boolean isCollapsed();

	void setCollapsed(boolean collapsed);

	int getCollapsedHeight(int width);

	int computeHeight(int width);
}
