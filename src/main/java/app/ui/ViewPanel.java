/*
 * A view component that also holds a value; it adds no methods.
 */
package app.ui;

public interface ViewPanel extends ViewComponent, Valued {
}
