package app.ui;

/**
 * A widget that shows texts or settings that can change while it is open (the language, the
 * menus, the custom scripts): Widgets.refreshAll tells every registered one to show them again.
 */
public interface WidgetListener {
	void refresh();
}
