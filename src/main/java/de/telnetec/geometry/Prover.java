/*
 * Base prover whose conjecture check always returns false, so no conjecture is ever confirmed.
 */
package de.telnetec.geometry;

public class Prover 
{

	public boolean checkConjectures(PGElement newElement) {
		return false;
	}

}
