/*
 * Shows a non-modal dialog of editing controls for the currently selected objects. Each inspected
 * object (a master) registers controllers and label wrappers through addController and addWrapper;
 * each such entry gets an EntryInfo with a category, three layer numbers and a layout position,
 * and is kept in drawingOrder sorted by those layers. The masters map and each EntryInfo's
 * associatedMasters/associatedLinks lists record the master–entry pairs in both directions.
 * tryToInspect diffs a new selection against the old one and registers or unregisters objects;
 * newLayout then rebuilds the dialog for the category chosen by the radio group. Edits flow from a
 * controller to all its links, and readValuesFromMasters combines the masters' values back into
 * the controller, flagging them ambiguous when they differ.
 */
package de.telnetec.controls.inspector;

import de.telnetec.controls.Defaults;
import de.telnetec.controls.Intl;
import de.telnetec.controls.WindowCloser;
import de.telnetec.ports.Appearance;
import de.telnetec.toolkit.CDialog;
import de.telnetec.toolkit.CLabel;
import de.telnetec.toolkit.CRadioButton;
import de.telnetec.toolkit.DesignableDialog;
import de.telnetec.toolkit.EasyLayout;
import de.telnetec.toolkit.ObservableInt;
import de.telnetec.toolkit.ResourceImage;
import de.telnetec.toolkit.UI;
import de.telnetec.toolkit.awtimpl.HorizSeparator;

import java.awt.Color;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Hashtable;
import java.util.Observable;
import java.util.Observer;
import java.util.StringTokenizer;
import java.util.Vector;

/**
* Inspector controller.
*/
public final class Inspector extends DesignableDialog implements ItemListener, Observer {
	/**
	 * Maps each registered Entry (controller or label wrapper) to its EntryInfo; drawingOrder
	 * holds exactly these keys.
	 */
	public Hashtable entries   = new Hashtable();
	/**
	 * Maps each master to the Vector of entries it contributed, the reverse of
	 * EntryInfo.associatedMasters.
	 */
	public Hashtable masters   = new Hashtable();
	/**
	 * Entries in ascending (layer1, layer2, layer3) order, kept by putInDrawingOrder; newLayout
	 * adds components in this order.
	 */
	public Vector drawingOrder = new Vector();
	/**
	 * Static and shared by all instances: every label made by createStringWrapper or
	 * createStringWrapperBold is appended here so updateUI can re-read its text.
	 */
	public static Vector texts = new Vector();
	/**
	 * Indexed by the radio group's value, so the order must match the indices 0 to 6 given to the
	 * buttons in addChoice.
	 */
	public String[] types = { "Info", "Appearance", "Special", "Physics", "Global", "Text", "Cindy" };
	/**
	 * Current category; newLayout shows only entries whose EntryInfo.category equals it.
	 */
	public String type = "Info";
	/**
	 * Last inspected set of objects, the baseline for checkDifference.
	 */
	private Vector selection = new Vector();
	/**
	 * Scratch lists filled by checkDifference and read at once by tryToInspect.
	 */
	private Vector added = new Vector();
	private Vector removed = new Vector();
	/**
	 * Set by addEntry and removeMaster whenever the set of entries grows or shrinks; tryToInspect
	 * relays out only when it is set.
	 */
	boolean changed = false;
	boolean specialMode = false;
	/**
	 * When false, newLayout leaves out entries whose getSpecial() returns true.
	 */
	boolean showSpecial = false;
	CDialog inspectorDialog;
	/**
	 * tryToInspect and forceTryToInspect do nothing while this is false; hide clears it.
	 */
	private boolean inspectorShowing = false;

	public boolean getShowSpecial() { return showSpecial; }
	public boolean getSpecialMode() { return specialMode; }

	/**
	 * Radio group value 0 to 6; this instance observes it and maps the value through types.
	 */
	final ObservableInt group = new ObservableInt("InspectorGroup", 0);

