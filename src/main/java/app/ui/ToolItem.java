package app.ui;

/**
 * An item placed on a toolbar (a tool button, a separator); toolbars add it as a component.
 */
public interface ToolItem extends ViewComponent {
}
