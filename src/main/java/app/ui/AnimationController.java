package app.ui;

import de.telnetec.toolkit.ObservableBool;

/**
 * A switch that observers watch, such as whether an animation runs or the grid is shown: the
 * toolkit's ObservableBool.
 */
public class AnimationController extends ObservableBool {

	public AnimationController(String id, boolean value) {
		super(id, value);
	}

	public AnimationController(String id, boolean value, boolean alwaysNotify) {
		super(id, value, alwaysNotify);
	}

	/** whether the switch is on */
	public boolean getValue() {
		// The field is inherited from ObservableBool; other classes read it directly as well.
		return value;
	}
}
