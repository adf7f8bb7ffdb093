package de.telnetec.ports;

import app.ui.AbstractEditor;
import app.ui.AnimationController;
import app.ui.AnimationHandler;
import app.ui.AssignmentTreeModel;
import app.ui.ColorScheme;
import app.ui.CommandArgument;
import app.ui.CommandException;
import app.ui.CommandKey;
import app.ui.DefaultSettings;
import app.ui.Dialogs;
import app.ui.ElementListeners;
import app.ui.FileIO;
import app.ui.JythonCompiler;
import app.ui.GuiContext;
import app.ui.KernelAttributes;
import app.ui.LanguageList;
import app.ui.Logger;
import app.ui.Messages;
import app.ui.MessageChannel;
import app.ui.ModeItem;
import app.ui.ModeRegistry;
import app.ui.ModeSetting;
import app.ui.OptionList;
import app.ui.PortStyle;
import app.ui.Refresher;
import app.ui.ResourceManager;
import app.ui.ScriptEntry;
import app.ui.ScriptException;
import app.ui.ScriptWriter;
import app.ui.Settings;
import app.ui.Subsystem;
import app.ui.ToolbarBuilder;
import app.ui.CdyCompilerFactory;
import app.ui.UndoManager;
import app.ui.Widgets;

import de.telnetec.Application;
import de.telnetec.CindyApplet;
import de.telnetec.actions.CreateGraphAlgorithm;
import de.telnetec.algorithms.Algorithm;
import de.telnetec.algorithms.InteractiveAlgorithm;
import de.telnetec.api.ConstructionHandle;
import de.telnetec.api.visage.GraphAlgorithm;
import de.telnetec.animations.AnimationCollection;
import de.telnetec.animations.GlobalSimulation;
import de.telnetec.geometry.ParametricElement;
import de.telnetec.geometry.ChangeListener2;
import de.telnetec.geometry.Construction;
import de.telnetec.geometry.AddElementsAction;
import de.telnetec.geometry.ProofEvent;
import de.telnetec.geometry.LabeledElement;
import de.telnetec.geometry.Exercise;
import de.telnetec.geometry.GeometryListener;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.ValueFormat;
import de.telnetec.geometry.exercises.Step;
import de.telnetec.geometry.formula.FormulaContext;
import de.telnetec.geometry.formula.FormulaRuntime;
import de.telnetec.geometry.formula.SoundThread;
import de.telnetec.hardware.HardwareManager;
import de.telnetec.math.Complex;
import de.telnetec.math.Coordinate;
import de.telnetec.math.Vec;
import de.telnetec.modes.Mode;
import de.telnetec.strokes.StrokeSpec;

import java.applet.AppletContext;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The kernel interface to the UI. This class serves as an interface between the
 * low-level classes of the kernel and the UI classes in the app.ui package.
 */
