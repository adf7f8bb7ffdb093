/*
 * Orders objects by their hash codes, returning the first minus the second.
 */
package app.ui;

import java.util.Comparator;

class HashCodeComparator implements Comparator {
	
    final ElementHost host; 

	HashCodeComparator(ElementHost host) {
		this.host = host;
	}
	
	public int compare(Object o1, Object o2) {
	    return o1.hashCode()-o2.hashCode();
	}
}
