package de.telnetec.geometry;

import app.ui.BaseJob;

/**
 * Job that updates a single element of a construction.
 */
class ElementTask extends BaseJob {
	final PGElement element;

	final Construction board;

	ElementTask(Construction board, PGElement element) {
		this.board = board;
		this.element = element;
	}

	@Override
	public void execute() {
		// Running the job recomputes this one element in its construction.
		board.update(element);
	}

}
