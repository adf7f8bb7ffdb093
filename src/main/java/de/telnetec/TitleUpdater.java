/*
 * On each visit of a dispatcher, sets the window title that the viewport builds from the
 * dispatcher's file name. For a JFrame, it also stores the file as the Window.documentFile root
 * pane property.
 */
package de.telnetec;

import app.ui.WindowView;

import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.PortListener;
import de.telnetec.ports.ViewPort;

import javax.swing.JFrame;

class TitleUpdater implements PortListener {
	final WindowView frame;
	final ViewPort titleFormatter;

	TitleUpdater(Registry registry, WindowView f, ViewPort p) {
	 owner = registry;
	 frame = f;
	 titleFormatter = p;
	}
	final Registry owner;
	public void visit(Dispatcher dp) {
		String filename = dp.getFileName();
		String title = titleFormatter.buildTitle(filename);
		frame.setTitle(title);
		if (frame instanceof JFrame) {
  		JFrame jframe = (JFrame)frame;
  		jframe.getRootPane().putClientProperty(
  	 	"Window.documentFile", dp.getFile());
		}
	}
}
