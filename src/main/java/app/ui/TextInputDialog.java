/*
 * Manages a text entry popup whose window, OK button and two input fields are static and reused by
 * every dialog. `createDialog` fills and lays out the window, places it near the mouse, and binds
 * a new instance to the active field as its window and action listener. OK, Enter, closing the
 * window and `confirm` enqueue a task on the refresher and hide the window. Hiding removes this
 * instance's listeners, so only the next instance receives events. `isExpanded` chooses between
 * the small field with an expand button and the large field with a close button.
 */
package app.ui;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

public class TextInputDialog implements ActionListener, WindowListener {

	protected TextBox textField;

	protected DialogWindow dialogWindow;

	protected de.telnetec.modes.AddText mode;

	/**
	 * This switch selects which field is used.
	 */
	static boolean isExpanded = false;

	/**
	 * Set by `createDialog` from `isExpanded` before `buildContent` reads it.
	 */
	static TextBox activeField;

	/**
	 * Field used when `isExpanded` is true.
	 */
	static MultilineField largeField = Widgets.createSlider("", 10, 34, 1);

	static FocusableControl smallField = Widgets.createNamedCounter("", 30);

	private static DialogWindow dialogFrame = Widgets.createFrameDialog((Frame) null, "ActiveText");

	private static Button okButton = Widgets.createPlainButton(Messages
			.lookup("textdialog.ok"));

	private static Canvas scrollPane;

	/**
	 * Every construction adds a new `KeyHandler` to both shared fields.
	 */
	protected TextInputDialog(TextBox hostField, DialogWindow hostFrame, de.telnetec.modes.AddText init) {

		textField = hostField;
		dialogWindow = hostFrame;
		mode = init;

		largeField.addKeyListener(new KeyHandler());
		smallField.addKeyListener(new KeyHandler());
	}

	/**
	 * Called for the small field's action and the OK button: enqueues the field action, then hides
	 * the window.
	 */
	public void actionPerformed(ActionEvent e) {
		TextFieldAction a = new TextFieldAction(this);
		de.telnetec.ports.Dispatcher.refresher.enqueue(a);
		hide();
	}

	/**
	 * Inserts the given text at the caret position.
	 */
	public void insertText(String newText) {

		// Splices the text in at the caret and moves the caret past it. For example, "abc" with
		// the caret at 1 and "X" inserted gives "aXbc" with the caret at 2.
		String oldText = textField.getText();
		int caret = textField.getCaretPosition();
		String s = oldText.substring(0, caret) + newText + oldText.substring(caret);
		textField.setText(s);
		textField.setCaretPosition(caret + newText.length());
		dialogWindow.toFront();
		textField.requestFocus();
	}

	/**
	 * Enqueues a commit task, unlike `actionPerformed`, and is what closing the window triggers.
	 */
	public void confirm() {
		TextCommitTask r = new TextCommitTask(this);
		de.telnetec.ports.Dispatcher.refresher.enqueue(r);
		hide();
	}

	/**
	 * Hide the dialog
	 */
	private void hide() {
		// Detaches this instance from the shared components so the next dialog's instance alone
		// receives their events.
		dialogWindow.removeWindowListener(this);
		smallField.removeActionListener(this);
		okButton.removeActionListener(this);
		dialogWindow.setVisible(false);
	}

