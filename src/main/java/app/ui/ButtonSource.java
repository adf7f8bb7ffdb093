package app.ui;

/**
 * Lets one object act both as a Button and as a ColorListener.
 */
public interface ButtonSource
extends Button, ColorListener {
}
