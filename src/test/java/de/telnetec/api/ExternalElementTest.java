package de.telnetec.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.ui.Dialogs;
import app.ui.FileIO;
import app.ui.JythonScriptTest;

import de.telnetec.api.examples.ConvexHull;
import de.telnetec.geometry.PGElement;
import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.EuclideanPort;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

import org.junit.Test;

/** An element implemented in Java (ExternalElement, example ConvexHull) in a construction file. */
public class ExternalElementTest {

	@Test
	public void aConvexHullOpensFromAFileComputesAndDraws() throws Exception {
		Dialogs.uiLevel = 1;
		Dispatcher k = Dispatcher.getInstance("hull");
		CindyApi api = new CindyApi(k);
		PGElement[] points = { api.createPointNoLabel(-2, -2).getElement(), api.createPointNoLabel(2, -2).getElement(),
				api.createPointNoLabel(2, 2).getElement(), api.createPointNoLabel(-2, 2).getElement(),
				api.createPointNoLabel(0, 0).getElement() };
		// The hull takes all five points; E at (0, 0) lies inside the square of the other four.
		PGElement hull = k.runAlgorithm(new ConvexHull(), points, true);
		// saved in the construction language: the algorithm is named by its class,
		// ("E0"):=de.telnetec.api.examples.ConvexHull("A","B","C","D","E");
		File f = File.createTempFile("hull", ".cdy");
		f.deleteOnExit();
		PrintWriter w = new PrintWriter(new FileWriter(f));
		w.println("//Cindy-2.1");
		ConstructionHandle.open("hull").export(w);
		w.close();

		Dispatcher opened = Dispatcher.getInstance("hull-opened");
		// Both file calls in these tests report success as 1.
		assertEquals(1, FileIO.loadFile(opened, f));
		PGElement loaded = opened.construction.findElement(hull.name);
		assertSame(ConvexHull.class, loaded.algorithm.getClass());
		// its label names the lowest point (CindyPoint.getY reads the first coordinate): A
		assertTrue(loaded.formatValue(null), loaded.formatValue(null).contains("[-2.0"));

		EuclideanPort view = JythonScriptTest.view(opened);
		opened.renderElementsTo(view);
		// the resize may have placed the elements before the setters: place them again
		view.refresh();
		// The view maps (x, y) to the pixel (100 + 20x, 100 - 20y): A (-2, -2) is (60, 140), (2,
		// 0) is (140, 100) and (1, 1.5) is (120, 70).
		BufferedImage image = (BufferedImage) view.getExportImage();
		// the hull's edge B C at (2, 0), drawn green; nothing at (1, 1.5) inside
		assertTrue(JythonScriptTest.isGreen(image, 140, 100));
		assertFalse(JythonScriptTest.isGreen(image, 120, 70));
		// the lowest point A at (60, 140) is marked by a green disc, off the hull and its lines
		assertTrue(JythonScriptTest.isGreen(image, 52, 148));
	}
}
