package de.telnetec.toolkit;

import java.awt.Color;
import java.awt.image.RGBImageFilter;

/**
 * Makes an image opaque for runtimes without Java2D: each pixel is blended over a fixed
 * background colour according to its alpha, so transparent pixels take the background colour.
 */
public class RemoveAlphaFilter extends RGBImageFilter {

    private final int br, bg, bb;

    public RemoveAlphaFilter(Color background) {
        br = background.getRed();
        bg = background.getGreen();
        bb = background.getBlue();
        // filterRGB ignores x and y, so a palette image can be filtered by its colour table
        // instead of pixel by pixel.
        canFilterIndexColorModel = true;
    }

    public int filterRGB(int x, int y, int rgb) {
        // Unsigned shift and mask read alpha 0..255 whatever its sign bit.
        int a = (rgb >>> 24) & 0xff;
        int r = (rgb >> 16) & 0xff;
        int g = (rgb >> 8) & 0xff;
        int b = rgb & 0xff;
        // Blends over the background with rounding down: r 255, alpha 128, background 0 gives 128;
        // alpha 0 gives the background.
        r = (r * a + br * (255 - a)) / 255;
        g = (g * a + bg * (255 - a)) / 255;
        b = (b * a + bb * (255 - a)) / 255;
        return 0xff000000 | (r << 16) | (g << 8) | b;
    }
}
