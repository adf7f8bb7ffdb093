package de.telnetec.controls;

import de.telnetec.Cindy;
import de.telnetec.ports.Appearance;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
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
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

/**
* A button that shows either an image or a text label,
* with tooltip and keyboard support.
*/
public class ImageButton extends Component
implements MouseListener,MouseMotionListener,FocusListener,KeyListener,Observer
{
    /**
    * The image of the button in pressed state,
    */
    public Image pressedImage;

    /**
    * The image of the button in normal state,
    */
    public Image normalImage;

    /**
    * The color of the button in pressed state.
    */
    public Color pressedColor;

    /**
    * The color of the button in normal state.
    */
    public Color normalColor;

    /**
    *   The current dimension.
    */
    public Dimension d = new Dimension();

    /**
    * The list of our optional listeners.
    */
    public Vector listeners = new Vector();

    /**
    * The action command sent to the listeners.
    */
    public String t;

    /**
    * The text label.
    */
    public String text;

    /**
    * The text of the tooltip
    */
    public String ttt;

    /**
    * The text position.
    */
    public int tx,ty;

    /**
    * The position for the tooltip to be displayed.
    */
    public Point pos;

    /**
    * The font for the text of the button.
    */
    public Font font;

    /**
    * True, if the button is put down.
    */
    public boolean down=false;

    /**
    * True, if the button is pressed.
    */
    public boolean pressed=false;

    /**
    * Is this button pressed. True, if we had a mouseDown recently
    * with mouse inside and no mouseUp yet.
    */
    public boolean active=false;

    /**
    * If the focus is on me for keyboard input.
    */
    public boolean focus=false;

    /**
    * Creates a new ImageButton.
    */
    public  ImageButton(){
        super();
        // Default fill colors for text buttons: darker while pressed or down.
        pressedColor = new Color(152,152,152);
        normalColor = new Color(192,192,192);
        font = Appearance.helvetica;
        // The button listens to its own events, so the handlers below work without outside wiring.
        addMouseListener(this);
        addMouseMotionListener(this);
        addFocusListener(this);
        addKeyListener(this);
    }

    /**
    * Creates a new ImageButton with a (the) given label.
    */
    public ImageButton(String str){
        // this() runs first, so font and listeners exist before setText measures the label.
        this();
        setText(str);
    }

    /**
    * Creates a new ImageButton with a given label and a (the) icon.
    */
    public ImageButton(String str,String ifn){
        this();
        // A null or empty icon name falls back to a text label.
        if(ifn==null || ifn.equals("")){
            setText(str);
            return;
        }
        // The dark variant is what paint shows while pressed or down.
        setImage(ResourceImage.getImage(ifn));
        pressedImage = ResourceImage.getDarkImage(ifn);
    }

    /**
    * Draws the button.
    */
    public final void paint(Graphics g) {
        // Paints at the preferred size in d, not at the component's actual size.
        int width  = (int) d.width;
        int height = (int) d.height;
        if(normalImage!=null){
            Image i=(pressed||down)?pressedImage:normalImage;
            g.drawImage(i,0,0,width,height,this);
        }else{
            int x = 0;
            int y = 0;
            g.setFont(font);
            if(!pressed && !down) {
                g.setColor(normalColor);
            }else{
                g.setColor(pressedColor);
            }
            g.fillRect(x, y, width, height);
            g.setColor(Color.lightGray);
            // The 3D border is drawn for labelled buttons and for any pressed or down state. An
            // unlabelled image-less button at rest is only a flat fill.
            if (text!=null||pressed||down) {
                g.draw3DRect(x, y, width-1, height-1, false);
                g.draw3DRect(x+1, y+1, width-3, height-3, true);
            }
            if (text!=null) {
                g.setColor(Color.black);
                g.drawString(text, tx, ty);
            }
        }
        // The focus frame is inset 2 pixels from the edge.
        if(focus){
            g.setColor(Color.white);
            g.drawRect(2,2,d.width-4,d.height-4);
        }
    }

    /**
     * Paints straight over the old content without clearing it first.
     */
    public final void update(Graphics g){paint(g);}

    /**
    * Sets the image, if available.
    */
    public final void setImage(Image ii){
        normalImage = ii;
        // The size is the image size times the preference scale, e.g. 24x24 at scale 1.5 gives
        // 36x36.
        d.width =(int)(normalImage.getWidth(this)*Cindy.getPreferences().getDouble("cinderella.imagebutton.scale",1.0));
        d.height =(int)(normalImage.getHeight(this)*Cindy.getPreferences().getDouble("cinderella.imagebutton.scale",1.0));
    }

    /**
    * Logically presses the button.
    */
    public final void mousePressed(MouseEvent e) {
        ToolTip.stopTimer();
        // A second press while a press is still pending first completes the old one. That fires
        // select if the mouse is inside.
        if(active){
            mouseReleased(e);
        }
        if(!active){
            active=true;
            pressed=true;
            repaint();
        }
    }

    /**
    * Changes the button according to the location of the
    * dragged mouse.
    */
    public final void mouseDragged(MouseEvent e){
        // A drag with no recorded press starts one. Afterwards the pressed look follows whether
        // the pointer is inside.
        if(!active){
            mousePressed(e);
        }
        if(pressed!=contains(e.getPoint())){
            pressed=!pressed;
            repaint();
        }
    }

    /**
    * Logically releases the button and fires an action
    * if the mouse is still inside.
    */
    public final void mouseReleased(MouseEvent evt) {
        // A release with no recorded press is treated as a press followed by a release.
        if(!active){
            mousePressed(evt);
        }
        active=false;
        Point p=evt.getPoint();
        pressed=contains(p);
        if(pressed){
            // pressed is cleared before select so that the repaint shows the normal look.
            pressed=false;
            select();
        }
        repaint();
    }

    /**
    * repaints in down state
    */
    public final void on(){
        // Repaints only when the visible state actually changes.
        if(!down || pressed){
            down=true;
            pressed=false;
            repaint();
        }
    }

    /**
    * repaints in touchable state
    */
    public final void off(){
        if(down || pressed){
            down=false;
            pressed=false;
            repaint();
        }
    }

    /**
    * Either on or off.
    */
    public final void setState(boolean on){
        if(on){
            on();
        }else{
            off();
        }
    }

    /**
    * Returns the dimension.
    */
    public final Dimension getPreferredSize() {return d;}

    /**
    * Sets the given label.
    */
    public final void setText(String str){
        this.text=str;
        FontMetrics fm = Appearance.helvFM;
        // The text sits 7 pixels in from each edge. E.g. a 50-pixel-wide text with ascent 10 and
        // descent 3 gives a 64x27 button with the baseline at (7,17).
        d.width = fm.stringWidth(str)+14;
        d.height = Appearance.helvA + Appearance.helvD+14;
        tx=7;
        ty=Appearance.helvA+7;
        // The action command is set only once, so later setText calls do not change what listeners
        // receive.
        if (t == null)
            t = str;
    }

    /**
    * Adds an actionlistener.
    */
    public final void addActionListener(ActionListener al) {
        listeners.addElement(al);
    }

    /**
    * Fires an actionevent to the listeners.
    */
    public final void select() {
        // Stops a pending tooltip from appearing after the click.
        ToolTip.stopTimer();
        Vector targets;
        // Listeners are copied under the lock and called outside it. Adding a listener during
        // dispatch therefore does not affect this round.
        synchronized (listeners){
            targets = (Vector) listeners.clone();
        }
        for (int i = 0; i < targets.size(); i++){
            ((ActionListener)targets.elementAt(i)).actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED,t));
        }
    }

    /**
    * Displays the tooltip.
    */
    public final void mouseEntered(MouseEvent e){
        ToolTip.setPos(getPos());
        ToolTip.setText(ttt);
    }

    /**
    * Stops the tooltip timer.
    */
    public void mouseClicked(MouseEvent e){
        ToolTip.stopTimer();
    }

    /**
    * Stops the tooltip.
    */
    public final void mouseExited(MouseEvent e){
        ToolTip.setText(null);
    }

    /**
    * Resets the timer for the tooltip.
    */
    public final void mouseMoved(MouseEvent e){
        ToolTip.resetTimer();
    }

    /**
    * Returns the position where to display the tooltip on the screen.
    */
    public final Point getPos(){
        // getLocationOnScreen needs the button to be showing on screen.
        pos = getLocationOnScreen();
        // E.g. a 40x20 button at screen (100,200) puts the tooltip at (130,230).
        pos.x+=getSize().width*3/4 ;
        pos.y+=getSize().height + 10 ;
        return pos;
    }

    /**
    * Are we keyboard controlled.
    */
    public final boolean isFocusTraversable(){return true;}

    /**
    * We have the keyboard focus now.
    */
    public final void focusGained(FocusEvent fe){
        focus=true;
        repaint();
    }

    /**
    * We have lost the keyboard focus now.
    */
    public final void focusLost(FocusEvent fe){
        focus=false;
        repaint();
    }

    /**
    * Space or enter presses the button.
    */
    public final void keyPressed(KeyEvent ke){
        if(ke.getKeyCode() == KeyEvent.VK_SPACE || ke.getKeyCode() == KeyEvent.VK_ENTER){
            // 501 is MouseEvent.MOUSE_PRESSED. The point (1,1) lies inside any button at least
            // 2x2, so the matching release fires select. With key auto-repeat, each repeated press
            // completes the previous press and fires again.
            MouseEvent me = new MouseEvent(ke.getComponent(), 501, ke.getWhen(), ke.getModifiers(), 1, 1, 0, false);
            mousePressed(me);
        }
    }

    /**
    * Space or enter releases the button.
    */
    public final void keyReleased(KeyEvent ke){
        if(ke.getKeyCode() == KeyEvent.VK_SPACE || ke.getKeyCode() == KeyEvent.VK_ENTER){
            // 502 is MouseEvent.MOUSE_RELEASED.
            MouseEvent me = new MouseEvent(ke.getComponent(), 502, ke.getWhen(), ke.getModifiers(), 1, 1, 0, false);
            mouseReleased(me);
        }
    }

    /**
    * Does nothing.
    */
    public final void keyTyped(KeyEvent ke){/*does nothing*/}

    /**
    * Does nothing.
    */
    public void update(Observable observable, Object obj){/*does nothing*/}
}
