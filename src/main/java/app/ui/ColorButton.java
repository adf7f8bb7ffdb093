/*
 * A colour swatch button tied to one index of a shared ColorScheme and to a Setting. It shows as
 * selected when the setting's value equals its index. It paints itself in the scheme's colour and
 * makes itself the colour chooser's target when clicked. setColor writes into the scheme and fires
 * its colour table. update repaints the button whenever the observed scheme reports a change.
 */
package app.ui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.util.Observable;

/**
 * this class represents a button which you
 * can press to activate coloring of an element
 */
public class ColorButton extends ColorSwatch implements ButtonSource {
    ColorScheme colorModel;

    /**
     * Writes the colour first and then reads it back, so foreground and background match what the
     * scheme stores. image is cleared so any stored picture is not drawn again.
     */
    public void setColor(Color o) {
        colorModel.setColor(colorIndex, o);
        foreground = colorModel.getColor(colorIndex);
        background = colorModel.getColor(colorIndex);
        image = null;
        colorModel.fireColorTable();
    }

    public Color getColor() {
        return colorModel.getColor(colorIndex);
    }

    public void update(Observable o, Object arg) {
        super.update(o, arg);
        if (o == colorModel) {
            repaint();
        }
    }

    /**
     * unscaledWidth and unscaledHeight are multiplied by the scale. For example, 11 by 12 at
     * scale 2 gives 22 by 24. The scale falls back to the image button scale, then to 1.
     */
    public ColorButton(ColorScheme rc, int which, Setting commandKey, int unscaledWidth, int unscaledHeight) {
        double scale = Settings.getInt("cinderella.colorbutton.scale", Settings.getInt("cinderella.imagebutton.scale", 1));
        size.width = (int) (unscaledWidth * scale);
        size.height = (int) (unscaledHeight * scale);

        colorModel = rc;
        // The button registers as a listener for its own actions.
        addActionListener(this);

        setting = commandKey;
        colorIndex = which;
        // The button observes both the setting and the scheme, so update is called when either of
        // them notifies.
        setting.addObserver(this);

        colorModel.addObserver(this);
        // Selected only when the setting's value equals this button's index.
        setSelected(setting.value == colorIndex);

        // Passes the scheme's own colour back in, which stores it unchanged, sets the drawing
        // colours and fires the colour table.
        setColor(rc.getColor(colorIndex));

    }

    public ColorButton(ColorScheme rc, int which, Setting commandKey) {
        this(rc, which, commandKey, 11, 12);
    }

    public void mouseClicked(MouseEvent me) {
        // A double click also opens the chooser dialog. Every click, single or double, makes this
        // button the chooser's target before the superclass handles it.
        if ((me.getClickCount() == 2)) {
            ColorChooserDialog.showDialog();
        }
        ColorChooserDialog.setColorTarget(this);
        super.mouseClicked(me);
    }

    /**
     * Fills with the scheme colour and draws a gray border. When pressed or hovered it adds sunken
     * and raised 3D frames, and when focused a white inner rectangle. For an 11 by 12 button the
     * border runs from 0,0 with width 10 and height 11.
     */
    public void paint(Graphics g) {
        int w = size.width;
        int h = size.height;

        g.setColor(colorModel.getColor(colorIndex));
        g.fillRect(0, 0, w, h);

        g.setColor(Color.gray);
        g.drawRect(0, 0, w - 1, h - 1);

        g.setColor(Color.lightGray);
        if (pressed || hovered) {
            g.draw3DRect(0, 0, w - 1, h - 1, false);
            g.draw3DRect(+1, +1, w - 3, h - 3, true);
        }
        if (focused) {
            g.setColor(Color.white);
            g.drawRect(2, 2, size.width - 4, size.height - 4);
        }
    }

}  // end of class ColorButton
