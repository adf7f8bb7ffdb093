/*
 * Checks the Settings store and the controls built from setting keys. It covers how a value is
 * found among shipped defaults, changes and system properties, and how the typed getters parse
 * text. It also checks that ControlBuilder's editors keep to their key's range, that the
 * inspector's buttons, choices and window follow their keys, that the save prompt shows words, and
 * that ElementHost applies and undoes an option. Each test calls Settings.load first, and reload
 * clears the system property and loads again after each test. The save prompt test runs the
 * blocking prompt on a thread of its own and answers it from the test thread.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import de.telnetec.algorithms.Join;
import de.telnetec.geometry.GeometryElement;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PointPosition;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.ElementStyle;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/** Settings' lookup, defaults and typed getters; the checks of the keys the inspector edits by. */
public class SettingsAndKeysTest {

	@After
	public void reload() {
		// Without this, the "mine" system property from the first test would outlive it and decide
		// every later load of this key.
		System.clearProperty("cinderella.menuname");
		Settings.load();
	}

	@Test
	public void shippedDefaultsGiveWayToSystemPropertiesAndChanges() {
		Settings.load();
		assertEquals("default", Settings.get("cinderella.menuname"));
		// A scoped key whose identifier has no entry falls back to the prefix plus "default".
		assertEquals(Settings.get("cinderella.toolbar.default"),
				Settings.getScoped("cinderella.toolbar.", "nosuchident"));
		// A key with no value gives null from the one-argument get, or the fallback passed to the
		// two-argument form.
		assertNull(Settings.get("test.missing"));
		assertEquals("x", Settings.get("test.missing", "x"));
		Settings.set("cinderella.menuname", "changed");
		assertEquals("changed", Settings.get("cinderella.menuname"));
		// After the next load, a system property of the same name wins over both the shipped
		// default and the value set before it.
		System.setProperty("cinderella.menuname", "mine");
		Settings.load();
		assertEquals("mine", Settings.get("cinderella.menuname"));
	}

	@Test
	public void typedGettersReadTheirForms() {
		Settings.load();
		Settings.set("test.int", "2.7");
		Settings.set("test.bad", "many");
		// getInt reads "2.7" by dropping the fraction, giving 2, while "many" is no number and
		// gives the fallback 4.
		assertEquals(2, Settings.getInt("test.int", 0));
		assertEquals(4, Settings.getInt("test.bad", 4));
		assertEquals(2.7, Settings.getDouble("test.int", 0), 0);
		Settings.set("test.rgb", "10,20,30");
		Settings.set("test.unit", "0,0.5,1");
		Settings.set("test.name", "red");
		// Two colour forms are read: integer channels 0 to 255, and fractions 0 to 1 as in
		// "0,0.5,1".
		assertEquals(new Color(10, 20, 30), Settings.getColor("test.rgb", null));
		assertEquals(new Color(0f, 0.5f, 1f), Settings.getColor("test.unit", null));
		// A colour name is not one of the read forms, so the fallback gray is returned.
		assertEquals(Color.gray, Settings.getColor("test.name", Color.gray));
		Settings.set("test.yes", "yes");
		Settings.set("test.zero", "0");
		Settings.set("test.noquiet", "true");
		assertTrue(Settings.getBoolean("test.yes"));
		// "0" reads as false even against a true fallback.
		assertFalse(Settings.getBoolean("test.zero", true));
		// test.quiet itself is never set, yet it reads false: test.noquiet set to "true" turns the
		// plain key off over its true fallback.
		assertFalse(Settings.getBoolean("test.quiet", true));
		assertTrue(Settings.getBoolean("test.missing", true));
		Settings.set("test.font.name", "Serif");
		Settings.set("test.font.size", "20");
		Settings.set("test.font.bold", "true");
		// The font is put together from the name, size and bold subkeys under the "test.font"
		// prefix.
		Font f = Settings.getFont("test.font");
		assertEquals("Serif", f.getName());
		assertEquals(20, f.getSize());
		assertTrue(f.isBold());
	}

