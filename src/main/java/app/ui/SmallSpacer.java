/*
 * A component that paints nothing and prefers 7 by 7 pixels, for use as spacing in a layout.
 */
package app.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

public class SmallSpacer extends Component implements ViewComponent {
    Dimension preferredSize = new Dimension(7,7);
	@Override
	public void paint(Graphics graphics) {
	}
    @Override
    public Dimension getPreferredSize() {
        return preferredSize;
    }

}
