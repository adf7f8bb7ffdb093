/*
 * Holds the program, view dispatcher, undo stacks, simulation, inspector and optional socket for
 * one construction, and exposes the operations that change it. startAKernel builds a kernel and
 * then calls setupFormatter, setupInspector, setupProgram, setupUI and setupPorts in that order.
 * Adding runs in two phases: addPGElement collects shown elements in addedElements and appearance
 * changes in undoAppList, then finishAdd turns both into one undo entry, streams the algorithms to
 * the socket and clears them. deleteAction marks the selection and deletes the marked set through
 * deletePGElement. Each kernel is stored in the static registry under kernelID.
 */
package de.telnetec;

import com.strangeberry.rendezvous.Rendezvous;

import de.telnetec.algorithms.Basis;
import de.telnetec.algorithms.MovableAlgorithm;
import de.telnetec.animations.Simulation;
import de.telnetec.api.SelectionListener;
import de.telnetec.comm.CindySocket;
import de.telnetec.controls.Chatter;
import de.telnetec.controls.ConfiguredMenu;
import de.telnetec.controls.Defaults;
import de.telnetec.controls.FileOps;
import de.telnetec.controls.Intl;
import de.telnetec.controls.MenuConfiguration;
import de.telnetec.controls.MessageDialog;
import de.telnetec.controls.ModeObject;
import de.telnetec.controls.PortButtonLayoutManager;
import de.telnetec.controls.Preferences;
import de.telnetec.controls.inspector.Inspector;
import de.telnetec.geometry.AbstractDockablePG;
import de.telnetec.geometry.Exercise;
import de.telnetec.geometry.ExerciseEvent;
import de.telnetec.geometry.ExerciseListener;
import de.telnetec.geometry.Formatter;
import de.telnetec.geometry.Geometry;
import de.telnetec.geometry.PGBasis;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.Program;
import de.telnetec.geometry.UndoAddElements;
import de.telnetec.geometry.UndoDeleteElements;
import de.telnetec.geometry.UndoObject;
import de.telnetec.hardware.HardwareView;
import de.telnetec.math.Vec;
import de.telnetec.modes.Mode;
import de.telnetec.ports.Appearance;
import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.EuclideanPort;
import de.telnetec.ports.FormatUpdater;
import de.telnetec.ports.Hotlist;
import de.telnetec.ports.ViewPort;
import de.telnetec.toolkit.ColorSpace;
import de.telnetec.toolkit.ContinuousEvent;
import de.telnetec.toolkit.ContinuousEventListener;
import de.telnetec.toolkit.OSHelper;
import de.telnetec.toolkit.ObservableObject;
import de.telnetec.toolkit.undo.UndoLight;
import de.telnetec.toolkit.undo.UndoList;
import de.telnetec.toolkit.undo.UndoManager;

import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import org.apache.log4j.Category;

/**
    The Kernel.
     
  ***************************************************************/

public class Cindy implements Observer, ContinuousEventListener {

    static Category cat = Category.getInstance("cinderella.kernel");

	/**
	 * Must stay above locusReplacement, because static fields initialize in textual order and
	 * getPreferences() would return null if this field came later.
	 */
	static private Preferences preferences = new Preferences("cinderella2");

    public static final boolean locusReplacement =
	getPreferences().getBoolean("cinderella.replaceLoci");

	public static boolean loadCompatibility = false;

	static public Hashtable registry = new Hashtable(3, 0.75f);

	/**
	 * The id field below takes the text before the first space, here "JP9". A version string with
	 * no space would make substring(0, -1) throw during class initialization.
	 */
	static public String version = "JP9 (Japan) $Date: 2003/08/29 11:39:36 $";
 	/** short form of version string **/
 	static public String id = version.substring(0, version.indexOf(' '));


	/**
	 * The construction the kernel edits; its hasChanged flag drives requestSave.
	 */
	public Program program;
	public ObservableObject geometry = new ObservableObject("geometry");
	/**
	 * When non-null, getGeometry returns this basis's geometry instead of the value of geometry.
	 */
	public PGBasis basis = null;

	/**
	 * Null until setupPorts runs.
	 */
	public Dispatcher ports;
	public HardwareView hardwareview = null;
	public ColorSpace colorSpace;
	public Defaults defaults;
	public Hotlist hotlist;

