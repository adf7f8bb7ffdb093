/*
 * Runs the applet lifecycle by posting jobs to the shared Dispatcher job queue instead of working
 * on the calling thread: init posts an InitJob that calls initialize(true), and start, stop,
 * restart and destroy post their own jobs. initialize binds the applet to a kernel chosen by the
 * kernelID parameter, loads the construction only when that kernel has no loaded construction yet,
 * then builds console, controls and viewport from class names given as parameters. Scripts are
 * either queued asynchronously or run on the event thread to read a result. resolveURL tries the
 * code base first and falls back to the class loader.
 */
package de.telnetec;

import app.ui.Application;
import app.ui.AssignmentTreeModel;
import app.ui.DefaultSettings;
import app.ui.DialogLayout;
import app.ui.FileIO;
import app.ui.Fonts;
import app.ui.PlatformInfo;
import app.ui.Settings;

import de.telnetec.api.ConstructionHandle;
import de.telnetec.api.ScriptEvaluation;
import de.telnetec.geometry.ExerciseListener;
import de.telnetec.geometry.PGElement;
import de.telnetec.modes.AnimationModeNew;
import de.telnetec.modes.Mode;
import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.PortInstaller;
import de.telnetec.ports.ViewPort;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.KeyListener;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JApplet;

public class CindyApplet extends JApplet
{
    /**
     * Dispatcher shared by all applets with the same kernelID parameter; DestroyJob sets it to
     * null once removeApplet succeeds.
     */
    Dispatcher kernel;

	String captureName;
	/**
	 * Null until openViewport creates one from the viewport parameter; stays null when that
	 * parameter is missing or empty.
	 */
	ViewPort viewport;
    
	/**
	 * Set only at the very end of initialize, so it stays false when a failed first load returns
	 * early.
	 */
	private boolean loadingFinished = false;
	private boolean isExercise = false;

	public boolean isLoadingFinished() {
		return loadingFinished;
	}

	/**
	 * Posts the evaluation to the job queue and returns at once; no result is given back.
	 */
	public void doCindyScript(String script) {
		ScriptEvaluation se = new ScriptEvaluation(
		  script, kernel, viewport, "CindyApplet");
		Dispatcher.jobQueue.post(se);
	}

	/**
	 * Posts the viewport itself right after the load job, so it follows the load in the queue.
	 */
	public void loadBackground(String url) {
	 LoadBackgroundJob job = new LoadBackgroundJob(this, url);
	 Dispatcher.jobQueue.post(job);
	 Dispatcher.jobQueue.post(viewport);
	}

	/**
	 * Reads se.result right after runOnEventThread returns, so the value is the script's result
	 * only if that call has finished the evaluation.
	 */
	public String getValueFromCindyScript(String script) {
		ScriptEvaluation se = new ScriptEvaluation(
		  script, kernel, viewport, "CindyApplet");
		DialogLayout.runOnEventThread(se);
		return se.result;
	}

	/**
	 * Does no start work itself; the StartJob posted here does it later on the queue.
	 */
	@Override
	public void start() {
		log(">>>>>>>>>>>>>>>>> START");
		checkpoint();
		log("start() started");
		StartJob job = new StartJob(this);
		Dispatcher.jobQueue.post(job);
		log("posted Start-Job. q: "+Dispatcher.jobQueue.describeQueue());
		log("start() finished.");
		checkpoint();
	}

	/**
	 * Empty, so every log call does nothing beyond building its message string.
	 */
	void log(String s) {
	}

	@Override
	public void stop() {
		log(">>>>>>>>>>>>>>>>> STOP");
		checkpoint();
		StopJob job = new StopJob(this);
		Dispatcher.jobQueue.post(job);
	}

	/**
	 * Posts a RestartJob, which reloads and re-initializes every applet sharing this kernel.
	 */
	public void restart() {
		log(">>>>>>>>>>>>>>>>> RESTART");
		checkpoint();
		RestartJob job = new RestartJob(this);
		Dispatcher.jobQueue.post(job);
	}

