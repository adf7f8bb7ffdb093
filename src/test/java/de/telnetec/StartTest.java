package de.telnetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import app.ui.BaseElement;
import app.ui.Dialogs;

import de.telnetec.geometry.PGElement;
import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.EuclideanPort;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The program as its main() starts it: the main window with its Euclidean view, toolbar and
 * menus; two points and their line made with the Join tool by a drag on the view, and taken back
 * by Edit > Undo.
 */
public class StartTest {

	@Test
	public void theMainWindowBuildsALineAndUndoesIt() throws Exception {
		Dialogs.uiLevel = 1;
		Application.main(new String[0]);
		flush();
		JFrame frame = (JFrame) app.ui.Application.getMainFrame();
		assertNotNull(frame);
		final EuclideanPort port = find(frame.getContentPane(), EuclideanPort.class);
		assertNotNull("the Euclidean view", port);
		Dispatcher kernel = Registry.getInstance().getMainWindow().getEditor();
		assertEquals(4, frame.getJMenuBar().getMenuCount());
		kernel.primaryMode.setValue(kernel.modeRegistry.create("modes.MultiAdd(algorithms.Join)", null));
		flush();
		int x0 = port.getWidth() / 3, x1 = 2 * port.getWidth() / 3, y = port.getHeight() / 2;
		mouse(port, MouseEvent.MOUSE_PRESSED, x0, y);
		mouse(port, MouseEvent.MOUSE_DRAGGED, (x0 + x1) / 2, y);
		mouse(port, MouseEvent.MOUSE_DRAGGED, x1, y);
		mouse(port, MouseEvent.MOUSE_RELEASED, x1, y);
		assertEquals("FreePoint FreePoint Join", built(kernel));

		final JMenu edit = frame.getJMenuBar().getMenu(1);
		final JMenuItem[] undo = new JMenuItem[1];
		for (Component c : edit.getMenuComponents())
			if (c instanceof JMenuItem && "Undo".equals(((JMenuItem) c).getText()))
				undo[0] = (JMenuItem) c;
		assertNotNull("Edit > Undo", undo[0]);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				undo[0].doClick();
			}
		});
		flush();
		assertEquals("", built(kernel));
		frame.dispose();
	}

	static String built(Dispatcher kernel) {
		StringBuilder sb = new StringBuilder();
		for (Object o : kernel.geometryManager.elements)
			sb.append(sb.length() == 0 ? "" : " ").append(((PGElement) o).algorithm.getClass().getSimpleName());
		return sb.toString();
	}

	static void mouse(Component port, int id, int x, int y) throws Exception {
		port.dispatchEvent(new MouseEvent(port, id, System.currentTimeMillis(),
				id == MouseEvent.MOUSE_RELEASED ? 0 : InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false,
				MouseEvent.BUTTON1));
		flush();
	}

	/** Waits until the job queue is idle (a task runs only after all jobs and repaints). */
	static void flush() throws Exception {
		for (int i = 0; i < 2; i++) {
			final CountDownLatch done = new CountDownLatch(1);
			Dispatcher.refresher.enqueueTask(new BaseElement() {
				public void execute() {
					done.countDown();
				}

				public boolean isActive() {
					return true;
				}
			});
			assertEquals(true, done.await(10, TimeUnit.SECONDS));
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
				}
			});
		}
	}

	static <T> T find(Container c, Class<T> type) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child))
				return type.cast(child);
			if (child instanceof Container) {
				T t = find((Container) child, type);
				if (t != null)
					return t;
			}
		}
		return null;
	}
}
