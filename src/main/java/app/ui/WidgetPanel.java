package app.ui;

import java.awt.Component;
import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * A panel of widgets laid out by a layout manager (the colour palette).
 */
public class WidgetPanel extends JPanel implements ViewComponent {

	public void setPanelLayout(LayoutManager layout) {
		setLayout(layout);
	}

	public void addWidget(ViewComponent widget) {
		// The widget must be a Component; any other ViewComponent throws ClassCastException.
		add((Component) widget);
	}
}
