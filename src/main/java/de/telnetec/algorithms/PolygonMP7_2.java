/*
 * Configures PolygonMP for seven sides at step 2 with a one-entry table. Only mode 7 has a value,
 * and only values strictly between 6.9 and 7.1 map back to 7, while everything else gives 0.
 */
package de.telnetec.algorithms;

public class PolygonMP7_2 extends PolygonMP {

    @Override
    public double getValueAt(int mode) {
	switch (mode) {
	case 7:
	    return 1.0905496635070873;
	}
	return 0;
    }

    @Override
    public int getModeForValue(double v) {
	int mode = 0;
	if (v > 6.9 && v < 7.1)
	    mode = 7;
	return mode;
    }



    @Override
    public boolean hasModeTable() {
	return true;
    }

    @Override
    public int getStep() {
	return 2;
    }


    @Override
    public int getSides() {
	return 7;
    }

}
