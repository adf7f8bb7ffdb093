/*
 * Anchor provider that puts a pause button, wired to an ActionDelegateListener, into the capture
 * playback controls.
 */
package de.telnetec.actions;

import app.ui.AnchorProvider;
import app.ui.CaptureReplayer;
import app.ui.InputHandler;

import java.awt.Point;

// convenience class to build a pausebutton
class PauseButton implements AnchorProvider {
    final CaptureReplayer player;

    PauseButton(final CaptureReplayer _player) {
	this.player = _player;
    }

    /**
     * A new button item is built on each call.
     */
    public InputHandler getAnchor() {
       return new ActionButtonItem("pause", "pause.png",
                                    new ActionDelegateListener(this));
    }

    public Point getPosition() {
       // It sits between the stop button at x 5 and the play button at x 101.
       return new Point(37, 5);
    }

    public int getIndex() {
       // The play and stop buttons return the same index.
       return 3;
    }
}
