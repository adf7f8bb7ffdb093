package de.telnetec.algorithms;

import de.telnetec.geometry.Construction;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.ValueFormat;

/**
 * An algorithm whose output shows the value of a script formula: the formula is compiled from its
 * text, evaluated against its input and displayed.
 */
public interface Formula {

	/** The construction changed; the shown value is brought up to date. */
	void onUpdate(Construction cons);

	/** Whether the formula compiled and can be shown. */
	boolean isValid();

	/** Compiles the formula text again. */
	void recompile();

	/** The element the formula refers to. */
	void setInput(PGElement element);

	/** The text shown for the current value. */
	String getDisplayText(ValueFormat format);
}
