package app.ui;

import de.telnetec.toolkit.MixColor;

import java.awt.Color;

/**
 * Colors of the user interface, made through the cached colors of MixColor.
 */
public class ColorFactory {

	/** the color of label texts */
	public static final Color textColor = Color.black;

	/** the opaque color */
	public static Color rgb(int r, int g, int b) {
		// The same arguments give a colour from MixColor's cache rather than a new object each
		// time.
		return MixColor.getHashedColor(r, g, b);
	}

	/** the color with the opacity alpha (0..1) */
	public static Color create(int r, int g, int b, double alpha) {
		return MixColor.getHashedColor(r, g, b, alpha);
	}

	/** c with the opacity alpha (0..1) instead of its own */
	public static Color withAlpha(Color c, double alpha) {
		// The colour's own alpha is dropped, e.g. half-transparent red with alpha 1 becomes opaque
		// red.
		return create(c.getRed(), c.getGreen(), c.getBlue(), alpha);
	}

	/** the same as withAlpha */
	public static Color withOpacity(Color c, double alpha) {
		return withAlpha(c, alpha);
	}

	/** the same as withAlpha */
	public static Color applyOpacity(Color c, double alpha) {
		return withAlpha(c, alpha);
	}

	/** the opaque blend: h=1 gives a, h=0 gives b */
	public static Color blend(Color a, Color b, double h) {
		return MixColor.alphaColorPure(a, b, h);
	}

	/** the same as blend */
	public static Color interpolate(Color a, Color b, double h) {
		return blend(a, b, h);
	}

	/** a over b with the weight h, but at least min (MixColor.alphaColor) */
	public static Color blend(Color a, Color b, double h, double min) {
		return MixColor.alphaColor(a, b, h, min);
	}

	/** MixColor.mix */
	public static Color mix(Color a, Color b, double h) {
		return MixColor.mix(a, b, h);
	}

	/** c faded to the weight h, but at least min */
	public static Color mix(Color c, double h, double min) {
		// c is passed as both colours, so only the weight and the floor act on it.
		return MixColor.alphaColor(c, c, h, min);
	}
}
