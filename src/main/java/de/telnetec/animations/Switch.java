/*
 * Acts as a switch point that catches masses. On each step it can pull the mass handed over by a
 * parent switch toward its point, and when any mass comes within 0.5 units it records it, toggles
 * the point's color between 0 and 1, stops the mass, and either passes it to the next child switch
 * in turn or parks it beside the point. reset clears this state for a new run.
 */
package de.telnetec.animations;

import de.telnetec.controls.inspector.ComponentWrapper;
import de.telnetec.controls.inspector.DoubleSlider;
import de.telnetec.controls.inspector.DoubleText;
import de.telnetec.controls.inspector.Inspector;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PointPosition;
import de.telnetec.math.Vec;

import java.awt.Color;
import java.io.PrintWriter;
import java.util.Vector;

public class Switch extends BehaviorAdaptor {

	static String whoAmI = "Switch";
	public PointPosition p1;
	public double mass = 0.1;
	public Vector masses;

	public static DoubleSlider massSlider = new DoubleSlider(0.0, 3.0, false,
			Color.red, true);

	public static DoubleText massText = new DoubleText();

	public static ComponentWrapper massLabel = Inspector
			.createStringWrapper("sunmass");

	public Vector childs = new Vector();
	public Vector triggerList = new Vector();

	Switch parent;

	public void setParent(Switch parent) {
		this.parent = parent;

	}

	/**
	 * Letting the parent forget the mass means the parent can catch it again when it returns.
	 */
	public void clearupParent(Mass m) {
		if (parent != null)
			parent.triggerList.removeElement(m);
	}

	public void registerInspect(Inspector ins) {
	}

	public void addChild(PGElement el) {
		if (!childs.contains(el))
			childs.addElement(el);
	}

	public void reset() {
		active = false;
		activeMass = null;
		triggerList.removeAllElements();
		count = 0;
	}

	boolean active = false;
	int currentChild = 0;
	Mass activeMass = null;

	public void execute(int level) {

		// Homogeneous coordinates are divided by re3 to get the point's plane position.
		double x1 = p1.coords.re1 / p1.coords.re3;
		double y1 = p1.coords.re2 / p1.coords.re3;

		for (int i = 0; i < masses.size(); i++) {
			Mass m = (Mass) masses.elementAt(i);
			double x2 = m.x;
			double y2 = m.y;

			// The pull depends only on activeMass, so it is recomputed once per listed mass;
			// dividing by four times the force length gives the mass a speed of 0.25 toward the
			// point, whatever the masses are.
			if (active && activeMass != null) {

				double xx2 = activeMass.x;
				double yy2 = activeMass.y;

				double l = Math
						.sqrt((x1 - xx2) * (x1 - xx2) + (y1 - yy2)
								* (y1 - yy2));

				double fx = ((x1 - xx2)) * mass * activeMass.mass / (l * l * l);
				double fy = ((y1 - yy2)) * mass * activeMass.mass / (l * l * l);

				double n = Math.sqrt(fx * fx + fy * fy) * 4;

				activeMass.vx = fx / n;
				activeMass.vy = fy / n;
			}

			if (closeTo(x2, y2) && !triggerList.contains(m)) {
				triggerList.addElement(m);
				clearupParent(m);

				if (p1.appearance.getColor() == 0)
					p1.appearance.setColor(1);
				else if (p1.appearance.getColor() == 1)
					p1.appearance.setColor(0);

				active = false;
				m.fx = 0;
				m.fy = 0;
				m.vx = 0;
				m.vy = 0;
				if (!childs.isEmpty()) {
					// Children are served in turn, and currentChild wraps to 0 after the last one.
					PGElement child = (PGElement) childs.elementAt(currentChild);
					Switch childsw = (Switch) (child).getBehavior();
					childsw.setParent(this);
					childsw.active = true;
					childsw.activeMass = m;

					currentChild++;
					if (currentChild >= childs.size())
						currentChild = 0;
				} else {
					Vec coo = p1.coords;
					// With count 0, 1, 2, 3 this gives c2 = 1, 1, 2, 2 and sig = -1, +1, -1, +1,
					// so parked masses go 0.3 left, 0.3 right, 0.6 left, 0.6 right, all 0.5 above
					// the point.
					int c2 = (count + 2) / 2;
					int sig = (2 * c2 == count + 2) ? -1 : 1;
					m.p.coords.set(coo.re1 / coo.re3 + 0.3 * c2 * sig,
							coo.re2 / coo.re3 + 0.5, 1.0);
					count++;
				}
			}
		}
	}

	int count = -1;

	public void writeScript(PrintWriter out, GlobalSimulation sim) {
		out.println("behavior {" + whoAmI + "();");

		out.println("          setParams(" + p1 + "," + mass + ");");

		writeBaseScript(out, this, sim);

		out.println("         }");
	}

	/**
	 * Compares plane distance to the point against a fixed radius of 0.5.
	 */
	public boolean closeTo(double x, double y) {
		double x1 = p1.coords.re1 / p1.coords.re3;
		double y1 = p1.coords.re2 / p1.coords.re3;
		double l = Math.sqrt((x1 - x) * (x1 - x) + (y1 - y) * (y1 - y));
		return l < 0.5;
	}
}
