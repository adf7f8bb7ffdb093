package app.ui;

import de.telnetec.ports.Dispatcher;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

/**
 * The program's message and question dialogs. They run on the event thread; a question waits
 * for the answer.
 */
public class Dialogs {

	static final Logger log = Logger.getLogger("de.telnetec.Dialogs");

	/**
	 * While above 0 (a job runs that nobody could answer for), messages and exceptions are logged
	 * instead of shown.
	 */
	public static int uiLevel = 0;

	/**
	 * wait true blocks until the task has run (at once on the event thread); false only queues it.
	 */
	private static void run(Runnable task, boolean wait) {
		if (wait) {
			DialogLayout.invokeAndWait(task);
		} else {
			DialogLayout.runLater(task);
		}
	}

	/**
	 * Shows a message; title and message are shown as given. messageType is a JOptionPane message
	 * type; wait tells whether the call returns only when the dialog is closed.
	 */
	public static void showMessage(String title, String message, boolean wait, ImageIcon icon,
			int messageType) {
		// Checked before queuing: at uiLevel above 0 nothing is shown, and the call returns at
		// once even when wait is true.
		if (uiLevel > 0) {
			log.warn(title + ": " + message);
			return;
		}
		run(new MessageDialogRunner(title, message, messageType, icon), wait);
	}

	/**
	 * Shows a message whose title and text are Messages keys, and waits until it is closed.
	 */
	public static void showMessage(String titleKey, String messageKey, int messageType) {
		showMessage(Messages.lookup(titleKey), Messages.lookup(messageKey), true, null,
				messageType);
	}

	/** the same as showMessage */
	public static void showError(String title, String message, boolean wait, ImageIcon icon,
			int messageType) {
		showMessage(title, message, wait, icon, messageType);
	}

	/**
	 * Shows the exception's message as an error and logs it.
	 */
	public static void showException(Exception e, boolean wait, Dispatcher source) {
		// Logged even when uiLevel suppresses the dialog; showMessage then logs the text once more
		// as a warning.
		log.error("error in " + source, e);
		String message = e.getLocalizedMessage();
		// Without a message, the exception's toString is shown, so the dialog is never empty.
		showMessage(Messages.lookup("errorTitle"), message == null ? e.toString() : message, wait,
				null, JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Tells that the parameter of a tool can not be entered here (a restricted session has no
	 * parameter dialog). messageType is a JOptionPane message type.
	 */
	public static void show(final Frame owner, final int messageType) {
		// A restricted message is also only logged while uiLevel is above 0.
		if (uiLevel > 0) {
			log.warn(Messages.lookup("restrictedMessage"));
			return;
		}
		run(new Runnable() {
			public void run() {
				JOptionPane.showMessageDialog(owner, Messages.lookup("restrictedMessage"),
						Messages.lookup("restrictedTitle"), messageType);
			}
		}, false);
	}

	/**
	 * Asks a question with two answers. The title, the message and the answers are Messages keys.
	 *
	 * @return the index of the answer, or cancelResult when the dialog is closed otherwise
	 */
	public static int showChoice(String title, String message, String first, String second,
			int defaultChoice, int cancelResult) {
		// Texts are looked up before the switch to the event thread.
		final String[] options = { Messages.lookup(first), Messages.lookup(second) };
		// One slot, filled on the event thread and read here after invokeAndWait returns.
		final Object[] result = new Object[1];
		final String text = Messages.lookup(message);
		final String heading = Messages.lookup(title);
		final int def = defaultChoice;
		DialogLayout.invokeAndWait(new Runnable() {
			public void run() {
				// A default outside 0 and 1 preselects no button.
				result[0] = Integer.valueOf(JOptionPane.showOptionDialog(Application.getMainFrame(),
						text, heading, JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE,
						null, options, def >= 0 && def < options.length ? options[def] : null));
			}
		});
		int answer = ((Integer) result[0]).intValue();
		// CLOSED_OPTION (-1), closing the window, becomes cancelResult; otherwise 0 is the first
		// answer and 1 the second.
		return answer == JOptionPane.CLOSED_OPTION ? cancelResult : answer;
	}

	/**
	 * Asks a question with four answers (ChoiceDialogTask).
	 *
	 * @return the index of the answer, or cancelResult when the dialog is closed otherwise
	 */
	public static int showChoice(String title, String message, String first, String second,
			String third, String fourth, int defaultChoice, int cancelResult) {
		ChoiceDialogTask task = new ChoiceDialogTask(title, message, first, second, third,
				fourth, defaultChoice, cancelResult);
		DialogLayout.invokeAndWait(task);
		// The answer is read from the task's listener after the dialog has closed.
		return task.buttonListener.choice;
	}

	/**
	 * Asks a question with three answers (ButtonDialog) in front of the given window.
	 *
	 * @return the index of the answer, or cancelResult when the dialog is closed otherwise
	 */
	public static int showOptionDialog(String title, String message, String first,
			String second, String third, int defaultChoice, int cancelResult, WindowFrame owner) {
		ButtonDialog dialog = new ButtonDialog(title, message, first, second, third,
				defaultChoice, cancelResult);
		// With a null owner the dialog keeps the owner it was made with.
		if (owner != null) dialog.setOwner(owner);
		DialogLayout.invokeAndWait(dialog);
		return dialog.choice.choice;
	}

	/**
	 * Centers the dialog over its parent window, or on the screen when it has none, keeping it
	 * on the screen.
	 */
	public static void placeDialog(DialogWindow dialog) {
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension size = dialog.getSize();
		Rectangle area = new Rectangle(0, 0, screen.width, screen.height);
		// Only a parent window that is showing is centred on; otherwise the whole screen is used.
		if (dialog.getParent() instanceof Window && dialog.getParent().isShowing()) {
			area = dialog.getParent().getBounds();
		}
		// For example, a parent at x 100 and 800 wide with a dialog 300 wide gives x = 100 + 250 =
		// 350.
		int x = area.x + (area.width - size.width) / 2;
		int y = area.y + (area.height - size.height) / 2;
		// Clamped to the screen; a dialog larger than the screen goes to 0, so its top left corner
		// stays visible.
		x = Math.max(0, Math.min(x, screen.width - size.width));
		y = Math.max(0, Math.min(y, screen.height - size.height));
		dialog.setLocation(new Point(x, y));
	}
}