public class Dispatcher
implements Subsystem, GeometryListener {
	private final static Logger LOG = Logger.getLogger("de.telnetec.ports.Dispatcher");

	public GlobalSimulation animations;

	/**
	 * Told by the simulation when its behaviours change.
	 */
	public BehaviorListener behaviorListener = new BehaviorListener(this);
	public AnimationCollection animationsDriver;

	private String
	scriptName,
	scriptSubName,
	scriptCompiler;
	private HashMap assignmentMap;
	private ArrayList assignments;

	/**
	 * The drawing scale.
	 */
	public double scale;

	/**
	 * Origin of the most recent drag action.
	 */
	public Vec dragOrigin = new Vec();
	private ViewPort dragPort;
	private Vector applets = new Vector();
	private String
	topToolbarIdent = Settings.get("cinderella.curtoolbarident.top", "default"),
	bottomToolbarIdent = Settings.get("cinderella.curtoolbarident.bottom", "port");

	public java.applet.AppletContext appletContext;

	/**
	 * View offset.
	 */
	public Point viewOffset = new Point(100, 100);

	/**
	 * The animation manager.
	 */
	public AnimationHandler animationManager;

	/**
	 * The UI manager.
	 */
	public UiHandler uiHandler;

	/**
	 * The geometry model.
	 */
	public Construction geometryManager;

	/**
	 * The same construction, under the names the file code, the modes and the elements use.
	 */
	public Construction construction, selectionManager, selection;

	/**
	 * The port manager.
	 */
	public PortCollection portManager;

	public HardwareManager hardwareHandler;

	public de.telnetec.animations.PhysicsMeterPanel animationSystem;

	public UndoManager undoManager;

	/**
	 * Color table.
	 */
	public ColorScheme colorScheme;
	public DefaultSettings elementDefaults;

	private Exercise selectionState;

	public ModeRegistry modeRegistry;

	/**
	 * Drawing context.
	 */
	public ValueFormat drawContext = ValueFormat.DEFAULT;

	private Vector listeners = new Vector();

	public String kernelId;

	private ModeItem[] altModes;

	private GraphAlgorithm visage;

	private LinkedList visageListeners = new LinkedList();

	public GraphAlgorithm algorithm;

	public int pendingCount;

	public MessageChannel messageChannel;

	public ModeSetting primaryMode = new ModeSetting("mode", true, this);

	public MessageChannel secondaryMode = new MessageChannel("mode2", true);

	public MessageChannel tertiaryMode = new MessageChannel("mode3", true);

	public AnimationController animationController = new AnimationController("animcontroller", true, true);

	public static boolean verbose;

	private boolean customScriptsChanged;

	public boolean enabled = true;

	AssignmentTreeModel scriptRunner;

	ArrayList pendingPorts = new ArrayList();

	/**
	 * While a file is read into the kernel (FileIO.readProgram), the views it showed before: the
	 * views the file brings take their windows, in order (Application.addPort).
	 */
	public ArrayList replacedPorts;

	/** Layers for the slots -128 to 127. */
	private de.telnetec.api.DrawBuffer[] slotTable = new de.telnetec.api.DrawBuffer[256];

	private PortStyle portState;

	public boolean dirty;

	/**
	 * While set, the socket server (PortStyle) sends nothing to its clients.
	 */
	public boolean suppressOutput;

	/**
	 * Cleared while a script changes the selection, so the scripts that the change runs again do
	 * not select in turn.
	 */
	public boolean selectionEnabled = true;

	public GuiContext gui;

	/**
	 * The exercise of this construction, which also holds the selection state.
	 */
	public Exercise getExercise() {
		return selectionState;
	}

	public Exercise getSelectionState() {
		return selectionState;
	}

	public void setSelectionState(Exercise selectionState) {
		this.selectionState = selectionState;
	}

	public DrawMode drawMode = new DrawMode();

	/**
	 * Registered instances by kernel id.
	 */
	public final static Hashtable instances = new Hashtable(3, 0.75f);

	/**
	 * Refresher.
	 */
	public static Refresher refresher = new Refresher();

	/**
	 * The queues that the applet, the jobs and the menus post to. They are the refresher, so all
	 * work runs on its single worker thread.
	 */
	public final static Refresher jobQueue = refresher, workQueue = refresher, events = refresher;

	/**
	 * Timer of the element animations that PGElement schedules.
	 */
	public final static java.util.Timer ANIMATOR = new java.util.Timer("Animator", true);

	/**
	 * Result of the last construction load: 1 when it was loaded, 3 when it failed, 0 before any
	 * load. An applet that finds a state other than 1 loads the construction again.
	 */
	public int loadState;

	public ModeItem[] helpMenuItems;
	public ModeItem[] fileMenuItems;
	public ModeItem[] editMenuItems;
	public ModeItem[] menuItems;

	private StringBuffer scriptBuffer;

	private Vector dropdownOptions;

	/**
	 * An array containing all <code>Subsystem</code> instances to be updated
	 * when parameters are changed.
	 */
	private Subsystem[] subsystems;

	public static OptionList mode2Option;
	public static OptionList mode3Option;
	public static OptionList languageOption;
	public static OptionList graphAlgorithmOption;
	private Vector initCallbacks = new Vector();
	private String macroName;
	private String macroTooltip;

	public int revision;

	de.telnetec.api.DrawBuffer lowSlot = new de.telnetec.api.DrawBuffer();
	private de.telnetec.api.DrawBuffer[] auxSlotTable = new de.telnetec.api.DrawBuffer[256];
	de.telnetec.api.DrawBuffer highSlot = new de.telnetec.api.DrawBuffer();

	public boolean needsRefresh;
	boolean scriptInitialized;

	public PGElement currentElement;

	public Vec pointerPosition = new Vec();

	public String label = "";

	/**
	 * The status message of this instance.
	 */
	private String currentStatus = "";

	public void elementChanged(ProofEvent e) {
		if (e.getSource()==null) return;
		if (e.getSource() instanceof  GraphAlgorithm) {
			algorithm=(GraphAlgorithm)e.getSource();
		}
	}

	public Dispatcher(String kernelId) {
		this.kernelId = kernelId;

		// A duplicate id is only logged. The put below then replaces the earlier instance in the
		// table.
		if (instances.get(kernelId) != null) {
			LOG.error("kernelID " + kernelId + " is in use!", new IllegalAccessException(
				this.kernelId));
		}

		geometryManager = new Construction();
		construction = selectionManager = selection = geometryManager;
		geometryManager.addConstructionListener(new RedrawListener(this));
		geometryManager.addGeometryListener((GeometryListener) this);
		instances.put(kernelId, this);
		undoManager = new UndoManager(this);
		portManager = new PortCollection();
		selectionState = new Exercise(this);
		colorScheme = new ColorScheme();
		colorScheme.addObserver(new ViewObserver(this));

		// assignments and assignmentMap are always null at this point, so they stay null until
		// getAssignment triggers initAssignments.
		if (assignments != null) {
			assignments.clear();
		}
		assignments = null;
		if (assignmentMap != null) {
			assignmentMap.clear();
		}
		assignmentMap = null;

		elementDefaults = new DefaultSettings(this);
		uiHandler = new UiHandler(this);

		modeRegistry = new ModeRegistry(this);

		messageChannel = new MessageChannel("message");
		addListener(new TickListener(this));

		Mode move = modeRegistry.create("modes.Move()", null);

		primaryMode.setValue(move);
		secondaryMode.setValue(move);
		tertiaryMode.setValue(move);
		animationManager = new AnimationHandler(this);

		// initAnimations needs animationManager, so it must run after that is created. subsystems
		// is built afterwards so it captures the animation objects. reset later replaces
		// animations and puts the new one into the subsystems array.
		initAnimations();

		subsystems = new Subsystem[] {
			animations,
			animationManager,
			animationsDriver,
			elementDefaults,
			colorScheme
		};

		dropdownOptions = new Vector();

		altModes = modeRegistry.loadModes(Settings.get("dispatcher.altmodes"),
			false);

		String[] tmp = new String[altModes.length];
		for (int i = 0; i < altModes.length; i++) {
			tmp[i] = Messages.translate(altModes[i].getName());
		}

		// Both alternative-mode option lists share the translated names of altModes. Ids 54 and 55
		// match the cases in getAttribute and setAttribute.
		mode3Option = new OptionList(11, 2, 0, 54, tmp);
		mode2Option = new OptionList(11, 2, 0, 55, tmp);

		String langs = Settings.get("cinderella.languages");
		// This language option is replaced a few lines below, so the static field always ends up
		// holding the menu-name list (id 163). Only the dropdown vector keeps the locale list (id
		// 162).
		if (langs != null && !langs.equals("en")) {
			Vector locales = new Vector();
			StringTokenizer st = new StringTokenizer(langs, ",");
			while (st.hasMoreTokens()) {
				locales.add("locale." + st.nextToken());
			}
			tmp = (String[]) locales.toArray(new String[locales.size()]);
			languageOption = new OptionList(11, 1, 0, 162, tmp);
			dropdownOptions.add(languageOption);
		}
		Vector localenames = LanguageList.getNames();
		tmp = (String[]) localenames.toArray(new String[localenames.size()]);
		languageOption = new OptionList(11, 2, 0, 163, tmp);
		localenames = CreateGraphAlgorithm.getAlgorithmNames();
		// An empty first entry lets the user choose no graph algorithm. setValue maps that to a
		// null visage.
		localenames.add(0, "");
		tmp = (String[]) localenames.toArray(new String[localenames.size()]);
		graphAlgorithmOption = new OptionList(16, 1, 5, 228, tmp);
		dropdownOptions.add(languageOption);
		dropdownOptions.add(mode3Option);
		dropdownOptions.add(mode2Option);
		dropdownOptions.add(graphAlgorithmOption);
	}

	private void initAssignments() {
		if (assignmentMap == null) {
			assignmentMap = new HashMap(5);
			assignments = new ArrayList(5);
		}

		// Editors that already exist are reset and then kept. Each call appends new editors to the
		// list, and those that share a name replace the earlier entry in the map.
		for (Iterator iterator = assignments.iterator(); iterator.hasNext();) {
			AbstractEditor ae = (AbstractEditor) iterator.next();
			ae.reset();
		}

		FormulaContext formulaContext = new FormulaContext();
		assignments.add(formulaContext);
		// In restricted mode only the formula context is registered.
		if (!Settings.isRestricted()) {
			JythonCompiler generalEditor = new JythonCompiler();
			assignments.add(generalEditor);
			CdyCompilerFactory toolEditor = new CdyCompilerFactory();
			assignments.add(toolEditor);
		}

		for (Iterator iterator = assignments.iterator(); iterator.hasNext();) {
			AbstractEditor ae = (AbstractEditor) iterator.next();
			ae.setOwner(this);
			assignmentMap.put(ae.getName(), ae);
		}

	}

	/**
	 * Get the array of all subsystems.
	 *
	 * @see #subsystems
	 */
	public Subsystem[] getSubsystems() {
		return subsystems;
	}

	public void setAttribute(LabeledElement name, LabeledElement value) {
		KernelAttributes.loadAttribute(this, name, value);
	}

	public void setStringAttribute(String attribute, String value) {
		KernelAttributes.loadAttributeByName(this, attribute, value);
	}

	private ElementListeners elementListeners = new ElementListeners();

	private CindyApplet applet;

	public void removeListener(ChangeListener2 listener) {
		elementListeners.remove(listener);
	}

	public void addListener(ChangeListener2 listener) {
		this.elementListeners.add(listener);
	}

	public Object getAttribute(CommandKey cmd, ValueFormat data) throws CommandException {
		switch (cmd.getId()) {
			case 228:
				if (visage == null) {
					return "";
				} else {
					return visage.getName();
				}

			case 54:
				return Messages.translate(((Mode)tertiaryMode.getValue()).getName());
			case 55:
				return Messages.translate(((Mode)secondaryMode.getValue()).getName());
			case 163:
				return Messages.translate(Settings.get("cinderella.menuname"));
			case 162:
				return "locale." + Messages.getLocale().toString();
			default:
				throw new CommandException(this, cmd, null);
		}

	}

	public Vector getAttributes() {
		return dropdownOptions;
	}

	public void setAttribute(CommandKey cmd, CommandArgument value) throws CommandException, ScriptException {

		switch (cmd.getId()) {
			case 228:
				String s = value.getString();
				// An empty name removes the visage and restores the stored top toolbar. Any other
				// name creates a visage and switches to the graph-algorithm toolbar, saving that
				// choice.
				if (s.equals("")) {
					setVisage((GraphAlgorithm)null);
					setToolbarIdent("top", Settings.get("cinderella.curtoolbarident.top"), true);
				} else {
					setVisage(CreateGraphAlgorithm.findAlgorithm(s));
					setToolbarIdent("top", "magic.graphalgorithm", true);

				}
				Application a = Application.getInstance();
				if (a != null)
					a.refreshUi();
				refresher.refresh(this);
				break;
			case 162:
				String locales = Settings.get("cinderella.languages");
				// Only locales listed in the settings can be chosen. If the value matches none,
				// nothing happens. This assumes the languages setting is present.
				StringTokenizer st = new StringTokenizer(locales, ",");
				while (st.hasMoreTokens()) {
					String loc = st.nextToken();
					if (("locale." + loc).equals(value.getString())) {
						Locale l = Messages.parseLocale(loc);
						Messages.setLocale(l);
						Settings.set("cinderella.locale", l.toString());
						Settings.set("ensureLocale", Messages.getString("aboutMessage"));
						Application.getInstance().refreshUi();
						Widgets.refreshAll();
						break;
					}
				}
				break;
			case 163:
				Vector names = LanguageList.getNames();
				for (int i = 0; i < names.size(); i++) {
					String ss = (String)names.elementAt(i);
					if (ss.equals(value.getString())) {
						// Stores the name without its last five characters, which assumes every
						// list entry carries a five-character suffix.
						Settings.set("cinderella.menuname", ss.substring(0, ss.length() - 5));
						Widgets.refreshAll();
					}
				}
				break;
			case 54:
				String val0 = value.getString();
				ModeItem[] all0 = altModes;

				// Matching uses the translated name, so it depends on the current locale matching
				// the one used when the options were built.
				for (int i = 0,n = all0.length; i < n; i++)
					if (Messages.translate(all0[i].getName()).equals(val0)) {
						tertiaryMode.setValue(all0[i]);
						Application.getInstance().modeChanged(this);
						break;
					}
				break;
			case 55:
				String val1 = value.getString();
				ModeItem[] all1 = altModes;
				for (int i = 0,n = all1.length; i < n; i++)
					if (Messages.translate(all1[i].getName()).equals(val1)) {
						secondaryMode.setValue(all1[i]);
						Application.getInstance().modeChanged(this);
						break;
					}
				break;
			default:
				throw new CommandException(this, cmd, value);
		}
	}

	/**
	 * Register an animation for updating.
	 *
	 * @param hm
	 *            the script argument holding the animated element
	 */
	public void addAnimation(LabeledElement hm) {
		if (!(hm.element instanceof ParametricElement)) {
			return;
		}

		hm.element.setDispatcher(this);
		animationManager.addAnimation((ParametricElement) hm.element);
	}

	/**
	 * Initialize animation.
	 */
	private void initAnimations() {
		animations = new GlobalSimulation(this);
		animations.setDispatcher(this);
		animations.initialize();

		if (animationsDriver == null) {
			animationsDriver = new AnimationCollection(this);
		}
		animationsDriver.attach(this);
		animations.attach(this);
		animationManager.setDriver(animationsDriver);
		animationManager.addAnimation((ParametricElement) animations);
		animationManager.setSimulation(animations);
	}

	/**
	 * Pause all animations.
	 */
	private void pauseAnimations() {
		animations.pause();
		animationsDriver.pause();
		animationManager.pauseAll();
	}

	/**
	 * Reset the kernel.
	 */
	public void reset() {
		if (hardwareHandler != null) {
			hardwareHandler.reset();
			hardwareHandler.repaint();
		}

		// The clock is put into state 1 before the model is reset.
		animationsDriver.state.setValue(1);

		if (Application.getInstance() != null) {
		}

		geometryManager.reset();
		selectionState = new Exercise(this);
		undoManager.reset();
		portManager.updateAll();
		AssignmentCache.get(this).clear();

		// Old animations are paused before new ones are built, and port attachment happens before
		// the init callbacks run.
		pauseAnimations();
		initAnimations();
		subsystems[0] = animations;
		portManager.updateView(this);
		runInitCallbacks();

		refresher.refresh(this);
	}

	public Dispatcher() {
		this(generateId());
	}

	/**
	 * The id is the current time in milliseconds. The loop spins until the clock moves past any id
	 * that is already registered.
	 */
	private static String generateId() {
		String id;
		do {
			id = System.currentTimeMillis() + "";
		} while (instances.get(id) != null);
		return id;
	}

	public void setApplet(CindyApplet a) {
		applet = a;
	}

	public synchronized void stopApplet() {
		applet.restart();
	}

	/**
	 * Register the specified element with the port manager.
	 */
	private void registerPortElement(PGElement e) {
		if (!e.hidden) {
			portManager.notifyChanged(e, this);
			e.inPorts = true;
		}
	}

	public void initElement(PGElement e) {
		e.applyDefaults(elementDefaults);
		if (e.style == ElementStyle.defaultStyle) {
			e.setStyle(new ElementStyle(e.style));
		}
		e.style.highlight = false;
		e.style.layer = 0;
		geometryManager.prepare(e);
		portManager.refreshElement(e);
		// the element a mode shows while it is placed follows the pointer with the construction
		temporaries.add(e);
	}

	/**
	 * Finish the current editing action.
	 */
	public void finishEdit() {
		commitPending();
		portManager.prepareAll();
	}

	public void addPort(ViewPort ps) {
		portManager.addPort(ps);
	}

	/**
	 * Listeners are told the element was removed under its old name, then that the geometry
	 * changed.
	 */
	private void fireElementRenamed(PGElement e, String oldName) {
		Iterator it = listeners.iterator();
		Object o;

		while (it.hasNext()) {
			o = it.next();
			((de.telnetec.geometry.ElementHandler) o).onEventWithMessage(geometryManager, e, oldName);
			((de.telnetec.geometry.ElementHandler) o).onEventAll(geometryManager);
		}
	}

	private void fireElementChanged(PGElement e) {
		Iterator it = listeners.iterator();
		Object o;

		while (it.hasNext()) {
			o = it.next();
			((de.telnetec.geometry.ElementHandler) o).onEventElement(geometryManager, e);
			((de.telnetec.geometry.ElementHandler) o).onEventAll(geometryManager);
		}
	}

	public void fireUpdate() {
		Iterator it = listeners.iterator();
		Object o;

		while (it.hasNext()) {
			o = it.next();
			((de.telnetec.geometry.ElementHandler) o).onEventAll(geometryManager);
		}
	}

	public void addListener(de.telnetec.geometry.ElementHandler c) {
		listeners.add(c);
	}

	public void removeListener(de.telnetec.geometry.ElementHandler c) {
		listeners.remove(c);
	}

	public PGElement addElement(PGElement e) {

		LOG.debug("adding");
		LOG.debug(e);
		// The model may return an existing equal element instead of e. Every later step works on
		// that returned element, and the added event fires only when e itself was inserted.
		PGElement re = geometryManager.add(e, this);

		if (e.getScriptObject() != null) {
		}

		if (re != e) {
			re.markReused();
		}

		if (!e.isInMacro()) {
			if (re.isInMacro()) {
				LOG.debug("was in inMacro");
				re.setStyle(e.style);
				re.setMacroFlag(false);
				undoManager.styleChanged(re, null, re.style);
				undoManager.macroStateChanged(re, true, false);
			}
			// A size of zero counts as unset and is replaced by the default size. The old style is
			// kept as a copy so the undo manager can restore it.
			if (re.style.getSize() == 0.0) {
				ElementStyle es = new ElementStyle(re.style);
				re.style.setSize(elementDefaults.getDefaultSize());
				undoManager.styleChanged(re, es, re.style);
			}

			if (!re.inPorts) {
				LOG.debug(re + " was not in ports");
				// When the exercise is active and an existing element was reused, the reused
				// element keeps its own style and is added to the exercise. Otherwise it takes the
				// style of the new element.
				boolean doRender = getSelectionState().isActive() && re != e;

				if (!doRender) {
					re.setStyle(e.style);
				}
				registerPortElement(re);

				undoManager.createdElements.addElement(re);
				if (doRender) {
					getSelectionState().addElement(re);
				}

			}

			// The shared DEFAULT style instance is never kept, so each element ends up with its
			// own defaults applied.
			if (re.style == ElementStyle.defaultStyle) {
				re.applyDefaults(elementDefaults);
				re.setStyle(new ElementStyle(re.style));
			}
		}
		// an element reused from the construction keeps its own frame (a free point's position is
		// held in it)
		if (re == e)
			re.algorithm.setContext(geometryManager.getContext());

		if (re == e) {
			geometryManager.modified = true;
			fireElementChanged(re);
		}
		if (animations != null) {
			animations.elementsChanged();
		}
		return re;
	}

	/**
	 * Mark a geometry element dirty.
	 *
	 * @param e
	 *            the element
	 */
	public void markElementDirty(PGElement e) {
		portManager.refreshElement(e);
	}

	public PGElement duplicateElement(PGElement e) {

		PGElement res = geometryManager.duplicate(e, this);
		res.setDispatcher(this);
		if (e == res) {
			undoManager.createdElements.addElement(res);
		}
		return res;
	}

	public PGElement cloneElement(PGElement e) {

		PGElement res = geometryManager.copy(e, this);

		res.setDispatcher(this);

		if (e == res) {
			undoManager.createdElements.addElement(res);
		}
		return res;
	}

	/**
	 * Remove an element from the current geometry set.
	 *
	 * @param e
	 *            the element to be removed
	 * @return <code>true</code> on success, <code>false</code> if the element
	 *         may not be removed
	 */
	public boolean removeElement(PGElement e) {
		// Removal is refused only when the exercise both forbids removing this element and is not
		// active.
		boolean usedmode = getSelectionState().canRemove(e);
		if (!usedmode && !getSelectionState().isActive()) {
			return false;
		}

		// The name is captured before removal, because listeners receive it as the old name after
		// the element has left the model.
		String oldName = e.name;
		geometryManager.setIncluded(e, false);

		if (e.getBehavior() != null)
			animations.remove(e.getBehavior());

		e.setActive(false);
		undoManager.createdElements.removeElement(e);
		// Detached elements are not in the model any more, so only attached ones are removed from
		// geometryManager. Ports are cleaned up either way.
		if (!e.isDetached()) {
			geometryManager.removeElement(e, this);
		}
		portManager.detachElement(e);
		geometryManager.modified = true;
		fireElementRenamed(e, oldName);
		return true;
	}

	/**
	 * Empty geometry set.
	 */
	public void clearAll() {
		geometryManager.clear();
		portManager.updateAll();
		temporaries.clear();
	}

	/**
	 * Recomputes the construction, then the elements a mode shows while it builds them
	 * (initElement, addTemporary; in the order added).
	 */
	public void updateGeometry() {
		geometryManager.recompute();
		for (int i = 0; i < temporaries.size(); i++) {
			((PGElement) temporaries.elementAt(i)).algorithm.recompute();
		}
	}

	/**
	 * Re-render all elements.
	 */
	public void refreshAllPorts() {
		for (int i = 0; i < portManager.portCount(); i++) {
			renderElementsTo(portManager.getPort(i));
		}
		refresher.refresh(this);
	}

	/**
	 * Render elements in this instance to the specified port.
	 */
	public void renderElementsTo(ViewPort ps) {
		Iterator it = geometryManager.elements.iterator();

		while (it.hasNext()) {
			renderElement((PGElement) it.next(), ps);
		}
		if (ps instanceof TextPort) {
			((TextPort) ps).layout();
		}
	}

	/**
	 * Render a single element to the specified port.
	 */
	public void renderElement(PGElement pge, ViewPort ps) {
		// An element is rendered if it is already in ports, or if it is not in a macro. Rendering
		// then marks it as in ports.
		boolean isTool = !pge.isInMacro();

		if (pge.inPorts || isTool) {
			ps.addElementView(pge);
			ps.addPortButton(pge, this);
			pge.inPorts = true;
		}
	}

	/**
	 * Close the specified port.
	 */
	public void closePort(ViewPort ps) {
		LOG.debug("Closing port " + ps);
		ps.detach();
		undoManager.portClosed(ps);
		portManager.removePort(ps);
	}

	public boolean hasPendingWork() {
		return geometryManager.updating
			|| (hardwareHandler != null
			&& hardwareHandler.isBusy());
	}

	public void writeScript(PrintWriter pw) {
		if (scriptRunner != null)
			scriptRunner.write(pw);
	}

	/**
	 * Set the <code>i</code>-th color of the color table.
	 *
	 * @param i
	 *            color index
	 * @param r
	 *            red component, value between 0 and 255
	 * @param g
	 *            green component, value between 0 and 255
	 * @param b
	 *            blue component, value between 0 and 255
	 */
	public void setColor(Complex i, Complex r, Complex g, Complex b) {
		colorScheme.setColor((int) i.re, new Color((int) r.re, (int) g.re, (int) b.re));
	}

	/**
	 * Set the color used for background.
	 *
	 * @param red
	 *            the red component, value between 0 and 255
	 * @param green
	 *            the green component, value between 0 and 255
	 * @param blue
	 *            the blue component, value between 0 and 255
	 */
	public void setBackgroundColor(Complex red, Complex green, Complex blue) {
		colorScheme.setBackground(new Color((int) red.re, (int) green.re, (int) blue.re));
	}

	/**
	 * Set the black color of the color table.
	 *
	 * @param red
	 *            the red component, value between 0 and 255
	 * @param green
	 *            the green component, value between 0 and 255
	 * @param blue
	 *            the blue component, value between 0 and 255
	 */
	public void setBlackColor(Complex red, Complex green, Complex blue) {
		colorScheme.setBlack(new Color((int) red.re, (int) green.re, (int) blue.re));
	}

	/**
	 * Set the color used for highlighting elements.
	 *
	 * @param red
	 *            the red component, value between 0 and 255
	 * @param green
	 *            the green component, value between 0 and 255
	 * @param blue
	 *            the blue component, value between 0 and 255
	 */
	public void setHighlightColor(Complex red, Complex green, Complex blue) {
		colorScheme.setHighlight(new Color((int) red.re, (int) green.re, (int) blue.re));
	}

	/**
	 * Save the state to the specified <code>PrintWriter</code>.
	 *
	 * @param pw
	 *            a <code>PrintWriter</code> instance
	 */
	public void saveState(PrintWriter pw) {
		ScriptWriter sw = new ScriptWriter(pw);
		sw.write("kernel.setBackgroundColor", colorScheme.getBackground());
		sw.write("kernel.setBlackColor", colorScheme.getBlack());
		sw.write("kernel.setHighlightColor", colorScheme.getSelection());

		// only colors that differ from the defaults are written
		for (int i = 0; i < 22; i++) {
			if (!colorScheme.colorTable[i].equals(ColorScheme.palette[i])) {
				sw.writeIndexed("kernel.setColor", i, colorScheme.colorTable[i]);
			}
		}

		if (getVisage() != null) {
			sw.write("object", getVisage().getClass().getName());
			getVisage().save(sw);
			sw.endBlock();
		}

		// The toolbar is written only if the application reports TOOLBAR_OPTION as true. A command
		// failure leaves it false.
		Boolean b = Boolean.FALSE;
		try {
			b = (Boolean) Application.getInstance().getCustomValue(Application.TOOLBAR_OPTION, null);
		}
		catch (CommandException e) {}

		if (b.booleanValue()) {
			ToolbarBuilder.writeToolbar(pw, "top", getToolbarIdent("top"), this);
		}
	}

	/**
	 * Writes the views as "port" blocks, which the file keeps in its port info section.
	 */
	public void writePortInfo(PrintWriter pw) {
		ScriptWriter sw = new ScriptWriter(pw);
		for (int i = 0; i < portManager.portCount(); i++) {
			ViewPort ps = portManager.getPort(i);
			sw.write("port", ps.getViewPortName());
			ps.saveAttributes(sw);
			sw.endBlock();
		}
	}

	public void loadToolbar(Complex state, LabeledElement command, LabeledElement data) {
		ToolbarBuilder.loadToolbar(this, (int) state.real(), command.label, data.label);
	}

	public void loadMetaToolbar(LabeledElement command, LabeledElement data) {
		setToolbarIdent(command.label, data.label, true);
	}

	/**
	 * Assemble the class name from the two parameter strings, and instantiate
	 * it.
	 *
	 * @param suffix
	 *            second part of qualified class name
	 * @param qualifier
	 *            first part of qualified class name
	 * @return the newly created instance
	 */
	public static Object createInstance(String suffix, String qualifier) {
		LOG.debug(suffix);

		Object newPort = null;

		try {
			Class className = Class.forName(qualifier.concat(suffix));
			try {
				newPort = className.newInstance();
			}
			catch (InstantiationException ex1) {
				ex1.printStackTrace();
			}
			catch (IllegalAccessException ex2) {
				ex2.printStackTrace();
			}
		}
		catch (ClassNotFoundException ex) {
			LOG.warn("Did not find instance for " + suffix, ex);
		}
		return newPort;
	}

	/**
	 * Show a status message.
	 */
	public void showStatus(String msg) {
		// In restricted mode, or when there is no message channel, status goes to the applet
		// context if one exists. Otherwise it is dropped.
		if (messageChannel != null && !Settings.isRestricted()) {
			messageChannel.setValue(msg);
		}
		else {
			if (applet != null) {
				AppletContext ac = applet.getAppletContext();
				if (ac != null)
					ac.showStatus(msg);
			}
		}
	}

	/**
	 * Add a custom geometry algorithm.
	 */
	public void addGeometryAlgorithm(InteractiveAlgorithm a) {
		geometryManager.addInteractive(a);
	}

	public PortStyle getPortState() {
		return portState;
	}

	/**
	 * Opens the command server (PortStyle) of this kernel on the port of the setting
	 * cinderella.socket.port; without that setting there is none.
	 */
	public void startServer() {
		int port = Settings.getInt("cinderella.socket.port", 0);
		if (port == 0)
			return;
		try {
			portState = new PortStyle(ConstructionHandle.open(kernelId), port);
			portState.start();
		} catch (IOException e) {
			LOG.error("cannot open the server on port " + port, e);
		}
	}

	/**
	 * Delete the selected elements and tell the user if some of them could
	 * not be deleted.
	 */
	public void confirmDelete() {
		if (deleteElements(geometryManager.elements.getSelected())) {
			Dialogs.showMessage(Messages.getString("deleteImportantTitle"), Messages.getString("deleteImportantMsg"), true, null, 2);
		}
	}

	/**
	 * Delete all specified elements and return whether some of them could not
	 * be removed.
	 */
	public boolean deleteElements(AbstractList m) {
		boolean twoRoundRemoval = false;
		geometryManager.elements.clearMarks();
		// Marks are cleared first so that only the requested elements, plus whatever
		// propagateMarks adds as dependents, end up in the marked set.
		for (int i = m.size() - 1; i > -1; i--) {
			PGElement u = (PGElement) m.get(i);
			u.setMarked(true);
		}
		geometryManager.propagateMarks();
		Vector mm = geometryManager.elements.getMarked();

		Vector oldNames = new Vector();
		// Walks the marked elements from the end, so removing an element from mm does not shift
		// the ones still to be visited. Names are inserted at index 0, so oldNames keeps the same
		// order as the surviving elements in mm.
		for (int i = mm.size() - 1; i > -1; i--) {
			PGElement u = (PGElement) mm.elementAt(i);
			String on = u.name;
			if (removeElement(u)) {
				oldNames.insertElementAt(on, 0);
			}
			else {
				// Refused removals are dropped from mm, so the undo action only records elements
				// that were really deleted. The returned flag tells the caller that some could not
				// be removed.
				twoRoundRemoval = true;
				mm.removeElement(u);
			}
		}
		// An undo edit is only recorded when at least one element was removed.
		if (!mm.isEmpty()) {
			AddElementsAction action = new AddElementsAction(this, mm, oldNames);
			undoManager.addEdit(action);
		}
		portManager.refreshAll();
		refresher.refresh(this);
		return twoRoundRemoval;
	}

	/**
	 * Run the specified geometry algorithm.
	 *
	 * @param a
	 *            the geometry algorithm
	 * @param m
	 *            array of arguments
	 * @return the first result element
	 */
	public PGElement runAlgorithm(Algorithm a, PGElement[] m, boolean left) {
		return runAlgorithmAt(a, m, 0, left);
	}

	public PGElement runAlgorithmAt(Algorithm a, PGElement[] m, int index, boolean left) {
		a.setContext(geometryManager.getContext());
		a.setArguments(m);
		a.setDispatcher(this);
		a.recompute();
		a.cleanup();
		a.getPointCount();

		return runAlgorithmSingle(a, index, left, null);
	}

	public PGElement[] runAlgorithmAll(Algorithm a, PGElement[] m, boolean left) {
		a.setContext(geometryManager.getContext());
		a.setArguments(m);
		a.setDispatcher(this);
		a.recompute();
		a.cleanup();
		a.getPointCount();
		// Each result at index i is added separately, so r may contain elements that were reused
		// instead of the algorithm's own results.
		PGElement[] r = new PGElement[a.getResults().length];
		for (int i = 0; i < a.getResults().length; i++) {

			r[i] = runAlgorithmSingle(a, i, left, null);
		}
		return r;
	}

	public PGElement runAlgorithmFirst(Algorithm a, PGElement[] m, boolean left) {
		return runAlgorithmHidden(a, m, 0, left);
	}

	public PGElement runAlgorithmHidden(Algorithm a, PGElement[] m, int index, boolean left) {
		a.setContext(geometryManager.getContext());
		a.setArguments(m);
		a.setDispatcher(this);
		a.recompute();
		a.cleanup();
		a.getPointCount();

		PGElement r = runAlgorithmSingle(a, index, left, null);
		// All results are hidden, including the one just added, so registerPortElement will skip
		// them if they are added later.
		for (int i = 0; i < a.getResults().length; i++)
			a.getResults()[i].hidden = true;

		return r;
	}

	public PGElement reapplyAlgorithm(PGElement g, int index, boolean left) {
		return runAlgorithmSingle(g.algorithm, index, left, null);
	}

	/**
	 * When left is false, the result is flagged as in a macro before adding, which keeps it from
	 * being registered in ports. Its control is reset to state 0 afterwards.
	 */
	private PGElement runAlgorithmSingle(Algorithm a, int index, boolean left, StrokeSpec laci) {

		PGElement ca = a.getResults()[index];
		if (!left) {
			ca.setMacroFlag(true);
		}
		if (laci != null) {
			ca.setStroke(laci.getStroke(), null);
		}
		PGElement fa = addElement(ca);
		if (!left) {
			if (ca.getControl() != null) {
				ca.getControl().setState(0);
			}
		}
		return fa;
	}

	public void initHardware() {
		if (hardwareHandler == null) {
			hardwareHandler = new HardwareManager(this);
			hardwareHandler.colors = colorScheme;
		}
	}

	public void addObject(Object o) {
		if (o instanceof ViewPort) {
			Application app = Application.getInstance();
			if (app != null)
				app.addPort((ViewPort) o, this);
			else {
				ViewPort ps=(ViewPort)o;
				// With no application instance yet, only the port id is queued in pendingPorts.
				pendingPorts.add(ps.backgroundData);
			}
		}
		if (o instanceof GraphAlgorithm) {

			// Takes the object o that was passed in as the visage (setVisage initializes it).
			setVisage((GraphAlgorithm) o);
			setToolbarIdent("top", "magic.graphalgorithm", false);
		}

	}

	public void replaceObject(Object o) {
		if (o instanceof GraphAlgorithm) {
			geometryManager.resetView();
			geometryManager.refresh(this);
			setVisage((GraphAlgorithm) o);
			visage.refresh();

		}
	}

	public static boolean noInstances() {
		return instances.size() == 0;
	}

	/**
	 * Free resources.
	 */
	public void dispose() {

		ResourceManager.release();
		pauseAnimations();
		animations.dispose();
		portManager.removeAll();
		FormulaRuntime fr = (FormulaRuntime) FormulaRuntime.RUNTIMES.get(getAssignment("de.telnetec.geometry.formula.CindyScriptCompiler"));
		if (fr != null) {
			fr.shutdown();
		}

		SoundThread.stopAll();
		if (portState != null) {
			try {
				portState.getSocket().close();
			} catch (IOException e) {
				LOG.error("cannot close the server", e);
			}
		}

		System.out.println("unregister " + kernelId);
		// The instance is unregistered before the model is reset, so getInstance with the same id
		// creates a fresh Dispatcher.
		instances.remove(kernelId);
		geometryManager.reset();

		AssignmentCache.remove(this);
	}

	public void setAcc(Complex a) {
		animationsDriver.setAcceleration((int) a.re);
	}

	public void setFrames(Complex a) {
		animationsDriver.setFrames((int) a.re);
	}

	public void setSpeed(Complex a) {
		animationsDriver.setSpeed(a.re);
	}

	public AssignmentTreeModel getAssignments() {
		if (scriptRunner == null) {
			LOG.debug("CREATE ASSIGNMENTS");
			scriptRunner = new AssignmentTreeModel(this);
			scriptRunner.init();
			addListener(new AssignmentsListener(this));
		}
		return scriptRunner;
	}

	public void setScript(LabeledElement code) {
		// Section signs in the script text are turned into newlines, so a whole script can travel
		// as one line.
		String command = code.label.replace('§', '\n');

		LOG.info("LOADING SCRIPT VIA setScript");
		getAssignments().addScript(command, null, "Draw",
			"de.telnetec.geometry.formula.CindyScriptCompiler");
		scriptRunner.run(1);
	}

	public void newScript(LabeledElement varName, LabeledElement header) {

		scriptBuffer = new StringBuffer();
		scriptCompiler = "de.telnetec.geometry.formula.CindyScriptCompiler";
		scriptName = varName.label;
		// An empty header is stored as null, which means there is no sub-name.
		if ("".equals(header.label)) {
			header.label = null;
		}
		scriptSubName = header.label;
	}

	public void newScript() {
		newScript(new LabeledElement("Draw"), new LabeledElement(""));
	}

	public void setCompiler(LabeledElement name) {
		scriptCompiler = name.label;
	}

	/**
	 * Requires newScript first, since endScript sets the buffer back to null.
	 */
	public void appendScript(LabeledElement line) {
		scriptBuffer.append(line.label);
		scriptBuffer.append("\n");
	}

	public void endScript() {
		// appendScript ends each line with a newline; the last one is not part of the script (the
		// writer splits the text at its line ends), else each save and load adds an empty line.
		if (scriptBuffer.length() > 0) scriptBuffer.setLength(scriptBuffer.length() - 1);
		String command = scriptBuffer.toString();
		getAssignments().addScript(command, scriptSubName, scriptName, scriptCompiler);
		// Adding to customActionScripts sets a flag so that refreshState rebuilds all widgets.
		if (scriptName.equals("customActionScripts")) {
			customScriptsChanged = true;
		}
		scriptBuffer = null;
	}

	/**
	 * Return an instance with the specified name. Creates a new instance if
	 * necessary.
	 */
	public static Dispatcher getInstance(String kernelId) {
		Dispatcher ki = null;
		boolean existing;
		// Lookup and creation happen under the table lock, so two callers with the same id get one
		// instance. The constructor registers itself while the lock is still held.
		synchronized (instances) {
			ki = (Dispatcher) instances.get(kernelId);
			existing = ki != null;
			if (!existing) {
				ki = new Dispatcher(kernelId);
			}
		}
		return ki;
	}

	public String getKernelStatus() {
		return currentStatus;
	}

	public void setCurrentElement(PGElement e) {
		currentElement = e;
	}

	public void setDragStart(Vec v, ViewPort ps) {
		// pointerPosition stores the normalized vector, while dragOrigin keeps v as it was given.
		pointerPosition.assign(v).normalize();
		dragOrigin.assign(v);
		dragPort = ps;
	}

	public void setLabel(String l) {
		label = l;
	}

	/**
	 * The low and high slots, and the scripts' drawing where Draw scripts draw it anew, are cleared
	 * only on the first call after a commit. Repeated calls before that keep their content.
	 */
	public void initScripts() {
		if (!scriptInitialized) {
			lowSlot.nextFrame();
			highSlot.nextFrame();
			java.util.ArrayList draw = getAssignments().getScripts("Draw");
			if (draw != null && !draw.isEmpty())
				de.telnetec.geometry.formula.FormulaContext.painter.clear();
		}
		scriptInitialized = true;
	}

	public void setScriptMode(int mode) {
		initScripts();
		getAssignments().run(mode);
		needsRefresh = true;
	}

	/**
	 * Runs script mode 2 at most once per pending refresh. scriptInitialized is reset afterwards,
	 * so the next initScripts call clears the low and high slots again.
	 */
	private void commitPending() {
		if (needsRefresh) {
			needsRefresh = false;
			initScripts();
			getAssignments().run(2);
			scriptInitialized = false;
			portManager.flushAll();
			portManager.refreshAll();
		}
	}

	/**
	 * Loads the menus configured for the specified key.
	 */
	public void loadMenus(boolean refresh, String key) {

		String menu = Settings.getScoped("cinderella.menu.", key);

		String fileMenu = Settings.getScoped("cinderella.file.menu.", key);
		String helpMenu = Settings.getScoped("cinderella.help.menu.", key);
		String editMenu = Settings.getScoped("cinderella.edit.menu.", key);

		if (menu != null) {
			menuItems = modeRegistry.loadModes(menu, refresh);
		}
		if (fileMenu != null) {
			fileMenuItems = modeRegistry.loadModes(fileMenu, refresh);
		}
		if (helpMenu != null) {
			helpMenuItems = modeRegistry.loadModes(helpMenu, refresh);
		}
		if (editMenu != null) {
			editMenuItems = modeRegistry.loadModes(editMenu, refresh);
		}
	}

	/**
	 * Only the first port receives the update. With no ports, nothing happens.
	 */
	public void updatePort(PGElement pge) {
		if (portManager.portCount() == 0) {
			return;
		}

		portManager.getPort(0).removeElementView(pge);
	}

	/**
	 * Collect the result elements of the specified algorithm runs. Named
	 * elements are removed from the name table and the ports and returned;
	 * all elements are removed from the geometry model.
	 */
	public Vector collectElements(Vector v, Hashtable hst) {

		Vector childElements = new Vector();
		for (Iterator m = v.iterator(); m.hasNext();) {
			Algorithm da = (Algorithm) m.next();

			PGElement[] ces = da.getResults();
			for (int i = 0; i < ces.length; i++) {
				PGElement pge = ces[i];
				// Only named results are removed from the name table and the ports and returned.
				// Every result is removed from the model.
				if (pge.name != null) {
					hst.remove(pge.name);
					childElements.add(new LabeledElement(pge.name, pge));
					portManager.detachElement(pge);
				}
				geometryManager.removeElement(pge, this);
			}
		}

		return childElements;
	}

	public void setVisage(GraphAlgorithm v) {
		// The previous visage is refreshed and disposed before the change, but is still kept as
		// old so its properties can be compared with the new one.
		if (visage != null) {
			removeListener(visage);
			visage.refresh();
			visage.dispose();

		}

		GraphAlgorithm old = visage;

		this.visage = v;
		if (v != null) {
			addListener((de.telnetec.geometry.ElementHandler) v);
		}

		// The updating flag is set here, so hasPendingWork and isIdle report the model as busy,
		// and nothing in this method clears it.
		geometryManager.updating = true;

		if (v != null) {
			v.setDispatcher(this);
			if (old != null) {
				// Adapts the geometry when the kind changes: losing direction or weight, leaving
				// slider mode 1 or 2 for 0, or starting fresh with a directed or weighted visage.
				if (old.isDirected() && !v.isDirected()) {
					geometryManager.adaptTo(v);
				}

				if (old.isWeighted() && !v.isWeighted()) {
					geometryManager.convertFor(v, this);

				}
				if ((old.getSliderMode() == 1 || old.getSliderMode() == 2) && v.getSliderMode() == 0) {
					geometryManager.resetView();
				}
				geometryManager.refresh(this);

			}

			else {
				if (v.isDirected() && !v.isWeighted()) {
					geometryManager.convertFor(v, this);
				}
				else if (!v.isDirected() && v.isWeighted()) {
					geometryManager.adaptTo(v);
				}
			}
			v.initialize();

			v.refresh();
		}
		else {
			geometryManager.refresh(this);

		}
		if (v != null) {
			// the texts the previous algorithm put beside the vertices and edges make way for these
			geometryManager.removeDependents(this);
			geometryManager.installVisage(v);
			geometryManager.attachVisage(v);
		}
		notifyVisageListeners();

	}

	public GraphAlgorithm getVisage() {
		return visage;
	}

	private void notifyVisageListeners() {
		Iterator it = visageListeners.iterator();
		while (it.hasNext()) {
			VisageListener vl = (VisageListener)it.next();
			vl.onVisage(visage);
		}

	}

	public void resetSelection() {
		geometryManager.select(PGElement.NO_SELECTION);

	}

	public void refreshGeometry() {
		geometryManager.updateAll();
	}

	/**
	 * Brings the construction and the elements a mode shows while it builds them up to date after
	 * a mode changed them, and redraws the views.
	 */
	public void update() {
		updateGeometry();
		refresher.refresh(this);
	}

	/**
	 * Recomputes the construction after its elements moved (an animation step) and runs the
	 * scripts of the given mode, as setScriptMode does.
	 */
	public void update(int mode) {
		updateGeometry();
		setScriptMode(mode);
	}

	/**
	 * Selects exactly the given elements (the scripts' selection) and redraws.
	 */
	public void select(ArrayList elements) {
		geometryManager.select((PGElement[]) elements.toArray(new PGElement[elements.size()]));
		refresher.refresh(this);
	}

	/**
	 * Whether the construction has changes that were not saved.
	 */
	public boolean isModified() {
		return geometryManager.modified;
	}

	/**
	 * Recomputes the whole construction and redraws the views.
	 */
	public void forceRecalc() {
		updateGeometry();
		redraw();
	}

	/**
	 * Rebuilds the drawing caches of all views and repaints them.
	 */
	public void redraw() {
		portManager.refreshAll();
		refresher.refresh(this);
	}

	/**
	 * Asks for a repaint of all views; the refresher runs it when it gets to it.
	 */
	public void redrawLater() {
		refresher.repaint(this);
	}

	/**
	 * Elements a mode shows while it builds them, before they join the construction.
	 */
	private Vector temporaries = new Vector();

	public void addTemporary(PGElement e) {
		temporaries.add(e);
		portManager.notifyChanged(e, this);
	}

	/**
	 * Takes the elements added by addTemporary out of the views again.
	 */
	public void removeTemporary() {
		for (Iterator it = temporaries.iterator(); it.hasNext();) {
			portManager.detachElement((PGElement) it.next());
		}
		temporaries.clear();
	}

	public void attachPort(ViewPort ps) {
		geometryManager.setPort(ps);

	}

	/**
	 * The script compilers the kernel registers (initAssignments), in their order.
	 */
	public ArrayList getAssignmentList() {
		if (assignmentMap == null)
			initAssignments();

		return assignments;
	}

	/**
	 * The editors are created on first lookup, so a missing name returns null.
	 */
	public AbstractEditor getAssignment(String s) {
		if (assignmentMap == null)
			initAssignments();

		return (AbstractEditor) assignmentMap.get(s);
	}

	/**
	 * Both deltas are screen offsets measured on dragPort, so setDragStart must have been called
	 * first. The y value is negated so that the screen y direction is flipped.
	 */
	public int getDeltaX(Vec v) {
		Coordinate b = new Coordinate();
		Coordinate b2 = new Coordinate();
		dragPort.toScreen(v, b);
		dragPort.toScreen(dragOrigin, b2);
		return (int) (b2.x - b.x);
	}

	public int getDeltaY(Vec v) {
		Coordinate b = new Coordinate();
		Coordinate b2 = new Coordinate();
		dragPort.toScreen(v, b);
		dragPort.toScreen(dragOrigin, b2);
		return (int) (-b2.y + b.y);
	}

	/**
	 * dehomogenize changes dragOrigin itself, so later reads see the dehomogenized vector.
	 */
	public double getDragX() {
		dragOrigin.dehomogenize();
		return dragOrigin.re1;
	}

	public double getDragY() {
		dragOrigin.dehomogenize();
		return dragOrigin.re2;
	}

	public ViewPort getDragPort() {
		return dragPort;
	}

	public boolean isIdle() {
		return (!geometryManager.updating) && geometryManager.isStable();
	}

	public void addApplet(CindyApplet capp) {
		if (!applets.contains(capp))
			applets.add(capp);
	}

	/**
	 * The dispatcher is disposed once its last applet is removed, and the method then returns
	 * true.
	 */
	public boolean removeApplet(CindyApplet capp) {
		applets.remove(capp);
		if (applets.isEmpty()) {
			dispose();
			return true;
		}
		return false;
	}

	/**
	 * Any part other than top or bottom returns null, while setToolbarIdent throws for it.
	 */
	public String getToolbarIdent(String part) {
		String ident = null;
		if (part.equals("top")) {
			ident = topToolbarIdent;
		}
		else if (part.equals("bottom")) {
			ident = bottomToolbarIdent;
		}
		return ident;
	}

	public void setToolbarIdent(String part, String ident, boolean save) {

		if (part.equals("top")) {
			this.topToolbarIdent = ident;
		}
		else if (part.equals("bottom")) {
			this.bottomToolbarIdent = ident;
		}
		else {
			throw new IllegalArgumentException("unknown toolbar");
		}

		// When save is set, the choice is stored so the constructor picks it up again through the
		// curtoolbarident settings.
		if (save) {
			Settings.set("cinderella.curtoolbarident." + part, ident);
		}
	}

	public String getMacroScripts() {
		StringBuffer sb = new StringBuffer();
		ArrayList ss = getAssignments().getScripts("customActionScripts");
		for (Iterator iterator = ss.iterator(); iterator.hasNext();) {
			ScriptEntry sentry = (ScriptEntry) iterator.next();
			String name = sentry.getName();
			sb.append(createMacroButton(name));
			sb.append(";");
		}
		return sb.toString();

	}

	public static String createMacroButton(String name) {
		return "actions.MacroButton(" + FileIO.quote(name) + ")";
	}

	public void setDispatcherToolbar(LabeledElement w) {
	}

	public String getFileName() {
		String docname = geometryManager.fileName;
		if (docname == null) {
			docname = Messages.getString("nofile");
		}
		return docname;
	}

	public void addInitCallback(InitCallback ic) {
		initCallbacks.add(ic);
	}

	public void runInitCallbacks() {
		for(int i=0;i<initCallbacks.size();i++) {
			InitCallback cb=(InitCallback)initCallbacks.elementAt(i);
			cb.initialized(this);
		}
	}

	public void setMacroName(LabeledElement w) {
		System.out.println("macroname = "+w);
		macroName=w.label;
	}

	public void setMacroTooltip(LabeledElement tooltip) {
		macroTooltip=tooltip.label;
	}

	public void clearSelectionState() {
		getSelectionState().clear();
	}

	public void setExercise(Step s) {
		getSelectionState().setStep(s);
		
	}

	public void renderAll(PGElement pge) {
		for(int i=0;i<portManager.portCount();i++) {
			renderElement(pge,portManager.getPort(i));
		}	
	}

	/**
	 * The conversion factors turn centimeters and millimeters into inches: 1 cm is 0.3937 in and 1
	 * mm is 0.03937 in. Ids 0 and 1 both use the centimeter factor, id 3 means inches, and any
	 * other id leaves unitScale unchanged.
	 */
	public void setUnitScale(int unitID) {
		// conversion factors from centimeters and millimeters to inches
		switch(unitID) {
		case 0:
		case 1:
			portManager.unitScale = 0.39370078740157477;
			break;
		case 2:
			portManager.unitScale = 0.03937007874015748;
			break;
		case 3:
			portManager.unitScale = 1.0;
			break;
		default:
			break;
		}
	}

	public void refreshState() {
		if (customScriptsChanged) {
			Widgets.refreshAll();
		}
		else {
			refresher.refresh(this);
		}
	}

	public File getFile() {
		return geometryManager.file;
	}

	/**
	 * Return the layer of the given slot. Slots below -128 and above 127
	 * share the lowest and highest layer.
	 */
	public de.telnetec.api.DrawBuffer getSlot(int slot) {
		// Slots outside -128..127 never touch slotTable; they share lowSlot and highSlot, so every
		// out-of-range value paints into one of those two layers.
		if (slot<-128) {
			return lowSlot;
		}
		if (slot>127) {
			return highSlot;
		}
		// Shifts the slot into the table index range 0..255, e.g. slot -128 maps to index 0, slot
		// 0 to 128 and slot 127 to 255.
		slot+=128;
		if (slotTable[slot]!=null) {
			return slotTable[slot];
		}
		// Layers are created lazily on first access, so a slot that was never requested stays null
		// in the table.
		de.telnetec.api.DrawBuffer n=new de.telnetec.api.DrawBuffer();
		slotTable[slot]=n;
		return n;
	}
	
	/**
	 * Unlike getSlot, this takes the raw table index 0..255, not the signed slot number, and
	 * silently paints nothing for a slot never created.
	 */
	public void paintSlot(PortPainter s, Graphics2D g, int slot) {
		if (slotTable[slot]!=null) slotTable[slot].drawBuffer(s, g);
	}
	
	/**
	 * Clears the layers but keeps them in the table, so later getSlot calls return the same Layer
	 * objects, and the scripts' drawing.
	 */
	public void clearSlots() {
		de.telnetec.geometry.formula.FormulaContext.painter.clear();
		lowSlot.nextFrame();
		for(int i=0;i<slotTable.length;i++) {
			if (slotTable[i]!=null) {
				slotTable[i].nextFrame();
			}
		}
		highSlot.nextFrame();
	}
}
