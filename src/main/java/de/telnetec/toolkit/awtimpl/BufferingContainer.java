package de.telnetec.toolkit.awtimpl;

import de.telnetec.toolkit.OS;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

/**
 * Must only be used, if painting the subcomponents actually takes time AND this
 * container cannot be painted partially. Otherwise just add the parts to a
 * container. Note: it seems that buffering may only make sense if the component
 * is partially transparent, in all other cases it's just slower.
 */
public abstract class BufferingContainer extends Container {
    private Dimension oldsize = new Dimension(0, 0);

    private Image buffer;

    private Graphics oG;

    private boolean disposable = false;

    /**
     * The standard paint method of the class has to be replaced by this one. If
     * the new size is different from the old size, a new image is created.
     * 
     * @param g
     *            the graphics object
     */
    abstract void paintBuffered(Graphics g);

    @Override
    public void paint(Graphics g) {
        // On Mac OS X the subclass paints straight onto the given graphics and no off-screen image
        // is ever created.
        if (OS.macosx) {
            paintBuffered(g);
        }
        else {
            Dimension d = getSize();
            // The buffer is rebuilt only when the size changes or no image exists yet. If image
            // creation fails, buffer stays null, so this runs again on every paint.
            if (!d.equals(oldsize) || buffer == null) {
                createBuffer(d, g);
                oldsize = d;
            }
            // oG is either the buffer's graphics or, when no buffer could be made, the screen
            // graphics itself.
            paintBuffered(oG);
            g.drawImage(buffer, 0, 0, this);
        }
    }

    /**
     * To allow components to paint themselves without buffering
     */
    protected void superPaint(Graphics g) {
        super.paint(g);

    }

    /**
     * Creates a (new) buffer and gets the graphics object used there.
     */
    private void createBuffer(Dimension d, Graphics g) {
        buffer = createImage(d.width, d.height);
        /*
         * For applets it seems to be possible, that no buffer can be created.
         * In that case, let's do the drawing directly onto the screen.
         */
        if (buffer == null) {
            oG = g;
            disposable = false;
            return;
        }
        // Only a graphics taken from an earlier buffer is disposed. The screen graphics belongs to
        // the caller and is never disposed here.
        if (oG != null && disposable) {
            oG.dispose();
        }
        oG = buffer.getGraphics();
        /*
         * Like above, if we can't get a graphics from the buffer, we'll draw directly to the screen.
         */
        if (oG==null) {
            oG = g;
            disposable = false;
        } else {
            disposable = true;
        }
    }

    /**
     * Skips the default background clearing so the buffered image is copied without flicker.
     */
    @Override
    public void update(Graphics g) {
        paint(g);
    }

}
