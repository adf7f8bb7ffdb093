/*
 * Replaces the applet's display with an error view: a bold red text area holding the message and,
 * when a cause is given, its stack trace, plus a footer label with a mouse listener. The message
 * and trace also go to standard error, and the applet is then revalidated and repainted.
 */
package de.telnetec;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Label;
import java.awt.TextArea;
import java.io.PrintWriter;
import java.io.StringWriter;

class ErrorDialogTask implements Runnable {
	final String message;
	final Exception cause;
	final CindyApplet applet;

	ErrorDialogTask(CindyApplet applet, String message, Exception cause) {
		this.applet = applet;
		this.message = message;
		this.cause = cause;
	}

	public void run() {
		System.err.println("Error: "+message);
		applet.getContentPane().setLayout(new BorderLayout());
		TextArea text=new TextArea(message);
		text.setForeground(Color.red);
		text.setBackground(Color.white);
		text.setFont(new Font("dialog", Font.BOLD, 12));
		applet.getContentPane().add(text, "Center");
		Label l=new Label("Applet provided by geometry.example");
		StringWriter swr=new StringWriter();
		// With a null cause, swr stays empty and the text area shows only the message.
		if (cause != null) {
			cause.printStackTrace(new PrintWriter(swr));
			cause.printStackTrace(System.err);
		}
		text.append(swr.toString());
		applet.getContentPane().add(l, "South");
		l.addMouseListener(new ElementMatrix(this));
		applet.invalidate();
		// Validating the parent lays out the newly added text area and label.
		applet.getParent().validate();
		applet.repaint();
	}

}
