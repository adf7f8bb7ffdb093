package de.telnetec.algorithms;

import app.ui.CommandArgument;
import app.ui.CommandException;
import app.ui.CommandKey;
import app.ui.ElementListeners;
import app.ui.Messages;
import app.ui.ScriptException;
import app.ui.ScriptWriter;
import app.ui.Subsystem;

import de.telnetec.geometry.ChangeListener2;
import de.telnetec.geometry.Construction;
import de.telnetec.geometry.ElementLists;
import de.telnetec.geometry.GeometryModel;
import de.telnetec.geometry.LabeledElement;
import de.telnetec.geometry.MatrixStack;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PointElement;
import de.telnetec.geometry.PointPosition;
import de.telnetec.geometry.StateStream;
import de.telnetec.geometry.ValueFormat;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

/**
 * Abstract base class implementing (most of) {@link AlgorithmApi}.
 */
public abstract class Algorithm implements AlgorithmApi {
  /**
   * Read by isEnabled and written by setVisible.
   */
  public boolean dirty;

  /**
   * Read by isLocked and written by setSelected.
   */
  public boolean locked;

  protected GeometryModel construction;

  /**
   * Starts at 1; refresh increments it and getMode returns it.
   */
  protected int version = 1;

  /**
   * The list of output elements to this algorithm
   */
  protected PGElement[] outputs;

  /* The input objects to this generating algorithm.
   */
  protected PGElement[] inputs = new PGElement[0];

  private ElementListeners listeners = new ElementListeners();

  public void addListener(ChangeListener2 listener) {
    listeners.add(listener);
  }

  public void removeListener(ChangeListener2 listener) {
    listeners.remove(listener);
  }

  /**
   * Tells the listeners that this algorithm changed.
   */
  public void notifyChanged() {
    listeners.fireChanged();
  }

  public void setAttribute(LabeledElement target, LabeledElement value) {
    throw new UnsupportedOperationException();
  }
  
  public void setStringAttribute(String attribute, String value){
    throw new UnsupportedOperationException();
  }

  /**
   * Always false, whatever the dirty field holds.
   */
  public boolean isDirty() {
    return false;
  }

  public void setElements(PGElement[] elems) {
    inputs = (PGElement[]) elems.clone();
  }

  /**
   * Sets the inputs from the given list; the trailing fixed inputs
   * are passed to {@link #fillInputs(Vector)}.
   * Returns false if an input is missing.
   */
  public boolean validateElements(Vector inputList) {
    // The last getFixedInputCount entries are fixed parameters and the rest are elements.
    // MatrixStack entries set the frame and are not parents. Example: 4 entries, 1 fixed and 1
    // MatrixStack give 2 parents.
    int numMatrixs = inputList.size() - getFixedInputCount();
    int numElements = numMatrixs;
    for (int i = 0; i < numMatrixs; i++) {
      if (contains(inputList.get(i)) instanceof MatrixStack) {
        // this doesn't count
        // as an "actual" element.
        numElements--;
      }
    }
    PGElement[] parents = new PGElement[numElements];
    int idx = 0;
    for (int i = 0; i < numMatrixs; i++) {
      PGElement input = contains(inputList
          .get(i));
      if (input instanceof MatrixStack) {
        MatrixStack n = (MatrixStack) input;
        setFrame(n.basisAlgorithm);
        continue;
      } else {
        parents[idx] = input;
        // Entries that are neither LabeledElement nor PGElement also end here. Inputs stay
        // unchanged, but earlier MatrixStack entries have already set the frame.
        if (parents[idx] == null) {
          return false;
        }
        idx++;
      }
    }
    setElements(parents);
    Vector props = new Vector();
    for (int i = numMatrixs; i < numMatrixs + getFixedInputCount(); i++) {
      props.addElement(inputList.elementAt(i));
    }
    fillInputs(props);
    return true;
  }

