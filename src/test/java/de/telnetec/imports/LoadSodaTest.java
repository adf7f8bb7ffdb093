package de.telnetec.imports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.ui.Dialogs;
import app.ui.FileIO;

import de.telnetec.animations.Floor;
import de.telnetec.animations.Mass;
import de.telnetec.animations.Spring;
import de.telnetec.geometry.PointPosition;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;

public class LoadSodaTest {

	private static Vec at(PointPosition p) {
		return new Vec(p.coordinate).dehomogenize();
	}

	/**
	 * A model of two masses, the upper one static, joined by a spring, written in the binary
	 * format LoadSoda reads (file units are hundredths, y is the height above the floor), and
	 * opened as the program opens files: the masses stand above the floor (the view's y points
	 * down).
	 */
	@Test
	public void importsMassesSpringsAndTheFloor() throws Exception {
		File f = File.createTempFile("model", ".cns");
		f.deleteOnExit();
		DataOutputStream out = new DataOutputStream(new FileOutputStream(f));
		out.writeInt(0x50DA111F);
		out.writeFloat(100); // gravity
		out.writeFloat(0); // friction
		out.writeFloat(2); // spring strength
		out.writeInt(1);
		out.writeInt(1); // motor
		out.writeBoolean(false);
		out.writeFloat(0.1f);
		out.writeFloat(0);
		out.writeFloat(0);
		out.writeInt(2); // masses: dynamic?, x, y, vx, vy
		out.writeBoolean(false);
		out.writeFloat(0);
		out.writeFloat(300);
		out.writeFloat(0);
		out.writeFloat(0);
		out.writeBoolean(true);
		out.writeFloat(0);
		out.writeFloat(200);
		out.writeFloat(0);
		out.writeFloat(0);
		out.writeInt(1); // springs: mass, mass, rest length, phase, amplitude
		out.writeInt(0);
		out.writeInt(1);
		out.writeFloat(50);
		out.writeFloat(0);
		out.writeFloat(0);
		out.close();

		Dispatcher d = Dispatcher.getInstance("sodatest");
		assertEquals(1, FileIO.loadFile(d, f));
		assertEquals(1.0, d.animations.environment.gravity, 1e-6);
		assertEquals(2.0, d.animations.environment.factor, 1e-6);
		assertEquals(1, d.animations.masses.size());
		Mass m = (Mass) d.animations.masses.get(0);
		assertEquals(-2, at(m.p).re2, 1e-6);
		Spring s = null;
		Floor floor = null;
		for (Object b : d.animations.elements) {
			if (b instanceof Spring)
				s = (Spring) b;
			if (b instanceof Floor)
				floor = (Floor) b;
		}
		assertEquals(-3, at(s.startPoint).re2, 1e-6);
		assertFalse(s.startPoint.getBehavior() instanceof Mass);
		assertSame(m.p, s.endPoint);
		assertEquals(0.5, s.restLength, 1e-6);
		assertSame(s, s.line.getBehavior());
		assertEquals(0, -floor.s.coords.re3 / floor.s.coords.re2, 1e-9);
		assertSame(d.animations.masses, floor.masses);
	}

	/** a model that ends after the magic number is refused with a message, as a broken file is */
	@Test
	public void aTruncatedModelIsRefused() throws Exception {
		File f = File.createTempFile("truncated", ".cns");
		f.deleteOnExit();
		DataOutputStream out = new DataOutputStream(new FileOutputStream(f));
		out.writeInt(0x50DA111F);
		out.close();
		int level = Dialogs.uiLevel;
		Dialogs.uiLevel = 1;
		try {
			assertEquals(3, FileIO.loadFile(Dispatcher.getInstance("sodatruncated"), f));
		} finally {
			Dialogs.uiLevel = level;
		}
	}
}
