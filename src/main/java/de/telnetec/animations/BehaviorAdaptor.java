/*
 * Phase membership goes both ways through script text: addToLevel registers the behaviour with the
 * kernel's animations for a phase, and writeBaseScript writes one addToLevel call back for every
 * phase list of the simulation that contains it. Attributes looked up or set by command key fail
 * with a CommandException, while labeled and named attributes go to KernelAttributes. Change
 * listeners are kept per instance.
 */
package de.telnetec.animations;

import app.ui.CommandArgument;
import app.ui.CommandException;
import app.ui.CommandKey;
import app.ui.ElementListeners;
import app.ui.KernelAttributes;
import app.ui.ScriptException;
import app.ui.Subsystem;

import de.telnetec.geometry.ChangeListener2;
import de.telnetec.geometry.Construction;
import de.telnetec.geometry.LabeledElement;
import de.telnetec.geometry.ValueFormat;
import de.telnetec.geometry.formula.FormulaScript;
import de.telnetec.ports.Dispatcher;
import de.telnetec.math.Complex;
import de.telnetec.math.Coordinate;
import de.telnetec.math.Numeric;

import java.io.PrintWriter;
import java.util.Vector;

/**
 * Empty defaults, so a behaviour overrides only what it uses: no attributes, no state of its own
 * for the solver, no forces, no formula properties. Each instance keeps its own kernel.
 */
public class BehaviorAdaptor implements Behavior {

  protected boolean block = false;
  static String whoAmI = "BehaviorAdaptor";
  
  /**
   * addToLevel and the subclasses' setParams reach kernel.animations through this field, so
   * setKernel or attach must be called before them.
   */
  protected Dispatcher kernel; //do not make this static

  public void setBlock(boolean b) {block = b;}
  public boolean isInactive() {return block;}

  public void init() {}
  
  public void reset() {}

  public void writeScript(PrintWriter out, GlobalSimulation sim) {}

  public void setKernel(Dispatcher k) {kernel = k;}

  /** setKernel under the name CindyApi.createBouncer calls */
  public void attach(Dispatcher k) {setKernel(k);}
  
  /**
   * Writes one addToLevel line for each phase that holds the behaviour.
   */
  public void writeBaseScript(PrintWriter out, Behavior beh, GlobalSimulation sim) {
     
    // The phase number written is the list's index, so a behaviour held by several phase lists
    // gets several lines.
    for (int i=0; i<sim.elementsByPhase.length; i++)
      if (sim.elementsByPhase[i].contains(beh))
        out.println("          addToLevel("+i+");");
  
  }
  
  public void addToLevel(Complex value) {
    // The real part is cut to an int, so 2.7 registers the behaviour in phase 2.
    kernel.animations.register(this, (int)value.re);
  }

  /** the simulation's phase lists keep the phases, see writeBaseScript */
  public void setPhase(int phase) {}

  public void prepare() {}

  public void refresh() {}

  public void finish() {}

  public void setTimeStep(double dt) {}

  public void saveState() {}

  public void restoreState() {}

  public void beginStage(double time) {}

  public void combineStages(double time, int stages, double[] weights) {}

  public void storeStage(int slot) {}

  public void loadStage(int slot) {}

  /**
   * With no state kept in slots, two slots never differ.
   */
  public double stageDifference(int slot1, int slot2) {return 0.0;}

  public void endStage(int stage) {}

  public void advancePosition() {}

  public void updateElement() {}

  public void resetForce() {}

  public void applyForces() {}

  public void accumulateForce(double dt, int step, double time, Coordinate position, Coordinate acc) {}

  public double getPotential() {return 0.0;}

  public double kineticEnergy() {return 0.0;}

  public int lookupProperty(String name) {return 0;}

  /**
   * An id no behaviour knows gives no value.
   */
  public void getFormulaValue(int id, FormulaScript fs) {
    // The base class clears the result for every id, since lookupProperty here returns 0 for every
    // name.
    fs.result = null;
  }

  public void setFormulaValue(int id, Numeric value, Construction c) {}

  /**
   * One empty vector shared by all instances.
   */
  private static final Vector NO_ATTRIBUTES = new Vector(0);

  private final ElementListeners listeners = new ElementListeners();

  public Vector getAttributes() {return NO_ATTRIBUTES;}

  public Subsystem[] getSubsystems() {return EMPTY;}

  public Object getAttribute(CommandKey key, ValueFormat format) throws CommandException {
    // Every key fails, with the key and no value in the exception.
    throw new CommandException(this, key, null);
  }

  public void setAttribute(CommandKey key, CommandArgument value) throws CommandException, ScriptException {
    // Every key fails, with both the key and the value in the exception.
    throw new CommandException(this, key, value);
  }

  public void setAttribute(LabeledElement key, LabeledElement value) {
    KernelAttributes.loadAttribute(this, key, value);
  }

  public void setStringAttribute(String key, String value) {
    KernelAttributes.loadAttributeByName(this, key, value);
  }

  public void addListener(ChangeListener2 listener) {listeners.addChangeListener(listener);}

  public void removeListener(ChangeListener2 listener) {listeners.removeChangeListener(listener);}

}
