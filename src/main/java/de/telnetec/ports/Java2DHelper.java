package de.telnetec.ports;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.ImageObserver;

public class Java2DHelper {

	/** Draws the background image, if any, and makes everything drawn
	 *  afterwards half-transparent.
	 */
	public static void drawBackgroundImage(Image backgroundImage, Graphics g,
			ImageObserver observer, int width, int height) {
		// Only an image present switches later drawing to 50% alpha. Callers restore opacity with
		// resetComposite.
		if (backgroundImage != null) {
			g.drawImage(backgroundImage, 0, 0, width, height, observer);
			((Graphics2D) g).setComposite(AlphaComposite.getInstance(
					AlphaComposite.SRC_OVER, 0.5f));
		}
	}

	/** A nice little method to reset the Java2D-specific parts on the view port */
	public static void resetComposite(Graphics g) {
		((Graphics2D) g).setComposite(AlphaComposite.SrcOver);
	}

	/** A nice little method to get the alpha channel as float */
	public static float getAlpha(Color col) {
		// Maps 0..255 onto 0.0..1.0, e.g. alpha 128 gives about 0.502.
		return (float) col.getAlpha() / 255;
	}
}
