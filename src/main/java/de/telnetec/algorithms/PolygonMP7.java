/*
 * Gives PolygonMP a lookup table for seven sides at step 1. getValueAt maps an integer mode to a
 * stored constant, and getModeForValue maps a real value to the mode whose integer it lies
 * strictly within 0.1 of.
 */
package de.telnetec.algorithms;

public class PolygonMP7 extends PolygonMP {

    @Override
    public double getValueAt(int mode) {
	// Every mode from 3 to 15 has an entry, and any other returns 0. The entry for 6 agrees with
	// PolygonMP6's entry for 7 to about 14 digits.
	switch (mode) {
	case 3:
	    return 0.620671737556387;
	case 4:
	    return 1.360051849739566;
	case 5:
	    return 1.7111857920596534;
	case 6:
	    return 1.9532356313060706;
	case 7:
	    return 2.140809723117884;
	case 8:
	    return 2.295115513179014;
	case 9:
	    return 2.4267537602006235;
	case 10:
	    return 2.5418405522576597;
	case 11:
	    return 2.6442514109685233;
	case 12:
	    return 2.7366102597842934;
	case 13:
	    return 2.8207833336754216;
	case 14:
	    return 2.898149445355182;
	case 15:
	    return 2.9697585824862713;
	}
	return 0;
    }

    @Override
    public int getModeForValue(double v) {
	// For example, 8.95 falls only in (8.9, 9.1) and gives 9, while 9.5 falls in no interval and
	// gives 0.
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
    public int getStep()
    {
	return 1;
    }


    @Override
    public int getSides() {
	return 7;
    }

}
