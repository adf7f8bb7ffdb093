package de.telnetec.actions;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * A classpath entry is a folder or a jar file.
 */
class ClasspathFileFilter extends FileFilter {
	final ClasspathChooserListener owner;

	ClasspathFileFilter(ClasspathChooserListener listener) {
		this.owner = listener;
	}

	public boolean accept(File f) {
		// Folders always pass so the chooser can browse; the suffix test is case-sensitive.
		return f.isDirectory() || f.getName().endsWith(".jar");
	}

	public String getDescription() {
		// The text the chooser shows for this filter.
		return "Directories and jar files";
	}
}
