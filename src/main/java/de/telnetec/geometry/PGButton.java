/*
 * Sets the button flag and, only on a real change with a kernel present, refreshes visibility and
 * forces recalculation.
 */
package de.telnetec.geometry;

public class PGButton extends PGLogic {

	private static String whoAmI = "PGButton";

	public void set(boolean b) {
		boolean changed = (b != flag.b);
		flag.b = b;
		if (changed && kernel != null) {
			kernel.program.updateVisiBoolAll();
			kernel.ports.forceRecalc();
		}
	}

}
