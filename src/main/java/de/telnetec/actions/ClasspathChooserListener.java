/*
 * Lets the user pick a classpath file or directory and writes the chosen path into a text field of
 * the owning dialog. The chooser opens in the directory from the user directory setting, or in the
 * JVM's working directory when that setting is absent.
 */
package de.telnetec.actions;

import app.ui.DialogWindow;
import app.ui.FocusableControl;
import app.ui.Settings;

import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFileChooser;

class ClasspathChooserListener implements ActionListener {
	final DialogWindow owner;
	final FocusableControl pathField;
	final CreateGraphAlgorithm algorithm;

	ClasspathChooserListener(CreateGraphAlgorithm algorithm, DialogWindow owner, FocusableControl pathField) {
		this.algorithm = algorithm;
		this.owner = owner;
		this.pathField = pathField;
	}

	public void actionPerformed(ActionEvent ae) {
		JFileChooser fc = new JFileChooser(
				Settings.getSetting("cinderella.api.userdirectory", System.getProperty("user.dir")));
		fc.setFileFilter(new ClasspathFileFilter(this));
		// Only the classpath filter is offered, so the user cannot switch to showing all files.
		fc.setAcceptAllFileFilterUsed(false);
		fc.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
		fc.setDialogTitle("Choose classpath");
		// The owner must be a java.awt.Dialog or this cast throws ClassCastException; the chooser
		// is modal over it.
		int ret = fc.showDialog((Dialog) owner, "Choose");

		// Cancel or closing the chooser leaves the text field unchanged.
		if (ret == JFileChooser.APPROVE_OPTION) {
			pathField.setText(fc.getSelectedFile().getPath());
		}

	}
}
