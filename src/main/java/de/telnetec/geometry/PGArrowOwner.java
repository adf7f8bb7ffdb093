package de.telnetec.geometry;

/**
	Elements implementing this interface can be parents of arrows 
	showing some direction.
*/

public interface PGArrowOwner {
}