	private static void drag(SliderWidget s, int x) {
		// Sends the slider one drag event at horizontal position x, with y inside the 12-pixel
		// height used below.
		s.updateFromMouse(new MouseEvent(s, MouseEvent.MOUSE_DRAGGED, 0, 0, x, 6, 1, false));
	}

	@Test
	public void rangeEditorsKeepValuesWithinTheKeyRange() {
		Settings.load();
		ControlBuilder builder = new ControlBuilder();
		builder.visitDoubleRange(new DoubleRange(1, 0, 2, 292, 2.0, 6.0));
		SliderWidget slider = (SliderWidget) builder.getPrimary();
		// With this width, x 2 gives the lower bound 2.0 and x 63, about the middle of 127 pixels,
		// gives 4.0, halfway to 6.0.
		slider.setSize(127, 12);
		drag(slider, 2);
		assertEquals(2.0, slider.model.getValue(), 1e-9);
		drag(slider, 63);
		assertEquals(4.0, slider.model.getValue(), 1e-9);
		// Drags past either end clamp to 6.0 and 2.0 rather than going beyond the range.
		drag(slider, 500);
		assertEquals(6.0, slider.model.getValue(), 1e-9);
		drag(slider, -40);
		assertEquals(2.0, slider.model.getValue(), 1e-9);

		builder.visitStringRange(new StringRange(1, 3, 2, 14, 0, 2, "cliping"));
		LimitedTextField field = (LimitedTextField) builder.getPrimary();
		final ArrayList passed = new ArrayList();
		field.addListener(new PropertyListener() {
			public void onChange(CommandArgument value, boolean transitory, Object original) {
				passed.add(value);
			}
		});
		// Of the four entries only "2" reaches the listener: 3 and -1 lie outside the key's range
		// and "two" is not a number.
		for (String text : new String[] {"3", "-1", "two", "2"}) {
			field.setText(text);
			field.commit();
		}
		assertEquals(1, passed.size());
		assertEquals(2, ((IntValueHolder) passed.get(0)).asInt());
	}

	/** The inspector's image buttons and image scaling choices read in words, not as their keys. */
	@Test
	public void inspectorImageButtonsAndScalingsReadInWords() {
		Settings.load();
		ControlBuilder builder = new ControlBuilder();
		builder.visitFontSizeIcons((ImageType) PointPosition.imageAttr);
		// The button's text must not be the key itself.
		assertNotEquals("pointimage", ((AbstractButton) builder.getCurrent()).getText());
		builder.visitFontSizeIcons((ImageType) GeometryElement.lineImage);
		assertNotEquals("lineimage", ((AbstractButton) builder.getCurrent()).getText());
		builder.visitOptionList((OptionList) GeometryElement.lineScale);
		JComboBox choices = (JComboBox) builder.getCurrent();
		for (int i = 0; i < choices.getItemCount(); i++) {
			// Renders each choice as the combo box would and checks that the shown label differs
			// from the stored item, so the items are shown in words and not as keys.
			JLabel shown = (JLabel) choices.getRenderer().getListCellRendererComponent(new JList(),
					choices.getItemAt(i), i, false, false);
			assertNotEquals(choices.getItemAt(i), shown.getText());
		}
	}

	/** The inspector's window opens with the size and place stored under its key. */
	@Test
	public void inspectorWindowOpensAtItsStoredBounds() {
		Settings.load();
		Rectangle stored = new Rectangle(20, 30, 333, 222);
		// The bounds are stored under the window's key before createFrameWindow, which must open
		// the window with exactly these bounds.
		Settings.getPreferences().setUserDefault("inspector", stored);
		Window w = (Window) Widgets.createFrameWindow(null, "inspector");
		try {
			assertEquals(stored, w.getBounds());
		} finally {
			// Disposed in finally so that a failed assertion does not leave the window open.
			w.dispose();
		}
	}

