package app.ui;

import java.awt.event.WindowAdapter;

/**
 * A window handler that does nothing when the dialog is closed: the dialog stays as it is and
 * the tool goes on.
 */
public class NoOpHandler extends WindowAdapter {
}
