/*
 * Runs a physics simulation over registered Behavior objects, acting as an animation element.
 * Behaviors are kept twice. The flat elements list is walked by the stepping loops.
 * elementsByPhase is walked phase by phase by the lifecycle calls: init, reset, finish, prepare
 * and refresh. animate covers a time span t in adaptive steps: solveStep runs the solver's stages
 * and estimates the error from two stage combinations, halving dt with a rollback until the error
 * is small; then forces are applied, the state is updated and positions are advanced. register
 * copies the settings of any other Environment or Motor into the ones this simulation holds.
 */
package de.telnetec.animations;

import app.ui.CommandArgument;
import app.ui.CommandException;
import app.ui.CommandKey;
import app.ui.Subsystem;

import de.telnetec.geometry.Construction;
import de.telnetec.geometry.ValueFormat;
import de.telnetec.geometry.ParametricElement;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.ValueObserver;
import de.telnetec.geometry.formula.FormulaList;
import de.telnetec.geometry.formula.FormulaScript;
import de.telnetec.math.Complex;
import de.telnetec.math.Coordinate;
import de.telnetec.math.Numeric;
import de.telnetec.math.Point2D;
import de.telnetec.modes.Move;
import de.telnetec.ports.Dispatcher;

import java.io.PrintWriter;
import java.util.Vector;

public class GlobalSimulation extends ParametricElement implements Numeric {
	public PGElement currentElement;

	public Move mover;

	public Vector elements = new Vector();

	/**
	 * Six phase lists, indexed by the phase given to register; an index of 6 or more throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public Vector[] elementsByPhase = { new Vector(), new Vector(),
			new Vector(), new Vector(), new Vector(), new Vector(), };

	@Override
	public String formatValue(ValueFormat ectx) {
		return getName();
	}

	public Vector masses = new Vector();

	public Motor motor;

	public Environment environment;

	private Solver solver = new DefaultSolver();

	@Override
	public boolean isFixedPosition() {
		return false;
	}

	private static Vector emptyList = new Vector(0);

	@Override
	public Vector getAttributes() {
		return emptyList;
	}

	@Override
	public Object getAttribute(CommandKey attribute, ValueFormat ctx)
			throws CommandException {
		throw new CommandException(this, attribute, null);
	}

	@Override
	public void setAttribute(CommandKey attribute, CommandArgument value)
			throws CommandException {
		throw new CommandException(this, attribute, value);
	}

	@Override
	public Subsystem[] getSubsystems() {
		Subsystem[] result = new Subsystem[2];
		result[0] = environment;
		result[1] = motor;
		return result;
	}

	@Override
	public void attach(Dispatcher kernel) {
		// One observer watches both speed and running; the two direct update calls run it once for
		// each value right away rather than waiting for a change.
		ValueObserver vo = new ValueObserver(this, kernel, this);
		animSpeed.addObserver(vo);
		animRunning.addObserver(vo);
		vo.update(animSpeed, null);
		vo.update(animRunning, null);
	}

	public GlobalSimulation(Dispatcher d) {
		super(d);
		// Makes this the current simulation.
		ActiveSimulation.current = this;

		// Only when no environment is set yet is a default one created and registered in phase 1;
		// register then copies its settings onto itself.
		if (environment == null) {
			environment = new Environment();
			environment.setKernel(d);
			register(environment, 1);
		}

		if (motor == null) {
			motor = new Motor();
			motor.rate = 0.1;
			motor.offset = 0.0;
			motor.scale = 1.0;
			motor.setKernel(d);
			register(motor, 1);
		}
	}

	public Motor getMotor() {
		return motor;
	}

	public Environment getEnvironment(Dispatcher kernel) {
		return environment;
	}

	/**
	 * Starts every behavior, in phase order.
	 */
	public void initialize() {
		for (int j = 0; j < elementsByPhase.length; j++) {
			for (int i = 0; i < elementsByPhase[j].size(); i++) {
				((Behavior) elementsByPhase[j].get(i)).init();
			}
		}
	}

	/**
	 * The construction changed: while the simulation rests, the behaviors read their elements
	 * again.
	 */
	public void elementsChanged() {
		// Only while animRunning is false; during a run the behaviors are not refreshed here.
		if (!animRunning.value) {
			refresh();
		}
	}

	public void resetAll() {
		for (int j = 0; j < elementsByPhase.length; j++) {
			for (int i = 0; i < elementsByPhase[j].size(); i++) {
				((Behavior) elementsByPhase[j].get(i)).reset();
			}
		}
	}

