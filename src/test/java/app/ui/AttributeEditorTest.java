/*
 * Checks that the inspector shows the selected point's appearance and that two edits to it change
 * the point and are undone one at a time. A point is added and selected, and the inspector is
 * shown on the dispatcher. Two AttributeValueHandler changes are sent to its appearance tab. The
 * edits are posted to the refresher, so runJobs must be called before the point is read. Each undo
 * then takes back one edit, newest first.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PointPosition;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.ElementStyle;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/** The inspector (actions.Inspect): it shows the selected element and edits it, undoably. */
public class AttributeEditorTest {

	/** waits until the job queue has run what was posted before */
	private static void runJobs() throws InterruptedException {
		final CountDownLatch done = new CountDownLatch(1);
		// The refresher runs jobs in posting order, so this job ends the latch only after the
		// earlier edits have run.
		Dispatcher.refresher.enqueue(new Command() {
			public void execute() {
				done.countDown();
			}

			public void undo() {
			}
		});
		// The test fails after 10 seconds rather than hanging if the queue stalls.
		assertTrue(done.await(10, TimeUnit.SECONDS));
	}

	@Test
	public void editOfTheSelectedElementChangesItAndIsUndone() throws Exception {
		Settings.load();
		PlatformInfo.detectPlatform();
		Fonts.load();
		Dispatcher d = Dispatcher.getInstance("inspector");
		PGElement p = d.uiHandler.createPoint(new ArrayList(), new Vec(1, 2, 1),
				d.construction.getGeometry());
		p.style = ElementStyle.defaultStyle;
		PGElement a = d.addElement(p);
		// Ending the recording here keeps the point's creation apart from the edits, so the two
		// undos later leave the point in place.
		d.undoManager.endRecording();
		d.geometryManager.setSelected(a, true);

		AttributeEditor inspector = new AttributeEditor();
		inspector.show(d);
		try {
			// The appearance values start at colour index 2 and size 5, which are the default
			// style's values.
			ElementHost appearance = inspector.tabGroups[1];
			assertEquals(2, appearance.getValue(PGElement.KEY_STYLE_A));
			assertEquals(5, appearance.getValue(PointPosition.sizeAttr));
			new AttributeValueHandler(inspector, appearance, PGElement.KEY_STYLE_A)
					.onChange(new IntValueHolder(6), false, null);
			new AttributeValueHandler(inspector, appearance, PointPosition.sizeAttr)
					.onChange(new IntValueHolder(9), false, null);
			runJobs();
			assertEquals(6, a.appearance.getColorIndex());
			assertEquals(9, a.appearance.getSize());

			// The first undo reverts only the later size edit (9 back to 5) and leaves the colour
			// at 6.
			assertTrue(d.undoManager.undo());
			assertEquals(5, a.appearance.getSize());
			assertEquals(6, a.appearance.getColorIndex());
			assertTrue(d.undoManager.undo());
			assertEquals(2, a.appearance.getColorIndex());
			assertTrue(d.construction.elements.contains(a));
		} finally {
			// The inspector is closed even when an assertion fails, so it does not outlive the
			// test.
			inspector.close();
		}
	}
}
