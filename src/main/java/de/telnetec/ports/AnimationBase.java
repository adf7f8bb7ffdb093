package de.telnetec.ports;

import java.util.Vector;

/**
 * A view part made of one component per stroke of an animation; sync adds the components of new
 * strokes and updates all of them. As a group of its components it is the painter of an element's
 * handler (LabelHost.setSpringAnimation): the handler updates it and it paints them.
 */
public abstract class AnimationBase extends GroupPort {

	/** The PortComponents, one per stroke, in stroke order: the group's children. */
	protected Vector components = children;

	protected ViewPort viewPort;

	protected Appearance appearance;

	/**
	 * The view the components are placed on; sync is expected to pass it on to each stroke's
	 * component.
	 */
	public void setViewPort(ViewPort viewPort) {
		this.viewPort = viewPort;
	}

	public void setAppearance(Appearance appearance) {
		this.appearance = appearance;
	}

	/**
	 * Adds a component for each stroke that has none yet, then updates every component, in stroke
	 * order.
	 */
	public abstract void sync();

	@Override
	public void update() {
		// The handler calls update each frame, so syncing here keeps the components in step with
		// the strokes.
		sync();
	}
}
