package app.ui;

import javax.swing.UIManager;

/**
 * Puts the program's dialog font into the Swing defaults, so the standard dialogs and widgets use
 * it as well. Runs on the event thread (Widgets.installUiDefaults).
 */
class UiDefaultsInstaller implements Runnable {

	static final String[] KEYS = { "Label.font", "Button.font", "CheckBox.font",
			"ComboBox.font", "TextField.font", "TextArea.font", "List.font", "Menu.font",
			"MenuItem.font", "OptionPane.messageFont", "OptionPane.buttonFont", "ToolTip.font" };

	public void run() {
		// Without a dialog font the look-and-feel's own fonts stay in place.
		if (Fonts.dialogFont == null)
			return;
		for (int i = 0; i < KEYS.length; i++)
			UIManager.put(KEYS[i], Fonts.dialogFont);
	}
}
