package app.ui;

import de.telnetec.toolkit.Colorable;

/**
 * Lets one object act both as a Button and as a Colorable.
 */
public interface ButtonSource
extends Button, Colorable {
}