	/**
	 * Each construction replaces all the static controls.
	 */
	public Inspector() {
		// Registered first so that clicks on the category buttons reach update(Observable,
		// Object).
		group.addObserver(this);

		// Each label wrapper made here is also appended to the static texts list, so repeated
		// construction keeps growing that list unless ComponentWrapper equality says otherwise.
		traceCheck         = new Checkbox();
		traceLabel         = createStringWrapperBold("trace");
		traceLabel1        = createStringWrapper("traceInfo");
		colorControllerText = new TextEntry();
		traceSkipText      = new IntText();
		traceLengthText    = new IntText();
		traceDimText       = new DoubleText();
		traceLengthLabel   = createStringWrapper("traceLength");

		labelText          = new TextEntry();

		nameLabel          = createStringWrapperBold("name");
		otherLabel         = createStringWrapperBold("other");
		designLabel        = createStringWrapperBold("design");
		arrowsLabel        = createStringWrapperBold("arrows");
		incidencesText     = new TextEntry();
		incidencesLabel    = createStringWrapperBold("incidences");
		orthogonalText     = new TextEntry();
		orthogonalLabel    = createStringWrapperBold("orth");

		colorLabel         = createStringWrapperBold("color");
		fillColorLabel     = createStringWrapperBold("fillcolor");
		pointColorLabel    = createStringWrapper("pointcolor");
		lineColorLabel     = createStringWrapper("linecolor");
		locusColorLabel    = createStringWrapper("locuscolor");
		polyColorLabel     = createStringWrapper("polycolor");
		labelledCheck      = new Checkbox();
		labelledLabel      = createStringWrapper("labelled");
		pinnedCheck        = new Checkbox();
		pinnedLabel        = createStringWrapper("pinned");
		clippedCheck       = new Checkbox();
		clippedLabel       = createStringWrapper("clipped");
		renderCheck        = new Checkbox();
		renderLabel        = createStringWrapperBold("render");
		dashCheck          = new Checkbox();
		dashLabel          = createStringWrapper("dashing");
		borderCheck        = new Checkbox();
		borderLabel        = createStringWrapper("borderL");
		interiorCheck      = new Checkbox();
		interiorLabel      = createStringWrapperBold("interior");
		lineSizeSlider     = new IntSlider(0, 15, true, Color.red);
		lineSizeText       = new IntText();
		lineSizeLabel      = createStringWrapperBold("linesize");
		pointSizeSlider    = new IntSlider(0, 15, true, Color.red);
		pointSizeText      = new IntText();
		pointSizeLabel     = createStringWrapperBold("pointsize");
		visibilitySlider   = new IntSlider(0, 9, true, Color.red);
		visibilityLabel    = createStringWrapperBold("visibility");
		visibilityText     = new IntText();
		overlapSlider      = new IntSlider(0, 100, false, Color.red);
		overlapLabel       = createStringWrapperBold("overlap");
		overlapText        = new IntText();
		planeText          = new IntText();
		planePM            = new IntPlusMinus("PM", 0, 63);
		planeLabel         = createStringWrapperBold("level");

		text               = createStringWrapperBold("IFS");
		massSlider         = new DoubleSlider(0.0, 3.0, false, Color.red, true);
		massText           = new DoubleText();
		massLabel          = createStringWrapper("mass");
		frictionSlider     = new DoubleSlider(0.0, 1.0, false, Color.red, true);
		frictionText       = new DoubleText();
		frictionLabel      = createStringWrapper("friction");
		chargeSlider       = new IntSlider(-5, 5, true, Color.red, true);
		chargeText         = new IntText();
		chargeLabel        = createStringWrapper("charge");
		fixedCheck         = new Checkbox();
		fixedLabel         = createStringWrapper("fixed");
		limitSpeedCheck    = new Checkbox();
		limitSpeedLabel    = createStringWrapper("limitSpeed");
		typeLabel          = createStringWrapper("forceType");
		apRadar            = new Radar(200, Color.red);
		strengthSlider     = new DoubleSlider(0.0, 5.0, false, Color.red, true);
		strengthText       = new DoubleText();
		strengthLabel      = createStringWrapper("strength");
		amplSlider         = new DoubleSlider(0.0, 1.0, false, Color.red, true);
		amplText           = new DoubleText();
		amplLabel          = createStringWrapper("amplitude");
		phaseSlider        = new DoubleSlider(0.0, 1.0, false, Color.red, true);
		phaseText          = new DoubleText();
		phaseLabel         = createStringWrapper("phase");
		l0Text             = new DoubleText();
		l0Label            = createStringWrapper("length");
		typeBG = new IntBG("forceMode", 5);

		pointSizeSlider.splitColor();
		lineSizeSlider.splitColor();
		visibilitySlider.splitColor();
		overlapSlider.splitColor();
		// Each colour control is built on the matching table from Appearance.colorSpace; colorBG
		// reuses the point table.
		pointColorBG = new IntCT(Appearance.colorSpace.pointCT);
		lineColorBG = new IntCT(Appearance.colorSpace.lineCT);
		locusColorBG = new IntCT(Appearance.colorSpace.lociCT);
		polyColorBG = new IntCT(Appearance.colorSpace.polyCT);
		colorBG = new IntCT(Appearance.colorSpace.pointCT);

		// Non-modal so the dialog can stay open while the user works elsewhere; at first it holds
		// only the category buttons from addChoice.
		inspectorDialog = UI.getDialog(ResourceImage.getFrame(), "inspectorFrame");
		inspectorDialog.setModal(false);
		inspectorDialog.setTitle(Intl.getMessage("inspectorTitle"));
		inspectorDialog.setLayout(new EasyLayout());
		addChoice();
		inspectorDialog.pack();
		inspectorDialog.addWindowListener(WindowCloser.getHide());
	}

