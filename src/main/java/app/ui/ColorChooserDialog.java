package app.ui;

import de.telnetec.toolkit.Colorable;

import javax.swing.JColorChooser;
import javax.swing.JDialog;

/**
	A Dialog that is shown to the user if he wants to modify
	the color of some element.
*/
public final class ColorChooserDialog {

	/**
		The dialog that is created by this class. 
	*/
	private static JDialog dialog;
	
	/**
		The target whose color is shown in the chooser.
	*/
	static Colorable colorTarget;
	
	/**
		The Color chooser to use inside the color chooser
		dialog. 
	*/
	static JColorChooser colorChooser;
	
	/**
		Specifies the target for the color transformer.
		If the chooser exists, its color is updated.
	*/
	public static void setColorTarget(Colorable l) {
		colorTarget = l;
		if (colorChooser != null) {
			// Only when the chooser already exists. Before that, the colour is read when the
			// dialog is first shown.
			colorChooser.setColor(colorTarget.getColor());
		}
	}
	
	/**
		Shows the dialog, creating it on first use.
	*/
	public static void showDialog() {
		// The dialog is built once and reused. Later calls only show it again.
		if (dialog == null) {
			dialog = new JDialog(Application.getMainFrame(), Messages
				.lookup("colorchooser.title"));
			colorChooser = new JColorChooser();
			dialog.getContentPane().add(colorChooser);
			// setColorTarget must be called before the first showDialog, because colorTarget is
			// read here.
			colorChooser.setColor(colorTarget.getColor());
			// The listener is added only once, when the dialog is created.
			colorChooser.getSelectionModel().addChangeListener(
				new ColorChangeListener());
			dialog.pack();
		}
		dialog.show();
	}
	
}
