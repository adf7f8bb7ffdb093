/*
 * Gives PolygonMP a lookup table for three sides at step 1. getValueAt turns an integer mode into
 * a stored constant, and getModeForValue turns a real value back into a mode when it lies within
 * 0.1 of a mode that has an entry.
 */
package de.telnetec.algorithms;

public class PolygonMP3 extends PolygonMP {

    @Override
    public double getValueAt(int mode) {
	// Only modes 4, 5 and 7 to 15 have entries, and any other mode, 6 included, returns 0.
	switch (mode) {
	case 4:
	    return 0.9553166181245095;
	case 5:
	    return 0.6523581397843675;
	case 7:
	    return 0.6206717375563855;
	case 8:
	    return 0.8607063041637805;
	case 9:
	    return 1.035886138342373;
	case 10:
	    return 1.1773320270779075;
	case 11:
	    return 1.2972637738509862;
	case 12:
	    return 1.4019943234053274;
	case 13:
	    return 1.4952878076673366;
	case 14:
	    return 1.5796004067035159;
	case 15:
	    return 1.6566381754031856;
	}
	return 0;
    }

    @Override
    public int getModeForValue(double v) {
	// The intervals are open and disjoint, so at most one if matches: 7.05 gives 7, while 6.0 or
	// 7.1 leaves 0.
	int mode = 0;
	if (v > 3.9 && v < 4.1)
	    mode = 4;
	if (v > 4.9 && v < 5.1)
	    mode = 5;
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
	return 3;
    }

}
