/*
 * Draws a button from three images (normal, pressed, rollover) or as a gray bevelled box with a
 * text label, and fires ActionEvents when it is clicked. Mouse events and the space key drive its
 * flags: active marks a press in progress, pressed tracks whether the pointer is still over the
 * button during that press, down is a latched state set through on, off and setState, and rollover
 * and focus change the drawing. A release inside the button calls select, which sends the action
 * command to a snapshot of the listeners. The size in d comes from the image size times a scale
 * preference, or from the label's font metrics.
 */
package de.telnetec.toolkit.awtimpl;

import app.ui.Settings;
import de.telnetec.toolkit.CButton;
import de.telnetec.toolkit.ResourceImage;
import de.telnetec.toolkit.Tools;
import de.telnetec.toolkit.UI;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

import org.apache.log4j.Category;

/**
 * This button behaves mostly like a normal button, but
 * can use images rather than plain text labels.
 */
public class ImageButton extends Component implements MouseListener, CButton,
    MouseMotionListener, FocusListener, KeyListener {

    static final Category cat = Category.getInstance("cinderella.IButton");

    Image pressedImage;

    Image normalImage;

    Image rollOverImage;

    Color pressedColor;

    Color normalColor;

    Dimension d = new Dimension();

    /**
     * Guarded by its own lock while select copies it, so dispatch runs over a snapshot.
     */
    Vector listeners = new Vector();

    /**
     * Action command sent by select; the first label set becomes the command unless
     * setActionCommand has already set one.
     */
    String t;

    String text;

    String ttt = null;

    Point pos;

    Font font;

    boolean down = false;

    boolean pressed = false;

    boolean rollover = false;

    boolean active = false;

    boolean focus = false;

    /**
     * Text origin from setLabel: 7 px in from the left, with the baseline one ascent plus 7 px
     * down.
     */
    int tx, ty;

    private Frame myFrame;



    /**
     * Constructor is protected, for use by sub classes.
     */
    protected ImageButton() {
        pressedColor = new Color(152, 152, 152);
        normalColor = new Color(192, 192, 192);
        font = UI.dialogfont;
        addMouseListener(this);
        addMouseMotionListener(this);
        addFocusListener(this);
        addKeyListener(this);
    }

	public String getLabel() {
		return text;
	}

    /**
     * An image takes precedence; only a null or empty image name falls back to a text label. With
     * an image the text stays null, and the command stays null unless setActionCommand is called.
     */
    public ImageButton(String label, String image) {
        this();
        if (image!=null && !image.equals("")) {
        	setImage(image);
        }
        else
        	setLabel(label);
    }
    
    /**
     * All three variants are loaded from the same resource name. Each setter resizes d, so the
     * last one with a non-null image, normally the rollover image, sets the final size.
     */
    public void setImage(String image) {
    	setImage(ResourceImage.getButtonImage(image));
    	setPressedImage(ResourceImage.getDarkImage(image));
    	setRolloverImage(ResourceImage.getRolloverImage(image));
    }

    /**
     * All images are stretched into d. The text path draws a sunken double bevel when there is a
     * label or the button is pressed or down, and writes the label at tx, ty.
     */
    public void paint(Graphics g) {
        int w = d.width;
        int h = d.height;
        if (normalImage != null) {
        	Image img;
            if (down || pressed)
                img = pressedImage;
            else if (rollover)
            	img = rollOverImage;
            else
                img = normalImage;
            g.drawImage(img, 0, 0, w, h, this);
        }
        else {
            g.setFont(font);
            if (!down && !pressed)
                g.setColor(normalColor);
            else
                g.setColor(pressedColor);
            g.fillRect(0, 0, w, h);
            g.setColor(Color.lightGray);
            if (text != null || down || pressed) {
                g.draw3DRect(0, 0, w - 1, h - 1, false);
                g.draw3DRect(1, 1, w - 3, h - 3, true);
            }
            if (text != null) {
                g.setColor(Color.black);
                g.drawString(text, tx, ty);
            }
        }
        // The focus mark is a white rectangle inset by 2 px, drawn over either style.
        if (focus) {
        	g.setColor(Color.white);
        	g.drawRect(2, 2, d.width-4, d.height-4);
        }
    }
    
	/**
	 * Calls paint directly without the default background clear.
	 */
	public void update(Graphics g) {
	    paint(g);
	}

    public void setPressedImage(Image x) {
        pressedImage = x;
        updateBounds(x);
    }

    public void setRolloverImage(Image x) {
        rollOverImage = x;
        updateBounds(x);
    }
    
    /**
     * Sets only the normal image.
     * @see setImage()
     */
    private void setImage(Image x) {
        normalImage = x;
        updateBounds(x);
    }
    
    
    /**
     * Width and height are scaled by the image-button preference and truncated; a 24x24 image with
     * scale 1.5 gives 36x36. Image.getWidth returns -1 while the width is not yet known, so the
     * image must already be loaded for a usable size.
     */
    private void updateBounds(Image x) {
    	if (x!=null) {
	        d.width = (int)(x.getWidth(this) * Settings.getPreferences().getDouble("cinderella.imagebutton.scale", 1));
	        d.height = (int)(x.getHeight(this) * Settings.getPreferences().getDouble("cinderella.imagebutton.scale", 1));
    	}
    }

    /**
     * A press that arrives while still active means a release was missed, so that release is
     * completed first, which may fire the action, before the new press starts.
     */
    public void mousePressed(MouseEvent me) {
        ToolTip.stopTimer();
        // if the system missed some events
        if (active)
            mouseReleased(me);
        if (active)
            return;
        active = true;
        pressed = true;
        repaint();
    }

    /**
     * Toggles pressed as the pointer leaves or re-enters the bounds, so the drawing follows it and
     * a release outside fires nothing.
     */
    public void mouseDragged(MouseEvent me) {
        // if the system missed some events
        if (!active)
            mousePressed(me);
        if (pressed != contains(me.getPoint())) {
            pressed = !pressed;
            repaint();
        }
    }

    /**
     * Fires select only when the release point lies inside the component; pressed is cleared in
     * either case.
     */
    public void mouseReleased(MouseEvent me) {
        // if the system missed some events
        if (!active)
            mousePressed(me);
        active = false;
        pressed = contains(me.getPoint());
        if (pressed) {
            pressed = false;
            select();
        }
        repaint();
    }

    /**
     * Latches the button down and cancels a pending press; it repaints only if that changes
     * something.
     */
    public void on() {
        if (!down || pressed) {
            down = true;
            pressed = false;
            repaint();
        }
    }

    public void off() {
        if (down || pressed) {
            down = false;
            pressed = false;
            repaint();
        }
    }

    public void setState(boolean b) {
        if (b)
            on();
        else
            off();
    }

    public Dimension getPreferredSize() {
        return d;
    }

    /**
     * Example: a label 40 px wide gives a width of 54, with 7 px padding on each side, and a
     * height of ascent plus descent plus 14.
     */
    public void setLabel(String s) {
        text = s;
        FontMetrics f = UI.helvFM;
        d.width = f.stringWidth(s) + 14;
        d.height = UI.helvA + UI.helvD + 14;
        tx = 7;
        ty = UI.helvA + 7;
        if (t == null)
            t = s;
    }

    public void setActionCommand(String s) {
        t = s;
    }

    public void addActionListener(ActionListener a) {
        listeners.addElement(a);
    }

    public void removeActionListener(ActionListener a) {
        listeners.removeElement(a);
    }

    
    /**
     * A listener added or removed during dispatch does not affect this round; each listener gets
     * its own ActionEvent carrying t.
     */
    public void select() {

        ToolTip.stopTimer();
        Vector llisteners;
        synchronized (listeners) {
            llisteners = (Vector) listeners.clone();
        }
        for (int i = 0; i < llisteners.size(); i++) {
            ActionEvent ae = new ActionEvent(this,
                ActionEvent.ACTION_PERFORMED, t);
            ((ActionListener) llisteners.elementAt(i)).actionPerformed(ae);
        }
    }

    public void setToolTipText(String s) {
        ttt = s;
    }

    /**
     * The frame is cached on the first entry. The tooltip is placed only while the button is
     * showing, because getLocationOnScreen throws IllegalComponentStateException otherwise.
     */
    public void mouseEntered(MouseEvent me) {
        if (myFrame==null) {
        	myFrame = Tools.frame(me);
        }
        ResourceImage.setFrame(myFrame);

        if (isShowing()) {
        	ToolTip.setPos(getPos(), myFrame);
            ToolTip.setText(ttt);
        }
        rollover = true;
        repaint();        
    }

    public void mouseClicked(MouseEvent me) {
        ToolTip.stopTimer();
    }

    public void mouseExited(MouseEvent me) {
        ToolTip.setText(null);
        rollover = false;
        repaint();
    }

    /**
     * Each movement over the button restarts the tooltip delay.
     */
    public void mouseMoved(MouseEvent me) {
        ToolTip.resetTimer();
    }

    /**
     * Places the tooltip three quarters across and 10 px below the button: a 40x30 button at
     * screen (100, 200) gives (130, 240).
     */
    public Point getPos() {
        pos = getLocationOnScreen();
        pos.x += getSize().width * 3 / 4;
        pos.y += getSize().height + 10;
        return pos;
    }

    /**
     * The FocusTraversal must be enabled for arrow and tab navigation.
     */
    public boolean isFocusTraversable() {
        // Returning true lets arrow and tab navigation reach the button, so it can then be worked
        // with the space key.
        return true;
    }

    public void focusGained(FocusEvent fe) {
        focus = true;
        repaint();
    }

    public void focusLost(FocusEvent fe) {
        focus = false;
        repaint();
    }

    public void keyTyped(KeyEvent ke) {}

    /**
     * The synthetic press is at (1, 1), inside the button, so the matching release fires the
     * action. A repeated key press while still active takes the missed-release path in
     * mousePressed and fires the action again.
     */
    public void keyPressed(KeyEvent ke) {
        if (ke.getKeyCode()==KeyEvent.VK_SPACE) {
            // the space key acts like a mouse press on the button
            MouseEvent me = new MouseEvent(ke.getComponent(), MouseEvent.MOUSE_PRESSED, ke.getWhen(),ke.getModifiers(), 1, 1, 0, false);
            mousePressed(me);        
        }
    }

    public void keyReleased(KeyEvent ke) {
        if (ke.getKeyCode()==KeyEvent.VK_SPACE) {
            // The release point (1, 1) lies inside the bounds, so contains is true and select
            // runs.
            MouseEvent me = new MouseEvent(ke.getComponent(), MouseEvent.MOUSE_RELEASED, ke.getWhen(),ke.getModifiers(), 1, 1, 0, false);
            mouseReleased(me);        
        }
    }
}