  private PGElement contains(Object o) {
    PGElement p = null;
    if (o instanceof LabeledElement) {
      p = ((LabeledElement) o).element;
    } else if (o instanceof PGElement) {
      p = ((PGElement) o);
    }
    return p;
  }

  /**
   * Use the input and the view point to determine the
   * correct names (based on display positions)
   * for all elements created by this algorithm.
   */
  public void computeFromElements(Vector n, Vec displayPos,
      Hashtable auxObjects, Construction elements) {
    // Sorts a copy so outputs keeps its order. Name i goes to the i-th element by key from
    // displayPos, defaulting to (1,0,0).
    PGElement[] copy = new PGElement[outputs.length];
    int outnum = outputs.length;
    System.arraycopy(outputs, 0, copy, 0, outputs.length);
    if (displayPos == null)
      displayPos = new Vec(1., 0., 0.);
    try {
      HeapSorter.sort(displayPos, copy);
    } catch (DistanceException e) {
      // all we can do is to continue and take *some* order...
    }

    for (int i = 0; i < outnum; i++) {
      String name = (String) n.elementAt(i);
      name = uniqueLabel(name, elements, auxObjects, n, i);
      // The name may be null; see uniqueLabel.
      copy[i].name = name;
    }
  }

  /**
   * Null if the entry is null or already has a name in auxObjects. Otherwise it appends primes
   * until the count reaches 3, then base plus number. Example with A, A' and A'' taken: A becomes
   * A3; if A3 is taken too, A4.
   */
  private String uniqueLabel(String name, Construction elements,
      Hashtable auxObjects, Vector n, int i) {
    if (n.get(i) == null || auxObjects.get(n.get(i)) != null) {
      return null;
    }

    if (name != null) {
      int id = 1;
      String base = name;
      while (base.endsWith("'")) {
        base = base.substring(0, base.length() - 1);
        id++;
      }
      while (elements.findByLabel(name) != null) {
        if (id < 3) {
          name = name.concat("'");
          id++;
        } else {
          name = base.concat(String.valueOf(id));
          id++;
        }
      }
      // Records the chosen name so a later call for the same entry returns null.
      auxObjects.put(n.elementAt(i), name);
    }
    return name;
  }

  /**
   * Assigns unique names from the given list to the output elements.
   */
  public void buildFromElements(Vector n, Hashtable auxObjects,
      Construction elements) {
    // Walks n, not outputs, so n must not be longer than outputs.
    int outnum = n.size();
    for (int i = 0; i < outnum; i++) {
      String name = (String) n.elementAt(i);
      name = uniqueLabel(name, elements, auxObjects, n, i);
      outputs[i].name = name;
    }
  }

  /**
   * Simple class name of this algorithm.
   */
  public String toText() {
    String classname = getClass().getName();
    // Without a dot, lastIndexOf gives -1 and the whole name is kept.
    return classname.substring(classname.lastIndexOf(".") + 1);
  }

  public int getFixedInputCount() {
    return 0;
  }

  public PGElement[] getParents() {
    return inputs;
  }

  /**
   * The set of output elements to this algorithm.
   * 
   * @return the outputs.
   */
  public PGElement[] getChildren() {
    return outputs;
  }

  public void fillInputs(Vector n) {
  }

  public void reset() {
  }

  public void invalidate() {
  }

  public boolean isHighlighted() {
    // False when there are no inputs.
    PGElement[] parents = inputs;
    for (PGElement parent : parents) {
      if (parent.isVisible()) {
        return true;
      }
    }
    return false;
  }

  /**
   * Sets the fixed state of all outputs and passes it
   * to the construction. The outputs stay shown, so an export still writes them.
   */
  public void setState(boolean state, Construction conf) {
    for (PGElement element : outputs) {
      element.setFixed(state);
      conf.setElementState(element, state);
    }
  }

  /**
   * Sets the fixed state of all inputs.
   */
  public void setFixed(boolean m) {
    for (PGElement parent : inputs) {
      parent.setFixed(m);
    }
  }

  public void setHidden(boolean m) {
    for (PGElement parent : inputs) {
      parent.setHidden(m);
    }
  }

