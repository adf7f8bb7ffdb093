/*
 * A Vector of geometric elements that keeps running counts per element kind. Adding and removing
 * through addElement, removeElementAt2, removeElement2 and removeAllElements2 keeps nofElements
 * and the counters in step, while inherited Vector methods leave them untouched. The typed
 * accessors return the i-th element of one kind, scanning only the first nofElements slots.
 */
package de.telnetec.geometry;

import java.util.Vector;

public final class PGVector extends Vector {
/**
 * Per-kind counters; addElement raises at most one of them, chosen by the first matching type in
 * its order.
 */
public int PNumb   =0;
public int LNumb   =0;
public int CNumb   =0;
public int LocNumb =0;
public int SegNumb =0;
public int PolyNumb=0;
public int NumberNumb=0;
public int BasisNumb=0;
public int TransNumb=0;
public int TGNumb=0;
public int TextNumb=0;
/**
 * Count kept by this class's own add and remove methods; the accessors and toString2 read only
 * this many slots.
 */
public int nofElements=0;

public PGVector() {
	// Starts with capacity 3.
	super(3);
}
PGVector(int i) {
	super(i);
}

/**
 * Returns the i-th PGPoint counting from 0, or null if there are fewer. For example, with [line,
 * point, point], point(1) makes the first loop skip the line to j=1, count that point and move to
 * j=2, and the second loop then returns the point at 2.
 */
public PGPoint point(int i) {
	int j=0;
	while (i>0) {
		while ((j<nofElements) && !(elementData[j] instanceof PGPoint))
			j++;
		i--;
		j++;
	}
	while (j<nofElements) {
		if (elementData[j] instanceof PGPoint)
			return (PGPoint)elementData[j];
		j++;
	}
	return null;
}

/**
 * Same scan as point, for conics.
 */
public PGConic conic(int i) {
	int j=0;
	while (i>0) {
		while ((j<nofElements) && !(elementData[j] instanceof PGConic))
			j++;
		i--;
		j++;
	}
	while (j<nofElements) {
		if (elementData[j] instanceof PGConic)
			return (PGConic)elementData[j];
		j++;
	}
	return null;
}

/**
 * Same scan as point, for lines, which also matches any subclass such as PGSegment.
 */
public PGLine line(int i) {
	int j=0;
	while (i>0) {
		while ((j<nofElements) && !(elementData[j] instanceof PGLine))
			j++;
		i--;
		j++;
	}
	while (j<nofElements) {
		if (elementData[j] instanceof PGLine)
			return (PGLine)elementData[j];
		j++;
	}
	return null;
}


public PGNumber number(int i) {
	int j=0;
	while (i>0) {
		while ((j<nofElements) && !(elementData[j] instanceof PGNumber))
			j++;
		i--;
		j++;
	}
	while (j<nofElements) {
		if (elementData[j] instanceof PGNumber)
			return (PGNumber)elementData[j];
		j++;
	}
	return null;
}


public PGLocus locus(int i) {
	int j=0;
	while (i>0) {
		while ((j<nofElements) && !(elementData[j] instanceof PGLocus))
			j++;
		i--;
		j++;
	}
	while (j<nofElements) {
		if (elementData[j] instanceof PGLocus)
			return (PGLocus)elementData[j];
		j++;
	}
	return null;
}

public PGPolygon polygon(int i) {
	int j=0;
	while (i>0) {
		while ((j<nofElements) && !(elementData[j] instanceof PGPolygon))
			j++;
		i--;
		j++;
	}
	while (j<nofElements) {
		if (elementData[j] instanceof PGPolygon)
			return (PGPolygon)elementData[j];
		j++;
	}
	return null;
}


public PGText text(int i) {
	int j=0;
	while (i>0) {
		while ((j<nofElements) && !(elementData[j] instanceof PGText))
			j++;
		i--;
		j++;
	}
	while (j<nofElements) {
		if (elementData[j] instanceof PGText)
			return (PGText)elementData[j];
		j++;
	}
	return null;
}


/**
 * Matches any PGTransformationLike, including PGTransformation.
 */
public PGTransformationLike transformation(int i) {
	int j=0;
	while (i>0) {
		while ((j<nofElements) && !(elementData[j] instanceof PGTransformationLike))
			j++;
		i--;
		j++;
	}
	while (j<nofElements) {
		if (elementData[j] instanceof PGTransformationLike)
			return (PGTransformationLike)elementData[j];
		j++;
	}
	return null;
}


public PGTG tg(int i) {
	int j=0;
	while (i>0) {
		while ((j<nofElements) && !(elementData[j] instanceof PGTG))
			j++;
		i--;
		j++;
	}
	while (j<nofElements) {
		if (elementData[j] instanceof PGTG)
			return (PGTG)elementData[j];
		j++;
	}
	return null;
}

/**
 * Clears through the inherited method, then resets nofElements and every counter to zero.
 */
public void removeAllElements2() {
	super.removeAllElements();
	nofElements   =0;
	PNumb    =0;
	LNumb    =0;
	SegNumb  =0;
	CNumb    =0;
	LocNumb  =0;
	PolyNumb =0;
	NumberNumb=0;
	BasisNumb=0;
	TransNumb=0;
	TGNumb=0;
	TextNumb=0;
}



/**
 * The first matching instanceof wins, so an element that fits several kinds is counted once, under
 * the earliest one in this order.
 */
public void addElement(PGElement a) {
	super.addElement(a);
	nofElements++;
	if (a instanceof PGPoint) {
		PNumb++;
	} else if (a instanceof PGLine) {
		LNumb++;
	} else if (a instanceof PGSegment) {
		SegNumb++;
	} else if (a instanceof PGConic) {
		CNumb++;
	} else if (a instanceof PGLocus) {
		LocNumb++;
	} else if (a instanceof PGPolygon) {
		PolyNumb++;
	} else if (a instanceof PGNumber) {
		NumberNumb++;
	} else if (a instanceof PGBasis) {
		BasisNumb++;
	} else if (a instanceof PGTransformationLike) {
		TransNumb++;
	} else if (a instanceof PGTG) {
		TGNumb++;
	} else if (a instanceof PGText) {
		TextNumb++;
	}
}


/**
 * Counters are lowered before removeElementAt so the element is still there for the type test; the
 * branch order matches addElement.
 */
public void removeElementAt2(int i) {
	nofElements--;
	if (elementData[i] instanceof PGPoint) {
		PNumb--;
	} else if (elementData[i] instanceof PGLine) {
		LNumb--;
	} else if (elementData[i] instanceof PGSegment) {
		SegNumb--;
	} else if (elementData[i] instanceof PGConic) {
		CNumb--;
	} else if (elementData[i] instanceof PGLocus) {
		LocNumb--;
	} else if (elementData[i] instanceof PGPolygon) {
		PolyNumb--;
	} else if (elementData[i] instanceof PGNumber) {
		NumberNumb--;
	} else if (elementData[i] instanceof PGBasis) {
		BasisNumb--;
	} else if (elementData[i] instanceof PGTransformationLike) {
		TransNumb--;
	} else if (elementData[i] instanceof PGTG) {
		TGNumb--;
	} else if (elementData[i] instanceof PGText) {
		TextNumb--;
	}
	removeElementAt(i);

}

public void removeElement2(PGElement o) {
	// Removes the first occurrence found by indexOf.
	removeElementAt2(indexOf(o));
}


/**
 * Builds a parenthesised, comma-separated list, for example "(A,B)", or "()" when empty.
 */
public String toString2() {
	StringBuffer sb=new StringBuffer(30);
	sb.append("(");
	for (int i=0; i<nofElements; i++) {
		sb.append(elementData[i]);
		sb.append((i==nofElements-1)?"":",");
	}
	sb.append(")");
	return sb.toString();
}
/**
 * Returns the PGNumber behind the single text in this vector, or null.
 */
public PGNumber getNumberFromText() {
	// Only exactly one text qualifies; with zero or several texts the result is null.
	if ((TextNumb==1)) {
		return text(0).getPGNumberFromPGText();
	}
	return null;
}

} // end of class
