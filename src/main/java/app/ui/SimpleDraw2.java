package app.ui;

import java.awt.Component;
import java.awt.Dimension;

/**
 * A gap of a toolbar: empty space between groups of tools.
 */
public class SimpleDraw2 extends Component implements ToolItem {

	@Override
	public Dimension getPreferredSize() {
		// Twice as wide as a separator (6) and as tall, so both fit a 24-pixel toolbar.
		return new Dimension(12, 24);
	}
}
