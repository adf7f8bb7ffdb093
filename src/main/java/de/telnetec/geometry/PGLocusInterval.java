/*
 * PGLocus subclass whose only addition is its private whoAmI string.
 */
package de.telnetec.geometry;

public class PGLocusInterval extends PGLocus {

	private static String whoAmI="PGLocusInterval";
	
}
