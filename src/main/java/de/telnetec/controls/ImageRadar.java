/*
 * Draws a round radar dial that edits two shared values: value1 as a radius from 0 to 1 and value2
 * as an angle in radians. Mouse presses, drags and releases turn the pointer position into snapped
 * polar values and write them to the observables. Each observed change calls repaint, and paint
 * redraws the rings, spokes and a marker into an offscreen image. setParameter must run before the
 * first paint, because paint reads col and colar.
 */
package de.telnetec.controls;

import app.ui.Settings;
import de.telnetec.toolkit.CComponent;
import de.telnetec.toolkit.ObservableDouble;
import de.telnetec.toolkit.Tools;
import de.telnetec.toolkit.awtimpl.ToolTip;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Observable;
import java.util.Observer;

/**
 * Radar control editing a radius (value1) and an angle (value2)
 * as polar coordinates
 */
public class ImageRadar extends Component implements CComponent, MouseListener, MouseMotionListener, Observer {
    public Graphics oG;
    public Image oI;
    Dimension d = new Dimension();
    ObservableDouble value1;
    ObservableDouble value2;

    String ttt = null;
    Point pos;

    Color[] colar;
    Color col;
    int max;
    int min;
    int inset;
    boolean ticks = false;
    int n = 9;
    int m = 8;
    double smax;
    double smin;

    public ImageRadar(ObservableDouble o1, ObservableDouble o2) {
        o1.addObserver(this);
        o2.addObserver(this);
        value1 = o1;
        value2 = o2;
        addMouseListener(this);
        addMouseMotionListener(this);
        min = 0;
        max = 1000;
        inset = 0;
        setToolTipText(Intl.getTooltip(o1.getKey()));
    }

    public void setParameter(int w, Color c) {
        // The size is w times a scale preference, which falls back to the button key and then to
        // 1; the control is always square.
        int scale = Settings.getPreferences().getInt("cinderella.imageslider.scale", Settings.getPreferences().getInt("cinderella.imagebutton.scale", 1));
        d.width = w * scale;
        d.height = w * scale;

        col = c;
        if (col == null)
            col = new Color(152, 152, 152);
        createColar(col, n);
    }

    public Dimension getPreferredSize() {
        return d;
    }

    /**
     * Blends from white toward a in n steps: entry i is i/n of a, so entry 0 is white and, with n
     * = 9, entry 8 is 8/9 of a.
     */
    public void createColar(Color a, int n) {
        Color b = new Color(255, 255, 255);
        colar = new Color[n];
        for (int i = 0; i < n; i++) {
            double level = (double) i / (double) n;
            colar[i] = new Color((int) ((1.0 - level) * b.getRed() + level * a.getRed()),
                    (int) ((1.0 - level) * b.getGreen() + level * a.getGreen()),
                    (int) ((1.0 - level) * b.getBlue() + level * a.getBlue()));
        }
    }

