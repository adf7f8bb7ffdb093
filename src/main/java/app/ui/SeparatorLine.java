/*
 * Draws a horizontal separator clipped to the parent's inner width: a filled bar in the platform
 * border colour on macOS, otherwise a raised light-grey 3D rectangle.
 */
package app.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;

public class SeparatorLine extends Component implements ViewComponent {


    public SeparatorLine() {
        preferredSize = new Dimension(2000, 4);
    }

    public SeparatorLine(int w) {
        preferredSize = new Dimension(w, 4);
    }

    @Override
    public void paint(Graphics g) {
        int w2;
        int clipw, cliph;
        Dimension d = getSize();
        // get parent dimensions
        Dimension pd = getParent().getSize();
        Insets pi=getParent().getInsets();
        // With a parent 300 wide and insets of 5 on each side, w2 is 289; a component 400 wide is
        // then clipped to min(289, 399) = 289.
        w2 = pd.width-1-pi.left-pi.right;

        clipw = Math.min( w2, d.width-1 );

        if (PlatformInfo.isMacOS) {
            g.setColor(PlatformInfo.borderColor);
            g.fillRect( 0, 0, clipw, thickness );
        }
        else {
            g.setColor(Color.lightGray);
            g.draw3DRect(0, 0, clipw, 3+thickness, true);
        }
    }

    /**
     * Sets the bar height: the fill height on macOS, and 3 + thickness otherwise.
     */
    int thickness = 0;
    Dimension preferredSize;

    @Override
    public Dimension getPreferredSize() {
        return preferredSize;
    }
}