	/** currently active mode, support for three-button-layouts **/
	public ObservableObject mode = new ObservableObject("mode", true);
	/**
	 * Only mode has this kernel as an observer, so setting altmode never triggers update.
	 */
	public ObservableObject altmode = new ObservableObject("altmode", true);

	/**
	 * Built in setupUI; setDefaultModes reads its mode list.
	 */
	public ConfiguredMenu cm;

	/** currently displayed message in toolbar */
	public ObservableObject message;

	public UndoManager undoManager;
	/**
	 * Collects appearance undos during one add operation. clearAdded sets it to null, and
	 * addAppearanceUndo recreates it when needed.
	 */
	public UndoList undoAppList;
	/**
	 * Gives a default placement to added elements that need a port button.
	 */
	private PortButtonLayoutManager portButtonLayouter = new PortButtonLayoutManager();

    
	/**
	 * addExerciseListener dereferences this, so it must be set before listeners register.
	 */
	public Exercise exercise = null;
	/** for not-teacher-mode to prevent a student from deleting awkward points etc. */
	public boolean isExercise = false;
 	public boolean animationRuns = false;
 	public boolean animation = false;

	/** key of this kernel in the registry **/
	public String kernelID;

	/**
	 * Elements installed since the last clearAdded; finishAdd turns them into one undo entry.
	 */
	private Vector addedElements = new Vector();

	/**
	 * The mode selected last. update deselects it on a change and restores it when blockMode is
	 * set.
	 */
	private Mode lastMode;
	
	/** Is kernel blocked with changing the mode **/
	public boolean blockMode = false;

	/** Do not draw all because an animation is running **/
	public int drawMode;

	/**
	 * Both listener vectors are cloned under their lock before notifying, so a listener can add or
	 * remove listeners during a callback.
	 */
	Vector exListeners = new Vector();
	public Vector selectionListeners = new Vector();

    /**
     * Processes destroyed by killJobs when quit runs.
     */
    private Vector jobList = new Vector();

    /** kernel simulation object **/
	public Simulation simulation;

	/** kernel inspector associated with that kernel**/
	public Inspector inspector;
	/**
	 * Static, so each new kernel rereads the preference and overwrites it for all kernels.
	 */
	public static boolean locusColorFollowsTracer;

    /**
     * When non-null, finishAdd, deleteAction and remoteSync send text commands through it.
     */
    private CindySocket socket;

	public boolean connectSperre = false;
	public Chatter chatter = null;

    public static boolean classic = false;

	public void startEvent(ContinuousEvent ce) {
		// Set to 2 for the duration of a continuous event, and reset to 0 in prepareEndEvent.
		drawMode = 2;
	}

	public void prepareEndEvent(ContinuousEvent ce) {
		drawMode = 0;
	}

	public void endEvent(ContinuousEvent ce) {
	}


	/** storage for cindymodes + keyboard shortcuts **/
	public Hashtable modes = new Hashtable();

	/**
	 * Returns the live table, not a copy.
	 */
	public Hashtable getModeHash() {
		return modes;
	}

	public CindySocket getSocket() {
		return socket;
	}

	/**
	 * Runs on each notification from mode or colorSpace. Outside applets FileOps.check runs first
	 * every time.
	 */
	public void update(Observable o, Object val) {
	    if(!Preferences.isApplet())
		FileOps.check(this);
		// A color space change only redraws and never touches the mode.
		if (o instanceof ColorSpace) {
			// redraw all
			ports.redraw(); 
			return;
		}

		// If blockMode is set, the change is undone with setValueNoNotify, which avoids calling
		// update again.
		if (!blockMode) {
			Mode m = (Mode) mode.value;
			m.setKernel(this);

			if (lastMode != null) {
	    		lastMode.deselect();
			}

			if (m != null) {
	    		m.select();
	    		m.message(this);
			}

			// Remembering m lets the next change deselect it and lets a blocked change restore it.
			lastMode = m;
		} else mode.setValueNoNotify(lastMode);
	}