	/**
	 * The question before a changed construction is closed (FileIO.promptSaveBeforeClose) has its
	 * buttons in words; Cancel keeps the window.
	 */
	@Test
	public void savePromptButtonsReadInWords() throws Exception {
		Settings.load();
		Fonts.load();
		final Dispatcher d = Dispatcher.getInstance("prompt");
		PGElement p = d.uiHandler.createPoint(new ArrayList(), new Vec(1, 1, 1),
				d.construction.getGeometry());
		p.style = ElementStyle.defaultStyle;
		// The added point makes the construction a changed one, the case the close prompt asks
		// about.
		d.addElement(p);
		final int[] answer = { -1 };
		// promptSaveBeforeClose does not return until a button is pressed, so it runs here while
		// the test thread finds and presses the button; answer[0] carries its result back.
		Thread asking = new Thread(new Runnable() {
			public void run() {
				answer[0] = FileIO.promptSaveBeforeClose("close", d, null);
			}
		});
		asking.start();
		final List<AbstractButton> buttons = new ArrayList<AbstractButton>();
		// Polls up to 100 times, 100 ms apart (about ten seconds), for a showing dialog titled
		// with the looked-up closeSaveBeforeTitle text, and stops once any button has been
		// collected.
		for (int i = 0; i < 100 && buttons.isEmpty(); i++) {
			Thread.sleep(100);
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing()
						&& ((JDialog) w).getTitle().equals(Messages.lookup("closeSaveBeforeTitle"))) {
					collectButtons((Container) w, buttons);
				}
			}
		}
		try {
			assertEquals(3, buttons.size());
			for (AbstractButton b : buttons) {
				// A text that starts with "close", the key prefix passed to the prompt, would mean
				// a key was shown instead of words.
				assertFalse(b.getText(), b.getText().startsWith("close"));
			}
		} finally {
			// Pressed on the event thread; the second button is Cancel, and pressing it even after
			// a failed assertion lets the asking thread end.
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					if (buttons.size() > 1) {
						buttons.get(1).doClick();
					}
				}
			});
			// Waits at most ten seconds for the prompt to return.
			asking.join(10000);
		}
		// Cancel answers 0.
		assertEquals(0, answer[0]);
	}

	/**
	 * Walks the component tree depth first, so buttons nested in panels are found and kept in the
	 * order they appear.
	 */
	private static void collectButtons(Container c, List<AbstractButton> buttons) {
		for (Component k : c.getComponents()) {
			if (k instanceof AbstractButton) {
				buttons.add((AbstractButton) k);
			} else if (k instanceof Container) {
				collectButtons((Container) k, buttons);
			}
		}
	}

	@Test
	public void optionKeyTakesOnlyItsOptionsAndIsUndone() {
		Settings.load();
		Dispatcher d = Dispatcher.getInstance("options");
		PGElement[] points = new PGElement[2];
		for (int i = 0; i < 2; i++) {
			points[i] = d.uiHandler.createPoint(new ArrayList(), new Vec(i, 1, 1),
					d.construction.getGeometry());
			points[i].style = ElementStyle.defaultStyle;
			points[i] = d.addElement(points[i]);
		}
		PGElement line = d.runAlgorithm(new Join(), points, true);
		// Ends the undo recording of the building steps before any attribute is applied.
		d.undoManager.endRecording();
		ElementHost host = new ElementHost();
		host.add(GeometryElement.lineScale, line);
		// A new line starts at stretchx.
		assertEquals("linescale.stretchx", host.getValue(GeometryElement.lineScale));
		host.apply(GeometryElement.lineScale, new StringValue("linescale.alignleft"), false, null, d);
		host.apply(GeometryElement.lineScale, new StringValue("linescale.upsidedown"), false, null,
				d);
		// upsidedown is not one of lineScale's options, so the second apply leaves alignleft in
		// place.
		assertEquals("linescale.alignleft", host.getValue(GeometryElement.lineScale));
		// Two undos bring back the value from before the first apply.
		d.undoManager.undo();
		d.undoManager.undo();
		assertEquals("linescale.stretchx", host.getValue(GeometryElement.lineScale));
	}
}
