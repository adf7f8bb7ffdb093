/*
 * Anchor provider that puts a play button, wired to a SleepListener, into the capture playback
 * controls.
 */
package de.telnetec.actions;

import app.ui.AnchorProvider;
import app.ui.CaptureReplayer;
import app.ui.InputHandler;

import java.awt.Point;

// convenience class to build a playbutton
class PlayButton implements AnchorProvider {
     final CaptureReplayer player;

    PlayButton(final CaptureReplayer _player) {
	this.player = _player;
    }

    /**
     * A new button item is built on each call.
     */
    public InputHandler getAnchor() {
         return new ActionButtonItem("play", "play.png",
                                      new SleepListener(this));
    }

    public Point getPosition() {
       // The right-most of the three playback buttons; stop is at x 5 and pause at x 37.
       return new Point(101, 5);
    }

    public int getIndex() {
       // The pause and stop buttons return the same index.
       return 3;
    }
}