  /**
   * Returns a description of the given element; null by default.
   * 
   * @param n element
   * @param conf construction containing the element
   * @return description
   */
  public String describeElement(PGElement n, GeometryModel conf) {
    return null;
  }

  /**
   * Shows all inputs again (after a move traced the construction, or an export hid them).
   */
  public void finish2() {
    setHidden(false);
  }

  /**
   * Exports this algorithm as script.
   * @param out the output writer
   * @param setaux if true, the preambles of the outputs are written first
   * @param t2 the script writer for the elements
   * @param elmts2 if not null, receives the exported elements
   */
  public void export(PrintWriter out, boolean setaux, ScriptWriter t2, Vector elmts2) {
    if (setaux) {
      for (PGElement auxOut : outputs) {
        String pre = auxOut.getPreamble();
        if (pre != null) {
          out.println(pre);
        }
      }
    }
    // With setaux, nothing more is written when no output is defined, visible and not hidden.
    if (setaux && !hasExportableOutput())
      return;
    PGElement[] copy = new PGElement[outputs.length];
    System.arraycopy(outputs, 0, copy, 0, outputs.length);
    Vec auxNode = null;
    // Sorts copy in place, so the definition lists multiple outputs in the order fixed by the aux
    // point.
    if (isMultiOutput()) {
      auxNode = computeAuxPoint(copy);
    }

    out.println(formatDefinition(copy, auxNode) + ";");
    for (PGElement element : outputs) {
      if (element.name != null) {
        if (!setaux) {
          exportElement(element, out, t2, elmts2);
          writeExtra(out, element);
        } else {
          // The selected flag is changed only while writing and restored after, so exporting
          // leaves the element as it was.
          boolean selFl = element.isSelectedFlag();
          if (!element.isLocked()) {
            boolean vis = !element.isHidden();
            element.setSelectedFlag(!element.isLocked()
                && !element.isSelected() && vis);
          }
          exportElement(element, out, t2, elmts2);
          writeExtra(out, element);
          element.setSelectedFlag(selFl);
        }
      }
    }
  }

  private void exportElement(PGElement element,
      PrintWriter out, ScriptWriter t2, Vector elmts2) {

    element.writeCodeWithLayout(out, t2);
    if (elmts2 != null) {
      // collect the exported element
      elmts2.add(element);
    }
  }

  private boolean hasExportableOutput() {
    for (PGElement n : outputs) {
      if (isExportable(n)) {
        return true;
    }
    }
    return false;
  }

  public static boolean isExportable(PGElement element) {
    return (!element.isHidden() && element.isVisible() && element.isDefined());
  }

  /**
   * Compute an auxiliary point usable as an "absolute" position
   * for this algorithm.
   */
  private Vec computeAuxPoint(PGElement[] copy) {
    Vec auxNode = new Vec();
    boolean doneFl = false;
    int idx = 0;
    int count = 0;
    // Tries each entry of BASIS_VECTORS, then up to 10 random points. If all tie, the last random
    // point is returned anyway and copy keeps some order.
    auxNode.copyFrom(BASIS_VECTORS[0]);
    Random r = new Random();

    while (!doneFl) {
      try {
        HeapSorter.sort(auxNode, copy);
        doneFl = true;
      } catch (DistanceException e) {
        idx++;
        if (idx < BASIS_VECTORS.length)
          auxNode.copyFrom(BASIS_VECTORS[idx]);
        else {
          count++;
          if (count > 10)
            doneFl = true;
          else
            auxNode.setComplex6(r.nextDouble(),
                r.nextDouble(), r.nextDouble(),
                r.nextDouble(), r.nextDouble(),
                r.nextDouble());
        }
      }
    }
    return auxNode;
  }

  public void writeExtra(PrintWriter ps, PGElement auxNode) {
  }

  /**
   * Set a parameter to the given Complex; does nothing by default.
   */
  public void setParameter(String pname, Complex pval) {
  }

