package de.telnetec.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.ui.Dialogs;
import app.ui.Settings;

import de.telnetec.api.CindyApi;
import de.telnetec.math.Complex;
import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.EuclideanPort;

import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** "Export View as PNG": ExportPort writes the view as an image file. */
public class ExportPortTest {

	/** answers the export question with its OK button, as the user does */
	private static void pressOkWhenAsked() {
		pressWhenAsked("OK");
	}

	/**
	 * Answers the next questions, one after the other, with the buttons of the given texts, as the
	 * user does; the thread gives up after ten seconds without a question.
	 */
	public static Thread pressWhenAsked(final String... answers) {
		// The thread is a daemon, so one still waiting for a question does not keep the JVM alive.
		Thread user = new Thread() {
			public void run() {
				for (String answer : answers) {
					if (!press(answer))
						return;
				}
			}
		};
		user.setDaemon(true);
		user.start();
		return user;
	}

	/** presses the button of the text in the question asked, once the question is gone */
	private static boolean press(String text) {
		// There are at most 1000 pauses of 10 ms, about ten seconds. The inner wait advances the
		// same i, so the whole call stays within that bound.
		for (int i = 0; i < 1000; i++) {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing()) {
					final AbstractButton ok = find((JDialog) w, text);
					if (ok != null) {
						// The click is posted rather than waited on, so this thread can go on
						// watching for the dialog to close.
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								ok.doClick();
							}
						});
						// The method returns only once the dialog is hidden, so the next answer
						// cannot press the same dialog again.
						while (w.isShowing() && i++ < 1000)
							if (!pause())
								return false;
						return true;
					}
				}
			}
			if (!pause())
				return false;
		}
		return false;
	}

	private static boolean pause() {
		try {
			Thread.sleep(10);
			return true;
		} catch (InterruptedException e) {
			// An interrupt ends all remaining answers.
			return false;
		}
	}

	/**
	 * The search is depth-first over nested containers, and the first matching button wins.
	 */
	private static AbstractButton find(java.awt.Container c, String text) {
		for (java.awt.Component child : c.getComponents()) {
			if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText()))
				return (AbstractButton) child;
			if (child instanceof java.awt.Container) {
				AbstractButton b = find((java.awt.Container) child, text);
				if (b != null)
					return b;
			}
		}
		return null;
	}

	@Test
	public void theViewIsWrittenAsAPngFile() throws Exception {
		Settings.load();
		Dialogs.uiLevel = 1;
		// what scripts drew stays in the one script layer every Euclidean view paints
		de.telnetec.geometry.formula.FormulaContext.painter.clear();
		Dispatcher k = Dispatcher.getInstance("export");
		new CindyApi(k).createPointNoLabel(1, 2);
		EuclideanPort view = new EuclideanPort();
		view.initWith(k);
		view.attachContext(k);
		k.addPort(view);
		k.renderElementsTo(view);
		// A 200 x 150 view with its origin at the centre (100, 75) and 20 pixels per unit.
		view.setBounds(0, 0, 200, 150);
		view.setOriginX(new Complex(100));
		view.setOriginY(new Complex(75));
		view.setScale(new Complex(20));
		// new origin and scale: the elements are placed anew (the event thread may have handled
		// the resize with the old ones already)
		view.refresh();

		// the File menu's entry actions.ExportPort(".png"), made as the menu makes it
		Action export = k.modeRegistry.loadAction("actions.ExportPort(\".png\")");
		// the fixed name the action writes, in the working directory
		File written = new File("test.png");
		// An old file is removed first, so the image read below can only come from this run; the
		// test fails if it cannot be deleted.
		assertTrue(!written.exists() || written.delete());
		try {
			// the event thread has handled the resize when the user picks the entry
			de.telnetec.MenusTest.flush();
			// The helper starts before perform, because perform waits on the question on the event
			// thread.
			pressOkWhenAsked();
			// on the event thread, as the menu runs it: a view is painted there only
			SwingUtilities.invokeAndWait(() -> export.perform(view, false));
			BufferedImage image = ImageIO.read(written);
			assertEquals(200, image.getWidth());
			assertEquals(150, image.getHeight());
			BufferedImage[] shown = new BufferedImage[1];
			// The reference image is painted on the event thread, like the export.
			SwingUtilities.invokeAndWait(() -> shown[0] = (BufferedImage) view.getExportImage());
			// the point A at (1, 2) is on the screen at (120, 35); the corner is background
			assertEquals(shown[0].getRGB(120, 35), image.getRGB(120, 35));
			assertTrue(image.getRGB(120, 35) != image.getRGB(0, 0));
		} finally {
			written.delete();
		}
	}
}
