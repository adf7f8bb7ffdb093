package de.telnetec.controls;

import app.ui.Settings;

import java.awt.Color;
import java.io.Serializable;
import java.util.Observable;

/**
* The color table of a construction. The 16 colors from
* the bright or pastell set together with highlight, black and
* background colors.
*/
public final class ColorTable extends Observable implements java.io.Serializable
{
   /**
    * Each entry can be overridden by its preference key; the listed color is only the fallback.
    * Entry i becomes table[i], so the order is significant.
    */
   public static final Color bright[] =
   {
       Settings.getPreferences().getColor("cinderella.color.bright.1",Color.white),
       Settings.getPreferences().getColor("cinderella.color.bright.2",Color.black),
       Settings.getPreferences().getColor("cinderella.color.bright.3",Color.red),
       Settings.getPreferences().getColor("cinderella.color.bright.4",Color.blue),
       Settings.getPreferences().getColor("cinderella.color.bright.5",Color.green),
       Settings.getPreferences().getColor("cinderella.color.bright.6",Color.yellow),
       Settings.getPreferences().getColor("cinderella.color.bright.7",Color.pink),
       Settings.getPreferences().getColor("cinderella.color.bright.8",Color.cyan),
       Settings.getPreferences().getColor("cinderella.color.bright.9",Color.orange),
       Settings.getPreferences().getColor("cinderella.color.bright.10",new Color(25,158,78)),
       Settings.getPreferences().getColor("cinderella.color.bright.11",new Color(183,85,0)),
       Settings.getPreferences().getColor("cinderella.color.bright.12",new Color(119,0,183)),
       Settings.getPreferences().getColor("cinderella.color.bright.13",new Color(255,127,0)),
       Settings.getPreferences().getColor("cinderella.color.bright.14",new Color(3,167,188)),
       Settings.getPreferences().getColor("cinderella.color.bright.15",new Color(193,0,0)),
       Settings.getPreferences().getColor("cinderella.color.bright.16",Color.gray)
   };
   // the other set:
    public static final Color pastell[] =
    {
       Settings.getPreferences().getColor("cinderella.color.pastell.1",Color.white),
       Settings.getPreferences().getColor("cinderella.color.pastell.2",Color.black),
       Settings.getPreferences().getColor("cinderella.color.pastell.3",Color.red),
       Settings.getPreferences().getColor("cinderella.color.pastell.4",Color.blue),
       Settings.getPreferences().getColor("cinderella.color.pastell.5",Color.green),
       Settings.getPreferences().getColor("cinderella.color.pastell.6",Color.yellow),
       Settings.getPreferences().getColor("cinderella.color.pastell.7",Color.pink),
       Settings.getPreferences().getColor("cinderella.color.pastell.8",Color.cyan),
       Settings.getPreferences().getColor("cinderella.color.pastell.9",Color.orange),
       Settings.getPreferences().getColor("cinderella.color.pastell.10",Color.gray),
       Settings.getPreferences().getColor("cinderella.color.pastell.11",new Color(255,74,74)),
       Settings.getPreferences().getColor("cinderella.color.pastell.12",new Color(250,255,158)),
       Settings.getPreferences().getColor("cinderella.color.pastell.13",new Color(182,255,170)),
       Settings.getPreferences().getColor("cinderella.color.pastell.14",new Color(130,242,255)),
       Settings.getPreferences().getColor("cinderella.color.pastell.15",new Color(212,163,255)),
       Settings.getPreferences().getColor("cinderella.color.pastell.16",new Color(255,189,119))

   };

   /**
   * The table of 16 colors (0 to 15), index 16 is the highlight
   * color, 17 the black color and 18 the background color.
   */
   public MixColor table[] = new MixColor[19];

   /**
   * The background color.
   */
   public MixColor background = new MixColor(Settings.getPreferences().getColor("cinderella.defaults.background",new Color(168,176,192)));

   /**
   *  The fixed black color.
   */
   public MixColor black = new MixColor(
       Settings.getPreferences().getColor("cinderella.defaults.black",Color.black),
       background);

   /**
   * The highlight color.
   */
   public MixColor highlight = new MixColor(
       Settings.getPreferences().getColor("cinderella.defaults.highlight",Color.white),
       background);

   /**
   * The bright color format.
   */
   public static int BRIGHT = 1;

   /**
   * The pastell color format.
   */
   public static int PASTELL = 2;

   /**
   * Creates a new color table with the given color format and
   * default background, highlight and black.
   */
   public ColorTable(int what) {
      // Only BRIGHT selects the bright set; any other value selects pastell. Each color is mixed
      // against the current background.
      for(int i=0;i<16;i++)
         table[i] = new MixColor((what==BRIGHT)?bright[i]:pastell[i],background);
      // Slots 16 to 18 hold the same objects as the highlight, black and background fields, so a
      // change through either stays in step.
      table[18]=background;
      table[17]=black;
      table[16]=highlight;
   }

    /**
   * Recomputes the colors against the current background.
   */
   private final void updateColors(){
      // Slot 18 is skipped because the background is its own base. Every other slot is rebuilt as
      // a new object from its full color.
      for(int i=0;i<18;i++)
          table[i] = new MixColor(table[i].full,background);
       // The loop replaced slots 16 and 17, so the fields must be pointed at the new objects.
       // Otherwise they keep mixes against the old background.
       black =          table[17];
      highlight =       table[16];
   }

   /**
   * Returns the index of the highlight.
   */
   public final int highlightIndex() {
       return 16;
   }

   /**
   * Returns true if and only if the given index is the backgroundindex.
   */
   public final boolean isBackIndex(int i){
       // The indices 16, 17 and 18 must match the layout filled in the constructor.
       return (i==18)?true:false;
   }

   /**
   * Returns true if and only if the given index is the blackindex.
   */
   public final boolean isBlackIndex(int i){
       return (i==17)?true:false;
   }

    /**
   * Returns true if and only if the given index is the highlight
   */
   public final boolean isHighlightIndex(int i){
       return (i==16)?true:false;
   }

    /**
   * Changes the background color.
   */
   public final void setBackground(Color c){
       // The one-argument MixColor mixes the color with itself, so every level equals c. The field
       // must be reassigned before updateColors, which mixes against it.
       table[18]=new MixColor(c);
       background=table[18];
       updateColors();
   }

    /**
   * Changes the highlight color.
   */
   public final void setHighlight(Color c){
       // The other entries do not depend on the highlight, so nothing needs to be remixed here.
       table[16]=new MixColor(c,background);
       highlight=table[16];
   }

    /**
   * Changes the black color.
   */
   public final void setBlack(Color c){
       table[17]=new MixColor(c,background);
       black=table[17];
   }
}