  public void writeComplexAlgData(PrintWriter out, PGElement node,
      String property, Complex value) {
    out.println(node + ".setAlgData(" + "\"" + property + "\","
        + value + ");");
  }

  public void writeIntAlgData(PrintWriter out, PGElement auxNode,
      String function, int value) {
    out.println(auxNode + ".setAlgData(" + "\"" + function + "\","
        + value + ");");
  }

  @Override
  public String toString() {
    // Like formatDefinition, but always in angle brackets and with the simple class name.
    StringBuffer sb = new StringBuffer();
    sb.append('<');
    if (outputs != null) {
      for (int i = 0; i < outputs.length; i++) {
        sb.append(outputs[i].toString());
        if (i < outputs.length - 1)
          sb.append(",");
      }
    }
    sb.append(">:=");
    sb.append(toText());
    sb.append("(");
    Vector props = new Vector();
    if (labelPoint != null) {
      props.addElement(labelPoint);
    }
    for (PGElement parent : inputs) {
      props.addElement(parent);
    }
    removeElements(props);
    for (int i = 0; i < props.size(); i++) {
      sb.append(props.get(i));
      if (i < props.size() - 1) {
        sb.append(',');
	}
      }
    sb.append(')');
    return sb.toString();
  }

  public String formatDefinition(PGElement[] out,
      Vec auxNode) {
    StringBuffer sb = new StringBuffer();
    // Braces mark multiple outputs, parentheses a single one.
    sb.append(isMultiOutput() ? '{' : '(');
    for (int i = 0; i < out.length; i++) {
      sb.append(out[i].toString());
      if (i < out.length - 1)
        sb.append(",");
    }
    if (auxNode != null) {
      sb.append(",");
      sb.append(auxNode);
    }
    sb.append(isMultiOutput() ? '}' : ')');
    sb.append(":=");
    String f = getClass().getName();
    // Only classes directly in this package are written by simple name. For example,
    // de.telnetec.algorithms.x.Bar stays fully qualified.
    if (f.startsWith("de.telnetec.algorithms.")
        && f.lastIndexOf(".") == "de.telnetec.algorithms."
        .lastIndexOf(".")) {
      sb.append(f.substring(f.lastIndexOf(".") + 1));
    } else {
      sb.append(f);
    }
    sb.append("(");
    Vector props = new Vector();
    // labelPoint, when set, is the first argument.
    if (labelPoint != null) {
      props.addElement(labelPoint);
    }
    for (PGElement parent : inputs) {
      props.addElement(parent);
    }
    removeElements(props);
    for (int i = 0; i < props.size(); i++) {
      sb.append(props.elementAt(i));
      if (i < props.size() - 1)
        sb.append(',');
    }
    sb.append(')');
    return sb.toString();
  }

  /**
   * Hook for removing entries from the argument list of the
   * definition; does nothing by default.
   * @param v
   */
  public void removeElements(Vector v) {
  }

  public String getName3() {
    return Messages.lookup(getClass().getName());
  }

  public String formatArgument(ValueFormat t2) {
    StringBuffer sb = new StringBuffer();
    boolean mark1 = false;
    // Hidden inputs are skipped; the rest are joined with semicolons.
    for (PGElement n : inputs) {
      if (!n.hidden) {
        if (mark1) {
          sb.append(";");
        }
        mark1 = true;
        sb.append(n.getDescription());
      }
    }
    return sb.toString();
  }

  public String formatResult(ValueFormat t2) {
    StringBuffer sb = new StringBuffer();
    sb.append("<");
    for (int i = 0; i < outputs.length; i++) {
      sb.append(outputs[i].toString());
      if (i < outputs.length - 1) {
        sb.append(";");
      }
    }
    sb.append(">:=");
    String f = getClass().getName();
    sb.append(f.substring(f.lastIndexOf(".") + 1));
    sb.append("(");
    for (int i = 0; i < inputs.length; i++) {
      sb.append(inputs[i]);
      if (i < inputs.length - 1) {
        sb.append(",");
      }
    }
    sb.append(")");
    // Interactive algorithms with a point output also show its coordinates.
    if (this instanceof InteractiveAlgorithm
        && outputs[0] instanceof PointElement) {
      sb.append(" == ");
      sb.append(((PointElement) outputs[0]).coordinate
          .toText());
    }
    return sb.toString();
  }