	/** create CindyKernel with given id
	  @param ID id (name) of the Kernel **/
	public Cindy(String ID) {
		defaults = new Defaults();
		program = new Program();

		colorSpace = new ColorSpace();
		// Appearance.colorSpace is static, so the most recently built kernel's color space
		// replaces any earlier one.
		Appearance.colorSpace = colorSpace;

		locusColorFollowsTracer = getPreferences().getBoolean("cinderella.loci.useTracerColor");

		hotlist = new Hotlist(this);

		undoManager = new UndoManager(this);
		undoAppList = new UndoList();

		simulation = new Simulation(this);

		defaults.setKernel(this);

		mode.addObserver(this);
		colorSpace.addObserver(this);

		// Also sets undoAppList back to null, so the list made above is dropped and a new one is
		// created on demand.
		clearAdded();

		program.setKernel(this);

		/* Register the new kernel */
		synchronized (registry) {
	   		// With no ID, the current time in milliseconds becomes the key. If that key is taken,
	   		// the loop spins until the clock yields an unused value. The registry lock keeps two
	   		// threads from claiming the same key.
	   		if (ID == null)
			    while (registry.get(kernelID = new Long(System.currentTimeMillis()).toString()) != null);
	   		else kernelID = ID;
	   		// An explicit ID replaces any kernel already registered under that key.
	   		registry.put(kernelID, this);
		}
	}

	/** create CindyKernel without specific id **/
	public Cindy() {
		this(null);
	}

	/** simple quit coupled with prefernces save to disk**/
	public void quit() {
	    // Child processes are destroyed before System.exit. A failure to write preferences is only
	    // logged, and the exit still happens.
	    killJobs();
		try {
			getPreferences().writeUserPreferences();
		} catch (FileNotFoundException e) {
		    cat.warn("cannot write user preferences");
		}

		System.exit(0);
	}

	/** create new Element via algo in array **/
	public PGElement addPGElement(PGElement p) {
		p.setKernel(this);
		// All later steps use the returned installedEl rather than p.
		PGElement installedEl = program.addElement(p);

		// Applies when the installed element is a macro element with an appearance but p is not.
		// Its appearance resets to defaults, the macro flag is cleared, and the change is recorded
		// for undo.
		if (installedEl.isInMacro() && (installedEl.appearance != null)) { // only macro 
			if (!(p.isInMacro())) { // finish macro
				Appearance x = new Appearance(installedEl.appearance);

				installedEl.setDefaultAppearance();

				// Inside this branch p.isInMacro() is false, so this is always false.
				boolean macroPoint = p.isInMacro();

				installedEl.setInMacro(macroPoint);

				addAppearanceUndo(x, installedEl.appearance);
			}
		}
		// A hidden element (visibility 0) added outside a macro gets the default visibility, and
		// the change is undoable.
		if ((installedEl.appearance != null) && (installedEl.appearance.visibility == 0) && !(p.isInMacro())) {
			Appearance x = new Appearance(installedEl.appearance);

			installedEl.appearance.visibility = defaults.visibility.value;

			addAppearanceUndo(x, installedEl.appearance);
		}

		installedEl.setKernel(this);

		// Only elements whose show is false are recorded for undo, displayed in the ports and
		// checked against the exercise.
		if (!installedEl.show) {
			addedElements.addElement(installedEl);
	    	if (installedEl.appearance == null)
				installedEl.setDefaultAppearance();

			if(installedEl.needsPortButton()) {
			    // This cast relies on needsPortButton being true only for AbstractDockablePG
			    // elements.
			    AbstractDockablePG adpg = (AbstractDockablePG) installedEl;
			    portButtonLayouter.setDefaultPlacement(adpg);
			}

			ports.addPGElement(installedEl);
			if (isExercise && (exercise != null))
				exercise.checkExercise(installedEl);
		}

		return installedEl;
	}

	/** add PGElement without Dependency
	  used by loading
	 **/
	public PGElement loadPGElement(PGElement p) {
		p.setKernel(this);
		// Skips the dependency check, appearance handling, undo recording and port display, so the
		// loader must handle display itself.
		PGElement installedEl = program.addElementNoProof(p);

		installedEl.setKernel(this);

		return installedEl;
	}

	/** wrapper function to delete PGElement
	  and show/hide
	  @return true if element can really be deleted                     	*/
	public boolean deletePGElement(PGElement p) {
        // The behavior is removed from the simulation before any other check.
        if(p.behavior !=null){
            simulation.removeBehavior(p.behavior);
        }
		// An exercise's important element is refused when isExercise is false. Otherwise it is
		// only removed from the added list and the ports, and it stays in the program.
		if ((exercise != null) && (exercise.isImportant(p))) {
			if (!isExercise)
				return false;

			addedElements.removeElement(p);

			ports.delete(p);

			return true;
		}

		p.setDrawTrace(false);

		addedElements.removeElement(p);

		program.deleteElement(p);

		ports.delete(p);

		// Clears the label after removal; deleteAction reads it beforehand so undo can restore it.
		p.label = null;

		return true;
	}

