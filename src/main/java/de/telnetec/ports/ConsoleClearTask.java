package de.telnetec.ports;

/**
 * Empties the text of an exercise console; run on the event thread.
 */
class ConsoleClearTask implements Runnable {

	final ExerciseConsole owner;

	ConsoleClearTask(ExerciseConsole owner) {
		this.owner = owner;
	}

	public void run() {
		// Swing text components are changed on the event thread.
		owner.textArea.setText("");
	}
}
