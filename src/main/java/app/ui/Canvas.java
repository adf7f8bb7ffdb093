package app.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JComponent;

/**
 * The on-screen keyboard the text dialog shows in flat mode (TextInputDialog): rows of keys that
 * type into the dialog's field at its caret, a shift key that makes the next letter a capital, a
 * key that moves the caret left, and a space bar.
 */
public class Canvas extends JComponent implements ViewComponent, MouseListener, ElementListener {

    /**
     * Rows of ten, nine, nine and ten keys. keys holds them in this order, then shift, space and
     * caret-left, which layoutKeys relies on.
     */
    private static final String[] ROWS = { "1234567890", "qwertyuiop", "asdfghjkl", "zxcvbnm.,-" };

    /** the size of a key in pixels */
    private static final int KEY = 26;

    /** the field the keys type into (the listeners read it under both names) */
    final TextBox editor, input;

    /** the keyboard under the names its listeners use */
    final Canvas keyboard = this, view = this, mouseTracker = this;

    /** shiftPressed: the next letter is a capital; upperCase: the keys show capitals */
    boolean shiftPressed, upperCase;

    /** the keys must be laid out again */
    boolean dirty = true;

    private final Vector keys = new Vector();

    private final LabelBase shiftKey;

    private Point pointer;

    public Canvas(TextBox field) {
        editor = field;
        input = field;
        ElementListener typer = new CharacterInsertListener(this);
        for (int r = 0; r < ROWS.length; r++) {
            for (int i = 0; i < ROWS[r].length(); i++) {
                keys.addElement(new LabelOwnerText(this, ROWS[r].substring(i, i + 1), typer));
            }
        }
        // The shift key has this canvas as listener (onElement). The other keys have the typer or
        // the caret handler.
        shiftKey = new LabelBase("\u21e7", this);
        keys.addElement(shiftKey);
        keys.addElement(new LabelBase(" ", typer));
        keys.addElement(new LabelBase("\u2190", new CaretLeftHandler(this)));
        addMouseListener(this);
        addMouseMotionListener(new CanvasMotionListener(this));
    }

    /** the shift key: the next letter is a capital, or no more when pressed again */
    public void onElement(LabelBase key) {
        // Pressing shift again takes it back before a letter is typed.
        shiftPressed = !shiftPressed;
        refresh(0, 0);
    }

    /**
     * Shows the keys again, in the case the shift key asks for, within tm milliseconds, and the
     * field within fieldTm.
     */
    void refresh(int tm, int fieldTm) {
        // The keys' case always follows shift.
        upperCase = shiftPressed;
        repaint(tm);
        if (input instanceof Component) {
            ((Component) input).repaint(fieldTm);
        }
    }

    /** the same as refresh */
    void scheduleUpdate(int tm, int fieldTm) {
        refresh(tm, fieldTm);
    }

    /** notes where the pointer is, so the key under it is shown lit */
    void track(MouseEvent e) {
        pointer = e.getPoint();
    }

    private void layoutKeys() {
        int k = 0;
        for (int r = 0; r < ROWS.length; r++) {
            // Each row starts a third of a key further right, by r*26/3 px: 8, 17 and 26 for rows
            // 1 to 3. Keys are 24 px wide on a 26 px pitch.
            for (int i = 0; i < ROWS[r].length(); i++, k++) {
                ((LabelBase) keys.elementAt(k)).bounds.setBounds(2 + r * KEY / 3 + i * KEY, 2 + r * KEY, KEY - 2, KEY - 2);
            }
        }
        // The bottom row at y=106 holds shift two keys wide, space six and caret-left two, each 2
        // px narrower than its span.
        int y = 2 + ROWS.length * KEY;
        ((LabelBase) keys.elementAt(k)).bounds.setBounds(2, y, 2 * KEY - 2, KEY - 2);
        ((LabelBase) keys.elementAt(k + 1)).bounds.setBounds(2 + 2 * KEY, y, 6 * KEY - 2, KEY - 2);
        ((LabelBase) keys.elementAt(k + 2)).bounds.setBounds(2 + 8 * KEY, y, 2 * KEY - 2, KEY - 2);
        // Bounds are fixed numbers that don't depend on the component's size, so one layout is
        // enough.
        dirty = false;
    }

    private LabelBase keyAt(Point p) {
        // A null point, after the pointer has left, finds no key.
        for (int i = 0; p != null && i < keys.size(); i++) {
            LabelBase key = (LabelBase) keys.elementAt(i);
            if (key.bounds.contains(p)) {
                return key;
            }
        }
        return null;
    }

    public Dimension getPreferredSize() {
        // Width 4 + 260 + 8*3 = 288 px fits ten keys plus the last row's shift. Height 4 + 5*26 =
        // 134 fits five rows.
        return new Dimension(4 + 10 * KEY + KEY / 3 * (ROWS.length - 1), 4 + (ROWS.length + 1) * KEY);
    }

    public void paint(Graphics g) {
        if (dirty) {
            layoutKeys();
        }
        // The key under the last pointer position is drawn lit, as is shift while it is on.
        LabelBase lit = keyAt(pointer);
        FontMetrics fm = g.getFontMetrics();
        for (int i = 0; i < keys.size(); i++) {
            LabelBase key = (LabelBase) keys.elementAt(i);
            boolean on = key == lit || (key == shiftKey && shiftPressed);
            g.setColor(on ? Color.lightGray : Color.white);
            g.fillRoundRect(key.bounds.x, key.bounds.y, key.bounds.width, key.bounds.height, 6, 6);
            g.setColor(Color.gray);
            g.drawRoundRect(key.bounds.x, key.bounds.y, key.bounds.width, key.bounds.height, 6, 6);
            g.setColor(Color.black);
            String s = key.getText();
            // Centres the text horizontally by its width and vertically by ascent minus descent.
            g.drawString(s, key.bounds.x + (key.bounds.width - fm.stringWidth(s)) / 2,
                    key.bounds.y + (key.bounds.height + fm.getAscent() - fm.getDescent()) / 2);
        }
    }

    /**
     * Keys act on a click, i.e. a press and release at the same place.
     */
    public void mouseClicked(MouseEvent e) {
        LabelBase key = keyAt(e.getPoint());
        if (key != null) {
            key.press();
        }
    }

    public void mousePressed(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
        // Forgets the pointer, so no key stays lit after it leaves.
        pointer = null;
        repaint();
    }
}
