/*
 * Checks how the program behaves with no licence installed. Before any licence is entered,
 * isLicensed is false and writes nothing to stderr. The copy then counts as an evaluation copy,
 * with the demo and debug flags on and the info line naming an unregistered copy. Properties
 * entered with a code that fails verifyProperties leave the copy unlicensed. Finally, a
 * construction of 16 free points is written out, and only 15 of them appear in the output.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.telnetec.CinderellaSettings;
import de.telnetec.License;
import de.telnetec.geometry.PGElement;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.ElementStyle;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Properties;

import org.junit.Test;

/** The licence check (the licence dialog's LicenseManager) and what an evaluation copy may do. */
public class LicenseManagerTest {

	@Test
	public void unlicensedCopyRunsAsEvaluationCopy() {
		Settings.load();
		// no licence installed: no code to decode, and nothing is printed
		ByteArrayOutputStream err = new ByteArrayOutputStream();
		PrintStream stderr = System.err;
		// stderr is captured during the check so the test can prove nothing was printed, and it is
		// restored in finally even if the assertion fails.
		System.setErr(new PrintStream(err));
		try {
			assertFalse(LicenseManager.isLicensed());
		} finally {
			System.setErr(stderr);
		}
		assertEquals("", err.toString());
		assertTrue(LicenseManager.isEvaluation());
		assertTrue(License.demo);
		assertTrue(CinderellaSettings.debugMode);
		// the licence information shows the unlicensed state
		StringBuffer info = new StringBuffer();
		LicenseManager.appendLicenseInfo(info);
		assertEquals("<br>Licensed to: Unregistered Evaluation Copy, Not for classroom use<br>",
				info.toString());

		Properties entered = new Properties();
		entered.setProperty("license.name", "Somebody");
		entered.setProperty("license.expires", "4102444800000");
		entered.setProperty("license.code", "MCwCFHh4eHh4eHh4eHh4eHh4eHh4eHh4AhR5eXl5eXl5eXl5eXl5eXl5eXl5");
		// The entered code does not verify, so the state stays unlicensed.
		assertFalse(LicenseManager.verifyProperties(entered));
		assertFalse(LicenseManager.isLicensed());

		// an evaluation copy writes only the first 15 algorithms of a construction
		Dispatcher d = Dispatcher.getInstance("evaluation");
		// Sixteen points are one more than the evaluation limit, so the cut is visible.
		for (int i = 0; i < 16; i++) {
			PGElement p = d.uiHandler.createPoint(new ArrayList(), new Vec(i, 0, 1),
					d.construction.getGeometry());
			p.style = ElementStyle.defaultStyle;
			d.addElement(p);
		}
		StringWriter text = new StringWriter();
		PrintWriter out = new PrintWriter(text);
		d.construction.write(out, false, new ScriptWriter(out));
		out.flush();
		// With limit -1, split keeps trailing empty pieces, so n matches always give n + 1 pieces.
		// For example, 15 written points give 16 pieces, and subtracting 1 gives 15.
		assertEquals(15, text.toString().split(":=FreePoint\\(", -1).length - 1);
	}
}
