package app.ui;

/**
 * A slider over a range of reals (the inspector's editor of a DoubleRange).
 */
public interface SliderInterface extends ViewPanel {

	void setMinValue(double v);

	void setMaxValue(double v);

	/** the same as setMinValue */
	default void setMinimum(double v) {
		setMinValue(v);
	}

	/** the same as setMaxValue */
	default void setMaximum(double v) {
		setMaxValue(v);
	}
}
