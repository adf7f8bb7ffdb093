/*
 * An action of kind "soundstop" whose toString reports that kind and its when value.
 */
package app.ui;

import de.telnetec.ports.Dispatcher;

/**
	An event of type "soundstop".
*/
public class SoundStopEvent extends BaseAction {

	public SoundStopEvent(Dispatcher _inputService) {
		super(_inputService);
		kind = "soundstop";
	}

	@Override
	public String toString() {
		return "type=soundstop;when=" + when;
	}

}
