package app.ui;

import java.awt.event.WindowListener;

/**
 * The small dialog in which a tool asks for its parameter (MultiAddParameter); fields are placed
 * with SpecLayout specifications.
 */
public class ParameterDialog extends PersistentDialog {

	public ParameterDialog(String title) {
		super(Application.getMainFrame(), "parameter");
		setTitle(title);
	}

	/** the handler told about the window's events */
	public void setHandler(WindowListener handler) {
		addWindowListener(handler);
	}

	public void addField(String spec, ViewComponent field) {
		addComponent(spec, field);
	}
}
