/*
 * Holds a colour scheme made of four named colours (background, black, selection, highlight), each
 * read from settings with a fallback. It also keeps a 26-slot colour table with 22 palette colours
 * plus those four, and darkened and brightened copies of the palette. The four colours can be read
 * and written as command attributes by id, or through setters that refresh the table and notify
 * Observers with a change name. Mixed getters pass a colour, a weight and the shared mixFactor to
 * ColorFactory. updateTable has to run after a named colour changes, so that table slots 22 to 25
 * stay in step.
 */
package app.ui;

import de.telnetec.geometry.ValueFormat;
import de.telnetec.geometry.ChangeListener2;
import de.telnetec.geometry.LabeledElement;

import java.awt.Color;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

public class ColorScheme extends Observable implements Subsystem {

	/**
	 * Passed to every mixed getter and compared in maxWithMix; setMixFactor notifies observers
	 * with "MIXFACTOR".
	 */
	public double mixFactor = 0;

	public Color background = Settings.getColor("cinderella.defaults.background",
			ColorFactory.rgb(0xa8, 0xb0, 0xc0));
	public Color black = Settings.getColor("cinderella.defaults.black", Color.black);
	public Color selection = Settings.getColor("cinderella.defaults.selectionColor",
			Color.white);
	public Color highlight = Settings.getColor("cinderella.defaults.highlightColor",
			ColorFactory.rgb(235, 247, 155));

	/**
	 * The last argument is the id that setAttribute and getAttribute switch on: 193 background,
	 * 194 selection, 195 highlight, 196 black.
	 */
	public CommandKey backgroundAttr = new ColorAttribute(6, 1, 3, 193);
	public CommandKey selectionAttr = new ColorAttribute(6, 1, 1, 194);
	public CommandKey highlightAttr = new ColorAttribute(6, 1, 2, 195);
	public CommandKey blackAttr = new ColorAttribute(6, 1, 0, 196);

	private Vector attributes;

	/**
	 * Built on the first call in the order background, selection, highlight, black; later calls
	 * return that same Vector.
	 */
	public Vector getAttributes() {
		if (attributes == null) {
			attributes = new Vector();
			attributes.add(backgroundAttr);
			attributes.add(selectionAttr);
			attributes.add(highlightAttr);
			attributes.add(blackAttr);
		}
		return attributes;
	}

	public void setAttribute(LabeledElement key, LabeledElement val) {
		KernelAttributes.loadAttribute(this, key, val);
	}

	public void setStringAttribute(String key, String val) {
		KernelAttributes.loadAttributeByName(this, key, val);
	}

	/**
	 * For ids 193 to 196 this stores the converted colour and refreshes the table slots. Unlike
	 * the setters, it does not notify observers. Any other id throws CommandException.
	 */
	public void setAttribute(CommandKey key, CommandArgument val)
			throws CommandException, ScriptException {
		switch (key.getId()) {
		case 193:
			background = val.asColor();
			updateTable();
			return;
		case 194:
			selection = val.asColor();
			updateTable();
			return;
		case 195:
			highlight = val.asColor();
			updateTable();
			return;
		case 196:
			black = val.asColor();
			updateTable();
			return;

		default:
			throw new CommandException(this, key, val);
		}
	}

	/**
	 * Returns the stored Color for ids 193 to 196; any other id throws CommandException with a
	 * null value.
	 */
	public Object getAttribute(CommandKey key, ValueFormat save)
			throws CommandException {
		switch (key.getId()) {
		case 193:
			return background;
		case 194:
			return selection;
		case 195:
			return highlight;
		case 196:
			return black;
		}
		throw new CommandException(this, key, null);
	}

	public Subsystem[] getSubsystems() {
		return Subsystem.EMPTY;
	}
	

	public void addListener(ChangeListener2 container) {
	}
	public void removeListener(ChangeListener2 container) {
	}
	

	public void setMixFactor(double d) {
		mixFactor = d;
		fireChange("MIXFACTOR");
	}

	/**
	 * Returns the larger of mixFactor and d. With mixFactor 0.3, maxWithMix(0.5) gives 0.5 and
	 * maxWithMix(0.1) gives 0.3.
	 */
	public double maxWithMix(double d) {
		return mixFactor > d ? mixFactor : d;
	}

	/**
	 * The table is refreshed before setChanged and notifyObservers, so observers that read
	 * colorTable already see the new slots. The string tells them what changed.
	 */
	public void fireChange(String s) {
		refresh();
		setChanged();
		notifyObservers(s);
	}

	@Override
	public synchronized void addObserver(Observer o) {
		super.addObserver(o);
	}

	public void refresh() {
		updateTable();
	}

	public void setBackground(Color c) {
		background = c;
		fireChange("BACKGROUND");
	}

	public void setHighlight(Color c) {
		selection = c;
		fireChange("HIGHLIGHT");
	}

	public void setBlack(Color c) {
		black = c;
		fireChange("BLACK");
	}

	public Color getBackground() {
		return background;
	}

	public Color getBlackMixed(double l) {
		return ColorFactory.mix(black, l, mixFactor);
	}

	public Color getBlack() {
		return black;
	}

	public Color getSelection() {
		return selection;
	}

	public Color getShade(double l) {
		return ColorFactory.blend(black, background, l, mixFactor);
	}

	public Color getSelectionMixed(double l) {
		return ColorFactory.mix(selection, l, mixFactor);
	}

	public Color getBackgroundMixed(double l) {
		return ColorFactory.mix(background, l, mixFactor);
	}