    public void paint(Graphics g) {
        Dimension d = getSize();
        // The buffer is made once, at the size of the first paint, and is reused afterwards.
        if (oI == null) {
            oI = createImage(d.width, d.height);
            oG = oI.getGraphics();
        }
        oG.setColor(getBackground());
        oG.fillRect(0, 0, d.width, d.height);
        Color col2 = col.darker();
        int h = d.height;
        int w = d.width;
        int size = w - 5 - 2 * inset;
        // Rings are drawn from the largest down, so smaller and whiter discs sit on top; with w =
        // 100, size is 95 and ring 8 has radius 42.
        for (int j = 0; j < n; j++) {
            int i = n - j - 1;
            int ss = (int) (.5 * size * i / n);
            oG.setColor(colar[i]);
            oG.fillOval(w / 2 - ss, w / 2 - ss, 2 * ss, 2 * ss);
            oG.setColor(col2);
            oG.drawOval(w / 2 - ss, w / 2 - ss, 2 * ss, 2 * ss);
        }
        // With w = 100 these give smin 5 and smax 42; smax is also the unit radius for the marker
        // and for mouseAction.
        smin = (int) (.5 * size * 1.0 / n);
        smax = (int) (.5 * size * (n - 1) / n);

        for (int i = 0; i < m; i++) {
            oG.setColor(col2);
            double dx = Math.sin((double) i / m * Math.PI * 2.0);
            double dy = Math.cos((double) i / m * Math.PI * 2.0);
            oG.drawLine(
                (int) (w / 2 + smin * dx),
                (int) (w / 2 - smin * dy),
                (int) (w / 2 + smax * dx),
                (int) (w / 2 - smax * dy));
        }

        oG.setColor(Color.white);
        // The marker angle runs counterclockwise from the positive x axis, hence the minus on y.
        int x = w / 2 + (int) (value1.getValue() * smax * Math.cos(value2.getValue()));
        int y = w / 2 - (int) (value1.getValue() * smax * Math.sin(value2.getValue()));

        oG.fillOval(x - 3, y - 3, 6, 6);
        oG.setColor(Color.black);
        oG.drawOval(x - 3, y - 3, 6, 6);

        oG.setColor(Color.lightGray);
        oG.draw3DRect(0, 0, w - 1, w - 1, false);
        oG.draw3DRect(1, 1, w - 3, w - 3, true);
        g.drawImage(oI, 0, 0, this);
    }

    /**
     * Paints directly, without the default background clear, since the buffer covers the whole
     * area.
     */
    public void update(Graphics g) {
        paint(g);
    }

    /** from observer */
    public void update(Observable o, Object arg) {
        repaint();
    }

    /**
     * Adding 100 keeps the value positive, so the int casts truncate downward. d1 and d2 differ
     * only within delta of a multiple of 1/n, and then that grid point is returned. Example with n
     * = 8 and delta .04: d = 0.49 gives 803 and 804, so 0.5; d = 0.3 stays.
     */
    public double snap(double d, double max, double delta, int n) {
        int d1 = (int) ((d / max + 100 - delta) * n);
        int d2 = (int) ((d / max + 100 + delta) * n);
        if (d1 != d2) {
            return ((double) d2 / (double) n - 100) * max;
        }
        return d;
    }

    /**
    * mouse handling
    */
    public void mouseAction(MouseEvent evt) {
        ToolTip.stopTimer();
        int posx = evt.getX() - d.width / 2;
        int posy = evt.getY() - d.width / 2;
        // The radius is measured in units of smax from the last paint and is capped at 1.
        double d = Math.min(Math.sqrt(posx * posx + posy * posy) / smax, 1.0);
        // Screen y grows downward, so posy is negated to match paint's counterclockwise angle.
        double r = Math.atan2(-posy, posx);
        // The radius snaps to eighths, which are the ring radii; the angle snaps to multiples of
        // π/8, half the spoke spacing.
        value1.setValue(snap(d, 1.0, 0.04, n - 1));
        value2.setValue(snap(r, Math.PI, 0.04, m));
    }

    public void mousePressed(MouseEvent evt) {
        mouseAction(evt);
    }

    public void mouseReleased(MouseEvent evt) {
        mouseAction(evt);
    }

    public void mouseDragged(MouseEvent evt) {
        mouseAction(evt);
    }

    public void setToolTipText(String t) {
        ttt = t;
    }

    public void mouseEntered(MouseEvent me) {
        ToolTip.setPos(getPos(), Tools.frame(me));
        ToolTip.setText(ttt);
    }

    public void mouseClicked(MouseEvent me) {
        ToolTip.resetTimer();
    }

    public void mouseExited(MouseEvent me) {
        ToolTip.setText(null);
    }

    public void mouseMoved(MouseEvent me) {
        ToolTip.resetTimer();
    }

    public Point getPos() {
        pos = getLocationOnScreen();
        // The tooltip anchor is three quarters across and 10 pixels below the bottom edge.
        pos.x += getSize().width * 3 / 4;
        pos.y += getSize().height + 10;
        return pos;
    }
}
