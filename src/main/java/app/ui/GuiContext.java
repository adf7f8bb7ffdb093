package app.ui;

/**
 * The user interface a Dispatcher is shown in (Dispatcher.gui); nothing in the program sets it
 * yet, so it carries no members.
 */
public class GuiContext {
}
