package app.ui;

import java.util.Iterator;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Iterates over the attributes of all groups, skipping attributes whose set is empty.
 */
class AttributeIterator implements Iterator {

	Iterator outerIterator; // moving from group to group

	CommandKey current; // the current attribute in handling

	private TreeMap nextMap, keyMap;

	Iterator innerIterator; // moving from attribute to attribute

	final ElementHost group;

	/**
	 * advance is called once here so that current already holds the first attribute before hasNext
	 * is called.
	 */
	public AttributeIterator(ElementHost group) {
		this.group = group;
		outerIterator = group.attributeMaps.iterator();
		if (outerIterator.hasNext()) nextMap = (TreeMap) outerIterator.next();

		innerIterator = null;
		advance();
	}

	//moves to the next attribute, switching to the next group at the end of a group
	private void advance() {
		
		// Moves to the next map only after the current inner iterator is used up.
		if (innerIterator == null && nextMap != null) {
			keyMap = nextMap;

			innerIterator = nextMap.keySet().iterator();

			if (outerIterator.hasNext()) nextMap = (TreeMap) outerIterator.next();
			
			else
				nextMap = null; // no more groups
		}

		if (innerIterator == null) {
			current = null;
			return;
		}

		if (innerIterator.hasNext()) {
			current = (CommandKey) innerIterator.next();
			// Attributes whose set is empty are skipped by recursing, so a long run of empty
			// entries adds one stack frame each.
			if (((TreeSet) keyMap.get(current)).isEmpty()) {
				advance();
			}
		}
		else {
			innerIterator = null;
			advance();
		}
	}

	public boolean hasNext() {
		return current != null;
	}

	/**
	 * Returns the current attribute and then moves ahead. At the end it returns null instead of
	 * throwing.
	 */
	public Object next() {
		CommandKey msk = current;
		advance();
		return msk;
	}

	/**
	 * Removal is not supported.
	 */
	public void remove() {
		throw new UnsupportedOperationException();
	}
}
