/*
 * Acts as a horizontal floor for the shared masses: the line s gives the height w = -re3/re2, and
 * any mass with y beyond w is moved to w + yoff, with vy scaled by ydamp and vx by xdamp. With the
 * defaults, a mass bounces back at half its vertical speed and keeps 5% of its horizontal speed.
 */
package de.telnetec.animations;

import de.telnetec.geometry.GeometryElement;
import de.telnetec.geometry.LabeledElement;
import de.telnetec.math.Complex;

import java.awt.Toolkit;
import java.io.PrintWriter;
import java.util.Vector;

public class Wall extends BehaviorAdaptor {

	static String whoAmI = "Wall";
	public GeometryElement s;
	public Vector masses;
	public double xdamp = 0.05;
	public double ydamp = -0.5;
	public double yoff = -0.01;

	public void applyForces() {
		double w = -s.coords.re3 / s.coords.re2;
		for (int i = 0; i < masses.size(); i++) {
			Mass mass = (Mass) masses.elementAt(i);
			if (mass.y > w) {
				mass.y = w + yoff;
				mass.vy *= ydamp;
				mass.vx *= xdamp;
			}
		}
	}

	/**
	 * Only the real parts of the complex arguments are used; the wall is also set as the line's
	 * behavior and takes the kernel's mass list.
	 */
	public void setParams(LabeledElement s, Complex xd, Complex yd, Complex yo) {
		this.s = (GeometryElement) s.element;
		xdamp = xd.re;
		ydamp = yd.re;
		yoff = yo.re;
		this.s.setBehavior(this);
		masses = kernel.animations.masses;
	}

	public void writeScript(PrintWriter out, GlobalSimulation sim) {
		out.println("behavior {Wall();");

		out.println("          setParams(" + s + "," + xdamp + "," + ydamp
				+ "," + yoff + ");");

		writeBaseScript(out, this, sim);

		out.println("         }");
	}

	private static Toolkit tk = Toolkit.getDefaultToolkit();
}
