/*
 * Anchor provider fixed at position (5,5) and index 1 that builds a new ToolView from the host's
 * driver state on every getAnchor call.
 */
package app.ui;

import java.awt.Point;

class ToolboxEntry implements AnchorProvider {
    final AnimationHandler host;

    ToolboxEntry(final AnimationHandler h) {
        host = h;
    }

    public InputHandler getAnchor() {
        return new ToolView(host, host.driver.state, 0);
    }

    public Point getPosition() {
        return new Point(5,5);
    }

    public int getIndex() {
        return 1;
    }


}