	/**
	 * Uses the item's string as the new category and rebuilds only when it actually differs from
	 * the current one.
	 */
	public void itemStateChanged(ItemEvent e) {
		String newType = e.getItem().toString();
		if (!newType.equals(type)) {
			type = newType;
			newLayout();
		}
	}

	/**
	 * Seven buttons bound to group with values 0 to 6, matching types; they are added in the order
	 * 0, 1, 2, 5, 6, 3, 4 with EasyLayout constraints "c-" and "cn", so Physics and Global come
	 * last.
	 */
	private void addChoice() {
                CRadioButton choice1 = UI.getRadioButton(group, 0);
                CRadioButton choice2 = UI.getRadioButton(group, 1);
                CRadioButton choice3 = UI.getRadioButton(group, 2);
                CRadioButton choice4 = UI.getRadioButton(group, 3);
                CRadioButton choice5 = UI.getRadioButton(group, 4);
                CRadioButton choice6 = UI.getRadioButton(group, 5);
		CRadioButton choice7 = UI.getRadioButton(group, 6);


		inspectorDialog.add("c-", choice1);
		inspectorDialog.add("c-", choice2);
		inspectorDialog.add("c-", choice3);
		inspectorDialog.add("c-", choice6);
		inspectorDialog.add("cn", choice7);

		inspectorDialog.add("c-", choice4);
		inspectorDialog.add("cn", choice5);
	}

	/**
	 * Pushes the controller's value into every link of its entry, so all selected masters get the
	 * same value; the controller must be in entries or the lookup yields null and a
	 * NullPointerException follows.
	 */
	public void update(Controller controller) {
		EntryInfo infos   = (EntryInfo)entries.get(controller);
		Vector links = infos.associatedLinks;
		Object val   = controller.getValue();
		for (int i = 0; i < links.size(); i++) {
			InspectorLink link = (InspectorLink)links.elementAt(i);
			link.setValue(val);
		}
		// Re-reads every controller sharing layer1 and layer2, since setting a value may change
		// what the masters report for neighbouring controls.
		refreshSameLevel(controller);
	}

	/**
	 * Two passes: the first checks that every Integer link stays within max after adding one, and
	 * if any would exceed it nothing changes at all; non-Integer links are ignored. Example:
	 * values 3 and 5 with max 5 give 6 > 5, so neither is incremented; values 3 and 4 become 4 and
	 * 5.
	 */
	public void increase(Controller controller, int max) {
		EntryInfo infos   = (EntryInfo)entries.get(controller);
		Vector links = infos.associatedLinks;
		boolean legal = true;
		int i = 0;
		while (i < links.size() && legal) {
			InspectorLink link = (InspectorLink)links.elementAt(i);
			if (link.getValue() instanceof Integer) {
				int val = ((Integer)link.getValue()).intValue();
				val++;
				if (val > max) {
					legal = false;
				}
			}
			i++;
		}
		if (legal) {
			for (int k = 0; k < links.size(); k++) {
				InspectorLink link = (InspectorLink)links.elementAt(k);
				if (link.getValue() instanceof Integer) {
					int val = ((Integer)link.getValue()).intValue();
					val++;
					val = Math.min(max, val);
					link.setValue(new Integer(val));
				}
			}
		}
		refreshSameLevel(controller);
	}

