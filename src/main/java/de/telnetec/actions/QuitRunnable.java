/*
 * Runnable that asks the Registry singleton to quit when run; the Quit reference is stored but run
 * does not use it.
 */
package de.telnetec.actions;

class QuitRunnable implements Runnable {
	final Quit quit;

	QuitRunnable(Quit q) {
		quit = q;
	}

	public void run() {
		de.telnetec.Registry.getInstance().quit();
	}
}
