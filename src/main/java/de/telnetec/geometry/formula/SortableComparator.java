/*
 * Comparator that also accepts a Hashtable through setTable.
 */
package de.telnetec.geometry.formula;

import java.util.Comparator;
import java.util.Hashtable;

interface SortableComparator extends Comparator {
	public void setTable(Hashtable table);
}