	/**
	 * Mirror of increase: all Integer links drop by one only if none would fall below min.
	 * Example: values 0 and 2 with min 0 stay unchanged; values 1 and 2 become 0 and 1.
	 */
	public void decrease(Controller controller, int min) {
		EntryInfo infos   = (EntryInfo)entries.get(controller);
		Vector links = infos.associatedLinks;
		boolean legal = true;
		int i = 0;
		while (i < links.size() && legal) {
			InspectorLink link = (InspectorLink)links.elementAt(i);
			if (link.getValue() instanceof Integer) {
				int val = ((Integer)link.getValue()).intValue();
				val--;
				if (val < min) {
					legal = false;
				}
			}
			i++;
		}
		if (legal) {
			for (int k = 0; k < links.size(); k++) {
				InspectorLink link = (InspectorLink)links.elementAt(k);
					if (link.getValue() instanceof Integer) {
						int val = ((Integer)link.getValue()).intValue();
						val--;
						val = Math.max(min, val);
						link.setValue(new Integer(val));
					}
			}
		}
		refreshSameLevel(controller);
	}

	/**
	 * Fills added with objects in newSel but not in selection and removed with the reverse,
	 * comparing through Vector.contains; returns true if either list is non-empty. Example:
	 * selection [A, B], newSel [B, C] gives added [C], removed [A], true.
	 */
	public boolean checkDifference(Vector newSel) {
		added.removeAllElements();
		removed.removeAllElements();
		for (int i = 0; i < newSel.size(); i++) {
			Object o = newSel.elementAt(i);
			if (!selection.contains(o))
				added.addElement(o);
		}
		for (int i = 0; i < selection.size(); i++) {
			Object o = selection.elementAt(i);
			if (!newSel.contains(o))
				removed.addElement(o);
		}
		return removed.isEmpty() == false || added.isEmpty() == false;
	}

	/**
	 * Clearing changed first means only entries added or removed during this call, through
	 * addEntry or removeMaster, trigger a relayout; every element must be Inspectable or the cast
	 * fails.
	 */
	public void tryToInspect(Vector elements) {
		if (inspectorShowing == false)
			return;
		changed = false;
		if (checkDifference(elements)) {
			for (int i = 0; i < added.size(); i++) {
				Inspectable o = (Inspectable)added.elementAt(i);
				o.registerInspect(this);
			}
			for (int i = 0; i < removed.size(); i++) {
				Inspectable o = (Inspectable)removed.elementAt(i);
				// removeMaster runs before unregisterInspect so the master's entries and links are
				// already detached when it is told.
				removeMaster(o);
				o.unregisterInspect(this);
			}
		}
		// A copy is kept so later changes to the caller's Vector do not alter the remembered
		// selection.
		selection = (Vector)elements.clone();
		if (changed)
			newLayout();
	}

	/**
	 * Unlike tryToInspect, unregisters every old object, registers every new one and always relays
	 * out, even when the selection is unchanged.
	 */
	public void forceTryToInspect(Vector elements) {
		if (inspectorShowing == false)
			return;
		for (int i = 0; i < selection.size(); i++) {
			Inspectable o = (Inspectable)selection.elementAt(i);
			removeMaster(o);
			o.unregisterInspect(this);
		}
		for (int i = 0; i < elements.size(); i++) {
			Inspectable o = (Inspectable)elements.elementAt(i);
			o.registerInspect(this);
		}
		selection = (Vector)elements.clone();
		newLayout();
	}

