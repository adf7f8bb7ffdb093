/*
 * Base for sampled data: subclasses supply the value, time, weight and table arrays, and the count
 * and indexed getters read through getValues and getTable.
 */
package de.telnetec.animations;

public abstract class SampleTable {

    public int getSampleCount() {
        return getValues().length;
    }

    public abstract double[] getValues();

    public abstract double[][] getTable();

    public abstract double[] getTimes();

    public abstract double[] getWeights();

    public double getValue(int v) {
        // The index must lie inside getValues(); any other index throws
        // ArrayIndexOutOfBoundsException.
        return getValues()[v];
    }

    public double[] getRow(int v) {
        return getTable()[v];
    }
}