	public void finishAll() {
		for (int j = 0; j < elementsByPhase.length; j++) {
			for (int i = 0; i < elementsByPhase[j].size(); i++) {
				((Behavior) elementsByPhase[j].get(i)).finish();
			}
		}
	}

	public void step() {
		simulateStep();
	}

	public void refreshState() {
		resetForces();
		updateState();
	}

	/**
	 * Sums the force of every active behavior at p2 into acc, which is zeroed first; the other
	 * arguments are passed through to each behavior.
	 */
	public void accumulate(double dt, int step, double t, Coordinate p2, Coordinate acc) {
		acc.x = 0.0;
		acc.y = 0.0;
		for (int i = 0; i < elements.size(); i++) {
			Behavior b = (Behavior) elements.elementAt(i);
			if (!b.isInactive()) {
				b.accumulateForce(dt, step, t, p2, acc);
			}
		}
	}

	/**
	 * prepare runs in phase order over elementsByPhase, while the force reset and state update
	 * then run over the flat elements list.
	 */
	public void simulateStep() {
		for (int j = 0; j < elementsByPhase.length; j++) {
			for (int i = 0; i < elementsByPhase[j].size(); i++) {
				((Behavior) elementsByPhase[j].elementAt(i)).prepare();
			}
		}
		resetForces();
		updateState();
	}

	public void refresh() {
		for (int j = 0; j < elementsByPhase.length; j++) {
			for (int i = 0; i < elementsByPhase[j].size(); i++) {
				((Behavior) elementsByPhase[j].elementAt(i)).refresh();
			}
		}
	}

	public void start() {
		animRunning.setValue(true);
	}

	public void pause() {
		animRunning.setValue(false);
	}

	@Override
	public boolean animate(double t, Dispatcher kernel, double dtAcc) {
		double dt = t;
		if (mover != null) {
			kernel.geometryManager.markMoving(mover.getMovingElement());
		}

		double tAcc = 0.0;
		// Steps until tAcc reaches 99.9% of t, so a remainder of 0.1% or less is not stepped.
		while ((t > 0 && tAcc < t * 0.999) || (t < 0 && tAcc > t * 0.999)) {
			// reduce timestep by 0.5, until simulation is
			// precise enough
			dt = solveStep(dt);
			tAcc = tAcc + dt;
			// An accepted step lets the next try be twice as long but never longer than the
			// remaining span, with 1E-16 as the floor. For example, t = 1 and an accepted 0.25
			// give tAcc 0.25 and a next dt of min(0.5, 0.75) = 0.5.
			dt = Math.max(Math.min(dt * 2, t - tAcc), 1E-16);
			// beginStep loads stage stageCount + 2, the second estimate that computeError stored
			// for the accepted step; forces, state update and position advance follow in that
			// order.
			beginStep();
			computeForces();
			updateState();
			endStep();
		}

		return true;
	}

	/**
	 * Each try stores dt and saves the state of every active behavior. It then runs all solver
	 * stages: set the stage time, combine earlier stages with the stage weights, reset forces,
	 * update, notify. Next it measures the error. Above 1E-3 the step is halved and the saved
	 * state restored, unless dt is already 1E-7 or less, in which case the step is accepted
	 * anyway. For example, dt 0.1 with errors 0.01 and then 0.0005 returns 0.05.
	 */
	private double solveStep(double dt) {
		int phases = solver.stageCount();
		boolean ready = false;
		while (!ready) {
			initStep(dt);

			for (int phase = 0; phase < phases; phase++) {
				setStep(phase);
				applyStep(phase);
				resetForces();
				updateState();
				notifyStep(phase);
			}

			double err = computeError(dt);
			if (err > 1E-3 && dt > 1E-7) {
				dt = dt / 2;
				rollback();
			} else {
				ready = true;
			}
		}
		return dt;
	}

	public double getPotentialEnergy() {
		double result = 0.0;
		for (int i = 0; i < elements.size(); i++) {
			Behavior b = (Behavior) elements.elementAt(i);
			if (!b.isInactive()) {
				result += b.getPotential();
			}
		}
		return result;
	}

	public double getKineticEnergy() {
		double result = 0.0;
		for (int i = 0; i < elements.size(); i++) {
			Behavior b = (Behavior) elements.elementAt(i);
			if (!b.isInactive()) {
				result += b.kineticEnergy();
			}
		}
		return result;
	}

	private void beginStep() {
		for (int i = 0; i < elements.size(); i++) {
			Behavior b = (Behavior) elements.elementAt(i);
			if (!b.isInactive()) {
				b.loadStage(solver.stageCount() + 2);
			}
		}
	}

