/*
 * Gives PolygonMP a lookup table for five sides at step 1. getValueAt maps an integer mode to a
 * stored constant, and getModeForValue maps a real value to the mode whose integer it lies
 * strictly within 0.1 of.
 */
package de.telnetec.algorithms;

public class PolygonMP5 extends PolygonMP {

    @Override
    public double getValueAt(int mode) {
	// Every mode from 3 to 15 has an entry, and any mode below 3 or above 15 returns 0.
	switch (mode) {
	case 3:
	    return 0.6523581397843685;
	case 4:
	    return 0.842482081462008;
	case 5:
	    return 1.2537393258123575;
	case 6:
	    return 1.5146991200329456;
	case 7:
	    return 1.7111857920596594;
	case 8:
	    return 1.870527111417504;
	case 9:
	    return 2.005329412773356;
	case 10:
	    return 2.1225501238100652;
	case 11:
	    return 2.22647530417754;
	case 12:
	    return 2.319951040117419;
	case 13:
	    return 2.404973257336884;
	case 14:
	    return 2.483001012399851;
	case 15:
	    return 2.555136289981749;
	}
	return 0;
    }

    @Override
    public int getModeForValue(double v) {
	// For example, 12.95 lies in (12.9, 13.1) and yields 13, while 12.5 lies in no interval and
	// yields 0.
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
	return 5;
    }

}
