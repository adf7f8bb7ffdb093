/*
 * Configures PolygonMP for eight sides at step 2 with a one-entry table. Only mode 8 has a value,
 * and only values strictly between 7.9 and 8.1 map back to 8, while all others give 0.
 */
package de.telnetec.algorithms;

public class PolygonMP8_2 extends PolygonMP {

    @Override
    public double getValueAt(int mode) {
	switch (mode) {
	case 8:
	    return 1.5285709194810018;
	}
	return 0;
    }

    @Override
    public int getModeForValue(double v) {
	int mode = 0;
	if (v > 7.9 && v < 8.1)
	    mode = 8;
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
	return 8;
    }

}
