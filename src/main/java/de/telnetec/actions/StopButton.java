/*
 * Anchor provider that puts a stop button into the capture playback controls, wired to an
 * ApplyAllListener.
 */
package de.telnetec.actions;

import app.ui.AnchorProvider;
import app.ui.InputHandler;

import de.telnetec.ports.PortCollection;

import java.awt.Point;

// convenience class to build a stopbutton
class StopButton implements AnchorProvider {
    /**
     * The stop button keeps the port collection rather than the player that play and pause use.
     */
    final PortCollection port;

    StopButton(final PortCollection _port) {
	this.port = _port;
    }

    /**
     * A new button item is built on each call.
     */
    public InputHandler getAnchor() {
       return new ActionButtonItem("stop", "stop.png",
                                    new ApplyAllListener(this));
    }

    public Point getPosition() {
       // The left-most of the three playback buttons.
       return new Point(5, 5);
    }

    public int getIndex() {
       // Same index as the play and pause buttons.
       return 3;
    }
}
