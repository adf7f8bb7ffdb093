package de.telnetec.actions;

import java.io.File;
import java.io.FileFilter;

/**
 * Lets the chooser's directory scan descend into folders and see class files.
 */
class ClassFileFilter implements FileFilter {
	final ClassChooserDialog owner;

	ClassFileFilter(ClassChooserDialog dialog) {
		this.owner = dialog;
	}

	public boolean accept(File f) {
		// The suffix test is case-sensitive, so ".CLASS" does not pass.
		return f.isDirectory() || f.getName().endsWith(".class");
	}
}
