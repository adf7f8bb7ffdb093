/*
 * A timed command that counts the horizontal offset of an element down from 15 and redraws the
 * dispatcher after each step.
 */
package de.telnetec.geometry;

import app.ui.Command;

import de.telnetec.ports.Dispatcher;

class CountdownTask extends Command {
	final PGElement element;

	private int countdown;

	private Dispatcher context;

	public CountdownTask(PGElement e, Dispatcher port) {
		element = e;
		context = port;
		countdown = 15;
	}

	@Override
	public long getTime() {
		// The delay is 250 while countdown exceeds 2. After 13 executions (offsets 15 down to 3),
		// countdown is 2 and -1 is returned.
		if (countdown > 2) {
			return 250;
		}
		return -1;
	}

	@Override
	public void execute() {
		element.style.setOffsetX(countdown--);
		Dispatcher.refresher.refresh(context);
	}

	@Override
	public void undo() {

	}
}
