package de.telnetec.modes;

import java.awt.Point;

/**
 * Shows the parameter dialog with its bottom edge at the given point.
 */
class ParameterWindowShower implements Runnable {
    final Point location;
    final MultiAddParameter parameter;
    /** the dialog of the mode when this was posted */
    final app.ui.ParameterDialog dialog;

    ParameterWindowShower(MultiAddParameter multiAddParameter, Point p) {
        this.parameter = multiAddParameter;
        this.location = p;
        this.dialog = multiAddParameter.parameterDialog;
    }

    public void run() {
        // the mode was left (reset drops its dialog) before this ran: nothing to show
        if (this.parameter.parameterDialog != dialog) return;
        this.dialog.pack();
        // Packing first makes the height known. A point at y 400 and a 120 pixel dialog put its
        // top at 280. The point itself is modified.
        this.location.translate(0,
                (int) -dialog.getBounds().getHeight());
        this.dialog.setLocation(this.location);
        this.dialog.show();
    }
}
