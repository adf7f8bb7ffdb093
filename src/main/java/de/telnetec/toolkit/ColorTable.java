/*
 * Keeps one 25-slot colour table. Slots 0 to 21 copy the palette, with variants mixed 0.7 with
 * black in dctable and 0.5 with white in lctable, while slots 22, 23 and 24 mirror the owning
 * ColorSpace's highlight, black and background. Writes to slots 22 to 24 go to the ColorSpace
 * setters, which refresh every table and notify observers; other slots are stored here and trigger
 * the same refresh. The getters blend a slot toward the background by visibility/9.
 */
package de.telnetec.toolkit;

import java.awt.Color;
import java.util.Observable;

public final class ColorTable extends Observable {
    public Color[] ctable;
    public Color[] dctable;
    public Color[] lctable;
    private ColorSpace myColorSpace;

    public ColorTable(Color[] ctable, ColorSpace cs) {
        myColorSpace = cs;
        this.ctable = new Color[25];
        dctable = new Color[25];
        lctable = new Color[25];
        // The palette needs at least 22 entries, and slots 22 to 24 of dctable and lctable stay
        // null.
        for (int i = 0; i < 22; i++) {
            this.ctable[i] = ctable[i];
            dctable[i] = MixColor.mixByHand(ctable[i],
                    Color.black,
                    0.7);
            lctable[i] = MixColor.mixByHand(ctable[i],
                    Color.white,
                    0.5);

        }
        updateColorsFromColorSpace();
    }

    public void updateColors() {
        for (int i = 0; i < 22; i++) {
        }
        updateColorsFromColorSpace();
    }

    private void updateColorsFromColorSpace() {
        ctable[24] = myColorSpace.background;
        ctable[23] = myColorSpace.black;
        ctable[22] = myColorSpace.highlight;
    }

    public void setColorAt(int i, Color c) {
        if (i == 24) {
            myColorSpace.setBackground(c);
        } else if (i == 22) {
            myColorSpace.setHighlight(c);
        } else if (i == 23) {
            myColorSpace.setBlack(c);
        } else if (!ctable[i].equals(c)) {
            ctable[i] = c;
            myColorSpace.updateAndNotify("COLORTABLE");
        }
    }

    public Color getColorAt(int i) {
        return ctable[i];
    }

    public Color getMixedColor(int i, int vis) {
        return MixColor.alphaColor(ctable[i],
                myColorSpace.background,
                vis / 9.0f,
                myColorSpace.mixColorOffset);
    }

    public Color getMixedColorDark(int i, int vis) {
        return MixColor.alphaColor(dctable[i],
                myColorSpace.background,
                vis / 9.0f,
                myColorSpace.mixColorOffset);
    }

    public Color getMixedColorLight(int i, int vis) {
        return MixColor.alphaColor(lctable[i],
                myColorSpace.background,
                vis / 9.0f,
                myColorSpace.mixColorOffset);
    }
}
