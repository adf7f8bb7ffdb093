package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * A click on a colour well opens the colour chooser on it; the colours chosen there are set on
 * the well.
 */
class ActionHandler2 implements ActionListener {

	final ColorWell well;

	/**
	 * Sets the target before the dialog opens, so colours chosen there go to this well.
	 */
	ActionHandler2(ColorWell well) {
		this.well = well;
	}

	public void actionPerformed(ActionEvent e) {
		ColorChooserDialog.setColorTarget(well);
		ColorChooserDialog.showDialog();
	}
}
