package de.telnetec.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;


import app.ui.Settings;

import de.telnetec.algorithms.Mid;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PointElement;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;

public class ConstructionHandleTest {

	/** waits until the refresher has run what was posted before */
	private static void settle() throws Exception {
		de.telnetec.MenusTest.flush();
	}

	@Test
	public void movesANamedPointAndExportsTheConstruction() throws Exception {
		Dispatcher d = Dispatcher.getInstance("handletest");
		CindyApi api = new CindyApi(d);
		PGElement a = api.createPointNoLabel(0, 0).getElement();
		PGElement b = api.createPointNoLabel(4, 0).getElement();
		PointElement mid = (PointElement) d.runAlgorithm(new Mid(), new PGElement[] { a, b }, true);

		ConstructionHandle h = ConstructionHandle.open("handletest");
		assertSame(a, h.getElement(a.getName()));
		h.moveElement(a.getName(), new Vec(2, 2, 1));
		settle();
		Vec m = new Vec(mid.coordinate).dehomogenize();
		assertEquals(3, m.re1, 1e-9);
		assertEquals(1, m.re2, 1e-9);

		StringWriter out = new StringWriter();
		h.export(new PrintWriter(out, true));
		Dispatcher copy = Dispatcher.getInstance("handletest-copy");
		ConstructionHandle.open("handletest-copy").loadConstruction(new StringReader(out.toString()));
		settle();
		// the load refreshes the views, whose jobs recompute the copy
		de.telnetec.MenusTest.flush();
		m = new Vec(((PointElement) copy.geometryManager.getElement(mid.getName())).coordinate).dehomogenize();
		assertEquals(3, m.re1, 1e-9);
		assertEquals(1, m.re2, 1e-9);
	}

	/**
	 * With the setting cinderella.socket.port the kernel serves the command protocol there: a
	 * client is greeted, and its "move" moves the point.
	 */
	@Test
	public void socketClientMovesAPoint() throws Exception {
		Dispatcher d = serving("sockettest");
		PGElement a = new CindyApi(d).createPointNoLabel(0, 0).getElement();
		try (Socket client = new Socket("localhost", d.getPortState().getSocket().getLocalPort())) {
			BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), "UTF-8"));
			assertTrue(in.readLine().startsWith("Hi. This is "));
			PrintWriter out = new PrintWriter(client.getOutputStream(), true);
			// the name, then the real and imaginary parts of x, y and z
			out.print("move\n" + a.getName() + "\n2\n0\n5\n0\n1\n0\n");
			out.flush();
			Vec p = null;
			for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(20)) {
				p = new Vec(((PointElement) a).coordinate).dehomogenize();
				if (p.re1 == 2)
					break;
			}
			assertEquals(2, p.re1, 1e-9);
			assertEquals(5, p.re2, 1e-9);
		} finally {
			d.getPortState().getSocket().close();
		}
	}

	/** Disposing the kernel stops its command server: its thread ends and the port is free again. */
	@Test
	public void disposingTheKernelClosesItsServer() throws Exception {
		Dispatcher d = serving("disposetest");
		int port = d.getPortState().getSocket().getLocalPort();
		d.dispose();
		d.getPortState().join(5000);
		new ServerSocket(port).close();
	}

	/** A kernel that the setting cinderella.socket.port, set to a free port, makes serve there. */
	static Dispatcher serving(String kernelID) throws Exception {
		ServerSocket free = new ServerSocket(0);
		int port = free.getLocalPort();
		free.close();
		Settings.set("cinderella.socket.port", port);
		Dispatcher d = Dispatcher.getInstance(kernelID);
		d.startServer();
		Settings.load();
		return d;
	}
}
