package de.telnetec.geometry;

import de.telnetec.math.Complex;
import de.telnetec.math.Vec;

/**
	An angle mark given by a start, a center and an end
*/
public class PGAngleMark extends PGElement {

	/**
		start
	*/
	public Vec start;
	/**
		center
	*/
	public Vec center;
	/**
		end
	*/
	public Vec end;
	/**
		displayed complex angle
	*/
	public Complex angle;
	
	private static String whoAmI = "PGAngleMark";

	public PGAngleMark(de.telnetec.ports.Dispatcher dispatcher) {
		super(dispatcher);
	}

	/**
	 * An angle mark never counts as equal to or incident with any element.
	 */
	public boolean almostProjEquals (PGElement test) { return false; }
	public boolean almostIncident (PGElement test) { return false; }
}
