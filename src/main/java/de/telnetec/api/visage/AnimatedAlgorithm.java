package de.telnetec.api.visage;

import app.ui.DialogLayout;
import app.ui.Logger;

import de.telnetec.algorithms.Text;
import de.telnetec.api.ActionTask;
import de.telnetec.api.CindyObject;
import de.telnetec.api.PointHandle;
import de.telnetec.geometry.Construction;
import de.telnetec.geometry.ConstructionListener;
import de.telnetec.geometry.PGElement;
import de.telnetec.ports.Dispatcher;

import java.awt.Color;
import java.util.Vector;

/**
 * Base for step-wise animated graph algorithms; the algorithm runs on its own thread and hands
 * control back and forth with the caller through lock and state.
 */
public abstract class AnimatedAlgorithm {
	final static Logger logger = Logger.getLogger("de.telnetec.api.visage.AnimatedAlgorithm");

	protected Dispatcher port;
	Construction construction;

	protected boolean animating = true, waitForStep = true;
	protected int timeout = 300;

	Vector elements = new Vector();

	/** algorithm thread running a step */
	static final int STATE_PREPARSED = 1;
	/** Thread running, paused, not ready for commands */
	static final int STATE_PAUSED = 2;
	/** Thread running, stop requested */
	static final int STATE_STOP_REQ = 3;
	/** no thread running, no commands pending */
	static final int STATE_FINISHED = 4;
	/**
	 * Starts finished: no algorithm thread exists until startThread or finish creates one.
	 */
	int state = STATE_FINISHED;

	/** counter for the names of hidden helper elements */
	static int counter;

	protected Graph graph;
	Vector listeners = new Vector();

	/**
	 * Kept in a field so setPort can remove the same instance from the previous construction
	 * before attaching to the new one.
	 */
	private ConstructionListener kernelListener = new KernelListener(this);

	/**
	 * Guards state; every change of state is followed by notify so the other side's wait loop
	 * re-checks it.
	 */
	private final Object lock = new Object();

	public PointHandle createPoint() {
		Text algorithm = new Text();

		PGElement pg = port.runAlgorithm(algorithm,
				PGElement.NO_ELEMENTS, true);
		port.updatePort(pg);
		pg.appearance.update();
		PointHandle ph = new PointHandle(pg);
		elements.add(pg);

		return ph;
	}

	/**
	 * Blocks until the invoker has run the construction task, then returns its result.
	 */
	public CindyObject createSegment(Vertex a, Vertex b, Color c) {
		ActionTask task = new EdgeCreateCommand(this, a, b, c);
		DialogLayout.invokeAndWait(task);
		return (CindyObject) task.payload;
	}

	/**
	 * Erzeugt einen Bogen zwischen zwei Elementen.
	 * 
	 * @return the arc
	 */
	static public PGElement createSegmentElement(PGElement a, PGElement b,
			Color c, Dispatcher controller) {
		ActionTask task = new ArcConstruction(controller, a, b, c);
		DialogLayout.invokeAndWait(task);
		return (PGElement) task.payload;
	}

	final void registerListener() {
		RefreshTask rt = new RefreshTask(this);
		Dispatcher.refresher.post(rt);
	}

	public void setPort(Dispatcher port) {
		this.port = port;
		// Detach from the old construction first so one algorithm never listens to two
		// constructions.
		if (construction != null) {
			construction.removeConstructionListener(kernelListener);
		}
		construction = port.geometryManager;
		construction.addConstructionListener(kernelListener);
	}

	protected abstract void init();

	/**
	 * do one step
	 */
	protected abstract void step();

	/**
	 * With animating off, nothing is drawn and the duration is ignored.
	 */
	protected void drawElement(UndirectedEdge pg, Color col, long duration) {
		if (animating)
			pg.drawWith(col, duration);
	}
	protected void drawVertex(Vertex pg, Color col, long duration) {
		if (animating)
			pg.drawWith(col, duration);
	}

	/**
	 * Pauses only when waitForStep is set; otherwise it sleeps timeout milliseconds and continues.
	 */
	protected void waitStep() {
		pauseAndWait(false);
	}

