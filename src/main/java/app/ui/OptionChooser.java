package app.ui;

import javax.swing.JComboBox;

/**
 * A choice among named options; item listeners are told when another one is chosen.
 */
public class OptionChooser extends JComboBox {

	public OptionChooser(String[] options) {
		super(options);
	}
}
