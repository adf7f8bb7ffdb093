/*
 * A window with a read-only text area; the conjecture of each prover event is appended to it.
 */
package de.telnetec.ports;

import de.telnetec.controls.Intl;
import de.telnetec.geometry.ProverEvent;
import de.telnetec.geometry.ProverListener;

import java.awt.Frame;

public class Console extends Frame implements ProverListener {
		java.awt.TextArea ta;
		
	public Console(){

		super(Intl.getMessage("consoleTitle"));

		ta=new java.awt.TextArea();
		ta.setEditable(false);
		add("Center", ta);

	}
	
	public void	info(ProverEvent e) {
		// The separator goes before the text, so each entry starts on its own line and the first
		// one follows an empty line.
		ta.append(System.getProperty("line.separator"));
		ta.append(e.getConj().toString());		
		ta.getParent().repaint();
	}

	
}
