package de.telnetec.ports;

import java.util.Vector;

/**
 * A view part made of one component per stroke of an animation; sync adds the components of new
 * strokes and updates all of them.
 */
public abstract class AnimationBase {

	/** The PortComponents, one per stroke, in stroke order. */
	protected Vector components = new Vector();

	protected ViewPort viewPort;

	protected Appearance appearance;

	public void setViewPort(ViewPort viewPort) {
		this.viewPort = viewPort;
	}

	public void setAppearance(Appearance appearance) {
		this.appearance = appearance;
	}

	public abstract void sync();
}