	/**
	 * Version output, heartbeat, applet registration, Mac detection and fonts run directly;
	 * loading and view building are deferred to an InitJob on the queue.
	 */
	@Override
	public void init() {
		setRootPaneCheckingEnabled(true);
		System.err.println("Cinderella Runtime: "+Version.version);
		log(">>>>>>>>>>>>>>>>> INIT");
		log("start init()");
		checkpoint();
		startHeartbeat();
		Settings.setApplet(this);

		log("calling safeinit");

		PlatformInfo.detectMacOs();
		Fonts.load();
		InitJob job = new InitJob(this);
		Dispatcher.jobQueue.post(job);
		log("end init()");
	}

	private void startHeartbeat() {
		// now we start a heartbeat
		new Thread(new HeartbeatTask(this), "Heartbeat").start();
		log("running heartbeat");
	}

	private void checkpoint() {
	}

	/**
	 * Shows the message on the event thread; e may be null, as from showLoadError, and then no
	 * stack trace is added.
	 */
	private void reportError(final String msg, final Exception e) {
        DialogLayout.runOnEventThread(new ErrorDialogTask(this, msg, e));
	}

	/**
	 * InitJob calls this with true to build new views, RestartJob with false to reuse the existing
	 * ones; the flag is passed on as again to the three open methods.
	 */
	public void initialize(boolean createViews)
    {
        log("starting init");

		log("makePort = "+createViews);
		Application.setMainFrame((Frame)DialogLayout.findFrame(this));

	    URL url=null;
		boolean first = true;
		String autostart = "";

		String kernelID = getParameter("kernelID");
		log("kernelID = "+kernelID);

		// first starts true only when no construction yet exists for this kernelID.
		first = ! ConstructionHandle.exists(kernelID);
		log("first = "+first);

        kernel = Dispatcher.getInstance(kernelID);

		// A load state other than 1 forces a load too; for example, after RestartJob sets it to 3,
		// the next applet to initialize loads the file again.
		if (kernel.loadState != 1) {
			first = true;
		}

		kernel.appletContext = getAppletContext();
		kernel.addApplet(this);

		// exercise mode 
		String exParam = getParameter("exercise");
		log("Exercise = "+exParam);
		// Only values starting with a lowercase t count, e.g. true or t; True or a missing
		// parameter leave exercise mode off.
		isExercise = (exParam!=null && exParam.startsWith("t"));

        if (first) {
			captureName = getParameter("capturename");
			if (captureName == null) {
				try {
					// urlfilename is used as an absolute URL with %20 replaced by spaces;
					// otherwise the filename parameter goes through resolveURL.
					String ufn = getParameter("urlfilename");
					if (ufn!=null) url=new URL(FileIO.replaceAll(ufn, "%20", " "));
					else url=resolveURL(getParameter("filename"));
					log("Loading "+url);
					int error = FileIO.loadFile(kernel, url);
					kernel.loadState = error;
					if (isExercise) kernel.getExercise().initialize();
					log("loaded = "+kernel.loadState);
					
					// load state 3 marks a construction that could not be loaded
					if (kernel.loadState==3) {
						showLoadError();
					} else {
						kernel.undoManager.reset();
					}
				} catch (Exception e) {
					// Any exception while building the URL or loading counts as a failed load with
					// state 3.
					kernel.loadState = 3;
					log("Construction at "+url+" could not be loaded.");
					showLoadError();
		
				    e.printStackTrace();
				}
			} else {
				String filename = captureName;
				log("loading construction for captureFile = "+captureName);
				// Replaces the capture file's extension with .cdy, e.g. demo.cap becomes demo.cdy;
				// a name without a dot makes substring throw StringIndexOutOfBoundsException,
				// which this branch does not catch.
				filename = filename.substring(0, filename.lastIndexOf('.'));
				try {
					url = resolveURL(filename+".cdy");
					kernel.loadState = FileIO.loadFile(kernel, url);
					if (isExercise) kernel.getExercise().initialize();
					if (kernel.loadState==3) {
						showLoadError();
					} else {
						kernel.undoManager.reset();
					}
				} catch (MalformedURLException me) {me.printStackTrace();}
			}

	    // A failed load (state 3) ends initialization here, before any views are built and without
	    // setting loadingFinished; the error view already fills the applet.
	    if (kernel.loadState==3) return;

			log("captureFile = "+captureName);
			kernel.setApplet(this);
		}

        String viewportString = getParameter("viewport");
        String controlString = getParameter("controls");
		String consoleString = getParameter("console");


		// console
		setLayout(new BorderLayout());
        // Each open method returns at once for a null or empty parameter; with again false,
        // openConsole reads content pane component 0 before openControls removes it.
        openConsole(consoleString, createViews);
        // controls
        openControls(controlString, createViews);
        // viewport
        openViewport(viewportString, createViews);

		// start simulaton
		String simString = getParameter("simulation");

        if (first) {

			log("doint first-time only things");
			log("isExercise = "+isExercise);

            String moverString = getParameter("mover");
			autostart = getParameter("autostart");
			String showAnimParam = getParameter("showanimcontroller");
			// Only the exact value false hides the animation controller; anything else leaves it
			// as is.
			if (showAnimParam!=null && showAnimParam.equals("false")) {
				kernel.animationController.setValue(false);
				kernel.animationManager.update();
			}
			
			// move stays this NullMode when a mover is named and becomes a Move mode otherwise.
			Mode move = kernel.modeRegistry.create("modes.NullMode()", null);
            if (moverString == null || moverString.equals("")) {
				log("setting move mode");
				move = kernel.modeRegistry.create("modes.Move()", move);
            } else {

			 String road=getParameter("road");
			 String tracer=getParameter("tracer");
			 String animspeed=getParameter("animspeed");
             PGElement mover = 
			   kernel.geometryManager.findElement(moverString);
			 PGElement roadEl = kernel.geometryManager.findElement(road);
			 PGElement tracerEl = null;
			 // The tracer is optional: a missing or empty tracer parameter leaves tracerEl null.
			 if (tracer!=null && !tracer.equals("")) 
			  tracerEl=kernel.geometryManager.findElement(tracer);

			 kernel.primaryMode.setValue(move);
			 kernel.tertiaryMode.setValue(move);
             Mode hubSteerer = 
			  kernel.modeRegistry.create("modes.PopupMenuMode()", move);
             kernel.secondaryMode.setValue(hubSteerer);

			 kernel.geometryManager.prepareAnimation();

             // Without animspeed the mover runs at the normal speed, 50.
             AnimationModeNew.runAnimation(
			  mover, roadEl, tracerEl, animspeed == null ? 50 : Integer.parseInt(animspeed), kernel);
            }
            // Runs on both paths: the primary mode gets move, and a fresh PopupMenuMode over move
            // replaces any secondary mode set in the mover branch.
            kernel.primaryMode.setValue(move);
            move.setPort(kernel);
            kernel.secondaryMode.setValue(kernel.modeRegistry.create("modes.PopupMenuMode()", move));
            move.clearSelection();
            log("done with first-time only things");
        }
        log("sending program...");

        // Skipped when no viewport was opened; in exercise mode the exercise drives the viewport
        // instead of plain element rendering.
        if (viewport != null) {
			log("vp = "+viewport);
            viewport.addDockingStrategy(kernel);
            if (isExercise) {
                kernel.getExercise().activate(kernel, viewport);
            } else {
                kernel.renderElementsTo(viewport);
            }
			AssignmentTreeModel at = kernel.getAssignments();
			if (at!=null) 
				at.rebuild();
			kernel.geometryManager.renderBackground(null);
        }

		// && binds tighter than ||, so either autostart=true or simulation=true starts the
		// animation driver with state 0; autostart is only read on a first load and stays empty
		// otherwise.
		if (autostart!=null && autostart.equals("true") ||
	    	simString!=null && simString.equals("true")) {
		  kernel.animationsDriver.state.setValue(0);
		}

		loadingFinished = true;

		if (getAppletContext() != null) {
			showStatus("Cinderella "+Version.version + " - http://geometry.example");
		}

		// Posts the kernel itself as a job once initialization is complete.
		Dispatcher.jobQueue.post(kernel);

		log("done with init("+createViews+")");
    }

