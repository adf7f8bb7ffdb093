/*
 * Keeps an ordered list of at most maxcap recently used readable files, newest last, and writes
 * those still readable to Preferences under consecutive indices.
 */
package de.telnetec.toolkit;

import de.telnetec.controls.Preferences;

import java.io.File;
import java.util.Vector;

public class RecentFiles {

	private Vector rffiles = new Vector();
	private int maxcap;

	public RecentFiles(int maxcap) {
		this.maxcap = maxcap;
	}

	public void addFile(String path) {
		File f = new File(path);
		addFile(f);
		
	}
	
	public void addFile(File f) {
		
		// Absolute paths make relative and absolute names of one file compare equal, so re-adding
		// moves the file to the end instead of duplicating it.
		f = new File(f.getAbsolutePath());
		
		if (f.canRead()) {
			rffiles.removeElement(f);
			rffiles.addElement(f);
		}
		if (rffiles.size()>maxcap) {
			rffiles.removeElementAt(0);
		}
	}
	
	public void writeToPreferences(Preferences p) {
		
		// only readable files, as files may have been removed
		
		int count = 0;
		for (int i=0;i<rffiles.size();i++) {
			File file = (File)rffiles.elementAt(i);
			if (file.canRead()) {
				p.putRecentFile(count, file);
				count++;
			}
		}
	}

	/**
	 * returns a cloned vector
	 */ 
	public Vector getFiles() {
		return (Vector)rffiles.clone();
	}
}
