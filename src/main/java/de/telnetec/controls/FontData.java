/*
 * Loads the text, label, tiny and inspector fonts from the preferences and caches their AWT
 * toolkit metrics, plus the ascent and descent of the text and label fonts. All fields stay null
 * or zero until init runs, and they change only when init is called again.
 */
package de.telnetec.controls;

import app.ui.Settings;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Toolkit;

public class FontData {

    public Font textfont;
    public FontMetrics textFM;
    /**
     * Pixel ascent and descent of textfont, copied from textFM by init.
     */
    public int textA, textD;
    public Font labelfont;
    public FontMetrics labelFM;
    public int labelA,labelD;
    /**
     * Only fonts are loaded here; no metrics are taken for either tiny font.
     */
    public Font tinyFont,tinyFont2;
    
    public Font inspectorFont;
    public FontMetrics inspectorFM;
        public Font inspectorBoldFont;
        public FontMetrics inspectorBoldFM;

    /**
     * Each font is read before its metrics, and each metrics object before its ascent and descent;
     * the inspector fonts get metrics but no cached ascent or descent.
     */
    public void init() {
        textfont = Settings.getPreferences().getFont("cinderella.text.font");
        textFM = Toolkit.getDefaultToolkit().getFontMetrics(textfont);
        textA = textFM.getAscent();
        textD = textFM.getDescent();
        labelfont = Settings.getPreferences().getFont("cinderella.label.font");
        labelFM = Toolkit.getDefaultToolkit().getFontMetrics(labelfont);
        labelA = labelFM.getAscent();
        labelD = labelFM.getDescent();
        tinyFont = Settings.getPreferences().getFont("cinderella.tiny.font");
        tinyFont2 = Settings.getPreferences().getFont("cinderella.tiny2.font");

        inspectorFont = Settings.getPreferences().getFont("cinderella.inspector.font");
        inspectorFM = Toolkit.getDefaultToolkit().getFontMetrics(inspectorFont);
        inspectorBoldFont = Settings.getPreferences().getFont("cinderella.inspectorbold.font");
        inspectorBoldFM = Toolkit.getDefaultToolkit().getFontMetrics(inspectorBoldFont);
    }

}
