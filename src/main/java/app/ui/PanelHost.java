package app.ui;

/**
 * A bar that holds tool items, each added as it comes, optionally under a name.
 */
public interface PanelHost {

	void addComponent(ToolItem component);

	void addNamedComponent(String name, ToolItem component);

	void setTitle(String title);

	void pack();
}
