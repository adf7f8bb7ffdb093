/*
 * Produces blended or translucent colours, switching on OS.java2d between real alpha and blending
 * by hand against a background colour. Blends are linear, (1-h)*b + h*a per channel, and most
 * results pass through getHashedColor, which reuses Color instances from two static tables:
 * hcolors for plain colours and hacolors for colours with a level.
 */
package de.telnetec.toolkit;

import de.telnetec.math.Int;
import de.telnetec.ports.Java2DHelper;

import java.awt.Color;
import java.util.Hashtable;

public final class MixColor {

    public static final Hashtable hcolors = new Hashtable();

    public static final Hashtable hacolors = new Hashtable();

    /**
    * Takes a Color and assumes it is Alpha'd into the background.
    */
    public static Color convertToPure(Color col, Color back) {
        // With Java2D, flattens col's own alpha onto back into an opaque colour; otherwise col is
        // returned as is.
        if (OS.java2d) {
            return alphaColorPure(col, back, Java2DHelper.getAlpha(col));
        }
        return col;
    }

    public static Color mix(Color a, Color b, double h) {
        // In this branch b is not used and h becomes the alpha of a.
        if (OS.java2d) {
            // FIXME : the usage of h in this method seems bogus
            return new Color(
                a.getRed() / 255f,
                a.getGreen() / 255f,
                a.getBlue() / 255f,
                (float) h);
        } else {
            // E.g. a=(255,0,0), b=(255,255,255), h=0.25 gives (255,191,191), since 0.75*255 =
            // 191.25 is truncated.
            return new Color(
                (int) ((1.0 - h) * b.getRed() + h * a.getRed()),
                (int) ((1.0 - h) * b.getGreen() + h * a.getGreen()),
                (int) ((1.0 - h) * b.getBlue() + h * a.getBlue()));
        }
    }

    public static Color alphaColor(Color a, Color b, double h, double gamma) {
        // gamma is a floor for h: h=0.1 with gamma 0.3 blends at 0.3.
        if (h < gamma)
            h = gamma;
        return alphaColor(a, b, h);
    }

    // java.awt.Color has an alpha function and therefore we have to accommodate    
    public static Color alphaColor(Color a, Color b, double h) {
        if (OS.java2d) {
            // The level is scaled by a's own alpha, so a translucent source stays translucent.
            h = h * Java2DHelper.getAlpha(a);
            return getHashedColor(
                a.getRed(),
                a.getGreen(),
                a.getBlue(),
                (float) h);
        } else {
            return getHashedColor(
                (int) ((1.0 - h) * b.getRed() + h * a.getRed()),
                (int) ((1.0 - h) * b.getGreen() + h * a.getGreen()),
                (int) ((1.0 - h) * b.getBlue() + h * a.getBlue()));
        }
    }

    public static Color alphaColorPure(Color a, Color b, double h) {
        return getHashedColor(
            (int) ((1.0 - h) * b.getRed() + h * a.getRed()),
            (int) ((1.0 - h) * b.getGreen() + h * a.getGreen()),
            (int) ((1.0 - h) * b.getBlue() + h * a.getBlue()));
    }

    /**
     * Both branches blend by hand into an opaque colour; with Java2D the weight is first scaled by
     * a's alpha.
     */
    public static Color mixAge(Color a, Color b, double h) {
        if (OS.java2d) {
            h = h * Java2DHelper.getAlpha(a);
            return getHashedColor(
                (int) ((1.0 - h) * b.getRed() + h * a.getRed()),
                (int) ((1.0 - h) * b.getGreen() + h * a.getGreen()),
                (int) ((1.0 - h) * b.getBlue() + h * a.getBlue()));
        } else {
            return getHashedColor(
                (int) ((1.0 - h) * b.getRed() + h * a.getRed()),
                (int) ((1.0 - h) * b.getGreen() + h * a.getGreen()),
                (int) ((1.0 - h) * b.getBlue() + h * a.getBlue()));
        }
    }

    public static final Int help = new Int(0);

    public static Color getHashedColor(int r, int g, int b) {
        // Packs r, g and b into one number and appends 99, e.g. (1,0,0) gives key 199; for
        // channels 0 to 255 the key fits in an int.
        help.i = ((r + (256 * (g + (256 * b)))) * 100) + 99;
        Color col = (Color) hcolors.get(help);
        if (col == null) {
            col = new Color(r, g, b);
            hcolors.put(help, col);
        }
        return col;
    }

    public static Color getHashedColor(int r, int g, int b, double lev) {
        // The level fills the last two digits, 0 to 99 for lev in 0 to 1, so (1,0,0) at lev 0.5
        // gives key 149; levels truncating to the same step share whichever colour was stored
        // first.
        int levi = (int)(lev*99.0);
        help.i = levi+100*(r+(256*(g+(256*b))));
        Color col = (Color) hacolors.get(help);
        if (col == null) {
            // Mixing a colour with itself keeps it unchanged and opaque without Java2D, and gives
            // it alpha lev with Java2D.
            col = mix(new Color(r, g, b), new Color(r, g, b), lev);
            hacolors.put(help, col);
        }
        return col;
    }

    public static Color mixHUE(double hue, double lev) {
        // Fully saturated, fully bright colour for the hue, unpacked from the packed RGB int.
        int rgb = Color.HSBtoRGB((float) hue, 1f, 1f);
        int r = (rgb >> 16) & 0xff;
        int g = (rgb >> 8) & 0xff;
        int b = (rgb >> 0) & 0xff;
        return getHashedColor(r,g,b,lev);
    }

    /**
     * Mixes the colors by hand, for AWT compliant behavior.
     */
    public static Color mixByHand(Color a, Color b, double h) {
        // Same blend as the non-Java2D branches, but always a new, uncached Color.
        return new Color(
            (int) ((1.0 - h) * b.getRed() + h * a.getRed()),
            (int) ((1.0 - h) * b.getGreen() + h * a.getGreen()),
            (int) ((1.0 - h) * b.getBlue() + h * a.getBlue()));
    }
}
