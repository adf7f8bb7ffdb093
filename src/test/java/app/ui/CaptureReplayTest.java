package app.ui;

import static org.junit.Assert.assertEquals;

import de.telnetec.actions.ReplayControlsTest;
import de.telnetec.algorithms.FreePoint;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PointElement;
import de.telnetec.math.Vec;
import de.telnetec.modes.Mode;
import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.EuclideanPort;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import org.junit.Test;

/** A capture (.cap) of a session, replayed by CaptureReplayer as "Replay a Capture..." does. */
public class CaptureReplayTest {

	private final StringBuilder capture = new StringBuilder();

	/**
	 * Event time. Each event adds 100, so the recorded times strictly increase.
	 */
	private long when = 1000;

	/** a kernel with a Euclidean view that takes the mouse, as the replay controls' test wires it */
	private static EuclideanPort view(Dispatcher kernel) throws Exception {
		return ReplayControlsTest.view(kernel);
	}

	private static void flush(EuclideanPort port) throws Exception {
		ReplayControlsTest.flush(port);
	}

	/** the user's mouse event on the view, and its capture line (PointerState, as recorded) */
	private void mouse(Dispatcher kernel, EuclideanPort port, String kind, int id, int x, int y) throws Exception {
		when += 100;
		// Button 1 is held on press and drag and released on the release.
		MouseEvent e = new MouseEvent(port, id, when, id == MouseEvent.MOUSE_RELEASED ? 0 : InputEvent.BUTTON1_DOWN_MASK,
				x, y, 1, false, MouseEvent.BUTTON1);
		Vec position = new Vec();
		// The position is taken in the view's coordinates before dispatch, so the capture line
		// holds the point the event will hit.
		port.convertFromPoint(e.getPoint(), position);
		// Recorded before dispatch, with the mode in effect when the event arrives.
		capture.append(new PointerState(kernel, kind, (Mode) kernel.primaryMode.getValue(), position, port, e))
				.append('\n');
		port.dispatchEvent(e);
		flush(port);
	}

	private static String built(Dispatcher kernel) {
		StringBuilder sb = new StringBuilder();
		for (Object o : kernel.geometryManager.elements) {
			PGElement e = (PGElement) o;
			sb.append(e.name).append('=').append(e.algorithm.getClass().getSimpleName());
			if (e.algorithm instanceof FreePoint) {
				Vec v = ((PointElement) e).coordinate;
				// Homogeneous coordinates are divided by re3 and rounded, so tiny differences
				// between session and replay don't count.
				sb.append(Math.round(v.re1 / v.re3)).append(',').append(Math.round(v.re2 / v.re3));
			}
			sb.append(' ');
		}
		return sb.toString();
	}

	@Test
	public void aRecordedSessionReplaysToTheSameConstruction() throws Exception {
		Settings.load();
		Fonts.load();
		Dialogs.uiLevel = 1;
		// the session: a point, then a line from it to a new point
		Dispatcher session = new Dispatcher();
		EuclideanPort port = view(session);
		session.primaryMode.setValue(session.modeRegistry.create("modes.SingleAdd()", null));
		mouse(session, port, "pressed", MouseEvent.MOUSE_PRESSED, 100, 100);
		mouse(session, port, "released", MouseEvent.MOUSE_RELEASED, 100, 100);
		session.primaryMode.setValue(session.modeRegistry.create("modes.MultiAdd(algorithms.Join)", null));
		// The press lands on A, so the line starts at A. The release at (300, 200) makes B.
		mouse(session, port, "pressed", MouseEvent.MOUSE_PRESSED, 100, 100);
		mouse(session, port, "dragged", MouseEvent.MOUSE_DRAGGED, 200, 150);
		mouse(session, port, "released", MouseEvent.MOUSE_RELEASED, 300, 200);
		// From (100, 100) to (300, 200) on the screen is 8 and 4 units: 25 pixels a unit.
		assertEquals("A=FreePoint0,-8 B=FreePoint8,-4 a=Join ", built(session));

		Dispatcher replay = new Dispatcher();
		EuclideanPort replayed = view(replay);
		CaptureReplayer player = ReplayControlsTest.play(replay, replayed, capture);
		// the player starts paused; the play button (pressed again until the player waits for it)
		for (int i = 0; i < 500 && replay.geometryManager.elements.size() < 3; i++) {
			player.resume();
			Thread.sleep(10);
		}
		// Lets pending work of the replayed view finish before comparing.
		flush(replayed);
		assertEquals(built(session), built(replay));
	}
}
