package de.telnetec.geometry;

import java.awt.Color;

/**
 * Packed RGB colours as the appearances store them.
 */
public class ColorUtil {

    /**
     * The opaque colour of the components (0..255): PGElement's script attributes hand it to
     * Appearance.setColor(Color)/setFillColor(Color), the direct colours (an int there would be a
     * palette index).
     */
    public static Color rgb(int r, int g, int b) {
        // Only the low 8 bits count: 256 becomes 0 and -1 becomes 255.
        return new Color(r & 255, g & 255, b & 255);
    }

    /** the packed colour with the given alpha in [0,1] */
    public static Color withAlpha(int rgb, double alpha) {
        // Alpha is clamped to [0,1]; 0.5 gives round(127.5) = 128.
        int a = (int) Math.round(Math.min(Math.max(alpha, 0.0), 1.0) * 255);
        // Any alpha already in the top byte of rgb is replaced.
        return new Color((rgb & 0xffffff) | (a << 24), true);
    }
}
