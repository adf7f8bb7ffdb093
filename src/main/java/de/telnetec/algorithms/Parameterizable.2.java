/*
 * KeyObject that takes a Complex parameter and exposes its key string.
 */
package de.telnetec.algorithms;

import de.telnetec.math.Complex;
import de.telnetec.toolkit.KeyObject;

public interface Parameterizable extends KeyObject {
    public void setParam(Complex param);
    public String getKey();
}
