package app.ui;

import static org.junit.Assert.assertSame;

import de.telnetec.ports.Dispatcher;

import java.awt.Component;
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
		click(add);
		assertSame(modes[1], kernel.primaryMode.getValue());
		click(move);
		assertSame(modes[0], kernel.primaryMode.getValue());
	}

	/** Presses and releases the mouse inside the button, laid out at its preferred size. */
	private static void click(Component button) {
		button.setSize(button.getPreferredSize());
		int[] ids = { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED };
		for (int i = 0; i < ids.length; i++) {
			button.dispatchEvent(new MouseEvent(button, ids[i], System.currentTimeMillis(), 0, 3, 3,
				1, false, MouseEvent.BUTTON1));
		}
	}
}