	/**
	 * The named colour fields are initialised before this body runs, so updateTable can copy them
	 * into slots 22 to 25.
	 */
	public ColorScheme() {
		// 22 palette colours plus selection, black, background and highlight
		colorTable = new Color[26];

		darkTable = new Color[26];
		brightTable = new Color[26];
		// Slots 0 to 21 take the palette. darkTable holds each palette colour interpolated toward
		// black at .7, and brightTable toward white at .5. Slots 22 to 25 of those two arrays stay
		// null.
		for (int i = 0; i < 22; i++) {
			colorTable[i] = palette[i];
			darkTable[i] = ColorFactory.interpolate(palette[i],
					Color.black, .7);
			brightTable[i] = ColorFactory.interpolate(palette[i],
					Color.white, .5);
		}
		updateTable();
	}

	/**
	 * Slot layout is 22 selection, 23 black, 24 background and 25 highlight; setColor and getColor
	 * index this table directly.
	 */
	public void updateTable() {
		colorTable[24] = background;
		colorTable[23] = black;
		colorTable[22] = selection;
		colorTable[25] = highlight;
	}

	/**
	 * Keys 24, 22 and 23 go through a named setter, which already fires a named change, and then
	 * fire COLORTABLE as well, so observers get two notifications. Any other key writes its slot
	 * only when the colour differs, so setting slot 2 to its current colour fires nothing. A key
	 * outside 0 to 25 throws ArrayIndexOutOfBoundsException.
	 */
	public void setColor(int key, Color val) {
		if (key == 24) {
			setBackground(val);
			fireColorTable();
		} else if (key == 22) {
			setHighlight(val);
			fireColorTable();
		} else if (key == 23) {
			setBlack(val);
			fireColorTable();
		} else if (!colorTable[key].equals(val)) {
			colorTable[key]=val;
			fireColorTable();
		}
	}

	public void fireColorTable() {
		fireChange("COLORTABLE");
	}

	public Color getColor(int idx) {
		return colorTable[idx];
	}

	/** the colour of the slot at the weight (alpha) l: getColorMixed */
	public Color getColor(int idx, double l) {
		return getColorMixed(idx, l);
	}

	public Color getColorMixed(int idx, double l) {
		return ColorFactory.mix(colorTable[idx], l, mixFactor);
	}

	/**
	 * Defaults to true, so getTableColor reads darkTable until setDarkMode(false) is called.
	 */
	boolean darkMode=true;

	public boolean isDarkMode() {
	    return darkMode;
	}

	public void setDarkMode(boolean darkMode) {
	    this.darkMode = darkMode;
	}
	
	/**
	 * Picks the darkened palette colour when darkMode is on, otherwise the current colorTable
	 * slot, then mixes it with l and mixFactor.
	 */
	public Color getTableColor(int idx, double l) {
		return ColorFactory.mix(darkMode?darkTable[idx]:colorTable[idx], l,
				mixFactor);
	}

	/**
	 * Only slots 0 to 21 of brightTable are filled.
	 */
	public Color getBrightColor(int idx, double l) {
		return ColorFactory.mix(brightTable[idx], l, mixFactor);
	}

	public Color getColor() {
		return black;
	}

	public Color[] colorTable;
	public Color[] darkTable;
	public Color[] brightTable;

	/**
	 * Each entry is read from settings once, when the class loads, and falls back to the given
	 * colour. The order fixes slots 0 to 21 of colorTable.
	 */
	public final static Color palette[] = {
			Settings.getColor("cinderella.color.bright.1", Color.white),
			Settings.getColor("cinderella.color.bright.2", Color.black),
			Settings.getColor("cinderella.color.bright.3", Color.red),
			Settings.getColor("cinderella.color.bright.4", Color.blue),
			Settings.getColor("cinderella.color.bright.5", Color.green),
			Settings.getColor("cinderella.color.bright.6", Color.yellow),
			Settings.getColor("cinderella.color.bright.7", Color.pink),
			Settings.getColor("cinderella.color.bright.8", Color.cyan),
			Settings.getColor("cinderella.color.bright.9", Color.orange),
			Settings.getColor("cinderella.color.bright.10", new Color(25, 158, 78)),
			Settings.getColor("cinderella.color.bright.11", new Color(183, 85, 0)),
			Settings.getColor("cinderella.color.bright.12", new Color(119, 0, 183)),
			Settings.getColor("cinderella.color.bright.13", new Color(255, 127, 0)),
			Settings.getColor("cinderella.color.bright.14", new Color(3, 167, 188)),
			Settings.getColor("cinderella.color.bright.15", new Color(193, 0, 0)),

			Settings.getColor("cinderella.color.bright.16", Color.gray),

			Settings.getColor("cinderella.color.pastell.17", new Color(255, 74, 74)),
			Settings.getColor("cinderella.color.pastell.18", new Color(250, 255, 158)),
			Settings.getColor("cinderella.color.pastell.19", new Color(182, 255, 170)),
			Settings.getColor("cinderella.color.pastell.20", new Color(130, 242, 255)),
			Settings.getColor("cinderella.color.pastell.21", new Color(212, 163, 255)),
			Settings.getColor("cinderella.color.pastell.22", new Color(255, 189, 119))
			};

	/**
	 * Maps positions 0 to 15 onto themselves. paletteIndices below has the same length but picks
	 * palette slots instead; for example, position 9 there gives slot 16.
	 */
	final static int[] identity = { 0,1,2,3,4,5,6,7,8,9,10,11,12,13,14,15 };

	/**
	 * indices into the palette above
	 */
	public static final int[] paletteIndices = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 16, 17, 18, 19, 20, 21, 15};

}