	/**
	 * Initialize all controls and entry fields and show the dialog.
	 */
	public static TextInputDialog createDialog(String keyPrefix, String object,
			de.telnetec.ports.ViewPort vp, MouseEvent e, de.telnetec.modes.AddText it, boolean flat) {
		// A null object text becomes empty so the field can be filled and selected.
		if (object == null) object = "";

		dialogFrame.setModal(false);
		dialogFrame.setAlwaysOnTop(true);
		dialogFrame.setTitle(Messages.lookup(keyPrefix + "Title"));

		Button openButton = Widgets.createButton("<", "expandimage");
		Button closeButton = Widgets.createButton("V", "closeimage");

		activeField = isExpanded ? largeField : smallField;
		// Layout and `pack` must come before `positionNear`, which reads the packed window bounds.
		buildContent(flat, openButton, object, closeButton);
		positionNear(vp, e);

		TextInputDialog result = new TextInputDialog(activeField, dialogFrame, it);
		// The window listener commits on close and focuses the field on open.
		dialogFrame.addWindowListener(result);

		//listen when the input is finished
		smallField.addActionListener(result);
		okButton.addActionListener(result);

		ToggleListener tl = new ToggleListener(result, flat, openButton, closeButton);
		openButton.addActionListener(tl);
		closeButton.addActionListener(tl);

		dialogFrame.show();
		return result;
	}

	/**
	 * Makes f the field the dialog edits (ToggleListener), carrying the text typed so far over
	 * to it.
	 */
	final void showField(TextBox f) {
		// Copies the current text into `f` before switching to it, so nothing typed is lost.
		f.setText(textField.getText());
		textField = f;
	}

	/**
	 * Used by the ToggleListener
	 */
	final void setActiveField(TextBox f) {
		activeField = f;
	}

	/**
	 * Fills the active field and selects all of it, then rebuilds the window. Expanded mode shows
	 * a panel with close and OK; otherwise it shows the expand button and OK. With `flat` set, it
	 * adds a `Canvas` around the field.
	 */
	static void buildContent(boolean flat, Button expand, String object,
			Button close) {

		activeField.setText(object);
		activeField.selectRange(0, object.length()); //select all

		dialogFrame.removeAll();
		dialogFrame.addComponent("C", activeField);
		if (isExpanded) {
			LayoutContainer p = Widgets.createFiller();//container for OK and close
			p.addComponent("c*n", close);
			p.addComponent("*c+n", okButton);
			dialogFrame.addComponent("Cn", p);
		}
		else {
			dialogFrame.addComponent("c", expand);
			dialogFrame.addComponent("c+n", okButton);
		}

		if (flat) {
			scrollPane = new Canvas(activeField);
			dialogFrame.addComponent("*c*n", scrollPane);
		}

		dialogFrame.pack();
	}
	/**
	 * Places the window at the mouse position on screen, flipping it left or up when it would
	 * cross the screen edge. For example, a screen width of 1000, a dialog width of 300 and x =
	 * 800 give x = 500. If flipping would go below zero, the window is aligned to the far edge
	 * instead.
	 */
	private static void positionNear(Component parent, MouseEvent e) {
		//absolute position
		Point at = parent.getLocationOnScreen();
		//relative position
		at.translate(e.getX(), e.getY());

		Rectangle dialogBounds = dialogFrame.getBounds();

		if (at.x + dialogBounds.width > PlatformInfo.screenSize.width) {
			at.translate(-dialogBounds.width, 0);
			if (at.x < 0) {
				at.x = PlatformInfo.screenSize.width
						- dialogBounds.width;
			}
		}
		if (at.y + dialogBounds.height > PlatformInfo.screenSize.height) {
			at.translate(0, -dialogBounds.height);
			if (at.y < 0) {
				at.y = PlatformInfo.screenSize.height
						- dialogBounds.height;
			}
		}

		dialogFrame.setLocation(at);
	}

	public void windowActivated(WindowEvent e) {
	}

	public void windowClosed(WindowEvent e) {
	}

	/**
	 * Closing the window commits the text rather than discarding it.
	 */
	public void windowClosing(WindowEvent e) {
		confirm();
	}

	public void windowDeactivated(WindowEvent e) {
	}

	public void windowDeiconified(WindowEvent e) {
	}

	public void windowIconified(WindowEvent e) {
	}

	/**
	 * Focuses the field and puts the caret at the end of its text.
	 */
	public void windowOpened(WindowEvent e) {
		textField.requestFocus();
		textField.setCaretPosition(textField.getText().length());
	}
}
