package de.telnetec.controls;

/**
 * Defaults shared by the views and the inspector: the fonts of texts, labels and the inspector
 * with their metrics, read from the preferences when the class loads.
 */
public class Defaults {

    public static final FontData fontData = new FontData();

    static {
        // Runs once, when the class loads, after fontData has been created.
        fontData.init();
    }
}
