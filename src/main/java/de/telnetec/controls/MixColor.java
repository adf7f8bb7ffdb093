package de.telnetec.controls;

import java.awt.Color;
import java.io.Serializable;

/**
* A color together with ten levels of mixture with a background color,
* in a normal and a darker variant.
*/
public final class MixColor
implements java.io.Serializable
{
   /**
    *  The full color.
    */
    public Color full;

    /**
    * Ten mixture levels from background (index 0) to full color (index 9).
    */
    public Color level[] = new Color[10];

    /**
    * Ten mixture levels of the darkened color with the background.
    */
    public Color darker[] = new Color[10];

    /**
    * Creates a new mixcolor using the color itself as background.
    */
    public MixColor(Color c) {
        // With the color as its own background, every level equals c.
        this(c,c);
    }

    /**
    * Creates a new mixcolor with an explicite background.
    */
    public MixColor(Color c1,Color c2) {
        full = c1;
        // The darker base keeps 70% of each channel, e.g. red 200 becomes 140.
        Color d = mix(c1,Color.black,0.7);
        for(int i=9;i>=0;--i){
           // Level i weights the color by i/9: level 0 is pure background, level 9 the pure color,
           // and level 3 one third color.
           level[i] =   mix(c1,c2,i/9.0);
           darker[i] =   mix(d,c2,i/9.0);
        }
    }

    /**
    * Creates a new mixcolor based on an old one.
    */
    public MixColor(Color c1,MixColor c2) {
        this(c1,c2.full);
    }

   /**
   * Calculates a mix of the two given colors with the given factor for the first base.
   */
   public final Color mix(Color c1,Color c2,double m) {
     double f = 1.0 - m;
     // The cast truncates. For m between 0 and 1 each channel stays within 0 to 255.
     return new Color((int)(f * c2.getRed() + m * c1.getRed()),
                      (int)(f * c2.getGreen() + m * c1.getGreen()),
                      (int)(f * c2.getBlue() + m * c1.getBlue())      );
   }

   /**
   * Returns the string of the full color.
   */
   public final String toString(){
       return full.toString();
   }
 }