	/** add transient (tmp) Element **/
	public void addTmpPGElement(PGElement p) {
		p.setKernel(this);

		// Temporary elements get default appearance, no label and clipping 0. They never enter
		// addedElements, so they are not undoable.
		p.setDefaultAppearance();
		p.appearance.labeled = false;
		p.appearance.clipping = 0;

		program.addTmpElement(p);
		ports.addTmpPGElement(p);
	}

	/** remove all tmp elements from program
	    when drawing new Freehand 
	  */
	public void clearTmp() {
		program.clearTmp();
		ports.clearTmp();
	}

	/** recalculate all tmp pgelements */
	public void recalcTmp() {
		program.recalcTmp();
		ports.redrawTmp();
	}

	/** recalculate alg and all its dependencies 
	    @param alg the moved algorithm **/
	public void recalc(MovableAlgorithm alg) {

		// The recalculation must finish before the redraw so ports show the new positions.
		program.recalc(alg);

		ports.redraw();
	}


	/** For check to prompt someone if he want's a 
	    save first.
	    @return true if program has changed 
	 **/
	public boolean requestSave() {
		// Also true when an attached hardware view reports changes.
		return program.hasChanged || (hardwareview != null && hardwareview.changed());
	}

	/** for loading a file reset all things again **/
	public void reset() {
		if (hardwareview != null) {
			hardwareview.reset();
			hardwareview.repaint();
		}

		program.clear();
		undoManager.clear();
		clearAdded();
        // With basis set to null as well, getGeometry returns Euclidean geometry afterwards.
        geometry.setValue(Geometry.euclidean);
		basis = null;

		// Differs from lightReset only here: the ports get a full reset, while lightReset keeps
		// the buttons.
		ports.reset();

		if (exercise != null)
			exercise.clear();

        ports.setTitle(null);
	}

	/** for loading a file reset all things BUT NOT the Buttons **/
	public void lightReset() {
		if (hardwareview != null) {
			hardwareview.reset();
			hardwareview.repaint();
		}

		program.clear();
		undoManager.clear();
		clearAdded();

        geometry.setValue(Geometry.euclidean);
		basis = null;

		ports.lightReset();

		if (exercise != null)
			exercise.clear();

        ports.setTitle(null);
	}

	/** print message in message display of currently active viewport **/
	public void message(String s) {
		// message stays null until setupUI, so earlier calls are ignored.
		if (message != null)
			message.setValue(s);
	}

	Rendezvous rendezvous = null;

	static {
		// Runs at class initialization after the static fields above it; configure ignores
		// repeated calls.
		Log4JConf.configure();
	}

	public void updatePortInfo() {
		// Needs setupInspector to have run first.
		inspector.forceTryToInspect(program.pgelements.getSelection());
	}

	public EuclideanPort openAnEuclideanPort() {
		EuclideanPort ep = new EuclideanPort();
		ep.setKernel(this);
		// Needs setupPorts to have run first.
		ports.openFrame(ep);
		return ep;
	}

	/**
	 * Only logs the object.
	 */
	public void loadNotification(Object o) {
		cat.debug("loaded object ");
		if (o instanceof ViewPort) {
			cat.debug("passing to Dispatcher");
			cat.debug(o);
		}
	}

	public void createHardwareView() {
		// Created once and reused afterwards.
		if (hardwareview == null) {
			hardwareview = new HardwareView();
			hardwareview.setKernel(this);
		}
	}

	public static Preferences getPreferences() {
		return preferences;
	}

	/**
	 * The locale is switched before construction so that texts created later use it. setupPorts
	 * runs last, so ports is null during the earlier setup calls.
	 */
	public static Cindy startAKernel() {
		// first of all initialize localisation
		Intl.switchLocale(getPreferences().getString("cinderella.locale", Locale.getDefault().toString()));
	
		Cindy c = new Cindy();
        cat.debug("cindy instantiated");
		
		OSHelper.setupOS(c);
		
		c.setupFormatter();
		c.setupInspector();
		c.setupProgram();
		c.setupUI();
		c.setupPorts();
		
		return c;
	}

