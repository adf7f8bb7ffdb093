/*
 * Declares a single callback, perform, which takes no arguments and returns nothing.
 */
package app.ui;

public interface Action {

    public void perform();
}
