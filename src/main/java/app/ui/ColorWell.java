/*
 * A button whose background is the color it holds, given the color-well look through a client
 * property. setColor tells registered property listeners about the change, while setValue recolors
 * without notifying them and uses null to disable the button.
 */
package app.ui;

import de.telnetec.toolkit.Colorable;

import java.awt.Color;
import java.util.Vector;

import javax.swing.JButton;

public class ColorWell extends JButton implements Colorable, ViewPanel {

    private Vector listeners = new Vector();

    public ColorWell( Color color ) {
        super("  ");
        this.putClientProperty("Quaqua.Button.style","colorWell");
	    this.setBackground( color );
        this.addActionListener( new ActionHandler2(this) );
    }

    public void addListener(PropertyListener l)    {
        listeners.add( l );
    }
    public void setValue(Object value)    {
        // A null value disables the well and keeps the previous background as its color.
        if( value!=null ) {
            this.setBackground( (Color)value );
            this.setEnabled(true);
        } else {
            this.setEnabled(false);
        }
    }
    public void setColor( Color color ) {
        this.setBackground( color );
        // Each listener gets a new ColorSwatch2 built around this well as the source of the
        // change.
        for( int i=0; i<listeners.size(); i++ ){
            ((PropertyListener)listeners.elementAt(i)).onChange( new ColorSwatch2(this) , false, null);
        }
    }
    public Color getColor() {
        return this.getBackground();
    }


}