	private void rollback() {
		for (int i = 0; i < elements.size(); i++) {
			Behavior b = (Behavior) elements.elementAt(i);
			if (!b.isInactive()) {
				b.restoreState();
			}
		}
	}

	/**
	 * For each active behavior, combines the stages once with the first-estimate weights and once
	 * with the second-estimate weights, stores them in slots stageCount + 1 and stageCount + 2,
	 * and sums their difference. The result is the square root of that sum divided by dt, so the
	 * same difference weighs more on a shorter step.
	 */
	private double computeError(double dt) {
		double err = 0.0;
		for (int i = 0; i < elements.size(); i++) {
			Behavior b = (Behavior) elements.elementAt(i);
			if (!b.isInactive()) {
				b.combineStages(solver.stageTime(solver.stageCount() - 1), solver
						.stageCount(), solver.firstEstimate());
				b.storeStage(solver.stageCount() + 1);
				b.combineStages(solver.stageTime(solver.stageCount() - 1), solver
						.stageCount(), solver.secondEstimate());
				b.storeStage(solver.stageCount() + 2);
				err = err + b.stageDifference(solver.stageCount() + 1,
						solver.stageCount() + 2);
			}
		}
		return Math.sqrt(err) / dt;
	}

	private void endStep() {
		for (int i = 0; i < elements.size(); i++) {
			Behavior b = (Behavior) elements.elementAt(i);
			if (!b.isInactive()) {
				b.advancePosition();
			}
		}
	}

	private void computeForces() {
		for (int i = 0; i < elements.size(); i++) {
			Behavior b = (Behavior) elements.elementAt(i);
			if (!b.isInactive()) {
				b.applyForces();
			}
		}
	}

	private void notifyStep(int j) {
		for (int i = 0; i < elements.size(); i++) {
			Behavior b = (Behavior) elements.elementAt(i);
			if (!b.isInactive()) {
				b.endStage(j);
			}
		}
	}

	public void updateState() {
		// The dispatcher is updated before each active behavior's updateElement.
		dispatcher.update(11);
		for (int i = 0; i < elements.size(); i++) {
			Behavior b = (Behavior) elements.elementAt(i);
			if (!b.isInactive()) {
				b.updateElement();
			}
		}
	}

	public void resetForces() {
		for (int i = 0; i < elements.size(); i++) {
			Behavior b = (Behavior) elements.elementAt(i);
			if (!b.isInactive()) {
				b.resetForce();
			}
		}
	}

	private void applyStep(int j) {
		for (int i = 0; i < elements.size(); i++) {
			Behavior b = (Behavior) elements.elementAt(i);
			if (!b.isInactive()) {
				b.combineStages(solver.stageTime(j), j, solver.stageWeights(j));
			}
		}
	}

	private void setStep(int j) {
		for (int i = 0; i < elements.size(); i++) {
			Behavior b = (Behavior) elements.elementAt(i);
			if (!b.isInactive()) {
				b.beginStage(solver.stageTime(j));
			}
		}
	}

	private void initStep(double dt) {
		for (int i = 0; i < elements.size(); i++) {
			Behavior b = (Behavior) elements.elementAt(i);
			if (!b.isInactive()) {
				b.setTimeStep(dt);
				b.saveState();
			}
		}
	}

	/**
	 * An Environment or Motor argument is not stored itself: its settings are copied into this
	 * simulation's own instance, which is added to the phase once, and no behaviorAdded event is
	 * sent. Any other behavior is appended to its phase list even if already present, while
	 * elements and masses keep one entry each, and only this branch notifies the listener.
	 */
	public void register(Behavior behavior, int phase) {
		behavior.setPhase(phase);
		if (behavior instanceof Environment) {
			Environment e = (Environment) behavior;
			environment.setStepSize(e.getStepSize());
			environment.setDamping(e.getDamping());
			environment.setBounds(e.getBounds());
			environment.setBounds(e.getBoundsMode());
			environment.setAccuracy(e.getAccuracy());
			environment.setDamping(e.getDampingMode());
			environment.gravity = e.gravity;
			environment.friction = e.friction;
			environment.factor = e.factor;
			if (!elementsByPhase[phase].contains(environment)) {
				elementsByPhase[phase].addElement(environment);
				elements.addElement(environment);
			}
		} else if (behavior instanceof Motor) {
			Motor m = (Motor) behavior;
			motor.setMode(m.getMode());
			motor.setSpeed(m.getSpeed());
			motor.offset = m.offset;
			if (!elementsByPhase[phase].contains(motor)) {
				elementsByPhase[phase].addElement(motor);
				elements.addElement(motor);
			}
		} else {
			elementsByPhase[phase].addElement(behavior);
			if (behavior instanceof Mass) {
				if (!masses.contains(behavior)) {
					masses.addElement(behavior);
				}
			}
			if (!elements.contains(behavior)) {
				elements.addElement(behavior);
			}
			dispatcher.behaviorListener.behaviorAdded();
		}
	}

