/*
 * Static cache of the interface fonts and their metrics, filled from settings keys by load. Until
 * load runs, every font and metrics field is null and every ascent and descent is zero, so load
 * must be called before any code reads them. Calling it again rereads the settings and replaces
 * every value.
 */
package app.ui;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Toolkit;

public class Fonts {
	
	public static Font textFont;
	public static FontMetrics textMetrics;
	/**
	 * Ascent and descent are cached in pixels so layout code needs no metrics call; a text line is
	 * their sum, e.g. ascent 12 plus descent 3 gives 15 pixels.
	 */
	public static int  textAscent, textDescent;
	
	public static Font labelFont;
	public static FontMetrics labelMetrics;
	public static int  labelAscent, labelDescent;

    /**
     * The two tiny fonts have no cached metrics; measure them with metricsOf.
     */
    public static Font tinyFont;
    public static Font tiny2Font;

    public static Font inspectorFont;
    public static FontMetrics inspectorMetrics;

    public static Font inspectorBoldFont;
    public static FontMetrics inspectorBoldMetrics;

    public static Font flowMenuFont;
    public static FontMetrics flowMenuMetrics;
    
	public static Font dialogFont;
	public static FontMetrics dialogMetrics;
	public static int  dialogAscent, dialogDescent;
	
	/**
	 * Each font is read before its metrics because the toolkit computes metrics for that exact
	 * font object.
	 */
	public static void load() {
        textFont = Settings.getFont("cinderella.text.font");
        textMetrics = Toolkit.getDefaultToolkit().getFontMetrics(textFont);
        textAscent = textMetrics.getAscent();
        textDescent = textMetrics.getDescent();

        labelFont = Settings.getFont("cinderella.label.font");
        labelMetrics = Toolkit.getDefaultToolkit().getFontMetrics(labelFont);
        labelAscent = labelMetrics.getAscent();
        labelDescent = labelMetrics.getDescent();

        tinyFont = Settings.getFont("cinderella.tiny.font");
        tiny2Font = Settings.getFont("cinderella.tiny2.font");

        inspectorFont = Settings.getFont("cinderella.inspector.font");
        inspectorMetrics = Toolkit.getDefaultToolkit().getFontMetrics(inspectorFont);

        inspectorBoldFont = Settings.getFont("cinderella.inspectorbold.font");
        inspectorBoldMetrics = Toolkit.getDefaultToolkit().getFontMetrics(inspectorBoldFont);

        flowMenuFont = Settings.getFont("cinderella.flowmenu.font");
        flowMenuMetrics = Toolkit.getDefaultToolkit().getFontMetrics(flowMenuFont);

		dialogFont =  Settings.getFont("cinderella.dialog.font");
		dialogMetrics = Toolkit.getDefaultToolkit().getFontMetrics(dialogFont);
        dialogAscent = dialogMetrics.getAscent();
        dialogDescent = dialogMetrics.getDescent();
	}

    /**
     * Computes metrics on demand, for fonts that have no cached entry.
     */
    public static FontMetrics metricsOf( Font font ) {
        return Toolkit.getDefaultToolkit().getFontMetrics(font);
    }

}
