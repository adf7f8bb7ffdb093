package de.telnetec.ports;

import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.TextElement;

/**
 * Accepts only texts, for the text tool.
 */
public class TextElementFilter extends HitFilter {

	@Override
	public boolean accepts(PGElement e) {
		// null is rejected, since instanceof is false for it.
		return e instanceof TextElement;
	}
}
