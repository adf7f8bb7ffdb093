/*
 * Orders Numeric values by delegating to ExpressionUtil.compareValues; arguments that are not
 * Numeric throw ClassCastException.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Numeric;

import java.util.Comparator;

class ElementComparator implements Comparator {
	
	public int compare(Object arg0, Object arg1) {
		Numeric numeric1 = (Numeric)arg0;
		Numeric numeric2 = (Numeric)arg1;
		return ExpressionUtil.compareValues(numeric1, numeric2);
	}

}
