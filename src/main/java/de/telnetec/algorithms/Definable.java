package de.telnetec.algorithms;

import de.telnetec.geometry.ElementCollection;

/**
 * An algorithm that can be constructed from a collection of selected elements.
 */
public interface Definable extends AlgorithmApi{	

	/**
	 * Classifies the given collection for a preview of the construction.
	 */
	int getConstructionType(ElementCollection in);
		
	/**
	 * Constructs from the elements given by the collection.
	 */
	void construct(ElementCollection c);	
	
	/**
	 * Tests whether the given collection can be used to construct this class.
	 * 
	 * @return <code>true</code> if the given elements are directly usable
	 */
	boolean isConstructible(ElementCollection c);
}
