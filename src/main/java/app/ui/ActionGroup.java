package app.ui;

/**
 * A named group of actions shown together, one button each.
 */
public interface ActionGroup extends ViewComponent {
	String getName();
}
