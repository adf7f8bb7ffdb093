/*
 * A text element whose string is passed to its Text algorithm, after which the algorithm's serial
 * number is increased. It never matches or is incident to another element, and it can report the
 * first PGNumber among its inputs.
 */
package de.telnetec.geometry;

import de.telnetec.algorithms.Text;
import de.telnetec.ports.Dispatcher;

public class PGText extends AbstractDockablePG {

private static String whoAmI = "PGText";

public String text = "-" ;

public PGText(Dispatcher application) {
	super(application);
}



public boolean almostProjEquals(PGElement test) {
	return false;
}
public boolean almostIncident(PGElement test) {
	return false;
}

/**
 * Uses the element's name as the text.
 */
public void setText(PGElement p) {
	setText(p.name);
}

/**
 * algorithm must be a Text, or the cast fails.
 */
public void setText(String s) {
	((Text)algorithm).setText(s);
	algorithm.increaseSerialNumber();
}

public String printCoord() {
	return text;
}
public String prefixForDefaultLabel() {
	return "Text";
}

/** Returns the first PGNumber among the inputs of this text, or null. */
public PGNumber getPGNumberFromPGText() {
	PGElement[] inp = algorithm.getInput();
	for (int i=0;i<inp.length;i++) {
		if (inp[i] instanceof PGNumber)
			return (PGNumber)inp[i];
	}
	return null;
}

}
