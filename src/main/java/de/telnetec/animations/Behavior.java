package de.telnetec.animations;

import app.ui.Subsystem;

import de.telnetec.geometry.Construction;
import de.telnetec.geometry.formula.FormulaScript;
import de.telnetec.math.Coordinate;
import de.telnetec.math.Numeric;
import de.telnetec.ports.Dispatcher;

import java.io.PrintWriter;

import org.apache.log4j.Category;

/**
 * A physics behaviour of the GlobalSimulation, attached to an element (mass, spring, sun ...) or
 * shared (environment, motor). The simulation advances all behaviours together with an embedded
 * Runge-Kutta solver: each step saves the state, runs the solver's stages and keeps the higher
 * order estimate when the error is small enough. A behaviour writes itself back as script text.
 */
public interface Behavior extends Subsystem {

  public static Category cat = Category.getInstance("Behavior");

   public abstract void init();
   public abstract void reset();   
   public abstract void writeScript(PrintWriter out, GlobalSimulation sim);
   public abstract void setKernel(Dispatcher k);
   public abstract void setBlock(boolean b);
   public abstract boolean isInactive();

   /** the phase (0 to 5) the simulation registered the behaviour in */
   void setPhase(int phase);

   /** reads the elements before a step of the simulation */
   void prepare();

   /** reads the elements again after they were moved by hand */
   void refresh();

   /** called when the simulation ends */
   void finish();

   void setTimeStep(double dt);

   /** keeps the state at the start of a step, for the stages and for restoreState */
   void saveState();

   /** goes back to the state kept by saveState, when the step is rejected */
   void restoreState();

   /** a stage begins at the given fraction of the step */
   void beginStage(double time);

   /**
    * Sets the state to the saved state plus the time step times the weighted sum of the
    * derivatives of the first stages, one weight for each.
    */
   void combineStages(double time, int stages, double[] weights);

   /** keeps the current state in the given slot */
   void storeStage(int slot);

   /** makes the state kept in the given slot the current state */
   void loadStage(int slot);

   /** the squared distance between the states of two slots */
   double stageDifference(int slot1, int slot2);

   /** the forces of the stage are known: the derivative of the given stage is taken */
   void endStage(int stage);

   /** a step was accepted */
   void advancePosition();

   /** moves the element to the state of the behaviour */
   void updateElement();

   void resetForce();

   /** adds the forces of this behaviour to the masses, at their current state */
   void applyForces();

   /** adds the acceleration this behaviour causes at the given position */
   void accumulateForce(double dt, int step, double time, Coordinate position, Coordinate acc);

   double getPotential();

   double kineticEnergy();

   /** the formula id of a property name, 0 if there is none */
   int lookupProperty(String name);

   void getFormulaValue(int id, FormulaScript fs);

   void setFormulaValue(int id, Numeric value, Construction c);

}