    /**
     * Builds the URL against the code base after turning %20 into spaces, e.g. my%20file.cdy
     * becomes my file.cdy, and probes it by opening a stream; if that throws, the class loader
     * resource of the same name is used instead, which is null when not found.
     */
    final URL resolveURL(String name) throws MalformedURLException {
		name=FileIO.replaceAll(name, "%20", " ");
		URL res=null;
		res = new URL(getCodeBase(), name);
		try {
			res.openStream();
		} catch (Exception ex) {
			res = getClass().getClassLoader().getResource(name);
		}
		return res;
    }
    
    /**
     * The message always quotes the filename parameter, whichever parameter actually supplied the
     * URL.
     */
    private void showLoadError() {
        reportError("The construction "+getParameter("filename")+" was not found or is broken.", null);
    }

	/**
	 * With again true, instantiates the class named by con through its no-argument constructor,
	 * puts it in the center if it is a Component and registers it as exercise listener. With again
	 * false, it re-registers content pane component 0, removing it first so it is not registered
	 * twice.
	 */
	private void openConsole(String con, boolean again) {
		if (con == null || con.equals("")) return;
		log("console = "+con);
        if (again) {
            try { 
                ExerciseListener console;
                console=(ExerciseListener)Class.forName(con).newInstance();
                if (console instanceof Component) {
					log("adding "+console);
                    Component comp = (Component) console;
                    getContentPane().add("Center", comp);
                    comp.setSize(getWidth(), getHeight());
                }
                kernel.getExercise().addListener(console);
            } catch (Exception r) {
                showStatus("Could not open console "+con);
                r.printStackTrace();
            }
        } else {
            Component comp = (Component)getContentPane().getComponent(0);
            log("adding component "+comp+" as listener for "+kernel);
            kernel.getExercise().removeListener((ExerciseListener) comp);
            kernel.getExercise().addListener((ExerciseListener) comp);
        }
	}