	/**
	 * With a null selection every behavior is written; otherwise only the behaviors of the
	 * selected elements are written, in selection order, skipping elements that have none.
	 */
	public void writeElements(PrintWriter pw, Vector selection) {
		if (selection == null) {
			for (int i = 0; i < elements.size(); i++) {
				((Behavior) elements.elementAt(i)).writeScript(pw, this);
			}
		} else {
			for (int i = 0; i < selection.size(); i++) {
				Behavior b = ((PGElement) selection.elementAt(i))
						.getBehavior();
				if (b != null)
					b.writeScript(pw, this);
			}
		}
	}

	/**
	 * Removing a Velocity also unlinks it from its mass and sets the mass's velocity to zero.
	 * Vector.removeElement drops only the first occurrence in each list, so a behavior appended
	 * twice to one phase list stays there once.
	 */
	public void remove(Behavior b) {
		elements.removeElement(b);
		if (b instanceof Velocity) {
			if (((Velocity) b).mass != null) {
				((Velocity) b).mass.velocityBehavior = null;
				((Velocity) b).mass.vx = 0.0;
				((Velocity) b).mass.vy = 0.0;
			}
		}
		masses.removeElement(b);
		Vector[] v = elementsByPhase;
		for (int i = 0; i < v.length; i++) {
			v[i].removeElement(b);
		}
		dispatcher.behaviorListener.behaviorRemoved();
	}

	/**
	 * Unlike pause, also resets every behavior.
	 */
	public void stop() {
		animRunning.setValue(false);
		resetAll();
	}

	@Override
	public int getType() {
		return 16;
	}

	@Override
	public boolean isMovable() {
		return false;
	}

	public boolean acceptsChild(Numeric m) {
		return false;
	}

	@Override
	public String getName() {
		return "GLOBAL SIMULATION";
	}

	public FormulaList getFormula() {
		return null;
	}

	public Numeric getParent() {
		return null;
	}

	public Numeric getRoot() {
		return this;
	}

	/**
	 * Script names map to ids 1000 to 1003, with two names for each energy; fetchAttribute and
	 * applyAttribute switch on the same ids.
	 */
	@Override
	public int getKeyCode(String n) {
		if (n.equals("kinetic"))
			return 1000;
		if (n.equals("ke"))
			return 1000;
		if (n.equals("potential"))
			return 1001;
		if (n.equals("pe"))
			return 1001;
		if (n.equals("gravity"))
			return 1002;
		if (n.equals("friction"))
			return 1003;

		return super.getKeyCode(n);
	};

	@Override
	public void fetchAttribute(int i, FormulaScript formulaScript) {
		Complex v = null;
		// Only ids 1000 to 1030 get a value here; others are passed to the superclass.
		if (i >= 1000 && i <= 1030) {
			formulaScript.result = formulaScript.createValue();
			v = (Complex) formulaScript.result;
		} else {
			super.fetchAttribute(i, formulaScript);
		}
		// Ids 1004 to 1030 get a fresh value that no case fills; for 1002 and 1003 without an
		// environment, the value is likewise left as created.
		if (v != null)
			switch (i) {
			case 1000:
				v.set(getKineticEnergy(), 0.0);
				break;
			case 1001:
				v.set(getPotentialEnergy(), 0.0);
				break;
			case 1002:
				if (environment != null)
					v.set(environment.gravity, 0.0);
				break;
			case 1003:
				if (environment != null)
					v.set(environment.friction, 0.0);
				break;
			}
	};

	@Override
	public void applyAttribute(int i, Numeric value, Construction c) {
		// Only type-2 values are taken, and only their real part. Other types, null, or a missing
		// environment leave gravity and friction unchanged, and neither id reaches the superclass.
		switch (i) {
		case 1002:
			if (environment != null)
				if (value != null && value.getType() == 2) {
					environment.gravity = ((Complex) value).re;
				}
			return;
		case 1003:
			if (environment != null)
				if (value != null && value.getType() == 2) {
					environment.friction = ((Complex) value).re;
				}
			return;
		default:
			super.applyAttribute(i, value, c);
		}
	};

}