  public void addPoints(StateStream out, ElementLists list) {
    // Must write outputs in the same order removePoints reads them.
    int num = outputs.length;

    for (int i = 0; i < num; i++) {
      outputs[i].writeState(out);
    }
  }

  public void removePoints(StateStream i, ElementLists gc2) {
    int num = outputs.length;
    for (int j = 0; j < num; j++) {
      outputs[j].readState(i);
    }
  }

  public int getPointCount() {
    return 0;
  }

  public int getLineCount() {
    return 0;
  }
  
  public void insertElement(Vector list, PGElement element){
  }
  
  /**
   * True if this algorithm has more than one output.
   */
  public boolean isMultiOutput() {
    // Requires outputs to have been created.
    return outputs.length > 1;
  }

  public void recalculate() {
  }

  public void cleanup() {
  }

  public boolean isSelectable() {
    return true;
  }

  public boolean containsPoint(Vec onBall) {
    return true;
  }

  public void start() {
  }

  public boolean isVisible() {
    return false;
  }

  public GeometryModel getFrame() {
    return construction;
  }

  public void setFrame(GeometryModel m) {
    construction = m;
    // labelPoint exists only for affine models and is cleared otherwise.
    if (m != null && m.isAffine()) {
      labelPoint = m.getConic();
    } else {
      labelPoint = null;
    }
  }

  /** setFrame under the name CindyApi.createPointNoLabel calls */
  public void setPanel(GeometryModel m) {
    setFrame(m);
  }

  public MatrixStack getStyle() {
    return labelPoint;
  }

  public void refresh() {
    version++;
  }

  public int getMode() {
    return version;
  }

  public int getVersion() {
    return version;
  }

  public boolean isEnabled() {
    return dirty;
  }

  public void setVisible(boolean b) {
    dirty = b;
  }

  public boolean isLocked() {
    return locked;
  }

  public void setSelected(boolean b) {
    this.locked = b;
  }

  public MatrixStack labelPoint;

  /**
   * Script definition of the given element, built from the visible
   * inputs only; null if all inputs are visible.
   */

  protected String buildLabel(PGElement n, GeometryModel frame) {
    ArrayList newInputs = new ArrayList();
    // Despite its name, this becomes true when some input is not visible. If every input is
    // visible the method returns null.
    boolean someVisible = false;
    for (PGElement input : inputs) {
      if (input.isVisible()) {
        newInputs.add(input);
      } else {
        someVisible = true;
      }
    }
    if (!someVisible)
      return null;
    // Requires n and the picked element to be PointPositions.
    PointPosition np = (PointPosition) n;
    PointPosition result = (PointPosition) np.dispatcher.uiHandler
    .createPoint(newInputs, np.coordinate, frame);
    result.name = n.name;
    StringWriter sw = new StringWriter();
    PrintWriter pw = new PrintWriter(sw);
    result.algorithm.export(pw, false, new ScriptWriter(pw), null);
    String ret = sw.toString();
    // Keeps only the definition statement, up to and including the first semicolon.
    ret = ret.substring(0, ret.indexOf(';') + 1);
    return ret;
  }

  public boolean isRecordable() {
    return false;
  }

  public void addElement(PGElement n) {
  }

  public boolean isReadOnly() {
    return false;
  }

  public boolean isDeletable() {
    return false;
  }

  public void attachListener(Construction g) {
    // the modes attach a new algorithm before they set its inputs: it computes in g's geometry
    setFrame(g.getContext());
  }

  public Subsystem[] getSubsystems() {
    return Subsystem.EMPTY;
  }