	/**
	 * Rebuilds the dialog from scratch. With the Info category and a selection of zero or several
	 * objects only the buttons are shown. A separator goes before each entry of the shown category
	 * whose layer1 differs from the previous one, starting from 0: entries with layer1 0, 0, 2, 2,
	 * 3 get separators before the first 2 and before 3.
	 */
	public void newLayout() {
		inspectorDialog.removeAll();
		inspectorDialog.setLayout(new EasyLayout());
		addChoice();

		int layer = 0;
		if (type.equals("Info") && selection.size() != 1) {
			inspectorDialog.pack();
			return;
		}
		for (int i = 0; i < drawingOrder.size(); i++) {
			Entry entry = (Entry)drawingOrder.elementAt(i);
			EntryInfo info = (EntryInfo)entries.get(entry);
			if (info.category.equals(type)) { // only display elements of current category
				if (layer != info.layer1) { // ==> separator in front
					HorizSeparator hs = new HorizSeparator(150);
					inspectorDialog.add("Cn", hs);
					layer = info.layer1;
				}
				if (getShowSpecial() || entry.getSpecial() == false)
					inspectorDialog.add(info.pos, entry.getComponent());
			}
		}
		inspectorDialog.pack();
	}

	/**
	 * Re-reads all Controller entries from their masters; plain wrappers have no value and are
	 * skipped.
	 */
	public void refresh() {
		for (int i = 0; i < drawingOrder.size(); i++) {
			Entry entry = (Entry)drawingOrder.elementAt(i);
			if (entry instanceof Controller)
				readValuesFromMasters((Controller)entry);
		}
	}

	/**
	 * Refreshes every Controller whose layer1 and layer2 equal those of the given one, in any
	 * category.
	 */
	public void refreshSameLevel(Controller controller) {
		EntryInfo info1 = (EntryInfo)entries.get(controller);
		for (int i = 0; i < drawingOrder.size(); i++) {
			Entry entry = (Entry)drawingOrder.elementAt(i);
			EntryInfo info2 = (EntryInfo)entries.get(entry);
			if (info1.layer1 == info2.layer1 && info1.layer2 == info2.layer2)
				if (entry instanceof Controller)
					readValuesFromMasters((Controller)entry);
		}
	}

	/**
	 * Takes the first non-null link value and compares each later value with equals; any
	 * difference marks the result ambiguous. Example: links 2, 2, 3 give (2, true). With no links
	 * the controller gets (null, false); a null after a value counts as a difference.
	 */
	public void readValuesFromMasters(Controller controller) {
		boolean ambiguous = false;
		Object val = null;
		EntryInfo infos   = (EntryInfo)entries.get(controller);
		Vector links = infos.associatedLinks;

		for (int i = 0; i < links.size(); i++) {
			InspectorLink link = (InspectorLink)links.elementAt(i);
			if (val == null)
				val = link.getValue();
			else
				ambiguous |= !val.equals(link.getValue());
		}
		controller.setValue(val, ambiguous);
	}

	/**
	 * Refreshes only entries that are still registered and are Controllers, so wrappers and
	 * entries already dropped by removeMaster are skipped.
	 */
	public void updateMastersControllers(Object master) {
		Vector mastersControllers = (Vector)masters.get(master);
		if (mastersControllers != null) {
			for (int i=0; i<mastersControllers.size(); i++) {
				Entry controller = (Entry)mastersControllers.elementAt(i);
				if (entries.containsKey(controller) && controller instanceof Controller)
					readValuesFromMasters((Controller)controller);
			}
		}
	}

	/**
	 * associatedMasters and associatedLinks are parallel lists, so the same index j is removed
	 * from both; wrappers have no links, hence the size check. The master must appear in every
	 * listed entry's masters, or indexOf returns -1 and removal throws. When an entry's last
	 * master goes, the entry leaves entries and drawingOrder and changed is set.
	 */
	public void removeMaster(Inspectable master) {
		Vector mastersEntries = (Vector)masters.get(master);
		if (mastersEntries != null) {
			for (int i=0; i<mastersEntries.size(); i++) {
				Object controller = mastersEntries.elementAt(i);
				EntryInfo infos   = (EntryInfo)entries.get(controller);
				if (infos != null) {
					Vector entriesMasters = infos.associatedMasters;

					int j = entriesMasters.indexOf(master);

					if (infos.associatedLinks.size() != 0) {
						infos.associatedLinks.removeElementAt(j);
					}
					infos.associatedMasters.removeElementAt(j);

					if (entriesMasters.size() == 0) {
						entries.remove(controller);
						drawingOrder.removeElement(controller);
						changed = true;
					}
				}
			}
		}
		// Runs while the master is still a key in masters, since updateMastersControllers looks it
		// up there; the surviving controllers then combine values from the remaining masters only.
		updateMastersControllers(master);
		masters.remove(master);
	}

