/*
 * AWT dialog adapted to CDialog: it keeps an identifier, registers a listener that stores its
 * bounds in the given preferences, paints its own background, and accepts CComponents by casting
 * them to AWT components.
 */
package de.telnetec.toolkit.awtimpl;

import de.telnetec.controls.Preferences;
import de.telnetec.toolkit.CComponent;
import de.telnetec.toolkit.CDialog;
import de.telnetec.toolkit.DialogBoundsSaver;
import de.telnetec.toolkit.OS;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Graphics;

/**
 * The wrapper of the awt-dialog class.
 */
public class DialogWrapper extends Dialog implements CDialog {

    private String ident=null;

    private Preferences pref = null;

    public DialogWrapper(Frame parent, String ident, Preferences preferences) {
        super(parent);
        this.ident = ident;
        this.pref = preferences;
        addComponentListener(DialogBoundsSaver.getInstance(preferences));
    }

    /**
     * Paints one background over all containers.
     */
    public void paint (Graphics g) {
        // On macOS the system background is drawn only while the dialog is showing; elsewhere the
        // whole area is filled light gray before the children paint.
        if (OS.macosx) {
            if (isShowing()) {
                OS.drawOSXBackground(g, getWidth(), getHeight());
                super.paint(g);
            }
        }
        else {
            g.setColor(Color.lightGray);
            g.fillRect(0,0, this.getSize().width, this.getSize().height);
            super.paint(g);
        }
    }

    /**
     * Calls paint directly and skips the default background clear.
     */
    public void update(Graphics g) {
        paint(g);
    }

    /**
     * not to confuse with "getName()", which is a standard part of AWTComponent
     */
    public String getIdent() {
        return ident;
    }

    public void add(CComponent o) {
        add( (Component) o);
    }

    public void add(String s, CComponent o) {
        add(s, (Component) o);
    }

}
