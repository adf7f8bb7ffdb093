/*
 * Holds shared colour state: five ColorTable instances (line, point, polygon, loci, ifs) built
 * from one preference-backed palette, plus background, black and highlight colours and a mix
 * offset. Each setter stores its value and calls updateAndNotify, which makes every table copy
 * highlight, black and background into its slots 22, 23 and 24 and then notifies Observers with a
 * string naming what changed. The visibility getters blend a colour toward the background through
 * MixColor.alphaColor, with visibility divided by 9.
 */
package de.telnetec.toolkit;

import app.ui.Settings;

import java.awt.Color;
import java.util.Observable;

import org.apache.log4j.Category;

/**
 A ColorSpace holds the color tables and the background, black and
 highlight colors. Observers are notified whenever one of these changes.
 */
public class ColorSpace extends Observable {
    /**
     * Index lists into the palette: brightClassic covers entries 0 to 15, and pastellClassic
     * covers 0 to 8 followed by 15 to 21.
     */
    final static int[] brightClassic = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15};
    public final static int[] pastellClassic = {0, 1, 2, 3, 4, 5, 6, 7, 8, 15, 16, 17, 18, 19, 20, 21};
    /**
     * Twenty-two colours, read once at class initialisation from the preferences with the given
     * defaults; ColorTable copies exactly these 22 entries.
     */
    final static Color[] brightColors =
            {Settings.getPreferences().getColor("cinderella.color.bright.1", Color.white),
                    Settings.getPreferences().getColor("cinderella.color.bright.2", Color.black),
                    Settings.getPreferences().getColor("cinderella.color.bright.3", Color.red),
                    Settings.getPreferences().getColor("cinderella.color.bright.4", Color.blue),
                    Settings.getPreferences().getColor("cinderella.color.bright.5", Color.green),
                    Settings.getPreferences().getColor("cinderella.color.bright.6", Color.yellow),
                    Settings.getPreferences().getColor("cinderella.color.bright.7", Color.pink),
                    Settings.getPreferences().getColor("cinderella.color.bright.8", Color.cyan),
                    Settings.getPreferences().getColor("cinderella.color.bright.9", Color.orange),
                    Settings.getPreferences().getColor("cinderella.color.bright.10", new Color(25, 158, 78)),
                    Settings.getPreferences().getColor("cinderella.color.bright.11", new Color(183, 85, 0)),
                    Settings.getPreferences().getColor("cinderella.color.bright.12", new Color(119, 0, 183)),
                    Settings.getPreferences().getColor("cinderella.color.bright.13", new Color(255, 127, 0)),
                    Settings.getPreferences().getColor("cinderella.color.bright.14", new Color(3, 167, 188)),
                    Settings.getPreferences().getColor("cinderella.color.bright.15", new Color(193, 0, 0)),
                    Settings.getPreferences().getColor("cinderella.color.bright.16", Color.gray),
                    Settings.getPreferences().getColor("cinderella.color.pastell.17", new Color(255, 74, 74)),
                    Settings.getPreferences().getColor("cinderella.color.pastell.18", new Color(250, 255, 158)),
                    Settings.getPreferences().getColor("cinderella.color.pastell.19", new Color(182, 255, 170)),
                    Settings.getPreferences().getColor("cinderella.color.pastell.20", new Color(130, 242, 255)),
                    Settings.getPreferences().getColor("cinderella.color.pastell.21", new Color(212, 163, 255)),
                    Settings.getPreferences().getColor("cinderella.color.pastell.22", new Color(255, 189, 119))};
    static Category cat = Category.getInstance("ColorSpace");
    /**
     * ifsCT is also refreshed by updateColors.
     */
    public ColorTable lineCT, pointCT, polyCT, lociCT, ifsCT;
    /**
     * Passed to every MixColor.alphaColor call made through this space and its tables.
     */
    public double mixColorOffset = 0.0;

    public Color background =
            Settings.getPreferences().getColor("cinderella.defaults.background",
                    new Color(0xA8B0C0));//168,176,192

    public Color black =
            Settings.getPreferences().getColor("cinderella.defaults.black",
                    Color.black);


    public Color highlight =
            Settings.getPreferences().getColor("cinderella.defaults.highlight",
                    Color.white);

    /**
     * Each table gets its own arrays, so setColorAt on slots 0 to 21 of one table leaves the
     * others alone. Field initialisers have already run, so each table's first copy of background,
     * black and highlight sees the preference values.
     */
    public ColorSpace() {
        lineCT = new ColorTable(brightColors, this);
        pointCT = new ColorTable(brightColors, this);
        polyCT = new ColorTable(brightColors, this);
        lociCT = new ColorTable(brightColors, this);
        ifsCT = new ColorTable(brightColors, this);
    }

    public void setMixColorOffset(double offset) {
        mixColorOffset = offset;
        updateAndNotify("MIXFACTOR");
    }

    /**
     * Tables are refreshed before notifying, so observers reading slots 22 to 24 see the new
     * colours; setChanged is needed because Observable.notifyObservers does nothing without it.
     */
    public void updateAndNotify(String changedWhat) {
        cat.debug(changedWhat);
        updateColors();
        setChanged();
        notifyObservers(changedWhat);
    }

    public void updateColors() {
        pointCT.updateColors();
        lineCT.updateColors();
        lociCT.updateColors();
        polyCT.updateColors();
        ifsCT.updateColors();
    }

    public void setBackground(Color c) {
        background = c;
        updateAndNotify("BACKGROUND");
    }

    public void setHighlight(Color c) {
        highlight = c;
        updateAndNotify("HIGHLIGHT");
    }

    public void setBlack(Color c) {
        black = c;
        updateAndNotify("BLACK");
    }

    public Color getBackground() {
        return background;
    }

    /**
     * Visibility is on a 0 to 9 scale, e.g. 9 passes a factor of 1.0 and 0 passes 0.0.
     */
    public Color getBlack(int visibility) {
        return MixColor.alphaColor(black,
                background,
                visibility / 9.0f,
                mixColorOffset);
    }

    public Color getBlack() {
        return black;
    }

    public Color getHighlight() {
        return highlight;
    }

    public Color getHighlight(int visibility) {
        return MixColor.alphaColor(highlight,
                background,
                visibility / 9.0f,
                mixColorOffset);
    }

}
