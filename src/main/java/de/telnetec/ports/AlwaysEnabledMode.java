package de.telnetec.ports;

/**
 * The default element style: an element drawn with it can never be hidden or locked.
 */
class AlwaysEnabledMode extends ElementStyle {

	@Override
	public boolean isHidden() {
		// Fixed answers: no setting on an element with this style can change them.
		return false;
	}

	@Override
	public boolean isLocked() {
		return false;
	}
}
