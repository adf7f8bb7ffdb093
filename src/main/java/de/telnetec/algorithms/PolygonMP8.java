/*
 * Gives PolygonMP a lookup table for eight sides at step 1. getValueAt maps an integer mode to a
 * stored constant, and getModeForValue maps a real value to a listed mode when it lies strictly
 * within 0.1 of it.
 */
package de.telnetec.algorithms;

public class PolygonMP8 extends PolygonMP {

    @Override
    public double getValueAt(int mode) {
	// Modes 3 to 15 have entries, and any other returns 0. The entries for 3 to 7 equal, digit for
	// digit, the mode 8 entries of PolygonMP3 to PolygonMP7.
	switch (mode) {
	case 3:
	    return 0.8607063041637805;
	case 4:
	    return 1.528570919481002;
	case 5:
	    return 1.870527111417504;
	case 6:
	    return 2.109212410130948;
	case 7:
	    return 2.295115513179014;
	case 8:
	    return 2.4484524476780707;
	case 9:
	    return 2.573800415440292;
	case 10:
	    return 2.6941385533897635;
	case 11:
	    return 2.7962487309469974;
	case 12:
	    return 2.888384745947185;
	case 13:
	    return 2.966728090297286;
	case 14:
	    return 3.0496210643538917;
	case 15:
	    return 3.1154962895750042;
	}

	return 0;
    }

    @Override
    public int getModeForValue(double v) {
	// For example, 10.05 yields 10, and 10.1 itself lies outside every open interval and yields 0.
	int mode = 0;
	if (v > 2.9 && v < 3.1)
	    mode = 3;
	if (v > 3.9 && v < 4.1)
	    mode = 4;
	if (v > 4.9 && v < 5.1)
	    mode = 5;
	if (v > 5.9 && v < 6.1)
	    mode = 6;
	if (v > 6.9 && v < 7.1)
	    mode = 7;
	if (v > 7.9 && v < 8.1)
	    mode = 8;
	if (v > 8.9 && v < 9.1)
	    mode = 9;
	if (v > 9.9 && v < 10.1)
	    mode = 10;
	if (v > 10.9 && v < 11.1)
	    mode = 11;
	if (v > 11.9 && v < 12.1)
	    mode = 12;
	if (v > 12.9 && v < 13.1)
	    mode = 13;
	if (v > 13.9 && v < 14.1)
	    mode = 14;
	if (v > 14.9 && v < 15.1)
	    mode = 15;
	return mode;
    }

    @Override
    public boolean hasModeTable() {
	return true;
    }

    @Override
    public int getStep() {
	return 1;
    }

    @Override
    public int getSides() {
	return 8;
    }

}
