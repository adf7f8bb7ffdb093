package de.telnetec.actions;

import app.ui.BrowserLauncher;
import app.ui.DialogLayout;
import app.ui.Messages;
import app.ui.Settings;

import de.telnetec.ports.ViewPort;

public class HelpAction extends Action {

	/**
	 * The help page shown; a menu entry shows the manual.
	 */
	private String index = "manual";

	public HelpAction() {
	}

	/**
	 * Help on one topic, for a help button beside a dialog.
	 */
	public HelpAction(String ref) {
		index = ref;
	}

	@Override
	public void perform(ViewPort viewport, boolean shiftKeyDown) {
		String rel = buildHelpUrl(index);
		System.out.println("rel = " + rel);
		BrowserLauncher.openUrl(rel, dispatcher);
	}

	/**
	 * The work directory, when set, is prefixed to the help root before the location is resolved;
	 * index picks the page within it.
	 */
	public static String buildHelpUrl(String index) {
		System.out.println("helploc = " + index);
		String wd = Settings.getWorkDirectory();
		final String helploc = Messages.lookup("root.help");
		String rel = Messages.helpText(DialogLayout.resolveLocation(wd != null ? wd.concat(helploc) : helploc), index);
		System.out.println("help = " + rel);
		return rel;
	}
}
