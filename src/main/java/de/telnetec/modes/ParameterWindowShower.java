package de.telnetec.modes;

import java.awt.Point;

/**
 * Shows the parameter dialog with its bottom edge at the given point.
 */
class ParameterWindowShower implements Runnable {
    final Point location;
    final MultiAddParameter parameter;

    ParameterWindowShower(MultiAddParameter multiAddParameter, Point p) {
        this.parameter = multiAddParameter;
        this.location = p;
    }

    public void run() {
        this.parameter.parameterDialog.pack();
        // Packing first makes the height known. A point at y 400 and a 120 pixel dialog put its
        // top at 280. The point itself is modified.
        this.location.translate(0,
                (int) -parameter.parameterDialog.getBounds().getHeight());
        this.parameter.parameterDialog.setLocation(this.location);
        this.parameter.parameterDialog.show();
    }
}
