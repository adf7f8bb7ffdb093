package app.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * Runs work on the Swing event thread and finds the windows that hold components.
 */
public class DialogLayout {

	private static final Logger log = Logger.getLogger("de.telnetec.DialogLayout");

	/** Runs the job on the event thread after the events now pending. */
	public static void runLater(final Command job) {
		// The Command is wrapped so it goes through the same queue as a plain task.
		runLater(new Runnable() {
			public void run() {
				job.execute();
			}
		});
	}

	/** Runs the task on the event thread after the events now pending. */
	public static void runLater(Runnable task) {
		// Always queued, even on the event thread, so the task runs after the current event is
		// handled.
		SwingUtilities.invokeLater(task);
	}

	/** the same as runLater */
	public static void invokeLater(Runnable task) {
		runLater(task);
	}

	/** the same as runLater */
	public static void invoke(Runnable task) {
		runLater(task);
	}

	/**
	 * Runs the task on the event thread: at once when called there, else it waits until the task
	 * has run (the callers read its result when this returns).
	 */
	public static void runOnEventThread(Runnable task) {
		// Unlike runLater, this blocks the caller until the task has run.
		invokeAndWait(task);
	}

	/**
	 * Runs the task on the event thread and waits until it has run. An exception of the task is
	 * logged.
	 */
	public static void invokeAndWait(Runnable task) {
		// SwingUtilities.invokeAndWait throws an Error when called on the event thread, so the
		// task runs directly there.
		if (SwingUtilities.isEventDispatchThread()) {
			task.run();
			return;
		}
		try {
			SwingUtilities.invokeAndWait(task);
		} catch (InterruptedException e) {
			// After an interrupt the task may not have run yet; the interrupt flag is set again
			// for the caller.
			Thread.currentThread().interrupt();
		} catch (InvocationTargetException e) {
			// The task's own exception is unwrapped and logged, not rethrown, so the caller
			// returns normally.
			log.error("task failed on the event thread", e.getCause());
		}
	}

	/** the window that holds the component, or null */
	public static Window getPortWindow(Component c) {
		return c == null ? null : SwingUtilities.getWindowAncestor(c);
	}

	/** the frame that holds the component (or is it), or null */
	public static Frame findFrame(Component c) {
		while (c != null && !(c instanceof Frame)) {
			c = c.getParent();
		}
		// c itself is returned when it is a Frame; null when no parent is.
		return (Frame) c;
	}

	/** the frame that holds the component, or null */
	public static Frame frameOf(Component c) {
		return findFrame(c);
	}

	/**
	 * The window in which the event happened. For an item of a popup menu this is the window of
	 * the component that showed the popup.
	 */
	public static Window getEventWindow(ActionEvent e) {
		Object source = e.getSource();
		if (!(source instanceof Component)) return null;
		Component c = (Component) source;
		while (c != null && !(c instanceof Window)) {
			// A popup menu's parents lead away from the component that opened it; following the
			// invoker reaches the window the user clicked in.
			if (c instanceof JPopupMenu) {
				c = ((JPopupMenu) c).getInvoker();
			} else {
				c = c.getParent();
			}
		}
		// null when the chain ends without a window, e.g. a popup with no invoker.
		return (Window) c;
	}

	public static Window getWindowView(WindowEvent e) {
		return e.getWindow();
	}

	/** the component a popup over c is shown in: the window's root pane, or c itself */
	public static Component getOwner(Component c) {
		Component root = SwingUtilities.getRootPane(c);
		// A component outside any root pane is its own owner.
		return root != null ? root : c;
	}

	/** x in c, in the coordinates of getOwner(c) */
	public static int getX(Component c, int x) {
		return SwingUtilities.convertPoint(c, new Point(x, 0), getOwner(c)).x;
	}

	/** the container a popup menu over c is added to: the window's root pane, or c itself */
	public static Container getPopupParent(Component c) {
		Component root = getOwner(c);
		// A component that is its own owner but no Container can hold nothing, so its parent is
		// taken.
		return root instanceof Container ? (Container) root : c.getParent();
	}

	/**
	 * Gives the keyboard focus back to the main window once a text entry is done (AddText after
	 * its dialog closes).
	 */
	public static void reset() {
		// Queued, so the focus request comes after the events still pending from closing the
		// dialog.
		runLater(new Runnable() {
			public void run() {
				Frame f = Application.getMainFrame();
				if (f != null && f.isShowing())
					f.requestFocus();
			}
		});
	}

	/** y in c, in the coordinates of getOwner(c) */
	public static int getY(Component c, int y) {
		return SwingUtilities.convertPoint(c, new Point(0, y), getOwner(c)).y;
	}

	/** the URL of a file path, as text */
	public static String resolveLocation(String path) {
		// A relative path is first made absolute against the working directory; a space becomes
		// "%20".
		return new File(path).toURI().toString();
	}
}
