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

	// The Define* modes call the three members above under these names as well.

	default int classifyArguments(ElementCollection in) {
		return getConstructionType(in);
	}

	default void applyArguments(ElementCollection c) {
		construct(c);
	}

	default boolean isApplicable(ElementCollection c) {
		return isConstructible(c);
	}
}
