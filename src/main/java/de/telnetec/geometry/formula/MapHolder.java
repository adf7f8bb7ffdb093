/*
 * Interface for objects that expose a primary and a secondary HashMap.
 */
package de.telnetec.geometry.formula;

import java.util.HashMap;

public interface MapHolder {
    HashMap getPrimaryMap();
    HashMap getSecondaryMap();
}
