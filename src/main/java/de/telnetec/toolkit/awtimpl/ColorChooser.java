/*
 * Dialog with red, green and blue sliders that edits the color of one Colorable at a time.
 * getColorChooser builds the visible dialog, held statically in cd, and returns a chooser whose
 * three ObservableInt channels drive the sliders. Any channel change calls update, which sends the
 * combined color to the owner and to the shared previewer. init must bind an owner before slider
 * changes arrive, because update uses the owner without checking it.
 */
package de.telnetec.toolkit.awtimpl;

import de.telnetec.controls.Intl;
import de.telnetec.controls.WindowCloser;
import de.telnetec.toolkit.CContainer;
import de.telnetec.toolkit.CDialog;
import de.telnetec.toolkit.Colorable;
import de.telnetec.toolkit.DesignableDialog;
import de.telnetec.toolkit.EasyLayout;
import de.telnetec.toolkit.ObservableInt;
import de.telnetec.toolkit.ResourceImage;
import de.telnetec.toolkit.UI;

import java.awt.Color;
import java.io.Serializable;
import java.util.Observable;
import java.util.Observer;

/**
 * This is a dialog where the user can select a RGB-color value by using
 * sliders. The dialog may be opened several times for different color buttons.
 */
public final class ColorChooser extends DesignableDialog implements
    Serializable, Observer {

    Colorable owner; /*
                         * has method setColor(Color) to be called when color
                         * of owner changes
                         */

    boolean locked = false;

    static ColorPreviewer cp;

    ObservableInt r = new ObservableInt("red", 0, true);

    ObservableInt g = new ObservableInt("green", 0, true);

    ObservableInt b = new ObservableInt("blue", 0, true);

    private static CDialog cd;

    private ColorChooser() {
        r.addObserver(this);
        g.addObserver(this);
        b.addObserver(this);
    }

    public static ColorChooser getColorChooser() {
        // Every call builds a new dialog and previewer and replaces the static ones; ColorButton
        // calls this only once.
        cd = UI.getDialog(ResourceImage.getFrame(), "colorChooserFrame");
        ColorChooser cc = new ColorChooser();
        cd.setModal(false);
        cd.setTitle(Intl.getMessage("colorChooserTitle"));
        cd.setLayout(new EasyLayout());
        addPreviewer(cd, Color.red);
        addSlider(cd, cc.r, 0, 255, Color.red, false);
        addSlider(cd, cc.g, 0, 255, Color.green, false);
        addSlider(cd, cc.b, 0, 255, Color.blue, false);
        cd.pack();
        cd.setResizable(false);
        cd.addWindowListener(WindowCloser.getHide());
        return cc;
    }

    protected static void addPreviewer(CContainer panel, Color col) {
        cp = new ColorPreviewer();
        cp.setColor(col);
        panel.add("Cn", cp);
    }

    public void setOwner(Colorable owner) {
        this.owner = owner;
    }

    public void init(Colorable c) {
        setOwner(c);
        // Locked so that the three channel updates do not each push a partial mix, such as a new
        // red with the old green and blue, to the owner; a single update follows once all three
        // are set.
        locked = true;
        Color col = owner.getColor();
        r.setValue(col.getRed());
        g.setValue(col.getGreen());
        b.setValue(col.getBlue());
        locked = false;
        update();
    }

    public void update() {
        if (locked)
            return;
        Color col = new Color(r.getValue(), g.getValue(),
            b.getValue());
        owner.setColor(col);
        cp.setColor(col);
    }

    public void update(Observable o, Object v) {
        update();
    }

    public void show() {
        cd.show();
    }

}