	/**
	 * pause, then return to caller, expecting another doStep later on.
	 */
	private void pauseAndWait(boolean force) {
		/*
		 * notify the refresher
		 */
		Dispatcher.refresher.refresh(port);

		synchronized (lock) {

			// Waits until doStep sets PREPARSED or finish sets STOP_REQ; the loop tolerates
			// spurious wakeups and interrupts.
			if (force || waitForStep) {
		
				state = STATE_PAUSED;
				// Wakes a caller blocked in doStep or finish waiting for PAUSED.
				lock.notify(); // notify caller
				while (state == STATE_PAUSED) {
					try {
						logger.debug("stepDone sleeping.");
						lock.wait();
						logger.debug("stepDone woke up");
					} catch (InterruptedException e) {
						logger.debug("interrupted");
					}
				}
			} else {
				// Timed pause: PAUSED lets resetAnimation see it, then the state is reset to running
				// unless STOP_REQ was set during the wait.
				state = STATE_PAUSED;
				try {
					lock.wait(timeout);
				} catch (InterruptedException e) {
					logger.debug("interrupted");
				}
				if (state == STATE_PAUSED)
					state = STATE_PREPARSED;
			}
			// Both branches reach this throw when resetAnimation asked for a stop.
			if (state == STATE_STOP_REQ) {
				logger.debug("throwing Stop");
				throw new StopException(this);
			}
		}
	}

	/**
	 * starts the algorithm thread
	 */
	public void startThread(final boolean doRun) {
		// Updates the geometry before the thread reads positions.
		port.geometryManager.updateAll();

		synchronized (lock) {
			logger.debug("setting up algorithm");
			AlgorithmRunnable ar = new AlgorithmRunnable(this, doRun);
			new Thread(ar,"anim_alg").start();
		}
	}

	/**
	 * Body of the algorithm thread (AlgorithmRunnable): init, then a pause before the first step
	 * until doStep, then the algorithm. A stop request from resetAnimation starts it over, so the
	 * thread is paused before the first step again; when the algorithm ends the thread finishes.
	 */
	void runThread(boolean doRun) {
		try {
			while (true) {
				try {
					init();
					if (doRun) {
						pauseAndWait(true);
						step();
					}
					break;
				} catch (StopException e) {
					logger.debug("stop request, starting over");
				}
			}
		} finally {
			synchronized (lock) {
				state = STATE_FINISHED;
				lock.notifyAll();
			}
		}
	}

	/**
	 * Called from the controlling side; advances the algorithm by exactly one pause-to-pause step.
	 */
	public final void doStep() {
		synchronized (lock) {
			int stat;
			switch (stat = state) {
			case STATE_PREPARSED:
			case STATE_PAUSED:
				/*
				 * the algorithm thread is either in the pre-run-state
				 * (initial) or in running state.
				 */
				while (state == STATE_PREPARSED) {
					try {
						logger.debug("kernel thread sleeping.");
						lock.wait();
						logger.debug("woke up");
					} catch (InterruptedException e) {
						logger.error("interrupted");
					}
				}
				if (state == STATE_FINISHED)
					break;

				/*
				 * now the algorithm thread is at least in state paused
				 */
				logger.debug("doStep, notifying algorithmthread");
				state = STATE_PREPARSED;
				lock.notify();
				break;
			case STATE_STOP_REQ:
			case STATE_FINISHED:
				logger.debug("doStep but status " + stat + ", doing nothing.");
				/*
				 * thread may be still running for some reason or other, but we
				 * cannot do anything for it as long as it is in this state
				 */
				break;
			}
		}
	}

	/**
	 * Stops a running algorithm, or starts one when none runs, and returns once it is PAUSED.
	 */
	public final void resetAnimation() {
		synchronized (lock) {
			switch (state) {
			case STATE_PAUSED:
			case STATE_PREPARSED:
				// send thread a stop and wait for synchronisation
				logger.debug("going to state StopReq");
				state = STATE_STOP_REQ;
				lock.notify();
				while (state != STATE_PAUSED && state != STATE_FINISHED) {
					logger.debug("waiting for state pause");
					try {
						lock.wait();
					} catch (InterruptedException e) {
						logger.debug("interrupted");
					}
				}
				// the thread ended instead of pausing: start it over as below
				if (state == STATE_FINISHED)
					resetAnimation();
				logger.debug("state prerun reached again, kernelthread returning");
				break;

			case STATE_STOP_REQ:
				logger.debug("finish in state " + state + ", doing nothing");
				break;
			case STATE_FINISHED:
				logger.debug("finish in state finished; starting algorithmthread");
				// Called while holding lock; the new thread cannot change state until the wait
				// below releases the monitor.
				startThread(true);
				while (state != STATE_PAUSED) {
					logger.debug("waiting for state pause");
					try {
						lock.wait();
					} catch (InterruptedException e) {
						logger.debug("interrupted");
					}
				}
				logger.debug("kernelthread returning");
				break;
			}
		}
	}

}