  public Object getAttribute(CommandKey k, ValueFormat t2)
  throws CommandException {
    // Every property is rejected unless a subclass overrides this.
    throw new CommandException(this, k, null);
  }

  public void setAttribute(CommandKey k, CommandArgument arg)
  throws CommandException, ScriptException {
    throw new CommandException(this, k, arg);
  }

  public Vector getAttributes() {
    return new Vector();
  }

  public void stop() {
  }

  /**
   * No children go stale by default.
   */
  public void removeStaleChildren() {
  }

  /**
   * Unchanged by default; an algorithm that must hear the construction says true.
   */
  public boolean isModified() {
    return false;
  }

  // The older kernel (Cindy, Program, Hotlist, CindyParser, LoadSoda) still drives algorithms
  // under these names; each one stands for the member it calls.

  public PGElement[] getOutput() {
    return getChildren();
  }

  public PGElement[] getInput() {
    return getParents();
  }

  public void setInput(PGElement[] in) {
    setElements(in);
  }

  public boolean setInput(Vector in) {
    return validateElements(in);
  }

  /**
   * The older kernel has no dispatcher, so the outputs are made without one.
   */
  public PGElement[] createOutput() {
    return outputs = createElements(null);
  }

  public void recalc() {
    recompute();
  }

  public void setCheckpointsToTraced() {
    cleanup();
  }

  public int trace() {
    return getPointCount();
  }

  public int needsTrace() {
    return getLineCount();
  }

  public void appendConjectures(Vector v, PGElement p) {
    insertElement(v, p);
  }

  public boolean visiBool(Vec v) {
    return containsPoint(v);
  }

  public void increaseSerialNumber() {
    refresh();
  }

  public int getSerialNumber() {
    return getMode();
  }

  public boolean isMarked() {
    return isEnabled();
  }

  public void setMark(boolean m) {
    setVisible(m);
  }

  public boolean isDone() {
    return isLocked();
  }

  public void setDone(boolean d) {
    setSelected(d);
  }

  public String printName() {
    return getName3();
  }

  public String printParameters() {
    return formatArgument(null);
  }

  public void write(PrintWriter out) {
    export(out, false, new ScriptWriter(out), null);
  }

  /**
   * Names the outputs in their order; the list must not be longer than the outputs.
   */
  public void setLabels(Vector labels) {
    for (int i = 0; i < labels.size(); i++) {
      outputs[i].name = (String) labels.elementAt(i);
    }
  }

  /**
   * Names the outputs in the order given by their distance to the reference, (1,0,0) if null.
   */
  public void setLabels(Vector labels, Vec reference) {
    PGElement[] sorted = (PGElement[]) outputs.clone();
    try {
      HeapSorter.sort(reference == null ? new Vec(1., 0., 0.) : reference, sorted);
    } catch (DistanceException e) {
      // elements too close to order: the partly sorted order is used
    }
    for (int i = 0; i < sorted.length; i++) {
      sorted[i].name = (String) labels.elementAt(i);
    }
  }

  /**
   * The construction registers the outputs' state (addPoints) when they are added to it, so there
   * is nothing left to do here.
   */
  public void register() {
  }

  public MatrixStack getTransform() {
    return getStyle();
  }

  public GeometryModel getGeometry() {
    return getFrame();
  }

  public void update() {
    recompute();
  }

  public PGElement[] getInputs() {
    return getParents();
  }

  public PGElement[] getOutputs() {
    return getChildren();
  }

  /**
   * Compiles the script parts of this algorithm again, after the scripts were recompiled; none by
   * default (Calculation recompiles its formula).
   */
  public void recompile() {
  }

  /**
   * Recomputes the outputs in the given geometry for PGElement.compute: the message of a failed
   * computation, or null.
   */
  public String compute(PGElement element, GeometryModel model) {
    setFrame(model);
    try {
      recompute();
    } catch (RuntimeException e) {
      return e.getMessage() != null ? e.getMessage() : e.toString();
    }
    return null;
  }
}
