package app.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

/**
 * A separator of a toolbar: an etched vertical line between groups of tools.
 */
public class SimpleDraw extends Component implements ToolItem {

	@Override
	public Dimension getPreferredSize() {
		return new Dimension(6, 24);
	}

	@Override
	public void paint(Graphics g) {
		Dimension d = getSize();
		// The shade comes from the parent's background so the etch suits any toolbar; light gray
		// before the separator is added.
		Color c = getParent() != null ? getParent().getBackground() : Color.lightGray;
		// Two one-pixel lines at the middle, dark then light: at width 6, x is 2 and the lines
		// fall at 2 and 3.
		int x = d.width / 2 - 1;
		g.setColor(c.darker());
		g.drawLine(x, 2, x, d.height - 3);
		g.setColor(c.brighter());
		g.drawLine(x + 1, 2, x + 1, d.height - 3);
	}
}
