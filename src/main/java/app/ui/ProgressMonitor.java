/*
 * Shows a modal progress dialog. The setters store the title, message, target and current value,
 * and push them to the dialog widgets once show has built them. show creates the dialog with an
 * optional wrapped message and a progress label, places it, and starts an Element with this
 * monitor. close waits for the dialog to appear, hides it and drops it, so show must come before
 * close.
 */
package app.ui;

import java.awt.Frame;
import java.awt.IllegalComponentStateException;

public class ProgressMonitor {

	static final Logger PROGRESS_LOG = Logger.getLogger("cinderella.toolkit.progress");

	DialogWindow dialog = null;
	private WrappedTextComponent body = null;

	private double target = 0;
	private double current = 0;
	private String dialogTitle = "Progess";
	private String label = null;
	private ProgressLabel counter = null;
	private Frame host = Application.getFrame();

	/**
	 * Once shown, the target cannot switch between known (positive) and unknown (zero or less);
	 * going from 0 to 50 throws, for example. Before show, any change is allowed.
	 */
	public void setTarget(double target) {
		if (dialog != null) {
			if (target <= 0 && this.target > 0) {
				throw new IllegalComponentStateException(
						"cannot change target from known to unknown");
			}
			if (target > 0 && this.target <= 0) {
				throw new IllegalComponentStateException(
						"cannot change target from unknown to known");
			}
		}
		this.target = target;
		if (counter != null) {
			counter.setTotal(this.target);
		}
	}

	public void setTitle(String title) {
		dialogTitle = title;
		if (dialog != null) {
			dialog.setTitle(Messages.lookup(dialogTitle));
		}
	}

	public void setMessage(String label) {
		this.label = label;
		if (body != null) {
			body.setText(Messages.lookup(this.label));
			body.invalidate();
			dialog.validate();
		}
	}

	public void setValue(double value) {
		current = value;
		if (counter != null)
			counter.setCurrent(current);
	}

	public void show() {
		dialog = Widgets.createFrameDialog(host, null);

		dialog.setModal(true);
		dialog.setTitle(dialogTitle);
		dialog.setContentLayout(new SpecLayout());
		// The message component is created only if setMessage ran before show. Otherwise later
		// setMessage calls store the label while body stays null.
		if (label != null) {
			body = new WrappedTextComponent(label);
			dialog.addComponent("cn", body);
		}
		counter = new ProgressLabel();
		counter.setTotal(target);
		counter.setCurrent(current);
		dialog.addComponent("cn", counter);
		dialog.pack();
		Dialogs.placeDialog(dialog);
		new Element(this).start();
	}

	public void close() {
		if (dialog == null) {
			throw new IllegalComponentStateException(
					"cannot close dialog if it is not shown");
		}

		// wait until the dialog has actually appeared
		while (!dialog.isShowing()) {
			PROGRESS_LOG.debug("waiting");
			try {
				// Polls every 10 ms with no time limit; an interrupt is ignored and polling goes
				// on.
				Thread.sleep(10);
			} catch (InterruptedException e) {
			}
		}
		dialog.setVisible(false);
		// Clearing dialog makes a second close throw, and lets setTarget switch between known and
		// unknown again.
		dialog = null;
	}

	public void setOwner(Frame host) {
		this.host = host;
	}
}
