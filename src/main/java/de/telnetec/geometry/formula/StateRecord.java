/*
 * Holds an x and y value pair tied to the PlotFunction that owns it.
 */
package de.telnetec.geometry.formula;

class StateRecord {
	final PlotFunction owner;
	
	double valueX, valueY;

	StateRecord(PlotFunction owner) {
		this.owner = owner;
	}
}
