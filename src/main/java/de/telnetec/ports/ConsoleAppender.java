/*
 * Wraps one append of a message to an exercise console's text area as a Runnable, so whoever runs
 * it decides when the append happens.
 */
package de.telnetec.ports;

import de.telnetec.geometry.ExerciseEvent;

class ConsoleAppender implements Runnable {
	final String text;
	final ExerciseEvent sink;
	final ExerciseConsole console;

	ConsoleAppender(ExerciseConsole console, String message, ExerciseEvent target) {
		this.console = console;
		this.text = message;
		this.sink = target;
	}

	public void run() {
		this.console.textArea.append( text);
	}
}
