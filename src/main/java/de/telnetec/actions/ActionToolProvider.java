/*
 * Supplies an anchor at index 3 and position (69, 5); each getAnchor call builds a new "ff" button
 * with no tooltip, wired to an ActionToolListener given this provider.
 */
package de.telnetec.actions;

import app.ui.AnchorProvider;
import app.ui.CaptureReplayer;
import app.ui.InputHandler;

import java.awt.Point;

class ActionToolProvider implements AnchorProvider {
	final CaptureReplayer player;

	ActionToolProvider(CaptureReplayer captureReplayer) {
		player = captureReplayer;
	}

	public InputHandler getAnchor() {
		return new ActionButtonItem("ff", null, new ActionToolListener(this));
	}

	public Point getPosition() {
		// 3 * 20 + 9 = 69, so x is 69 and y is 5.
		return new Point(3 * 20 + 9, 5);
	}

	public int getIndex() {
		return 3;
	}
}
