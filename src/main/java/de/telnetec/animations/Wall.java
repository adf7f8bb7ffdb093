package de.telnetec.animations;

import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PGLine;
import de.telnetec.math.Complex;

import java.awt.Toolkit;
import java.io.PrintWriter;
import java.util.Vector;

public class Wall extends BehaviorAdaptor {

	static String whoAmI = "Wall";
	public PGLine s;
	public Vector masses;
	public double xdamp = 0.05;
	public double ydamp = -0.5;
	public double yoff = -0.01;

	public void execute(int level) {
		// Treats the line as horizontal y = -zr/yr; xr is ignored.
		double w = -s.coord.re3 / s.coord.re2;
		for (int i = 0; i < masses.size(); i++) {
			Mass mass = (Mass) masses.elementAt(i);
			// A mass past the line is put back yoff beyond it; ydamp -0.5 reverses and halves vy.
			if (mass.y > w) {
				mass.y = w + yoff;
				mass.vy *= ydamp;
				mass.vx *= xdamp;
			}
		}
	}

	/**
	 * Only real parts are used; masses is the simulation's own vector, so later masses are also
	 * seen.
	 */
	public void setParams(PGElement s, Complex xd, Complex yd, Complex yo) {
		this.s = (PGLine) s;
		xdamp = xd.re;
		ydamp = yd.re;
		yoff = yo.re;
		s.behavior = this;
		masses = kernel.simulation.masses;
	}

	public void write(PrintWriter out, Simulation sim) {
		out.println("behavior {Floor();");

		out.println("          setParams(" + s + "," + xdamp + "," + ydamp
				+ "," + yoff + ");");

		writeLevels(out, this, sim);

		out.println("         }");
	}

	private static Toolkit tk = Toolkit.getDefaultToolkit();
}
