package de.telnetec.animations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.ui.FileIO;
import app.ui.ScriptWriter;

import de.telnetec.geometry.PointElement;
import de.telnetec.ports.Dispatcher;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Hashtable;

import org.junit.Test;

public class GlobalSimulationTest {

	/** waits until the refresher has run what was posted before */
	static void settle() throws Exception {
		de.telnetec.MenusTest.flush();
	}

	static double y(Dispatcher d, String point) {
		PointElement p = (PointElement) d.geometryManager.getElement(point);
		return p.coordinate.re2 / p.coordinate.re3;
	}

	/**
	 * A file with gravity 1 and no friction: B hangs from the fixed point A on a spring (stiffness 1,
	 * rest length 1, mass 1), C falls from rest onto the floor f at y = 4 (which keeps all of its
	 * speed). Started by the simulation tool and run for 3 time units, B has moved by
	 * 1 - cos 3, and C, which reached the floor at t = 2 with speed 2, has risen again to 2.5.
	 */
	@Test
	public void springsGravityAndFloorMoveTheMasses() throws Exception {
		Dispatcher d = Dispatcher.getInstance("physicstest");
		String file = "Geometry:=Euclidean;\n"
				+ "(\"A\"):=FreePoint([0.0,0.0,1.0]);\n"
				+ "(\"B\"):=FreePoint([0.0,1.0,1.0]);\n"
				+ "(\"a\"):=Segment(\"A\",\"B\");\n"
				+ "(\"C\"):=FreePoint([5.0,2.0,1.0]);\n"
				+ "(\"D\"):=FreePoint([4.0,4.0,1.0]);\n"
				+ "(\"E\"):=FreePoint([6.0,4.0,1.0]);\n"
				+ "(\"f\"):=Join(\"D\",\"E\");\n"
				+ "behavior {Environment(); setParams(1.0,1.0,0.0); addToLevel(1); }\n"
				+ "behavior {Spring(); setParams(\"a\",\"A\",\"B\",1.0,1.0,1); addToLevel(2); }\n"
				+ "behavior {Mass(); setParams(\"B\",1.0,1.0,false); addToLevel(3); addToLevel(5); }\n"
				+ "behavior {Mass(); setParams(\"C\",1.0,1.0,false); addToLevel(3); addToLevel(5); }\n"
				+ "behavior {Floor(); setParams(\"f\",1.0,1.0,0.0); addToLevel(4); }\n";
		assertEquals(1, FileIO.readProgram(d, file, true, new Hashtable()));
		d.primaryMode.setValue(d.modeRegistry.create("modes.SimulationMode()", null));
		settle();
		assertTrue(d.animations.animRunning.value);
		for (int i = 0; i < 300; i++)
			d.animations.animate(0.01, d, 1);
		assertEquals(2 - Math.cos(3), y(d, "B"), 1e-3);
		assertEquals(2.5, y(d, "C"), 0.05);
	}

	static double x(Dispatcher d, String point) {
		PointElement p = (PointElement) d.geometryManager.getElement(point);
		return p.coordinate.re1 / p.coordinate.re3;
	}

	/**
	 * Loads the file, starts the simulation tool and runs the simulation for the given time.
	 */
	static Dispatcher simulate(String name, String file, double time) throws Exception {
		Dispatcher d = Dispatcher.getInstance(name);
		assertEquals(1, FileIO.readProgram(d, "Geometry:=Euclidean;\n" + file, true, new Hashtable()));
		d.primaryMode.setValue(d.modeRegistry.create("modes.SimulationMode()", null));
		settle();
		for (int i = 0; i < Math.round(time / 0.01); i++)
			d.animations.animate(0.01, d, 1);
		return d;
	}

