package app.ui;

/**
	This element has a numeric value and holds it.
*/
public class NumericValue extends Dimensions {

	/**
		Creates a numeric value with the given value.
		@param _value The value of this numeric value.
	*/
	public NumericValue(double _value) {
		// The value is stored as given, with no range check.
		value = _value;
	}

}
