package app.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.JComponent;

/**
 * A small color field that acts as one choice of a setting: it is selected while the setting
 * holds its index, and a click (press and release on it) sets the setting to it and tells the
 * action listeners.
 */
public class ColorSwatch extends JComponent implements ViewComponent, MouseListener,
        MouseMotionListener, FocusListener, ActionListener, Observer {

    /**
     * pressed chooses the fill. Outside a press it always equals selected, so a selected swatch is
     * painted filled.
     */
    protected Color foreground = Color.black;
    protected Color background = Color.lightGray;
    /** a cached rendering; null when it must be made again */
    protected Image image;
    /**
     * Painting and the hit test in mouseReleased use this fixed size, not the component's bounds.
     * A release at x 11 or beyond counts as outside even if the layout made the swatch wider.
     */
    protected Dimension size = new Dimension(11, 12);
    protected Setting setting;
    protected int colorIndex;
    protected boolean pressed, hovered, focused, selected;

    private final Vector actionListeners = new Vector();
    private String actionCommand;

    protected ColorSwatch() {
        addMouseListener(this);
        addFocusListener(this);
    }

    public ColorSwatch(Setting setting, int colorIndex) {
        this();
        this.setting = setting;
        this.colorIndex = colorIndex;
        // The swatch is its own first listener, so a click sets the setting before any listener
        // added later hears of it.
        addActionListener(this);
        setting.addObserver(this);
        // Starts in step with the value the setting holds now.
        setSelected(setting.value == colorIndex);
    }

    public void addActionListener(ActionListener l) {
        actionListeners.addElement(l);
    }

    public void removeActionListener(ActionListener l) {
        actionListeners.removeElement(l);
    }

    public void setActionCommand(String command) {
        actionCommand = command;
    }

    /** a swatch shows no text */
    public String getLabel() {
        return null;
    }

    public void setSelected(boolean s) {
        selected = s;
        // A selected swatch keeps the pressed fill; a deselected one loses it even during a press.
        pressed = s;
        repaint();
    }

    public boolean isSelected() {
        return selected;
    }

    /** a click chooses this index in the setting */
    public void actionPerformed(ActionEvent e) {
        // A swatch made by the plain constructor has no setting and changes nothing here.
        if (setting != null) {
            setting.setValue(colorIndex);
        }
    }

    /** follows the setting */
    public void update(Observable o, Object arg) {
        // Only notices from this swatch's own setting change the selection.
        if (o == setting) {
            setSelected(setting.value == colorIndex);
        }
    }

    public Dimension getPreferredSize() {
        return size;
    }

    public void paint(Graphics g) {
        g.setColor(pressed ? foreground : background);
        g.fillRect(0, 0, size.width, size.height);
        g.setColor(Color.gray);
        // The border lies inside the size, so its last row and column are at width - 1 and height
        // - 1, e.g. 10 and 11.
        g.drawRect(0, 0, size.width - 1, size.height - 1);
    }

    /** the choice is made by the release (a view hands its overlay controls no clicks) */
    public void mouseClicked(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {
        pressed = true;
        repaint();
    }

    public void mouseReleased(MouseEvent e) {
        // The held look ends before the hit test, so it also ends for a release outside.
        pressed = selected;
        repaint();
        // A press on the swatch that is dragged off and released outside fires nothing.
        // Coordinates are relative to the swatch.
        if (e.getX() < 0 || e.getY() < 0 || e.getX() >= size.width || e.getY() >= size.height) {
            return;
        }
        ActionEvent ev = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, actionCommand);
        // Listeners hear of the click in the order they were added.
        for (int i = 0; i < actionListeners.size(); i++) {
            ((ActionListener) actionListeners.elementAt(i)).actionPerformed(ev);
        }
    }

    public void mouseEntered(MouseEvent e) {
        hovered = true;
        repaint();
    }

    public void mouseExited(MouseEvent e) {
        hovered = false;
        // Leaving while held drops the held look; coming back does not restore it.
        pressed = selected;
        repaint();
    }

    public void mouseDragged(MouseEvent e) {
    }

    public void mouseMoved(MouseEvent e) {
    }

    public void focusGained(FocusEvent e) {
        focused = true;
        repaint();
    }

    public void focusLost(FocusEvent e) {
        focused = false;
        repaint();
    }
}
