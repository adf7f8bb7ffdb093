/*
 * Holds its algorithm handler and overrides nothing, so every mouse motion callback stays empty.
 */
package de.telnetec.api.visage;

import java.awt.event.MouseMotionAdapter;

class AlgorithmMouseMotionListener extends MouseMotionAdapter {

	final AlgorithmElementHandler handler;

	AlgorithmMouseMotionListener(AlgorithmElementHandler handler) {
		this.handler = handler;
	}
}
