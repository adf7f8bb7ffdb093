package de.telnetec.geometry;

/**
Elements implementing this interface have a basis associated.
*/

public interface GeometryBasis {
	
	/**
	Return the basis associated with the element
	*/
	public MatrixStack getBasis ();
	
}
