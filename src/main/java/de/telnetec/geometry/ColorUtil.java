package de.telnetec.geometry;

import java.awt.Color;

/**
 * Packed RGB colours as the appearances store them.
 */
public class ColorUtil {

    /** packs the components (0..255) into an opaque RGB int */
    public static int rgb(int r, int g, int b) {
        return 0xff000000 | ((r & 255) << 16) | ((g & 255) << 8) | (b & 255);
    }

    /** the packed colour with the given alpha in [0,1] */
    public static Color withAlpha(int rgb, double alpha) {
        int a = (int) Math.round(Math.min(Math.max(alpha, 0.0), 1.0) * 255);
        return new Color((rgb & 0xffffff) | (a << 24), true);
    }
}