	/**
	 * A rotor of speed 0.25 turns B about A: after one time unit B has gone a quarter turn, from
	 * (0,1) to (1,0).
	 */
	@Test
	public void rotorFromAFileTurnsThePoint() throws Exception {
		Dispatcher d = simulate("rotortest", "(\"A\"):=FreePoint([0.0,0.0,1.0]);\n"
				+ "(\"B\"):=FreePoint([0.0,1.0,1.0]);\n"
				+ "behavior {Rotor(); setParams(\"B\",\"A\",0.25); addToLevel(3); }\n", 1.0);
		assertEquals(1.0, x(d, "B"), 1e-3);
		assertEquals(0.0, y(d, "B"), 1e-3);
	}

	/**
	 * The simulation's motor turns once in 10 time units. A spring of speed 0.5 reads its wave
	 * after 15 time units at 1.5 turns times 0.5, a value of sin(1.5 pi) = -1, and the wave does
	 * not jump back at the motor's full turn.
	 */
	@Test
	public void aMotorDrivesAHalfSpeedSpringPastAFullTurn() throws Exception {
		Dispatcher d = simulate("motortest", "(\"A\"):=FreePoint([0.0,0.0,1.0]);\n", 15.0);
		assertEquals(-1.0, d.animations.getMotor().getValue(0.0, 0.5), 1e-3);
	}

	/**
	 * A gravity on the segment s from P (0,1) to Q (0,0) of strength 1 pulls every mass by 1
	 * along Q - P: with no other force the mass C falls from (5,5) by t^2/2, to y = 3 at t = 2.
	 */
	@Test
	public void gravityFromAFilePullsTheMasses() throws Exception {
		Dispatcher d = simulate("gravitytest", "(\"P\"):=FreePoint([0.0,1.0,1.0]);\n"
				+ "(\"Q\"):=FreePoint([0.0,0.0,1.0]);\n"
				+ "(\"s\"):=Segment(\"P\",\"Q\");\n"
				+ "(\"C\"):=FreePoint([5.0,5.0,1.0]);\n"
				+ "behavior {Environment(); setParams(1.0,0.0,0.0); addToLevel(1); }\n"
				+ "behavior {Gravity(); setParams(\"s\",\"P\",\"Q\",1.0); addToLevel(2); }\n"
				+ "behavior {Mass(); setParams(\"C\",1.0,1.0,false); addToLevel(3); addToLevel(5); }\n", 2.0);
		assertEquals(5.0, x(d, "C"), 1e-3);
		assertEquals(3.0, y(d, "C"), 1e-2);
	}

	/**
	 * A spring set to attraction (file mode 3), written as a saved file writes it (the construction,
	 * then the simulation's behaviors, FileIO.writeProgram) and read back, attracts again (mode 2).
	 * writeProgram itself needs the desktop Application, which this package cannot make.
	 */
	@Test
	public void anAttractingSpringSavedAndOpenedStillAttracts() throws Exception {
		Dispatcher d = Dispatcher.getInstance("springsave");
		assertEquals(1, FileIO.readProgram(d, "Geometry:=Euclidean;\n"
				+ "(\"A\"):=FreePoint([0.0,0.0,1.0]);\n"
				+ "(\"B\"):=FreePoint([2.0,0.0,1.0]);\n"
				+ "(\"a\"):=Segment(\"A\",\"B\");\n"
				+ "behavior {Spring(); setParams(\"a\",\"A\",\"B\",1.0,0.0,3); addToLevel(2); }\n",
				true, new Hashtable()));
		assertEquals(2, ((Spring) d.construction.findElement("a").getBehavior()).forceMode);
		StringWriter saved = new StringWriter();
		PrintWriter p = new PrintWriter(saved);
		d.construction.write(p, false, new ScriptWriter(p));
		d.animations.writeElements(p, null);
		p.flush();
		Dispatcher e = Dispatcher.getInstance("springopen");
		assertEquals(1, FileIO.readProgram(e, saved.toString(), true, new Hashtable()));
		assertEquals("mode of the reopened spring", 2,
				((Spring) e.construction.findElement("a").getBehavior()).forceMode);
	}
}
