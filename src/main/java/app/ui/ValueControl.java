package app.ui;

/**
 * A widget bound to a value of the program (a Setting or a MessageChannel), usable as a button
 * of a toolbar or a tab row.
 */
public interface ValueControl extends Button, Renderable {
}
