package app.ui;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

/**
 * Images the views draw into: transparent buffers, and a view's background image fitted to its
 * size.
 */
public class ImageUtil {

	/** a transparent image of the given size */
	public static BufferedImage createImage(int width, int height) {
		return new BufferedImage(Math.max(width, 1), Math.max(height, 1), BufferedImage.TYPE_INT_ARGB);
	}

	/**
	 * The background image on the background colour, width by height. The mode is the view's
	 * scale mode: 0 stretches the image, 1 centres it, 2 tiles it, 3 fits it inside keeping its
	 * aspect, 4 covers the area keeping its aspect. The opacity (1 - the brightness) is how much
	 * of the background colour lies over the image: 0 shows the image fully.
	 */
	public static BufferedImage scaleImage(BufferedImage image, int width, int height, int mode,
			Color background, float opacity) {
		BufferedImage result = createImage(width, height);
		Graphics2D g = result.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		if (background != null) {
			g.setColor(background);
			g.fillRect(0, 0, width, height);
		}
		g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
				Math.max(0f, Math.min(1f, 1f - opacity))));
		int w = image.getWidth(), h = image.getHeight();
		switch (mode) {
		case 0:
			g.drawImage(image, 0, 0, width, height, null);
			break;
		case 2:
			for (int y = 0; y < height; y += h) {
				for (int x = 0; x < width; x += w) {
					g.drawImage(image, x, y, null);
				}
			}
			break;
		case 3:
		case 4:
			double sx = width / (double) w, sy = height / (double) h;
			double s = mode == 3 ? Math.min(sx, sy) : Math.max(sx, sy);
			int sw = (int) Math.round(w * s), sh = (int) Math.round(h * s);
			g.drawImage(image, (width - sw) / 2, (height - sh) / 2, sw, sh, null);
			break;
		default:
			g.drawImage(image, (width - w) / 2, (height - h) / 2, null);
		}
		g.dispose();
		return result;
	}
}
