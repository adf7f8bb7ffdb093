/*
 * Formula value of type 17 wrapping an AnimateCommand: its name comes from the command, copies
 * share the command, release aborts its active task, and it stays valid while the command
 * animates.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Numeric;

public class FormulaReference extends FormulaValue {

	private AnimateCommand command;

	public FormulaReference(AnimateCommand command) {
		this.command = command;
	}

	public String getName() {
		return command.getName();
	}

	public Numeric copy() {
		return new FormulaReference(command);
	}

	public int getType() {
		return 17;
	}

	public void release() {
		command.activeTask.abort();
	}

	public boolean isValid() {
		return command.isAnimating();
	}

}