    /**
     * With again false, the current component 0 is emptied and removed before a new instance of
     * the named class installs itself; any failure only shows a status message and a stack trace.
     */
    private void openControls(String str, boolean again) {
		if (str==null || str.equals("")) return;
        try {
			log("handleControls("+str+", "+again+") started");
            if (!again) {
				log("removing old controls");

                Component old = (Component)getContentPane().getComponent(0);
				log("clearing old controls");
				((Container)old).removeAll();
				remove(old);
            }

            PortInstaller co;
            co = (PortInstaller)Class.forName(str).newInstance();
			log("co = "+co);

            co.install(this, kernel, this);
            ((Container)co).setSize(getWidth(), getHeight());
			log("handleControls("+str+", "+again+") finished");

        } catch (Exception r) {
            showStatus("Could not open controls "+str);
            r.printStackTrace();
        }
	}

	/**
	 * With again true, removes any existing component 0, then creates the named ViewPort, wires it
	 * to the kernel, adds it to the center and attaches its key listener; with again false the
	 * existing viewport is cleared and reused. Both paths then reload attributes and reset element
	 * defaults; failures go to the error view.
	 */
	private void openViewport(String str, boolean again) {
        if (str == null || str.equals("")) return;

		log("viewport = "+str);
        try {
            if (again && getContentPane().getComponentCount()>0) {
                log("removing old port");

                Component old =
                  (Component)getContentPane().getComponent(0);
				log("old component = "+old);
                remove(old);
            }

            if (again) {
                viewport=(ViewPort)Class.forName(str).newInstance();
			    log("vp = "+viewport);

                viewport.initWith(kernel);
                viewport.attachContext(kernel);
                kernel.addPort(viewport);
                viewport.setSize(getWidth(), getHeight());

				log("adding port "+viewport+"to CindyApplet");
                getContentPane().add(viewport, "Center");

                KeyListener listener = viewport.createInputListener(kernel);
				addKeyListener(listener);
            } else {
                viewport.clearAll();
            }

			viewport.loadAttributes(new AppletHost(this), kernel);

            kernel.elementDefaults = new DefaultSettings(kernel);

            if (kernel.getVisage()!=null) kernel.getVisage().update();

        } catch (Exception r) {
			reportError("Could not open view "+str, r);
        }
    }

	/**
	 * Posts a DestroyJob that removes components and detaches from the kernel later on the queue.
	 */
	@Override
	public void destroy() {
		log(">>>>>>>>>>>>>>>>> DESTROY");
		checkpoint();
		DestroyJob job = new DestroyJob(this);
		Dispatcher.jobQueue.post(job);
		log("destroy() finished");
	}

	
}
