/*
 * Gives PolygonMP a lookup table for nine sides at step 1 that stops at mode 9. Any mode above 9
 * returns 0, and so does any value not within 0.1 of 3 to 9.
 */
package de.telnetec.algorithms;

public class PolygonMP9 extends PolygonMP {

    @Override
    public double getValueAt(int mode) {
	// All but the entry for 6 match the mode 9 entries of PolygonMP3 to PolygonMP8 digit for
	// digit, and entry 6 agrees with PolygonMP6 to about 14 digits.
	switch (mode) {
	case 3:
	    return 1.035886138342373;
	case 4:
	    return 1.66893379511936;
	case 5:
	    return 2.005329412773356;
	case 6:
	    return 2.2419095602989745;
	case 7:
	    return 2.4267537602006235;
	case 8:
	    return 2.573800415440292;
	case 9:
	    return 2.710097037593742;
	}

	return 0;
    }

    @Override
    public int getModeForValue(double v) {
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
	return 9;
    }

}