	/**
	 * Records the pair in both directions and returns true only when the master is new to the
	 * entry's masters list; addMasterControllerPair relies on this to append exactly one link per
	 * master, keeping the two lists index-aligned. The entry must already be in entries.
	 */
	public boolean addMasterEntryPair(Object master, Object entry) {
		if (!masters.containsKey(master))
			masters.put(master, new Vector());
		Vector mastersControllers = (Vector)masters.get(master);

		EntryInfo controllerInfo  = (EntryInfo)entries.get(entry);
		Vector controllersMasters = controllerInfo.associatedMasters;

		if (!mastersControllers.contains(entry))
			mastersControllers.addElement(entry);

		if (!controllersMasters.contains(master)) {
			controllersMasters.addElement(master);
			return true;
		}
		return false;
	}

	public void addMasterControllerPair(Object master, Object controller, Object alias, InspectAction action, String getSetName) {
		if (addMasterEntryPair(master, controller)) {
			EntryInfo controllerInfo  = (EntryInfo)entries.get(controller);
			Vector controllersLinks = controllerInfo.associatedLinks;
			controllersLinks.addElement(new InspectorLink(alias, action, getSetName));
		}
	}

	/**
	 * Lexicographic comparison on (layer1, layer2, layer3): (1, 2, 0) is larger than (1, 1, 9),
	 * while equal triples are not larger.
	 */
	public boolean larger(EntryInfo info1, EntryInfo info2) {
		return info1.layer1 > info2.layer1 ||
			info1.layer1 == info2.layer1 && info1.layer2 > info2.layer2 ||
			info1.layer1 == info2.layer1 && info1.layer2 == info2.layer2 && info1.layer3 > info2.layer3;
	}

	/**
	 * Inserts before the first entry strictly larger than info, so equal keys keep insertion
	 * order. Example: orders (0,0,1), (0,1,0), (1,0,0) and a new (0,1,0): the loop stops after
	 * index 2, i drops back to 2, and the new entry lands after the existing (0,1,0). If none is
	 * larger, i equals the size and the entry is appended.
	 */
	public void putInDrawingOrder(Entry entry, EntryInfo info) { //oh! linear search in ordered vector
		boolean stop = false;
		int i = 0;
		while (i < drawingOrder.size() && !stop) {
			Entry o = (Entry)drawingOrder.elementAt(i);
			EntryInfo info2 = (EntryInfo)entries.get(o);
			stop = larger(info2, info);
			i++;
		}
		if (stop) i--;
		drawingOrder.insertElementAt(entry, i);
	}

	/**
	 * The layout comes from the Intl message for key, parsed as five underscore-separated tokens
	 * category_layer1_layer2_layer3_pos that override the arguments. When the lookup returns the
	 * key unchanged, the arguments are used as given and a line in that same format is printed to
	 * standard error. Missing or non-numeric tokens throw.
	 */
	private void addEntry(String category, Entry entry, int layer1, int layer2, int layer3, String pos, String key) {
		String infoPos = Intl.getMessage(key);
		if (key.equals(infoPos)) {
			System.err.println(key + "=" + category + "_" + layer1 + "_" + layer2 + "_" + layer3 + "_" + pos);
		}
		else {
			StringTokenizer t = new StringTokenizer(infoPos, "_");
			category = t.nextToken();
			layer1 = new Integer(t.nextToken()).intValue();
			layer2 = new Integer(t.nextToken()).intValue();
			layer3 = new Integer(t.nextToken()).intValue();
			pos = t.nextToken();
		}

		// A duplicate entry keeps its first EntryInfo; the new layout values are ignored and
		// changed stays false.
		if (entries.containsKey(entry) == false) {
			EntryInfo info = new EntryInfo();
			info.associatedLinks = new Vector();
			info.layer1 = layer1;
			info.layer2 = layer2;
			info.layer3 = layer3;
			info.category = category;
			info.pos = pos;
			entry.getComponent().setFont(Defaults.fontData.inspectorFont);
			entries.put(entry, info);

			if (getSpecialMode())
				entry.setSpecial(true);

			putInDrawingOrder(entry, info);
			changed = true;
		}
	}

