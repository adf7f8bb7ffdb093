package app.ui;

/**
 * A text shown in a dialog or the inspector, such as a heading or a read-only value.
 */
public interface FontPreview extends ViewPanel {

	void setBold(boolean bold);
}
