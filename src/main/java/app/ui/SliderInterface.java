package app.ui;

/**
 * A slider over a range of reals (the inspector's editor of a DoubleRange).
 */
public interface SliderInterface extends ViewPanel {

	/**
	 * Writes SliderWidget's minValue as it is, and that is the right end of the track; setMaximum
	 * is the call for the high end.
	 */
	void setMinValue(double v);

	void setMaxValue(double v);

	/**
	 * the lowest value, at the left end of the track: SliderWidget keeps it as maxValue (its
	 * track runs from maxValue to minValue and clamps to them in that order)
	 */
	default void setMinimum(double v) {
		setMaxValue(v);
	}

	/** the highest value, at the right end of the track: SliderWidget's minValue */
	default void setMaximum(double v) {
		setMinValue(v);
	}
}
