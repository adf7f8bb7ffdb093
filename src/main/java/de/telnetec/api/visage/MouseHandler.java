/*
 * MouseAdapter holding its AlgorithmElementHandler; it overrides no callbacks, so events do
 * nothing.
 */
package de.telnetec.api.visage;

import java.awt.event.MouseAdapter;

class MouseHandler extends MouseAdapter {

	final AlgorithmElementHandler owner;

	MouseHandler(AlgorithmElementHandler handler) {
		this.owner = handler;
	}
}
