/*
 * Gives PolygonMP a lookup table for four sides at step 1. getValueAt maps an integer mode to a
 * stored constant, and getModeForValue maps a real value to a listed mode when it lies strictly
 * within 0.1 of it.
 */
package de.telnetec.algorithms;

public class PolygonMP4 extends PolygonMP {

    @Override
    public double getValueAt(int mode) {
	// Entries exist for 3 and for 5 to 15, and mode 4 or any other returns 0. The entry for 3
	// agrees with PolygonMP3's entry for 4 to about 15 digits.
	switch (mode) {
	case 3:
	    return 0.9553166181245097;
	case 5:
	    return 0.8424820814620084;
	case 6:
	    return 1.1462158347805893;
	case 7:
	    return 1.36005184973957;
	case 8:
	    return 1.528570919481002;
	case 9:
	    return 1.66893379511936;
	case 10:
	    return 1.7898204100717234;
	case 11:
	    return 1.8963075391511808;
	case 12:
	    return 1.9916523910494306;
	case 13:
	    return 2.0780842706552805;
	case 14:
	    return 2.157203706254229;
	case 15:
	    return 2.2302029424582743;
	}
	return 0;
    }

    @Override
    public int getModeForValue(double v) {
	// At most one open interval can match, so 4.0 and 15.1 both leave 0.
	int mode = 0;
	if (v > 2.9 && v < 3.1)
	    mode = 3;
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
	return 4;
    }

}
