package app.ui;

import java.io.PrintWriter;
import java.util.StringTokenizer;

import de.telnetec.actions.Action;
import de.telnetec.ports.Dispatcher;

/**
 * The toolbars of the views: fills a view's toolbar with the actions its description names, and
 * writes and reads which toolbar set (ident) a construction file shows.
 */
public class ToolbarBuilder {

	/**
	 * Adds a button for each action the description names (class names, full or short, separated
	 * by spaces or commas), in the order of the description. No container or no description
	 * (the toolbar is off) adds nothing.
	 */
	public static void build(ComponentContainer toolbar, String description, Action[] actions, Dispatcher d) {
		if (toolbar == null || description == null || actions == null) {
			return;
		}
		// Names that match no action are skipped without notice, and a name listed twice adds two
		// buttons.
		for (StringTokenizer st = new StringTokenizer(description, " ,"); st.hasMoreTokens();) {
			String name = st.nextToken();
			for (int i = 0; i < actions.length; i++) {
				String cls = actions[i].getClassName();
				// A short name matches only after a dot, so "Undo" matches "x.Undo" but not
				// "x.RedoUndo"; the first matching action wins.
				if (cls.equals(name) || cls.endsWith("." + name)) {
					toolbar.addChild(actions[i].buildMenuItem(true));
					break;
				}
			}
		}
	}

	/**
	 * Writes the toolbar set of the part ("top", "bottom") as the kernel call that shows it again
	 * when the file is read (Dispatcher.loadMetaToolbar).
	 */
	public static void writeToolbar(PrintWriter pw, String part, String ident, Dispatcher d) {
		// A part with no set chosen writes no line.
		if (ident == null) {
			return;
		}
		// Both part and ident go through FileIO.quoteString, so the line reads back as a script
		// call with two string arguments.
		pw.println("kernel.loadMetaToolbar(" + FileIO.quoteString(part) + "," + FileIO.quoteString(ident) + ");");
	}

	/**
	 * A toolbar set read from a file (Dispatcher.loadToolbar): part and ident as loadMetaToolbar
	 * takes them; a state other than 0 also keeps the choice in the settings.
	 */
	public static void loadToolbar(Dispatcher d, int state, String part, String ident) {
		// Only whether state is 0 matters: 0 shows the set for this file and leaves the settings
		// alone.
		d.setToolbarIdent(part, ident, state != 0);
	}
}
