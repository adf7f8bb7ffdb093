package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import de.telnetec.ports.Dispatcher;
import de.telnetec.toolkit.awtimpl.ToolTipLabel;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.MouseEvent;

import org.junit.Test;

/**
 * The mode buttons of the toolbar, built as the window builds them (the kernel's modes of a
 * toolbar setting, Mode.buildMenuItem(true)): a click chooses the button's mode, as the Modes
 * menu does.
 */
public class ToolbarTest {

	@Test
	public void clickOnModeButtonChoosesItsMode() {
		Settings.load();
		Messages.setLocale(Messages.parseLocale(Settings.get("cinderella.locale", "")));
		Fonts.load();
		Dialogs.uiLevel = 1;
		Dispatcher kernel = Dispatcher.getInstance("toolbar");
		ModeItem[] modes = kernel.modeRegistry.loadModes("modes.Move();modes.SingleAdd()", true);
		Component move = (Component) modes[0].buildMenuItem(true);
		Component add = (Component) modes[1].buildMenuItem(true);
		// Add is clicked first, so each click changes the mode, whatever mode the kernel starts
		// in.
		click(add);
		assertSame(modes[1], kernel.primaryMode.getValue());
		click(move);
		assertSame(modes[0], kernel.primaryMode.getValue());
	}

	/** The pointer resting on a mode button shows the mode's tool tip; a view's switch has one too. */
	@Test
	public void hoverOnModeButtonShowsItsToolTip() throws Exception {
		Settings.load();
		Messages.setLocale(Messages.parseLocale(Settings.get("cinderella.locale", "")));
		Fonts.load();
		Dispatcher kernel = Dispatcher.getInstance("toolbar");
		Component move = (Component) kernel.modeRegistry.loadModes("modes.Move()", true)[0].buildMenuItem(true);
		Frame frame = new Frame();
		frame.add(move);
		frame.pack();
		// The button must be showing for its tip window to appear.
		frame.setVisible(true);
		try {
			move.dispatchEvent(new MouseEvent(move, MouseEvent.MOUSE_ENTERED, System.currentTimeMillis(), 0, 3, 3,
				0, false));
			boolean shown = false;
			// The tip comes after a delay. It is looked for up to 30 times, 100 ms apart.
			for (int i = 0; i < 30 && !shown; i++) {
				Thread.sleep(100);
				for (Window w : Window.getWindows()) {
					// The tip is a window holding a single ToolTipLabel.
					shown |= w.isVisible() && w.getComponentCount() == 1 && w.getComponent(0) instanceof ToolTipLabel
						&& ((ToolTipLabel) w.getComponent(0)).text.equals("Move points and elements");
				}
			}
			assertTrue(shown);
			// the view's switches (Axes ...) show theirs as Swing's tips do
			assertEquals("Show the coordinate axes",
				((javax.swing.JComponent) Widgets.createWrapper(new AnimationController("axes", false))).getToolTipText());
		} finally {
			// Disposed in finally, so the frame doesn't outlive a failing test.
			frame.dispose();
		}
	}

	/** Presses and releases the mouse inside the button, laid out at its preferred size. */
	private static void click(Component button) {
		// Sized to its preferred size, so the point (3, 3) of the events lies inside the button.
		button.setSize(button.getPreferredSize());
		int[] ids = { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED };
		for (int i = 0; i < ids.length; i++) {
			button.dispatchEvent(new MouseEvent(button, ids[i], System.currentTimeMillis(), 0, 3, 3,
				1, false, MouseEvent.BUTTON1));
		}
	}
}
