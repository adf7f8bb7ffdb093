/*
 * Radio-style button that shows one entry of a shared color table and joins a group through a
 * shared ObservableInt: it counts as selected when that value equals its own index. Setting its
 * color writes through to the table, and a double click opens one chooser dialog that all color
 * buttons share, bound to whichever button was clicked last.
 */
package de.telnetec.toolkit.awtimpl;

import app.ui.Settings;
import de.telnetec.toolkit.CColorButton;
import de.telnetec.toolkit.ColorTable;
import de.telnetec.toolkit.Colorable;
import de.telnetec.toolkit.ObservableInt;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseEvent;

/**
 * A radio button showing a color of a color table. A double click opens the
 * color chooser for this button.
 */
public class ColorButton extends RadioButton implements CColorButton, Colorable {

    /**
     * Created lazily on the first double click and then reused by every ColorButton.
     */
    static ColorChooser cc;

    ColorTable colorTable;

    public void setColor(Color c) {
        colorTable.setColorAt(vali, c);
        pressedColor = colorTable.getColorAt(vali);
        normalColor = colorTable.getColorAt(vali);
        text = null;
        repaint();
    }

    /**
     * Returns the color of this button
     * 
     * @return the color.
     */
    public Color getColor() {
        return colorTable.getColorAt(vali);
    }

    public ColorButton(ColorTable colors, int value, ObservableInt v, int w, int h) {
    	// The scale comes from the color-button preference, falls back to the image-button
    	// preference and then to 1; with the default 11x12 and a scale of 2 the button becomes
    	// 22x24.
    	double scale = Settings.getPreferences().getInt(
    			"cinderella.colorbutton.scale",
    			Settings.getPreferences().getInt("cinderella.imagebutton.scale", 1)
    			);
    	d.width = (int)(w * scale);
    	d.height = (int)(h * scale);
        this.colorTable = colors;
        addActionListener(this);
        this.oi = v;
        vali = value;
        oi.addObserver(this);
        setState(oi.value == vali);
        // Puts the table color into both paint colors and clears the text label.
        setColor(colors.getColorAt(value));
    }

    public ColorButton(ColorTable colors, int value, ObservableInt v) {
    	this(colors, value, v, 11, 12);
    }

    /**
     * A single click only rebinds a chooser that already exists, so an open dialog follows the
     * clicked button; show runs before init, which loads this button's color into the sliders.
     */
    public void mouseClicked(MouseEvent me) {
        if (me.getClickCount() == 2) {
            if (cc == null)
            	cc = ColorChooser.getColorChooser();
            cc.show();
            cc.init(this);
        }
        else if (cc != null)
            cc.init(this);
        super.mouseClicked(me);
    }

    public void paint(Graphics g) {
        int w = d.width;
        int h = d.height;
        if (!down && !pressed)
            g.setColor(normalColor);
        else
            g.setColor(pressedColor);
        g.fillRect(0, 0, w, h);
        g.setColor(Color.gray);
        g.drawRect(0, 0, w - 1, h - 1);
        g.setColor(Color.lightGray);
        if (down || pressed) {
            g.draw3DRect(0, 0, w - 1, h - 1, false);
            g.draw3DRect(1, 1, w - 3, h - 3, true);
        }
        if (focus) {
        	g.setColor(Color.white);
        	g.drawRect(2, 2, d.width-4, d.height-4);
        }
    }

}