    /**
     * restart() dereferences this, so it must be set first.
     */
    public void setRestarter(CindyApplet restarter) {
		this.restarter = restarter;
	}

	public void setupFormatter() {
		// Formatter's formats are static, so each kernel adds another observer to them.
		FormatUpdater fu = new FormatUpdater(this);
		Formatter.angleFormat.addObserver(fu);
		Formatter.distanceFormat.addObserver(fu);
		Formatter.lineFormat.addObserver(fu);
		Formatter.pointFormat.addObserver(fu);
		Formatter.circleFormat.addObserver(fu);
	}

	public void setupUI() {
		// initializing ObeservableObject for watcher (eg. toolbar messages)
		message = new ObservableObject("message");

		cm = new ConfiguredMenu(this);
	
		// The same name selects both the menu and the default-mode preference keys.
		String menuconfig = getPreferences().getString("cinderella.menuname");
		// let menuCreator forge menu
		cm.init(menuconfig);

		// Must follow cm.init, because setDefaultModes reads cm.getModes().
		setDefaultModes(menuconfig);
	}

	public void setDefaultModes(String menuconfig) {
		// For a menu named X the key is "cinderella.mode.default.X"; the menu's first mode is the
		// fallback. Setting mode notifies update.
		mode.setValue(getMode("cinderella.mode.default." + menuconfig, cm.getModes() [0]));
		altmode.setValue(getMode("cinderella.altmode.default." + menuconfig, cm.getModes() [0]));
	}

	private ModeObject getMode(String name, ModeObject def) {
		// Only the first parsed mode is used. If none parses, an error is logged and def is
		// returned.
		ModeObject[] mo = MenuConfiguration.getModesFromString(getPreferences().getString(name), this);
		if (mo.length == 0) {
			cat.error("default mode " + name + " not available.");
			return def;
		}
		return mo[0];
	}

	public void setupProgram() {
		program.setKernel(this);
		// Setting the value notifies the geometry observers.
		geometry.setValue(Geometry.euclidean);
	}

	public void setupInspector() {
		inspector = new Inspector();
		// Registers the inspector with the simulation.
		simulation.registerInspect(inspector);
	}

	public void setupPorts() {
		ports = new Dispatcher();
		ports.setKernel(this);
		ports.setProgram(program);
	}

	/** add thing to undo stack **/
	public void addUndo(UndoObject undo) {
		undoManager.addUndo(undo);
	}

	/** add simple undo (for appearance) to undo stack **/
	public void addAppearanceUndo(Appearance a, Appearance b) {
		// Created lazily because clearAdded sets it to null.
		if (undoAppList == null)
			undoAppList = new UndoList("App", defaults);
		undoAppList.addUndo(new UndoLight(a, b));
	}

	public void clearAdded() {
		addedElements.removeAllElements();
		undoAppList = null;
	}

	/** finish add operation:
	    record the undo and send the added elements to the socket
	 **/
	public void finishAdd() {
		UndoAddElements undo = null;

		UndoList ul = new UndoList();

		if (!addedElements.isEmpty()) {
			// A clone is needed because clearAdded empties addedElements at the end.
			undo = new UndoAddElements(this, (Vector) addedElements.clone());

			ul.addUndo(undo);
		    if (inspector != null)
				inspector.tryToInspect(program.pgelements.getSelection());

			if (socket != null) {
				// For two added elements the socket receives four messages: "append", each
				// element's algorithm text, then "end".
				socket.send("append");
				for (int i = 0; i < addedElements.size(); i++) {
					PGElement element = (PGElement) addedElements.elementAt(i);
					/* write algorithm to socket directly */
					StringWriter sw = new StringWriter();
					PrintWriter pw = new PrintWriter(sw, true);
					element.algorithm.write(pw);
					pw.close();
					socket.send(sw.getBuffer().toString());
				}
				socket.send("end");
			}
	
		}

		if (undoAppList != null)
			ul.addUndo(undoAppList);

		// Element and appearance undos share one list so that a single undo reverts both. Nothing
		// is pushed if neither was recorded.
		if ((undo != null) || (undoAppList != null))
			addUndo(ul);

		clearAdded();
	}

	public void killJobs() {
	    // A failing destroy is logged, and the loop goes on; jobList is not emptied.
	    for(int i= 0; i < jobList.size(); i++) {
			Process job = (Process) jobList.elementAt(i);

			try {
		    	job.destroy();
			} catch (Exception exc) {
		    	cat.warn("Killing failed", exc);
			}
	    }
	}