	/**
	 * Short form: category "", layers 0 and pos "" are only placeholders, so without an Intl
	 * layout the entry gets category "", which matches none of the names in types.
	 */
	public void addController(Inspectable master, Controller controller, Object alias, String getSetName, InspectAction action, String masterType) {
		addController("", 0, 0, 0, "", master, controller, alias, getSetName, action, masterType);
	}

	/**
	 * Builds the layout key from masterType, the controller's simple class name and getSetName,
	 * e.g. masterType "Point", class IntSlider and "Size" give "inspector.Point_IntSlider_Size".
	 * The simple name is the last "."-separated token of Class.toString(). addEntry must run
	 * before addMasterControllerPair so the EntryInfo exists; the final call shows the master's
	 * current value at once.
	 */
	public void addController(String category, int layer1, int layer2, int layer3, String pos, Inspectable master, Controller controller, Object alias, String getSetName, InspectAction action, String masterType) {
		String masterName = "";
		String controllerName = "";
		StringTokenizer t = new StringTokenizer(master.getClass().toString());
		while (t.hasMoreTokens())
			masterName = t.nextToken(".");

		t = new StringTokenizer(controller.getClass().toString());
		masterName = masterType;
		while (t.hasMoreTokens())
			controllerName = t.nextToken(".");

		String key = "inspector." + masterName + "_" + controllerName + "_" + getSetName;
		addEntry(category, controller, layer1, layer2, layer3, pos, key);
		controller.setInspector(this);
		addMasterControllerPair(master, controller, alias, action, getSetName);
		updateMastersControllers(master);
	}


	/**
	 * The id keeps the message key, not the translated text, so updateUI can translate it again
	 * later.
	 */
	public static ComponentWrapper createStringWrapper(String s) {
		ComponentWrapper wrapper = new ComponentWrapper();
		wrapper.setComponent(UI.getLabel(Intl.getMessage(s)));
		wrapper.setId(s);
		if (!texts.contains(wrapper))
			texts.addElement(wrapper);
		return wrapper;
	}

	/**
	 * Same as createStringWrapper but with a bold label.
	 */
	public static ComponentWrapper createStringWrapperBold(String s) {
		ComponentWrapper wrapper = new ComponentWrapper();
		CLabel lab = UI.getLabel(Intl.getMessage(s));
		lab.setBold(true);
		wrapper.setComponent(lab);
		wrapper.setId(s);
		if (!texts.contains(wrapper))
			texts.addElement(wrapper);
		return wrapper;
	}


	public void addWrapper(Inspectable master, ComponentWrapper wrapper, String masterType) {
		addWrapper("", 0, 0, 0, "", master, wrapper, masterType);
	}

	/**
	 * Key is "inspector." plus masterType and the wrapper id; wrappers get no link, so their
	 * associatedLinks stays empty, which removeMaster's size check depends on.
	 */
	public void addWrapper(String category, int layer1, int layer2, int layer3, String pos, Inspectable master, ComponentWrapper wrapper, String masterType) {
		String masterName = "";
		StringTokenizer t = new StringTokenizer(master.getClass().toString());
		while (t.hasMoreTokens())
			masterName = t.nextToken(".");
		masterName = masterType;
		String text = wrapper.getId();
		String key = "inspector." + masterName + "_" + text;
		addEntry(category, wrapper, layer1, layer2, layer3, pos, key);
		addMasterEntryPair(master, wrapper);
		updateMastersControllers(master);
	}

	/**
	 * Besides hiding the dialog, clears inspectorShowing so later selection changes are ignored.
	 */
	public void hide() {
		if (inspectorDialog != null)
			inspectorDialog.setVisible(false);
		inspectorShowing = false;
	}

