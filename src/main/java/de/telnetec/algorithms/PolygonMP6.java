/*
 * Gives PolygonMP a lookup table for six sides at step 1. getValueAt maps an integer mode to a
 * stored constant, and getModeForValue maps a real value to a listed mode when it lies strictly
 * within 0.1 of it.
 */
package de.telnetec.algorithms;

public class PolygonMP6 extends PolygonMP {

    @Override
    public double getValueAt(int mode) {
	// Modes 4 to 15 have entries, and 3 or any other mode returns 0. The entry for 5 agrees with
	// PolygonMP5's entry for 6 to about 15 digits.
	switch (mode) {
	case 4:
	    return 1.1462158347805915;
	case 5:
	    return 1.5146991200329452;
	case 6:
	    return 1.762747174039086;
	case 7:
	    return 1.9532356313060784;
	case 8:
	    return 2.109212410130948;
	case 9:
	    return 2.241909560298978;
	case 10:
	    return 2.3577143827177895;
	case 11:
	    return 2.4606366764822822;
	case 12:
	    return 2.553373736760674;
	case 13:
	    return 2.6378349247556625;
	case 14:
	    return 2.7154258719497992;
	case 15:
	    return 2.7872140112463795;
	}
	return 0;
    }

    @Override
    public int getModeForValue(double v) {
	// No interval surrounds 3, so 3.0 yields 0, just as getValueAt(3) does.
	int mode = 0;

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
	return 6;
    }

}