	public void addExerciseListener(ExerciseListener exL) {
		exListeners.addElement(exL);
		// A new listener immediately receives an event carrying the exercise's pre-text.
		exL.exerciseEvent(new ExerciseEvent(this, exercise.getPreText(), 7));
	}

	public void removeExerciseListener(ExerciseListener exL) {
		exListeners.removeElement(exL);
	}

	public void fireExerciseEvent(ExerciseEvent ee) {
		Vector notify;

		synchronized (exListeners) {
	   		notify = (Vector) exListeners.clone();
		}

		for (int i = 0; i < notify.size(); i++) {
	   		((ExerciseListener) notify.elementAt(i)).exerciseEvent(ee);
		}
	}

	public void fireSelectionEvent(PGElement pge) {
		Vector notify;
		synchronized(selectionListeners) {
			notify = (Vector) selectionListeners.clone();
		}

		for(int i = 0; i < notify.size(); i++) {
			((SelectionListener) notify.elementAt(i)).selectionEvent(pge);
		}
	}

	/** link to the currently active applet
    	used by opening new docs **/
	private CindyApplet restarter = null;

	/** this is to restart this applet
    	used by opening new docs **/
	synchronized public void restart() {
		restarter.restart();
	}

	/** delete the selected elements and
	    all elements depending on them
	 **/
	public void deleteAction() {
		boolean triedtodeleteimportant = false;
		
		Vector pv = program.pgelements.getSelection();
		// Clears stale marks so only the current selection and the elements marked from it are
		// deleted.
		program.pgelements.clearDeleteMarks();

		for (int i = pv.size() - 1; i > (-1); i--) {
	    	PGElement p = (PGElement) pv.elementAt(i);
	    	if (p.isSelected())
	        	p.deletemark = true;
		}

		// The selection marks are the starting point here, and the list to delete is read back
		// from getDeleteMarked.
		program.markOutputFromMark();
		pv = program.pgelements.getDeleteMarked();
		Vector labels = new Vector();
		
		// Walking backwards lets removeElement drop the current entry without skipping others.
		// Inserting each label at the front keeps labels aligned with pv: for [A,B,C] with B
		// refused, pv becomes [A,C] and labels [a,c].
		for (int i = pv.size() - 1; i > (-1); i--) {
	        PGElement p = (PGElement) pv.elementAt(i);
	        String label = p.label;
			cat.debug("deleting");
			cat.debug(p);

	        if (!deletePGElement(p)) {
				triedtodeleteimportant = true;
				pv.removeElement(p);
	        } else {
	            labels.insertElementAt(label, 0);
            }
		}

		// An undo entry is recorded only if something was actually deleted.
		if (!pv.isEmpty()) {
	    	UndoDeleteElements undo = new UndoDeleteElements(this, (Vector) pv.clone(), labels);

	    	undoManager.addUndo(undo);
		}

        
		ports.forceRecalc();
		ports.redrawLater();
		
		if (triedtodeleteimportant) {
	    	// Shown once, however many deletions were refused.
	    	MessageDialog.showMessage("deleteImportantTitle", "deleteImportantMsg");
		}
		remoteSync();
	}
    	
    	public void remoteSync() {
    		if (socket != null) {
		    	getSocket().send("rsync");
			}
    }

	/** performs Simulate Move!.
	  inits alg
	  recalcs output **/
	public void simulateMove(PGElement p, Vec pos) {

		// Ignored unless the algorithm is movable, the element is not pinned and it is not the
		// simulation's current mover. No redraw happens here, unlike in recalc.
		if (p.algorithm instanceof MovableAlgorithm) {
	    	MovableAlgorithm mover = (MovableAlgorithm) p.algorithm;

		    if (!(p.appearance.pinned) && (p != simulation.mover)) {
				mover.initMove(p, pos);
				program.recalc(mover);
		    }
		}
	}

	public void setBasis(PGBasis b) {
		// Deactivating the old basis keeps at most one basis active.
		if (basis != null)
	    	((Basis) basis.algorithm).active = false;

		basis = b;

		if (basis != null)
	    	((Basis) basis.algorithm).active = true;

		ports.redraw();
	}

	public Geometry getGeometry() {
		if (basis != null)
	    	return basis.euclidean;
		else
	    	return (Geometry) geometry.value;
	}
}