	/**
	 * The value indexes types, so it must lie in 0 to 6 as set by the buttons in addChoice;
	 * anything else throws ArrayIndexOutOfBoundsException.
	 */
	public void update(Observable o, Object arg) {
		if (o == group) {
			int val = ((ObservableInt)o).value;
			if (!type.equals(types[val])) {
				type = types[val];
				newLayout();
			}
		}
	}

	/**
	 * Resets every shared label to whatever Intl now returns for its id; the cast holds because
	 * both wrapper factories store a CLabel.
	 */
	public void updateUI() {
		for (int i = 0; i < texts.size(); i++) {
			ComponentWrapper wrapper = (ComponentWrapper)texts.elementAt(i);
			String text = wrapper.getId();
			((CLabel)wrapper.getComponent()).setText(Intl.getMessage(text));
		}
	}

	/**
	* Traces
	*/
	public static Checkbox traceCheck;
	/**
	 * These static controls stay null until an Inspector has been constructed, and each
	 * construction replaces them for every user.
	 */
	public static ComponentWrapper traceLabel;
	public static ComponentWrapper traceLabel1;
	public static  TextEntry colorControllerText;
	public static IntText traceSkipText, traceLengthText;
	public static DoubleText traceDimText;
	public static ComponentWrapper traceLengthLabel;

	/**
	* Labels
	*/
	public static  TextEntry labelText;

	/**
	* Naming
	*/
	public static  ComponentWrapper nameLabel, otherLabel, designLabel, arrowsLabel;
	public static TextEntry incidencesText;
	public static ComponentWrapper incidencesLabel;
	public static  TextEntry orthogonalText;
	public static  ComponentWrapper orthogonalLabel;

	/**
	* Color
	*/
	public static IntCT colorBG;
	/**
	 * colorBG and the four per-type colour controls are each tied to a colour table chosen in the
	 * constructor.
	 */
	public static ComponentWrapper colorLabel, fillColorLabel;
	public static IntCT pointColorBG, lineColorBG, locusColorBG, polyColorBG;
	public static ComponentWrapper pointColorLabel, lineColorLabel, locusColorLabel, polyColorLabel;
	public static Checkbox labelledCheck, pinnedCheck, clippedCheck, renderCheck, dashCheck, borderCheck,
		interiorCheck;
	public static ComponentWrapper labelledLabel, pinnedLabel, clippedLabel, renderLabel, dashLabel, borderLabel, interiorLabel;
	public static IntSlider lineSizeSlider;
	public static IntText lineSizeText;
	public static  ComponentWrapper lineSizeLabel;
	public static IntSlider pointSizeSlider;
	public static IntText pointSizeText;
	public static  ComponentWrapper pointSizeLabel;
	public static IntSlider visibilitySlider;
	public static  ComponentWrapper visibilityLabel;
	public static IntText visibilityText;
	public static IntSlider overlapSlider;
	public static  ComponentWrapper overlapLabel;
	public static  IntText overlapText, planeText;
	public static  IntPlusMinus planePM;
	public static  ComponentWrapper planeLabel;

	/**
	* IFS
	*/
	public static  ComponentWrapper text;

	/*
	* Physics
	*/
	public static DoubleSlider massSlider;
	public static  DoubleText massText;
	public static  ComponentWrapper massLabel;
	public static DoubleSlider frictionSlider;
	public static  DoubleText frictionText;
	public static  ComponentWrapper frictionLabel;
	public static IntSlider chargeSlider;
	public static IntText chargeText;
	public static  ComponentWrapper chargeLabel;
	public static Checkbox fixedCheck, limitSpeedCheck;
	public static  ComponentWrapper fixedLabel, limitSpeedLabel, typeLabel;
	public static Radar apRadar;
	public static DoubleSlider strengthSlider;
	public static DoubleText strengthText;
	public static  ComponentWrapper strengthLabel;
	public static DoubleSlider amplSlider;
	public static  DoubleText amplText;
	public static  ComponentWrapper amplLabel;
	public static DoubleSlider phaseSlider;
	public static   DoubleText phaseText;
	public static  ComponentWrapper phaseLabel;
	public static DoubleText l0Text;
	public static  ComponentWrapper l0Label;
	public static  IntBG typeBG;

}
