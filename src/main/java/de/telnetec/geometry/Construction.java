/*
 * Holds a geometric construction: its elements in insertion order, the algorithms that compute
 * them, and a table from label to element. Elements enter through add or insertElement. These name
 * the element and register its algorithm. They record, for each interactive algorithm, the
 * algorithms that depend on it. They then look for existing elements that are equal or incident,
 * fire proof events and may hand back an existing element. Removal nulls an element's name, and
 * algorithms with no live labelled child are then pruned. The traversals share the algorithms'
 * visible and selected flags as visit marks, so clearFlags must run before each walk. The class
 * also owns the selection, exports the algorithms to a writer and builds graphs from user
 * attributes.
 */
package de.telnetec.geometry;

import de.telnetec.toolkit.ObservableBool;
import app.ui.Logger;
import de.telnetec.toolkit.ObservableObject;
import app.ui.ScriptWriter;
import app.ui.Settings;

import de.telnetec.CinderellaSettings;
import de.telnetec.algorithms.FreeLine;
import de.telnetec.algorithms.DirectedLine;
import de.telnetec.algorithms.HorizontalLine;
import de.telnetec.algorithms.VerticalLine;
import de.telnetec.algorithms.AlgorithmApi;
import de.telnetec.algorithms.Basis;
import de.telnetec.algorithms.BaseAlgorithm;
import de.telnetec.algorithms.EqualityCheck;
import de.telnetec.algorithms.IncidenceAlgorithm;
import de.telnetec.algorithms.IntersectionCircleCircle;
import de.telnetec.algorithms.IntersectionConicLine;
import de.telnetec.algorithms.InteractiveAlgorithm;
import de.telnetec.algorithms.Labelable;
import de.telnetec.algorithms.Locus;
import de.telnetec.algorithms.OtherIntersectionCC;
import de.telnetec.algorithms.OtherIntersectionCL;
import de.telnetec.algorithms.Text;
import de.telnetec.api.CindyObject;
import de.telnetec.api.SelectionListener;
import de.telnetec.api.visage.Graph;
import de.telnetec.api.visage.GraphAlgorithm;
import de.telnetec.api.visage.Vertex;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.ElementHandler;
import de.telnetec.ports.HitList;
import de.telnetec.ports.ViewPort;

import java.io.File;
import java.io.PrintWriter;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

/**
 * The construction observes its own mode object, which reset registers it on, so that update can
 * switch off a basis activated by setBasis when the mode changes.
 */
public class Construction implements ElementRegistry, Observer {

  private static final Logger log = Logger.getLogger("de.telnetec.geometry.Construction");

  /**
   * Elements in the order they were inserted; propagateMarks relies on parents coming before the
   * elements computed from them.
   */
  public ElementList elements = new ElementList();

  /**
   * The current GeometryModel; it starts as a plain string, but the constructor's reset replaces
   * it with the Euclidean model before currentPanel can cast it.
   */
  public ObservableObject mode = new ObservableObject("geometry");

  public String title;
  public String comment;
  public long creationTime;

  /**
   * addInteractive hands each moved interactive algorithm to this mover to trace.
   */
  public TracingMover algorithmManager = new TracingMover(this);

  public static int instanceCount = 0;

  /**
   * insertElement runs equality and incidence proofs only while this is non-null;
   * addElementSilently sets it to null for one insert.
   */
  public UpdateRule updateRule = ConstructionUpdater.create(this);

  /**
   * Cleared by add while it inserts the hidden sibling of an intersection, so no ProofEvent is
   * fired for that probe.
   */
  boolean notifyEnabled = true;

  public boolean dirty;

  /**
   * Grows together with pendingAlgorithms through addPending and is emptied with it by
   * clearPending.
   */
  public ElementList dependentElements = new ElementList();

  public File file; 

  /**
   * Text and other Labelable algorithms; refreshLabels rebuilds their text and dependencies after
   * every insert and removal.
   */
  private Vector labelables = new Vector();

  /**
   * The EqualityCheck and IncidenceAlgorithm proofs found for the element being inserted; the
   * checks field shares this same Vector.
   */
  Vector equalityPairs = new Vector(10);

  /**
   * The proofs the new element's algorithm already implies, filled by collectPending;
   * collectRemovals subtracts them from equalityPairs.
   */
  Vector pendingSelections = new Vector(3);

  /**
   * The proofs left after that subtraction, each reported as a ProofEvent; collectPending empties
   * it before each insert.
   */
  Vector pendingRemovals = new Vector(3);

  /**
   * Every algorithm in insertion order; recompute walks parents first, so it does not depend on
   * this order.
   */
  private Vector algorithmList = new Vector();

  /**
   * The algorithms updateAll recomputes; entries are not checked for duplicates.
   */
  private Vector pendingAlgorithms = new Vector(3);

  /**
   * Maps each interactive algorithm to the Vector of algorithms that depend on it; other
   * algorithms have no entry, so dependentsOf returns null for them.
   */
  public Hashtable elementsByAlgorithm = new Hashtable();

  /**
   * Per interactive algorithm, the dependents that propagateBackward keeps; updateAlgorithms
   * prunes these lists and labelTable returns this table.
   */
  private Hashtable pendingDependents = new Hashtable();

  /** the file of the construction and its folder */
  public String fileName;
  public String directory;

  /** a locus is being traced (a trace starts no other one), and the steps of the last trace */
  public static boolean tracing;
  public static int lastSteps;

  /** the construction is being recomputed */
  public boolean updating;

  /** options of moves: animate them, keep the origin of the view */
  public boolean animateMoves;
  public boolean fixedOrigin;

  /**
   * the proof checks still open (the equality and incidence checks found for the new element),
   * those its algorithm already proves (the update rule checks them no further), and the result
   */
  public Vector checks = equalityPairs;
  /**
   * checks and addedChecks share their Vectors with equalityPairs and pendingSelections, so
   * emptying one empties the other.
   */
  public Vector addedChecks = pendingSelections;
  public boolean consistent = true;
  /** proof events are sent to the listeners */
  public boolean firesEvents;
  
  /**
   * Maps each label to its element; tryDetach treats a child as live only while this table maps
   * its name back to that very child.
   */
  private Hashtable labels = new Hashtable();

  /**
   * reset replaces the stream and reassigns the stamps and parameterSet aliases, so they never
   * keep pointing at a discarded stream.
   */
  public StateStream stateStream = new StateStream();
  /** the saved states of the construction (slots of the state stream); tracers also call it parameterSet */
  public StateStream stamps = stateStream, parameterSet = stateStream;

  public ElementLists elementLists = new ElementLists();

  public boolean autoUpdate = true;

  public boolean allValid = true;

  public boolean hasDynamicElements;

  public static boolean resetFlag;

  /**
   * When its value is true, exportAll appends the blocking statement to the written program.
   */
  public ObservableBool moveBlocking = new ObservableBool(
      "moveBlocking", false);

  public boolean rebuilding;

  /**
   * Holds the active algorithm that the tracer drives; processList and unregister clear it when
   * that algorithm leaves.
   */
  public MoveContext context = new MoveContext();

  /**
   * reset sets this to false right after construction; commit sets it to true, and updateLocusList
   * reads it to decide whether loci are refreshed.
   */
  public boolean modified = true;

  /** set by a trace that needs the construction to start over (TracingMover) */
  public boolean restartNeeded;

  boolean initialized = true;

  /**
   * movePoint leaves this element alone, so a point set as current is not moved by a drag.
   */
  PGElement focusCandidate;

  public void setCurrent(PGElement element) {
    focusCandidate = element;
  }

  /**
   * Calls reset so that the mode, stream, lists and observer registration all start out in the
   * same state that Clear All gives.
   */
  public Construction() {
    reset();
  }

  /**
   * A shallow Hashtable clone: the returned table is new, but it holds the same element objects.
   */
  public Hashtable copyLabels() {
    return (Hashtable) labels.clone();
  }

  HashMap labelToElement = new HashMap();
  
  /**
   * Listeners hear of the update run before the trace; afterwards updateModified hooks this
   * construction to the algorithms that report themselves modified.
   */
  public void addInteractive(InteractiveAlgorithm algorithm) {
    fireStart();
    algorithmManager.trace(algorithm);
    updateModified(algorithm);
  }

  /** the tracers' name for addInteractive: traces the moved helper's dependents */
  public void addHelper(InteractiveAlgorithm algorithm) {
    addInteractive(algorithm);
  }

  /**
   * Brings the construction back to empty, as on a new file or Clear All.
   */
  public void reset() {
    creationTime = System.currentTimeMillis();
    dirty = false;
    title = null;
    comment = null;
    file = null;
    allValid = true;
    autoUpdate = true;
    modified = false;
    // java.util.Observable ignores an observer that is already registered, so repeated resets do
    // not duplicate the callback.
    mode.addObserver(this);
    resetFlag = false;

    // Dropped so that the next trace cannot continue from an algorithm that is about to be
    // removed.
    context.activeAlgorithm = null;

    // The new stream and lists get the shared context before any algorithm adds points to them.
    stateStream = new StateStream();
    stateStream.setContext(context);
    stamps = parameterSet = stateStream;
    elementLists = new ElementLists();
    elementLists.setContext(context);

    algorithmList.removeAllElements();
    pendingAlgorithms.removeAllElements();

    // the selection goes with the elements (Edit > Clear All; a file read anew)
    clearSelection();
    // The selection is cleared first, so listeners receive the removal while the elements still
    // exist.
    elements.removeAllElements();

    dependentElements.removeAllElements();
    
    elementsByAlgorithm.clear();
    labels.clear();
    labelables.removeAllElements();

    // Setting the mode notifies observers, this construction included; update only acts when a
    // basis is pending.
    mode.setValue(GeometryModel.EUCLIDEAN);
  }

  // recompute all pending algorithms and refresh their flags
  public void updateAll() {
    // Runs recompute, cleanup, getPointCount and refresh on each pending algorithm in list order,
    // then recomputes allValid and hasDynamicElements over them; listeners get onStart first.
    fireStart();
    int j = pendingAlgorithms.size();
    for (int i = 0; i < j; i++) {
      AlgorithmApi algorithm = (AlgorithmApi) pendingAlgorithms.elementAt(i);
      algorithm.recompute();
      algorithm.cleanup();
      algorithm.getPointCount();
      algorithm.refresh();
    }
    refreshFlags(pendingAlgorithms);
  }

  /** recomputes the given algorithms in their order, as updateAll does for the pending ones */
  public void updateAll(Vector algorithms) {
    // Does the same four steps as the other updateAll, but without onStart and without refreshing
    // the validity flags.
    for (int i = 0; i < algorithms.size(); i++) {
      AlgorithmApi algorithm = (AlgorithmApi) algorithms.elementAt(i);
      algorithm.recompute();
      algorithm.cleanup();
      algorithm.getPointCount();
      algorithm.refresh();
    }
  }

  /**
   * The algorithm must be interactive and inserted, because dependentsOf returns null otherwise;
   * dependents are recomputed in list order but not refreshed.
   */
  public void recomputeDependents(InteractiveAlgorithm algorithm) {
    Vector v = dependentsOf(algorithm);
    int j = v.size();
    for (int i = 0; i < j; i++) {
      AlgorithmApi p = (AlgorithmApi) v.elementAt(i);
      p.recompute();
      p.getPointCount();
    }
  }

  /**
   * Deselects the element, which notifies selection listeners, and drops its behaviour from the
   * dispatcher's animations; only an element that is still listed is then detached. Returns true
   * only in that case.
   */
  public boolean removeElement(PGElement element, Dispatcher dispatcher) {
    setSelected(element, false);
    if (element.getBehavior() != null) {
      dispatcher.animations.remove(element.getBehavior());
    }
    boolean changed = false;
    // From here on, the element's name is nulled after its label is removed, and updateAlgorithms
    // then drops every algorithm whose children no longer have a live label.
    if (elements.contains(element)) {
      changed = true;
      element.detach();
      elements.removeElement(element);
      // Neighbour links are symmetric (mergePendingSelections adds both directions), so each
      // remaining element loses its link to the removed one.
      for (int i = 0; i < elements.size(); i++) {
        ((PGElement) elements.elementAt(i)).neighbors.removeElement(element);
      }
      labels.remove(element.name); // remove mapping from label to this object
      if (element.algorithm instanceof Text) {
        labelables.removeElement(element.algorithm);
      }
      if (log.isDebugEnabled()) {
        log.debug("remove p.name = " + element.name);
      }
      // make sure we can detect that we were deleted
      element.name = null;
      // remove all algorithms that only depend on this
      // point (p)
      updateAlgorithms();
      if (log.isDebugEnabled()) {
        log.debug("p.algorithm = " + element.algorithm);
        log.debug("algs.contains(p.algorithm) = "
            + algorithmList.contains(element.algorithm));
      }
    }
    // Runs whether or not the element was listed, so Text elements that mention it rebuild their
    // text and dependencies.
    refreshLabels(element);
    return changed;
  }

  /**
   * Works in three passes. The first two remove, from each interactive algorithm's dependents list
   * and then its pendingDependents list, the entries without a live child; they keep those
   * entries' points. The last pass prunes algorithmList itself and removes the points too.
   */
  public void updateAlgorithms() {
    for (int i = 0; i < algorithmList.size(); i++) {
      Vector v;
      // The null check skips algorithms that are not interactive, since they have no dependents
      // list.
      if ((v = dependentsOf((AlgorithmApi) algorithmList.elementAt(i))) != null) {
        processList(v, false);
      }
    }
    for (int i = 0; i < algorithmList.size(); i++) {
      Vector v;
      if ((v = (Vector) pendingDependents.get(algorithmList.elementAt(i))) != null) {
        processList(v, false);
      }
    }
    // This runs last, so that the dependency lists stop naming an algorithm before its points and
    // map entries are removed.
    processList(algorithmList, true);
  }

  /**
   * Removes in place every algorithm that tryDetach accepts, and returns true when the Vector ends
   * up empty.
   */
  public boolean processList(Vector algorithms, boolean remove) {
    int i = 0;
    while (i < algorithms.size()) {
      if (tryDetach((AlgorithmApi) algorithms.elementAt(i), remove)) {
        AlgorithmApi algorithm = (AlgorithmApi) algorithms.elementAt(i);
        algorithms.removeElementAt(i);
        // Only interactive algorithms have map entries; the context is also cleared so that the
        // tracer cannot drive a removed algorithm.
        if (remove && algorithm instanceof InteractiveAlgorithm) {
          if (context.activeAlgorithm == algorithm) {
            context.activeAlgorithm = null;
          }
          removeFromMap(algorithm);
          pendingDependents.remove(algorithm);
        }
        // Offsets the removal. For example, with [a, b, c] and a removed, i goes from 0 to -1 and
        // back to 0, so b, which is now at index 0, is checked next.
        i--;
      }
      i++;
    }
    return algorithms.size() == 0;
  }

  private void removeFromMap(AlgorithmApi algorithm) {
    elementsByAlgorithm.remove(algorithm);
  }

  /**
   * An algorithm is kept while any child still has a name that the label table maps back to that
   * same child. A child that was removed (name null) or whose name now belongs to another element
   * does not count.
   */
  public boolean tryDetach(AlgorithmApi algorithm, boolean remove) {
    for (int i = 0; i < algorithm.getChildren().length; i++) {
      if (algorithm.getChildren()[i].name != null
          && labels.get(algorithm.getChildren()[i].name) == algorithm
              .getChildren()[i]) {
        return false;
      }
    }

    // Points leave the state stream and element lists only on the final pass over algorithmList.
    if (remove) {
      algorithm.removePoints(stateStream, elementLists);
    }

    return true;
  }

  /**
   * Both lists are emptied; the element's algorithm then puts into pendingSelections the proofs it
   * implies by construction. A null element leaves both lists empty.
   */
  public void collectPending(PGElement p) {
    pendingSelections.removeAllElements();
    pendingRemovals.removeAllElements();
    if (p != null) {
      p.algorithm.insertElement(pendingSelections, p);
    }
  }

  /**
   * Returns the first non-null anchor in Vector order; every entry is cast to BaseAlgorithm, so
   * the Vector may hold nothing else.
   */
  public Relaxation findAnchor(Vector algorithms) {
    for (int i = 0; i < algorithms.size(); i++) {
      if (((BaseAlgorithm) algorithms.elementAt(i)).anchor != null) {
        return ((BaseAlgorithm) algorithms.elementAt(i)).anchor;
      }
    }
    return null;
  }

  /**
   * Empties both equalityPairs and pendingSelections, then adds one EqualityCheck for each
   * existing non-auxiliary element that isSameElement p. Returns true if any was found.
   */
  public boolean findEqualities(PGElement p) {
    boolean hasProof = false;
    equalityPairs.removeAllElements();
    pendingSelections.removeAllElements();
    // When the equality-proving setting is off (it defaults to on), nothing is searched and false
    // is returned with empty lists.
    if (Settings.getBoolean("cinderella.proveequality", true)) {
      for (int i = 0; i < algorithmList.size(); i++) {
        AlgorithmApi algorithm = (AlgorithmApi) algorithmList.elementAt(i);
        // Children of p's own algorithm are skipped, so the two outputs of one intersection never
        // prove each other equal.
        if (algorithm != p.algorithm) {
          for (int j = 0; j < algorithm.getChildren().length; j++) {
            PGElement proverPoint = algorithm.getChildren()[j];
            if (proverPoint.auxiliary) {
              continue;
            }
            if (proverPoint.isSameElement(p) && proverPoint != p) {
              // found equality
              EqualityCheck algo = new EqualityCheck();
              ElementCollection points = new ElementCollection();
              points.add(proverPoint);
              points.add(p);
              algo.construct(points);
              algo.createElements(p.dispatcher);
              // insertElement reads element 0, so the match from the earliest algorithm in list
              // order is the one that wins.
              equalityPairs.addElement(algo);
              hasProof = true;
            }
          }
        }
      }
    }
    return hasProof;
  }

  /**
   * Unlike findEqualities, this appends to equalityPairs without emptying it, and it also checks
   * the children of currentElement's own algorithm.
   */
  public boolean findIncidences(PGElement currentElement) {
    boolean hasProof = false;
    for (int i = 0; i < algorithmList.size(); i++) {
      AlgorithmApi algorithm = (AlgorithmApi) algorithmList.elementAt(i);
      for (int j = 0; j < algorithm.getChildren().length; j++) {
        PGElement proverElement = algorithm.getChildren()[j];
        if (proverElement.auxiliary) {
          continue;
        }
        // Here elements is still the field, since the local collection is declared only inside
        // this block, so removed children are skipped.
        if (proverElement.isIncidentTo(currentElement)
            && proverElement != currentElement
            && elements.contains(proverElement)) {
          // found incidence
          IncidenceAlgorithm iAlgo = new IncidenceAlgorithm();
          // This local shadows the elements field for the rest of the block.
          ElementCollection elements = new ElementCollection();
          elements.add(proverElement);
          elements.add(currentElement);
          iAlgo.construct(elements);
          iAlgo.createElements(currentElement.dispatcher);
          equalityPairs.addElement(iAlgo);
          hasProof = true;
        }
      }
    }
    return hasProof;
  }

  /**
   * Each IncidenceAlgorithm found links its two parents as neighbours in both directions, with no
   * duplicates. EqualityChecks add no link, and the list is then emptied.
   */
  public void mergePendingSelections() {
    for (int i = 0; i < equalityPairs.size(); i++) {
      Object o = equalityPairs.elementAt(i);
      if (o instanceof IncidenceAlgorithm) {
        IncidenceAlgorithm ca = (IncidenceAlgorithm) o;
        PGElement p1 = ca.getParents()[0];
        PGElement p2 = ca.getParents()[1];
        if (!p1.neighbors.contains(p2)) {
          p1.neighbors.addElement(p2);
        }
        if (!p2.neighbors.contains(p1)) {
          p2.neighbors.addElement(p1);
        }
      }
    }
    equalityPairs.removeAllElements();
  }

  /**
   * A found proof that pendingSelections already holds is taken out of it; every other proof goes
   * to pendingRemovals. Each entry of pendingRemovals is then reported to the geometry listeners.
   */
  public void collectRemovals(PGElement currentElement) {
    for (int i = 0; i < equalityPairs.size(); i++) {
      BaseAlgorithm ca = (BaseAlgorithm) equalityPairs.elementAt(i);
      if (!pendingSelections.removeElement(ca)) {
        pendingRemovals.addElement(ca);
      }
    }
    for (int i = 0; i < pendingRemovals.size(); i++) {
      fireEvent(new ProofEvent(this,
          (BaseAlgorithm) pendingRemovals.elementAt(i)));
    }
  }

  /**
   * Returns null for a label that is not registered.
   */
  public PGElement getElement(String label) {
    return (PGElement) labels.get(label);
  }

  /**
   * Only checks the label's characters: any label without a double quote gives true, whether or
   * not it is registered.
   */
  public boolean hasElement(String label) {
    // labels must not contain a double quote
    return label.indexOf('\"') == -1;
  }

  /**
   * Hashtable rejects null keys, so both the element's current name and the new label must be
   * non-null. A label that already belongs to another element is taken over.
   */
  public void register(PGElement element, String label) {
    labels.remove(element.name);
    element.name = label;
    element.algorithm.refresh();
    labels.put(label, element);
    // The refresh is posted to the shared refresher and runs later, not inside this call.
    Dispatcher.refresher.post(new ElementTask(this, element));
  }

  /**
   * Counts upward from 0 and returns the prefix with the first number not in use. For example,
   * with prefix0 and prefix1 taken, it returns prefix2.
   */
  public String getLabel() {
    String prefix = "*?!#";
    int id = 0;
    while (labels.containsKey(prefix + id)) {
      id++;
    }
    return prefix + id;
  }

  /**
   * For each labelable, removes it from every interactive algorithm's dependents list and rebuilds
   * its text. It then walks the parents again so that it is re-added to the lists of what the new
   * text depends on, and finally recomputes and refreshes it.
   */
  public void refreshLabels(PGElement p) {
    for (int i = 0; i < labelables.size(); i++) {
      Labelable l = (Labelable) labelables.elementAt(i);
      // remove all old dependencies
      Enumeration enumeration = elementsByAlgorithm.keys();
      while (enumeration.hasMoreElements()) {
        dependentsOf((AlgorithmApi) enumeration.nextElement()).removeElement(l);
      }
      l.setText(l.getLabelText());
      // The marks are cleared for each labelable, because marks left by one walk would stop the
      // next walk early.
      clearFlags();
      visitDependents(l, l);
      // update label
      l.recompute();
      l.refresh();
    }
  }

  public PGElement addElementSilently(
      PGElement p,
      Dispatcher dispatcher) {
    // With no update rule, insertElement skips the equality and incidence proofs. A fresh rule is
    // created once the element is in.
    updateRule = null;
    PGElement o = insertElement(p, dispatcher);
    updateRule = ConstructionUpdater.create(this);
    return o;
  }

  /**
   * For a two-point intersection, the unnamed sibling of p is inserted first to see whether it
   * coincides with an existing element. If it does, the remaining intersection is computed from
   * that existing point and inserted instead of p; if not, the probe is removed again.
   */
  public PGElement add(PGElement p, Dispatcher dispatcher) {
    log.debug("adding " + p);
    log.debug("algorithm is " + p.algorithm);
    if (p.algorithm instanceof IntersectionConicLine) {
      PGElement[] children = p.algorithm.getChildren();
      // Picks the other child. For example, with children [P, Q] and p == P, the index is 1, so Q
      // is the probe.
      PointPosition proverPoint = (PointPosition) children[children[0] == p ? 1
          : 0];
      if (proverPoint.name == null) {
        // Proof events are off while the probe is inserted, so only the element finally added gets
        // reported.
        notifyEnabled = false;
        proverPoint = (PointPosition) insertElement(proverPoint, dispatcher);
        // insertElement returns a different element when the probe equals one that already exists;
        // that existing point becomes the known intersection.
        if (proverPoint != children[children[0] == p ? 1 : 0]) {
          AlgorithmApi algorithm = new OtherIntersectionCL();
          PGElement[] parent = p.algorithm.getParents();
          algorithm.setElements(new PGElement[] { parent[0], parent[1],
              proverPoint });
          // The new algorithm is created, framed and computed, so its point has coordinates before
          // insertElement compares it with the others.
          algorithm.createElements(dispatcher);
          algorithm.setFrame(dispatcher.geometryManager.currentPanel());
          algorithm.recompute();
          algorithm.cleanup();
          algorithm.getPointCount();
          // Turned back on before the other point goes in, so its proofs are reported.
          notifyEnabled = true;
          PGElement otherPoint = algorithm.getChildren()[0];
          return insertElement(otherPoint, dispatcher);
        }
        notifyEnabled = true;
        // No coincidence was found, so the probe leaves again, and p is inserted below as a plain
        // element.
        removeElement(proverPoint, dispatcher);
      }
    } else if (p.algorithm instanceof IntersectionCircleCircle) {
      // Follows the same sequence as the conic-line case, using OtherIntersectionCC for two
      // circles.
      PGElement[] children = p.algorithm.getChildren();
      PointPosition proverPoint = (PointPosition) children[children[0] == p ? 1: 0];
      log.debug(proverPoint);
      if (proverPoint.name == null) {
        notifyEnabled = false;
        proverPoint = (PointPosition) insertElement(proverPoint, dispatcher);
        log.debug("proverPoint = " + proverPoint);
        if (proverPoint != children[children[0] == p ? 1 : 0]) {
          AlgorithmApi algorithm = new OtherIntersectionCC();
          PGElement[] parent = p.algorithm.getParents();
          algorithm.setElements(new PGElement[] { parent[0], parent[1],
              proverPoint });
          algorithm.createElements(dispatcher);
          algorithm.setFrame(dispatcher.geometryManager.currentPanel());
          algorithm.recompute();
          algorithm.cleanup();
          algorithm.getPointCount();
          notifyEnabled = true;
          PGElement otherPoint = algorithm.getChildren()[0];
          return insertElement(otherPoint, dispatcher);
        }
        notifyEnabled = true;
        removeElement(proverPoint, dispatcher);
      }
    }
    // Any other element, or an intersection whose sibling already has a name, is inserted
    // directly.
    return insertElement(p, dispatcher);
  }

  /**
   * Appends the element's algorithm to the construction and updates
   * dependents as needed; also generates equality and incidence proofs
   * for the element.
   */
  
  private PGElement insertElement(PGElement p, Dispatcher dispatcher) {
    // The element is listed, attached and named before its algorithm is registered; listeners hear
    // onElement at that point.
    AlgorithmApi algorithm = p.algorithm;
    p.setDispatcher(dispatcher);
    dirty = true;
    elements.addElement(p);
    p.attachTo(this);
    // An unnamed element gets the next free label. A name that is already taken is only logged,
    // and the put below points the label at the new element.
    if (p.name == null) {
      p.name = nextLabel(p);
    } else {
      if (labels.get(p.name) != null) {
        log.error("Internal error. Label " + p.name + " of new Element");
      }
    }
    labels.put(p.name, p);
    fireElement(p);
    // add and process algorithm 
    if (algorithm instanceof Labelable) {
      // Labelables are registered and labelled, then returned at once: they get no dependents
      // list, no points and no proofs.
      labelables.addElement((Labelable) algorithm);
      algorithmList.addElement(algorithm);
      refreshLabels(p);
      return p;
    }

    // An algorithm with several children is registered only once; any later child goes straight to
    // the proof steps.
    if (!algorithmList.contains(algorithm)) {
      algorithmList.addElement(algorithm);
      if (algorithm instanceof InteractiveAlgorithm) {
        elementsByAlgorithm.put(algorithm, new Vector());
        pendingDependents.put(algorithm, new Vector());
      }

      algorithm.addPoints(stateStream, elementLists);
 
      // Walking up from the algorithm adds it to the dependents list of every interactive
      // ancestor, including itself when it is interactive.
      clearFlags();
      visitDependents(algorithm, algorithm);

      // When the algorithm has lines, its ancestors are marked and propagateBackward rebuilds
      // their pendingDependents lists from those marks.
      if (algorithm.getLineCount() != 0) {
        clearFlags();
        visitAlgorithm(algorithm);
        propagateBackward(algorithm);
      }
    }
    
    // process equalities
    // unless we're in the middle of rebuilding the construction
    if (updateRule != null && findEqualities(p)
        && updateRule.accepts(p)) {
      // p equals an existing element. The first proof is reported unless notifying is off; p is
      // removed, and the other element of the pair is returned in its place.
      BaseAlgorithm oldAlgorithm = (BaseAlgorithm) equalityPairs
          .elementAt(0);
      if (notifyEnabled) {
        fireEvent(new ProofEvent(this, oldAlgorithm));
      }
      // For example, if a new point C coincides with A, the pair is (A, C), oldElement is A, C is
      // removed, and A is returned with its own name.
      PGElement oldElement = oldAlgorithm.getParents()[0];
      if (oldElement == p) {
        oldElement = oldAlgorithm.getParents()[1];
      }
      String oldLabel = p.name;
      removeElement(p, dispatcher);
      // An element whose name is null has been removed; it is put back into the list under p's
      // former label, and its incidences are linked when the rule accepts it.
      if (oldElement.name == null) { // old element not deleted yet ?
        elements.addElement(oldElement);
        oldElement.name = oldLabel;
        if (oldLabel == null) {
          log.error("Internal Error: oldlabel is null");
        }
        labels.put(oldElement.name, oldElement);
        equalityPairs.removeAllElements();
        findIncidences(oldElement);
        if (updateRule.accepts(oldElement)) {
          mergePendingSelections();
        }
      }
      updateLocusElements();
      refreshLabels(oldElement);
      return oldElement;
    } else {
      // When the new point is part of the selection state, the first earlier unlocked interactive
      // element whose algorithm accepts p's algorithm is moved onto p in ten traced steps. That
      // element is returned; p stays listed.
      if (dispatcher.getSelectionState().includes(p)) {
        PointElement newPoint = (PointElement) p;
        // The bound excludes the last element, which is p itself.
        for (int i = 0; i < elements.size() - 1; i++) {
          PGElement potentialPoint = (PGElement) elements.elementAt(i);
          if (!potentialPoint.locked
              && potentialPoint.algorithm instanceof InteractiveAlgorithm) {
            if (((InteractiveAlgorithm) potentialPoint.algorithm)
                .canAccept(newPoint.algorithm)) {
              Vec gPosNew = new Vec();
              Vec gPosOld = new Vec();
              // This changes p's own coordinate once, before the blend.
              newPoint.coordinate.invertThird();
              // In each step, the element's current position is weighted by j and the new point by
              // 10 - j. The step with j = 10 uses the current position alone, and j = 1 weights
              // them 1 to 9; the moved position feeds the next step.
              for (int j = 10; j > 0; j--) {
                gPosNew.copyFrom(((PointElement) potentialPoint).coordinate)
                    .invertThird().scale(j);
                gPosOld.copyFrom(newPoint.coordinate).scale(10 - j);
                gPosNew.add(gPosOld);
                ((InteractiveAlgorithm) potentialPoint.algorithm)
                    .moveElement(potentialPoint, gPosNew);
                addInteractive((InteractiveAlgorithm) potentialPoint.algorithm);
              }
              return potentialPoint;
            }
          }
        }
      }
      // collectPending notes the proofs that p's algorithm implies, and findIncidences adds new
      // ones to what findEqualities left in equalityPairs. Those not implied are reported, and
      // incidences become neighbour links.
      if (updateRule != null) {
        // collect incidence proofs
        collectPending(p);
        findIncidences(p);
        // The result is ignored; the rule is only consulted for the element.
        updateRule.accepts(p);
        if (notifyEnabled) {
          collectRemovals(p);
        }
        mergePendingSelections();
      }
      // Loci are recomputed after every insert but not refreshed.
      updateLocusElements();
      refreshLabels(p);
      return p;
    }
  }

  /**
   * The listeners receiving ProofEvents. fireEvent iterates under this Vector's own lock, the same
   * lock its synchronized add takes.
   */
  private final Vector protectedListeners = new Vector(); 

  /**
   * The listeners told onStart by fireStart and onElement by fireElement.
   */
  private final Vector constructionListeners = new Vector();

  public void addConstructionListener(ConstructionListener l) {
    constructionListeners.addElement(l);
  }

  public void removeConstructionListener(ConstructionListener l) {
    constructionListeners.removeElement(l);
  }

  /** renames the element through this construction (its registry) */
  public void rename(PGElement element, String name) {
    element.rename(name);
  }

  /** the modes' name for clearSelection, called when a mode starts */
  public void resetSelection() {
    clearSelection();
  }

  /** tells the construction listeners that an update run starts */
  void fireStart() {
    // Called by updateAll and addInteractive before they recompute anything.
    for (int i = 0; i < constructionListeners.size(); i++) {
      ((ConstructionListener) constructionListeners.elementAt(i)).onStart(this);
    }
  }

  /** tells the construction listeners that the element was taken in */
  void fireElement(PGElement p) {
    // Runs before the element's algorithm is registered, so listeners see the element but not its
    // dependency lists.
    for (int i = 0; i < constructionListeners.size(); i++) {
      ((ConstructionListener) constructionListeners.elementAt(i)).onElement(this, p);
    }
  }

  /**
   * updateLocusList does not refresh a locus whose center is this element, unless its source
   * changed.
   */
  public static PGElement focusElement;

  /**
   * The basis setBasis activated last; update deactivates it on a later mode change.
   */
  private MatrixStack pendingBasis;
  
  public void addGeometryListener(GeometryListener g) {
    protectedListeners.addElement(g);
  }
  
  /**
   * Logs the event, then delivers it to the geometry listeners in the order they were added.
   */
  void fireEvent(ProofEvent event) {
    log.debug(event);
    synchronized (protectedListeners) {
      for (Iterator i = protectedListeners.iterator(); i.hasNext(); ) {
        GeometryListener g = (GeometryListener) i.next();
        g.elementChanged(event);
      }
    }
  }

  /**
   * Walks from algorithm up through all its parents, marking each one. Every ancestor that owns a
   * dependents list gets ancestor added once. For example, if C is computed from free points A and
   * B, visitDependents(C, C) adds C to the lists of A and B.
   */
  public void visitDependents(AlgorithmApi algorithm, AlgorithmApi ancestor) {
    // Marked algorithms are skipped, which keeps shared parents from being walked twice; this is
    // why clearFlags must run first.
    if (!algorithm.isEnabled()) {

      algorithm.setVisible(true);
      PGElement[] parents = algorithm.getParents();
      Vector v;
      // Only interactive algorithms have a list; for the others dependentsOf returns null and
      // nothing is added.
      if ((v = dependentsOf(algorithm)) != null) {
        if (!v.contains(ancestor)) {
          v.addElement(ancestor);
        }
      }
      for (int i = 0; i < parents.length; i++) {
        visitDependents(parents[i].algorithm, ancestor);
      }
      // also walk the frame as dependent
      if (ancestor.getStyle() != null) {
        // When the ancestor has a style, the conic of its frame is walked as well, so the ancestor
        // also depends on that conic.
        visitDependents(ancestor.getFrame().getConic().algorithm, ancestor);
      }
    }
  }

  /**
   * Resets the visible and selected marks of every algorithm in the list. Algorithms outside the
   * list keep theirs.
   */
  public void clearFlags() {
    int k = algorithmList.size();
    for (int i = 0; i < k; i++) {
      AlgorithmApi algorithm = (AlgorithmApi) algorithmList.elementAt(i);
      algorithm.setVisible(false);
      algorithm.setSelected(false);
    }
  }

  /**
   * Marks the algorithm and all its ancestors without changing any list; isReachable and
   * insertElement read these marks.
   */
  public void visitAlgorithm(AlgorithmApi a) {
    if (!a.isEnabled()) {
      a.setVisible(true);
      PGElement[] parents = a.getParents();
      for (int i = 0; i < parents.length; i++) {
        visitAlgorithm(parents[i].algorithm);
      }
    }
  }

  /**
   * Copies each algorithm's highlight to its element; it only turns highlights on, never off.
   */
  public void markDirty() {
    for (int i = 0; i < elements.size(); i++) {
      PGElement p = (PGElement) elements.elementAt(i);
      if (p.algorithm.isHighlighted()) {
        p.setHighlighted(true);
      }
    }
  }

  /**
   * Fixes the algorithm of every free-dependent element, from the last element back to the first.
   */
  public void propagateBack() {

    // iterate elements in reverse ordering
    for (int i = elements.size() - 1; i >= 0; i--) {
      PGElement p = (PGElement) elements.elementAt(i);
      if (p.isFreeDependent()) {
        p.algorithm.setFixed(true);
      }
    }
  }

  /**
   * Attached free-dependent elements with a highlighted algorithm are hidden when b is true and
   * finished otherwise. A second pass then hides every one that does not belong to the current
   * panel.
   */
  public void applyFlags(boolean b) {
    // iterate elements in reverse ordering
    for (int i = elements.size() - 1; i >= 0; i--) {
      PGElement p = (PGElement) elements.elementAt(i);
      // Elements that are not free-dependent, or not attached, are left alone in both passes.
      if (!p.isFreeDependent() || !p.isAttached()) {
        continue;
      }
      if (p.algorithm.isHighlighted()) {
        if (b) {
          p.algorithm.setHidden(true);
        } else {
          p.algorithm.finish2();
        }
      }
    }

    // hide elements that do not belong to the current panel
    // iterate elements in reverse ordering
    for (int i = elements.size() - 1; i >= 0; i--) {
      PGElement p = (PGElement) elements.elementAt(i);
      if (!p.isFreeDependent() || !p.isAttached()) {
        continue;
      }
      // This runs after all highlight handling, so the panel check applies to elements the first
      // pass kept as well.
      if (!p.belongsTo(currentPanel())) {
        p.algorithm.setHidden(true);
      }
    }
  }

  /**
   * Marks the algorithm as selected and recurses into its parents, stopping at locked algorithms.
   * Because it has no visited check, a shared ancestor is walked once per path.
   */
  public void propagateBackward(AlgorithmApi a) {
    if (a.isLocked()) {
      return;
    }
    a.setSelected(true);
    PGElement[] parents = a.getParents();
    // An interactive algorithm keeps, in its pendingDependents list, the dependents that were
    // already there or are marked now. It must have entries in both tables, which insertElement
    // creates.
    if (a instanceof InteractiveAlgorithm) {
      Vector newDeps = new Vector();
      Vector tests = dependentsOf(a);
      Vector orig = (Vector) pendingDependents.get(a);
      boolean valid = false;
      for (int i = 0; i < tests.size(); i++) {
        AlgorithmApi algorithm = (AlgorithmApi) tests.elementAt(i);
        if (orig.contains(algorithm) || algorithm.isEnabled()) {
          newDeps.addElement(algorithm);
          valid = true;
        }
      }
      // The list is replaced only when at least one dependent is kept; an empty result leaves the
      // old list in place.
      if (valid) {
        pendingDependents.remove(a);
        pendingDependents.put(a, newDeps);
      }
    }
    for (int i = 0; i < parents.length; i++) {
      propagateBackward(parents[i].algorithm);
    }
  }

  /**
   * The element that groups the results of the given algorithms (a PGMElement among their
   * outputs), or null: the prover refreshes it once after its passes.
   */
  public PGMElement findComposite(Vector algorithms) {
    for (int i = 0; i < algorithms.size(); i++) {
      PGElement[] out = ((AlgorithmApi) algorithms.elementAt(i)).getChildren();
      for (int j = 0; out != null && j < out.length; j++) {
        if (out[j] instanceof PGMElement) {
          return (PGMElement) out[j];
        }
      }
    }
    return null;
  }

  /**
   * Returns the live list, so callers that change it change the construction's record. It is null
   * for algorithms that are not interactive or were removed.
   */
  public Vector dependentsOf(AlgorithmApi algorithm) {
    return (Vector) elementsByAlgorithm.get(algorithm);
  }

  /**
   * The element and its algorithm are appended side by side; nothing prevents an algorithm from
   * being added twice.
   */
  public void addPending(PGElement p) {
    dependentElements.addElement(p);
    pendingAlgorithms.addElement(p.algorithm);
  }

  public void clearPending() {
    pendingAlgorithms.removeAllElements();
    dependentElements.removeAllElements();
  }

  /**
   * Only refreshes the validity flags over all algorithms; no locus is recomputed here.
   */
  public void updateLocus() {
    refreshFlags(algorithmList);
  }

  /**
   * Resets the state of every child of the given algorithms, so refreshFlags reads fresh values.
   */
  public void resetChildren(Vector algorithms) {
    int k = algorithms.size();
    for (int i = 0; i < k; i++) {
      AlgorithmApi a = (AlgorithmApi) algorithms.get(i);
      for (int j = 0; j < a.getChildren().length; j++) {
        a.getChildren()[j].resetState();
      }
    }
  }

  /**
   * allValid ends true only if every child is consistent, and hasDynamicElements is true if any
   * child changed. An empty Vector gives true and false.
   */
  public void refreshFlags(Vector algorithms) {
    resetChildren(algorithms);
    allValid = true;
    hasDynamicElements = false;
    for (Iterator e = algorithms.iterator(); e.hasNext();) {
      AlgorithmApi algorithm = (AlgorithmApi) e.next();
      for (int i = 0; i < algorithm.getChildren().length; i++) {
        PGElement p = algorithm.getChildren()[i];
        allValid &= p.isConsistent();
        hasDynamicElements |= p.changed;
      }
    }
  }

  /**
   * Equivalent to labels.get: returns the element, or null when the label is free.
   */
  public Object lookupLabel(String label) {
    Object element;
    if ((element = labels.get(label)) != null) {
      return element;
    } else {
      return null;
    }
  }

  /**
   * Picks the first free capital letter for a PointPosition and the first free small letter for a
   * GeometryElement, skipping I, J, i and j. Otherwise it falls back to the type name plus a
   * counter.
   */
  public String nextLabel(PGElement element) {

    if (element instanceof PointPosition) {
      for (char c = 'A'; c <= 'Z'; c++) {
        // For example, with A and B taken, a new point gets C; with all 24 capitals taken, the
        // search moves on to the later steps.
        if (c == 'I') {
          continue;
        }
        if (c == 'J') {
          continue;
        }
        if (lookupLabel(String.valueOf(c)) == null) {
          return String.valueOf(c);
        }
      }
    }
    if (element instanceof GeometryElement) {
      for (char c = 'a'; c <= 'z'; c++) {
        if (c == 'i') {
          continue;
        }
        if (c == 'j')
         {
          continue;
        }
        if (lookupLabel(String.valueOf(c)) == null) {
          return String.valueOf(c);
        }
      }
    }
    // The fallback counts from 0. For example, a type name T with T0 taken gives T1, with label
    // text $T_{1}$; only this case sets the label text.
    int idx = 0;
    String label;
    while (lookupLabel(label = element.getTypeName() + idx) != null) {
      idx++;
    }
    element.setLabelText("$" + element.getTypeName() + "_{" + idx + "}$");
    return label;
  }

  /**
   * Each element writes itself, in list order.
   */
  public void writeElements(PrintWriter w) {

    for (int i = 0; i < elements.size(); i++) {
      ((PGElement) elements.elementAt(i)).writeTo(w);
    }
  }

  /**
   * With ignoreSelection, element flags follow the selection and hidden or fixed states are
   * derived before writing. Algorithms are written in list order, skipping Text and read-only
   * ones, and Texts come last. The current panel's geometry is written only without
   * ignoreSelection.
   */
  public void exportAll(PrintWriter writer, boolean ignoreSelection,
      boolean hide, ScriptWriter scripter, Vector includedAlgorithms) {
    // mark elements according to their selection state
    if (ignoreSelection) {
      // Each element's alt flag and highlight are set to its selection state, and it is readied
      // for export.
      for (int i = 0; i < elements.size(); i++) {
        PGElement p = (PGElement) elements.elementAt(i);
        p.setAltFlag(p.isSelected());
        p.setHighlighted(p.isSelected());
        p.prepareForExport();
      }
      markDirty();
      propagateBack();
      applyFlags(hide);
    }
    GeometryModel f = null;
    int count = algorithmList.size();
    // In debug mode a list longer than 15 is cut. For example, 20 algorithms give 15, while 10
    // give all 10.
    for (int i = 0; i < ((count > 15 && CinderellaSettings.debugMode) ? 15 : count); i++) {
      AlgorithmApi a = (AlgorithmApi) algorithmList.elementAt(i);
      // text elements are exported at the end
      if (a instanceof Text || a.isReadOnly()) {
        continue;
      }
      // A geometry line is written only when the frame differs from the previous one written. For
      // example, frames F1, F1, F2, F1 write F1, F2 and F1.
      GeometryModel current = a.getFrame();
      if (current != null) {
        if (current != f) {
          current.writeGeometry(writer);
          f = current;
        }
      }
      a.export(writer, ignoreSelection, scripter, includedAlgorithms);
    }

    // Texts are written after all the other elements, and not at all in debug mode.
    for (int i = 0; i < algorithmList.size(); i++) {
      AlgorithmApi a = (AlgorithmApi) algorithmList.elementAt(i);
      if (a instanceof Text) {
        if (!CinderellaSettings.debugMode) {
          a.export(writer, ignoreSelection, scripter, includedAlgorithms);
        }
      }
    }

    if (!ignoreSelection) {
      currentPanel().writeGeometry(writer);
    }

    // moveBlocking is checked last, so the blocking statement ends the program.
    if (moveBlocking.value) {
      writer.println("program.setBlocking();");
    }
  }

  /**
   * Uses the same scheme as exportAll over the given algorithms, without a read-only check. Each
   * export gets a new ScriptWriter on the same writer, and the panel's geometry is always written
   * at the end.
   */
  public void exportElements(PrintWriter writer, Vector algorithms,
      Vector vars) {

    GeometryModel f = null;
    int count = algorithms.size();
    // The same debug cut applies, with the same limit of 15.
    for (int i = 0; i < ((count > 15 && CinderellaSettings.debugMode) ? 15 : count); i++) {
      AlgorithmApi a = (AlgorithmApi) algorithms.elementAt(i);
      // text elements are exported at the end
      if (a instanceof Text) {
        continue;
      }
      GeometryModel g = a.getFrame();
      if (g != null) {
        if (g != f) {
          g.writeGeometry(writer);
          f = g;
        }
      }
      // Non-text algorithms are written as if ignoring the selection; Texts further down are
      // written with false.
      a.export(writer, true, new ScriptWriter(writer), vars);
    }
    for (int i = 0; i < algorithms.size(); i++) {
      AlgorithmApi a = (AlgorithmApi) algorithms.elementAt(i);
      if (a instanceof Text) {
        if (!CinderellaSettings.debugMode) {
          a.export(writer, false, new ScriptWriter(writer), vars);
        }
      }
    }
    currentPanel().writeGeometry(writer);
  }

  /**
   * Recomputes every locus in the construction, refreshing those that updateLocusList selects.
   */
  public void updateLoci() {

    updateLocusList(algorithmList);
  }

  /**
   * Recomputes each locus without refreshing it.
   */
  public void updateLocusElements() {
    for (Iterator i = algorithmList.iterator(); i.hasNext();) {
      AlgorithmApi a = (AlgorithmApi) i.next();
      if (a instanceof Locus) {
        a.recompute();
      }
    }
  }

  /**
   * Recomputes each locus. A locus is refreshed when the construction is modified and its center
   * is not the focus element, or when its source reports a change.
   */
  void updateLocusList(Vector algorithms) {
    int k = algorithms.size();
    for (int i = 0; i < k; i++) {
      AlgorithmApi a = (AlgorithmApi) algorithms.elementAt(i);
      if (a instanceof Locus) {
        a.recompute();
        if ((modified && ((Locus) a).center != focusElement)
            || (((Locus) a).getSource() != null && ((Locus) a).getSource().hasChanged())) {
          a.refresh();
        }
      }
    }
  }

  public void recompute() {
    // parents first, whatever the order of the list
    clearFlags();
    // The marks are cleared once for the whole pass, so an algorithm reached from several children
    // is still computed only once.
    int k = algorithmList.size();
    for (int i = 0; i < k; i++) {
      recomputeAfterParents((AlgorithmApi) algorithmList.elementAt(i));
    }
  }

  /**
   * Computes in post-order: the parents, then the algorithm itself. For example, with list order
   * C, A, B and C computed from A and B, C's visit computes A, then B, then C, and the later A and
   * B entries are already marked.
   */
  private void recomputeAfterParents(AlgorithmApi a) {
    if (!a.isEnabled()) {
      a.setVisible(true);
      PGElement[] parents = a.getParents();
      for (int i = 0; i < parents.length; i++) {
        recomputeAfterParents(parents[i].algorithm);
      }
      a.recompute();
      a.refresh();
    }
  }

  /**
   * currentHandler serves as a guard: a call made while the loop runs returns at once. The
   * argument only fills that guard.
   */
  public void updateModified(InteractiveAlgorithm algorithm) {
    // Each element whose algorithm reports isModified gets this construction attached as listener;
    // the guard is reset afterwards.
    if (currentHandler == null) {
      currentHandler = algorithm;
      for (int i = 0, n = elements.size(); i < n; i++) {
        PGElement p = (PGElement) elements.get(i);
        AlgorithmApi al = p.algorithm;
        if (al.isModified()) {
          al.attachListener(this);
        }
      }
      currentHandler = null;
    }
  }

  /**
   * Returns the live pendingDependents table, not the label table.
   */
  Hashtable labelTable() {
    return pendingDependents;
  }

  /**
   * Returns the live list, not a copy.
   */
  public Vector algorithms() {
    return algorithmList;
  }

  /**
   * True when p1's algorithm is p2's own algorithm or one of its ancestors, read from the marks
   * that visitAlgorithm leaves.
   */
  public boolean isReachable(PGElement p1, PGElement p2) {
    clearFlags();
    visitAlgorithm(p2.algorithm);
    return p1.algorithm.isEnabled();
  }

  /**
   * Only an interactive element that is not already moving and is not the focus candidate gets
   * moved and traced. moved is cleared before the attempt.
   */
  public void movePoint(PGElement pto, Vec gpos) {
    moved = false;
    if (pto.algorithm instanceof InteractiveAlgorithm) {
      InteractiveAlgorithm algorithm = (InteractiveAlgorithm) pto.algorithm;
      if (!pto.isMoving()) {
        if (pto != focusCandidate) {
          algorithm.moveElement(pto, gpos);
          addInteractive(algorithm);
        }
      }
    }
  }

  /**
   * The move runs later on the shared refresher, as an AlgorithmUpdateTask, rather than inside
   * this call.
   */
  public void scheduleMove(PGElement p, Vec gpos) {
    Vec g = new Vec(gpos);
    AlgorithmUpdateTask task = new AlgorithmUpdateTask(this, p, g);
    Dispatcher.refresher.post(task);
  }

  /**
   * Basis mode means that the mode's value is a TransformMatrix.
   */
  boolean isBasisMode() {
    return mode.value instanceof TransformMatrix;
  }

  /**
   * In basis mode, the basis of the current panel is switched off. A given basis is then switched
   * on and made the mode's value, while null returns to the Euclidean model.
   */
  public void setBasis(MatrixStack m) {
    if (isBasisMode()) {
      MatrixStack s = currentBasis();
      if (s != null) {
        ((Basis) s.algorithm).setActive(false);
      }
    }
    if (m != null) {
      ((Basis) m.algorithm).setActive(true);
      mode.setValue(m.basisAlgorithm);
      // The basis is remembered after the mode changes, so update switches it off at a later mode
      // change.
      pendingBasis = m;
    } else {
      mode.setValue(GeometryModel.EUCLIDEAN);
    }
  }

  /**
   * Returns the conic of the current panel's model.
   */
  public MatrixStack currentBasis() {
    GeometryModel model = currentPanel();
    return model.getConic();
  }

  /**
   * Casts the mode's value, so the mode must hold a GeometryModel by then; reset guarantees this
   * after construction.
   */
  public GeometryModel currentPanel() {
    return (GeometryModel) mode.value;
  }

  /** the geometry the construction is drawn in (Euclidean, hyperbolic, elliptic) */
  public GeometryModel getGeometry() {
    return currentPanel();
  }

  /** the geometry the algorithms compute in; the same as getGeometry */
  public GeometryModel getContext() {
    return currentPanel();
  }

  /** the construction that holds the elements: this one */
  public Construction getConstruction() {
    return this;
  }

  public PGElement findElement(String label) {
    return getElement(label);
  }

  /**
   * A first pass makes a vertex of every element whose vertex attribute is v, keyed by name. A
   * second pass adds edges. Two passes let an edge come before its endpoints in the list.
   */
  public Graph createGraph(Dispatcher dis, GraphAlgorithm ga) {
    Graph g = new Graph(ga);
    HashMap cache = new HashMap();
    for (int i = 0; i < elements.size(); i++) {
      PGElement p = (PGElement) elements.elementAt(i);
      String vertex = p.getUserAttribute("vertex");
      if (vertex != null) {
        if (vertex.equals("v")) {
          Vertex v = g.vertexFor(new CindyObject(dis, p));
          cache.put(p.name, v);
        }
      }
    }
    for (int i = 0; i < elements.size(); i++) {
      PGElement p = (PGElement) elements.elementAt(i);
      String edge = p.getUserAttribute("edge");
      // An undirected edge takes the first two parents of its algorithm as endpoints; a directed
      // one asks GraphAlgorithm for them.
      if ("u".equals(edge)) {
        PGElement[] parents = p.algorithm.getParents();
        // An endpoint that is not a vertex has no cache entry and gives null.
        Vertex v1 = (Vertex) cache.get(parents[0].name);
        Vertex v2 = (Vertex) cache.get(parents[1].name);
        g.addUndirectedEdge(v1, v2, new CindyObject(dis, p));
      }
      if ("d".equals(edge)) {
        PGElement[] parents = GraphAlgorithm.getEndpoints(p);
        Vertex v1 = (Vertex) cache.get(parents[0].name);
        Vertex v2 = (Vertex) cache.get(parents[1].name);
        g.addDirectedEdge(v1, v2, new CindyObject(dis, p));
      }
    }
    return g;
  }

  /**
   * Turns each undirected edge into a directed one and restyles it.
   */
  public void toDirected(GraphAlgorithm ga) {
    for (int i = 0; i < elements.size(); i++) {
      PGElement p = (PGElement) elements.elementAt(i);
      String dep = p.getUserAttribute("edge");
      if ("u".equals(dep)) {
        p.setUserAttribute("edge", "d");
        ga.styleDirectedEdge(p);
      }
    }
  }

  /**
   * Directed edges that are ArcPoints are collected and removed through the dispatcher once the
   * loop over elements is done. The other directed edges become undirected and are restyled.
   */
  public void toUndirected(GraphAlgorithm ga, Dispatcher dis) {
    Vector remove = new Vector();
    for (int i = 0; i < elements.size(); i++) {
      PGElement p = (PGElement) elements.elementAt(i);
      String dep = p.getUserAttribute("edge");
      if ("d".equals(dep)) {
        if (p instanceof ArcPoints) {
          remove.add(p);
        } else {
          p.setUserAttribute("edge", "u");
          ga.styleEdge(p);
        }
      }
    }
    for (int i = 0; i < remove.size(); i++) {
      dis.removeElement((PGElement) remove.elementAt(i));
    }
  }

  /**
   * Elements with a specialvertex attribute lose it and get back the label text stored under
   * oldlabel.
   */
  public void clearSpecialVertices() {
    for (int i = 0; i < elements.size(); i++) {
      PGElement p = (PGElement) elements.elementAt(i);
      String oldFlag = p.getUserAttribute("specialvertex");
      if (oldFlag != null) {
        p.setUserAttribute("specialvertex", null);
        p.setLabelText(p.getUserAttribute("oldlabel"));
      }
    }
  }

  /**
   * Every element with a dep attribute of any value is collected, then removed through the
   * dispatcher after the scan.
   */
  public void removeDependents(Dispatcher dis) {
    Vector remove = new Vector();
    for (int i = 0; i < elements.size(); i++) {
      PGElement p = (PGElement) elements.elementAt(i);
      String dep = p.getUserAttribute("dep");
      if (dep != null) {
        remove.add(p);
      }
    }
    for (int i = 0; i < remove.size(); i++) {
      dis.removeElement((PGElement) remove.elementAt(i));
    }
  }

  /**
   * Applies the graph's vertex calculation to each element whose vertex attribute is v; these must
   * be PointPositions.
   */
  public void applyVertexCalcs(GraphAlgorithm ga) {
    for (int i = 0; i < elements.size(); i++) {
      PGElement p = (PGElement) elements.elementAt(i);
      String vertex = p.getUserAttribute("vertex");
      if ("v".equals(vertex)) {
        ga.applyVertexCalculation((PointPosition) p);
      }
    }
  }

  /**
   * Attaches the graph's attributes to every edge, directed or undirected.
   */
  public void attachEdgeAttributes(GraphAlgorithm ga) {
    for (int i = 0; i < elements.size(); i++) {
      PGElement p = (PGElement) elements.elementAt(i);
      String edge = p.getUserAttribute("edge");
      if ("d".equals(edge) || "u".equals(edge)) {
        ga.attachAttributes(p);
      }
    }
  }

  /**
   * Reacts only to the construction's own mode, switching off and forgetting the basis that
   * setBasis last activated.
   */
  public void update(Observable o, Object obj) {
    if (o == mode && pendingBasis != null) {
      ((Basis) pendingBasis.algorithm).setActive(false);
      pendingBasis = null;
    }
  }

  /**
   * Deselects all elements, highlights the point and copies algorithm highlights to elements.
   * Returns the point's algorithm first, then every highlighted algorithm in list order, so it can
   * appear twice.
   */
  public Vector collectHighlighted(PointPosition proverPoint) {
    elements.unselectAll();
    proverPoint.setHighlighted(true);
    markDirty();
    Vector inputs = new Vector();
    inputs.addElement(proverPoint.algorithm);
    for (int i = 0; i < algorithmList.size(); i++) {
      AlgorithmApi a = (AlgorithmApi) algorithmList.elementAt(i);
      if (a.isHighlighted()) {
        inputs.addElement(a);
      }
    }
    return inputs;
  }

  /**
   * Scratch collections reused by every selection method. Listeners receive these very objects, so
   * their contents hold only during the call; the next selection change clears them.
   */
  private Collection addedElements = new ArrayList();
  private Collection removedElements = new ArrayList();

  /**
   * Sets each item to the given state, reporting only the elements that changed. Nothing is sent
   * when none changed.
   */
  public void applyCollection(ElementCollection items, boolean state) {

    addedElements.clear();
    removedElements.clear();

    for (int i = 0; i < items.size(); i++) {
      PGElement el = items.getByIndex(i);
      boolean flag = applySelection(el, state);
      if (flag) {
        if (state) {
          addedElements.add(el);
        } else {
          removedElements.add(el);
        }
      }
    }

    if (addedElements.size() > 0 || removedElements.size() > 0) {
      notifyListeners(addedElements, removedElements);
    }

  }

  /**
   * An empty selection returns without any event; otherwise every selected element is deselected
   * and reported as removed.
   */
  public void clearSelection() {

    if (selectedList.isEmpty()) {
      return;
    }

    addedElements.clear();
    removedElements.clear();

    removedElements.addAll(selectedList);

    for (Iterator it = selectedList.iterator(); it.hasNext();) {
      PGElement pgElement = (PGElement) it.next();
      pgElement.setSelected(false);
    }
    selectedList.clear();

    notifyListeners(addedElements, removedElements);
  }

  /**
   * Works like applyCollection, but takes elements from any Collection.
   */
  public void applyElements(Collection items, boolean state) {

    addedElements.clear();
    removedElements.clear();

    for (Iterator i = items.iterator(); i.hasNext();) {
      PGElement el = (PGElement) i.next();
      boolean flag = applySelection(el, state);
      if (flag) {
        if (state) {
          addedElements.add(el);
        } else {
          removedElements.add(el);
        }
      }
    }

    if (addedElements.size() > 0 || removedElements.size() > 0) {
      notifyListeners(addedElements, removedElements);
    }

  }

  /**
   * The one place that keeps an element's flag and selectedList in step. It returns false when the
   * element is already in that state, so a duplicate in the input is reported only once.
   */
  private boolean applySelection(PGElement el, boolean state) {
    boolean change = false;
    if (el.isSelected() != state) {
      el.setSelected(state);
      if (state) {
        selectedList.add(el);
      } else {
        selectedList.remove(el);
      }
      change = true;
    }
    return change;
  }

  /**
   * Same as setSelected.
   */
  public void select(PGElement el, boolean state) {
    setSelected(el, state);
  }

  /** empties the selection */
  public void clear() {
    clearSelection();
  }

  public void select(ElementCollection selection) {
    setSelectionFromElements(selection);
  }

  /**
   * Selects or deselects a single element; listeners hear of it only when the state changed.
   */
  public void setSelected(PGElement el, boolean state) {

    addedElements.clear();
    removedElements.clear();

    if (applySelection(el, state)) {
      if (state) {
        addedElements.add(el);
      } else {
        removedElements.add(el);
      }

      notifyListeners(addedElements, removedElements);
    }

  }

  /**
   * Toggles each hit, reporting elements as removed or added by their prior state. A hit listed
   * twice toggles back and appears in both collections.
   */
  public void select(HitList p) {

    if (p.size() == 0) {
      return;
    }

    addedElements.clear();
    removedElements.clear();

    for (int i = 0; i < p.size(); i++) {
      PGElement el = p.getByIndex(i);
      if (el.isSelected()) {
        removedElements.add(el);
      } else {
        addedElements.add(el);
      }
      applySelection(el, !el.isSelected());
    }
    notifyListeners(addedElements, removedElements);
  }

  /**
   * Toggles each handler's element in the same way as select(HitList).
   */
  public void selectItems(AbstractList p) {

    if (p.size() == 0) {
      return;
    }

    addedElements.clear();
    removedElements.clear();

    for (int i = 0; i < p.size(); i++) {
      PGElement el = ((ElementHandler)p.get(i)).element;
      if (el.isSelected()) {
        removedElements.add(el);
      } else {
        addedElements.add(el);
      }
      applySelection(el, !el.isSelected());
    }
    notifyListeners(addedElements, removedElements);
  }

  /**
   * Replaces the selection with every element that is an instance of clazz. Elements that were
   * selected and stay selected are dropped from both reports.
   */
  public void selectByClass(Class clazz) {

    addedElements.clear();
    removedElements.clear();
    removedElements.addAll(selectedList);
    selectedList.clear();

    for (Iterator it = elements.iterator(); it.hasNext();) {
      PGElement el = (PGElement) it.next();
      boolean select = clazz.isInstance(el);
      el.setSelected(select);
      if (select) {
        selectedList.add(el);
        // For example, with A and b selected and clazz matching A and C, b is reported as removed
        // and C as added; A is not reported.
        if (!removedElements.remove(el)) {
          addedElements.add(el);
        }
      }
    }

    // Listeners are notified even when nothing changed.
    notifyListeners(addedElements, removedElements);

  }

  /**
   * The selection listeners; addSelectionListener keeps each one only once.
   */
  private Vector listeners = new Vector();

  /**
   * Every listener receives the live selectedList with the two change collections.
   */
  private void notifyListeners(Collection added, Collection removed) {
    for (Iterator it = listeners.iterator(); it.hasNext();) {
      SelectionListener selectionListener = (SelectionListener) it.next();
      selectionListener.selectionAdded(selectedList, added, removed);
    }
  }

  /**
   * Passes one empty collection as both added and removed, so listeners redraw without any change.
   */
  public void refreshSelection() {

    addedElements.clear();
    notifyListeners(addedElements, addedElements);

  }

  /**
   * A new listener receives the whole current selection once, reported as added; adding a listener
   * twice does nothing.
   */
  public void addSelectionListener(SelectionListener selectionListener) {
    if (!listeners.contains(selectionListener)) {
      listeners.add(selectionListener);
      removedElements.clear();
      selectionListener.selectionAdded(selectedList, selectedList,
          removedElements);
    }
  }

  public ArrayList getSelectedList() {
    return selectedList;
  }

  /**
   * Sets each handler's element to the given state, reporting only changes.
   */
  public void setSelection(Collection handlers, boolean state) {
    addedElements.clear();
    removedElements.clear();

    for (Iterator it = handlers.iterator(); it.hasNext();) {
      ElementHandler h = (ElementHandler) it.next();
      if (applySelection(h.element, state)) {
        if (state) {
          addedElements.add(h.element);
        } else {
          removedElements.add(h.element);
        }
      }
    }
    if (addedElements.size() > 0 || removedElements.size() > 0) {
      notifyListeners(addedElements, removedElements);
    }
  }

  /**
   * Replaces the selection with the handlers' elements. Previously selected elements not among
   * them are deselected and removed through the iterator, which keeps the loop valid. For example,
   * with A and B selected and B and C given, C is added and A removed.
   */
  public void setSelectionFromList(ArrayList selection) {
    addedElements.clear();
    removedElements.clear();

    HashSet updated = new HashSet();

    for (Iterator it = selection.iterator(); it.hasNext();) {
      ElementHandler h = (ElementHandler) it.next();
      if (applySelection(h.element, true)) {
        addedElements.add(h.element);
      }
      updated.add(h.element);
    }
    for (Iterator it = selectedList.iterator(); it.hasNext();) {
      PGElement pgElement = (PGElement) it.next();
      if (!updated.contains(pgElement)) {
        pgElement.setSelected(false);
        it.remove();
        removedElements.add(pgElement);
      }
    }
    if (addedElements.size() > 0 || removedElements.size() > 0) {
      notifyListeners(addedElements, removedElements);
    }
  }

  /**
   * Replaces the selection in the same way as setSelectionFromList, taking the elements of a
   * collection.
   */
  public void setSelectionFromElements(ElementCollection selection) {
    addedElements.clear();
    removedElements.clear();

    HashSet updated = new HashSet();

    for (int i = 0; i < selection.size(); i++) {
      PGElement el = selection.getByIndex(i);
      if (applySelection(el, true)) {
        addedElements.add(el);
      }
      updated.add(el);
    }
    for (Iterator it = selectedList.iterator(); it.hasNext();) {
      PGElement pgElement = (PGElement) it.next();
      if (!updated.contains(pgElement)) {
        pgElement.setSelected(false);
        it.remove();
        removedElements.add(pgElement);
      }
    }
    if (addedElements.size() > 0 || removedElements.size() > 0) {
      notifyListeners(addedElements, removedElements);
    }
  }

  /**
   * Replaces the selection in the same way, taking the elements of a list of handlers.
   */
  public void setSelectionFromItems(AbstractList list) {
    addedElements.clear();
    removedElements.clear();

    HashSet updated = new HashSet();

    for (int i = 0; i < list.size(); i++) {
      PGElement el = ((ElementHandler)list.get(i)).element;
      if (applySelection(el, true)) {
        addedElements.add(el);
      }
      updated.add(el);
    }
    for (Iterator it = selectedList.iterator(); it.hasNext();) {
      PGElement pgElement = (PGElement) it.next();
      if (!updated.contains(pgElement)) {
        pgElement.setSelected(false);
        it.remove();
        removedElements.add(pgElement);
      }
    }
    if (addedElements.size() > 0 || removedElements.size() > 0) {
      notifyListeners(addedElements, removedElements);
    }
  }
  
  /**
   * Replaces the selection in the same way, taking elements from a Vector.
   */
  public void setSelectionFromVector(Vector selection) {
    addedElements.clear();
    removedElements.clear();

    HashSet updated = new HashSet();

    for (Iterator it = selection.iterator(); it.hasNext();) {
      PGElement pgElement = (PGElement) it.next();
      if (applySelection(pgElement, true)) {
        addedElements.add(pgElement);
      }
      updated.add(pgElement);
    }
    for (Iterator it = selectedList.iterator(); it.hasNext();) {
      PGElement pgElement = (PGElement) it.next();
      if (!updated.contains(pgElement)) {
        pgElement.setSelected(false);
        it.remove();
        removedElements.add(pgElement);
      }
    }
    if (addedElements.size() > 0 || removedElements.size() > 0) {
      notifyListeners(addedElements, removedElements);
    }
  }
  

  /**
   * Replaces the selection in the same way, taking elements from an array.
   */
  public void select(PGElement[] selection) {
    addedElements.clear();
    removedElements.clear();

    HashSet updated = new HashSet();

    for (int i=0; i<selection.length; ++i) {
      PGElement pgElement = selection[i];
      if (applySelection(pgElement, true)) {
        addedElements.add(pgElement);
      }
      updated.add(pgElement);
    }
    for (Iterator it = selectedList.iterator(); it.hasNext();) {
      PGElement pgElement = (PGElement) it.next();
      if (!updated.contains(pgElement)) {
        pgElement.setSelected(false);
        it.remove();
        removedElements.add(pgElement);
      }
    }
    if (addedElements.size() > 0 || removedElements.size() > 0) {
      notifyListeners(addedElements, removedElements);
    }
  }
  

  /**
   * Makes el the only selected element; all others are deselected and reported as removed.
   */
  public void selectOnly(PGElement el) {
    addedElements.clear();
    removedElements.clear();

    if (applySelection(el, true)) {
      addedElements.add(el);
    }
    for (Iterator it = selectedList.iterator(); it.hasNext();) {
      PGElement pgElement = (PGElement) it.next();
      if (pgElement != el) {
        pgElement.setSelected(false);
        it.remove();
        removedElements.add(pgElement);
      }
    }
    if (addedElements.size() > 0 || removedElements.size() > 0) {
      notifyListeners(addedElements, removedElements);
    }
  }

  /**
   * The listener is removed, then gets one last selectionRemoved call with empty changes and the
   * current selection, in a different argument order than selectionAdded.
   */
  public void removeSelectionListener(SelectionListener selectionListener) {
    listeners.remove(selectionListener);
    addedElements.clear();
    removedElements.clear();
    selectionListener.selectionRemoved(removedElements, removedElements,
        selectedList);
  }

  /**
   * Selected elements in the order they were selected; getSelectedList and getSelection return
   * this list live.
   */
  private ArrayList selectedList = new ArrayList();

  /**
   * Exports without hiding and without a list of included algorithms.
   */
  public void export(PrintWriter w, boolean ignoreSelection,
      ScriptWriter scripter) {
    exportAll(w, ignoreSelection, false, scripter, null);
  }

  /**
   * Writes the construction for FileIO.writeProgram in the language that parser.CindyParser
   * reads back: the geometry, then each algorithm with its elements, as export does (with its
   * limit in evaluation mode).
   */
  public void write(PrintWriter w, boolean ignoreSelection,
      ScriptWriter scripter) {
    export(w, ignoreSelection, scripter);
  }

  /**
   * notifyOthers calls onChange on every listener except the one passed in.
   */
  private Vector observers = new Vector();

  public void addChangeListener(ChangeListener2 listener) {
    observers.add(listener);
  }

  public void notifyOthers(ChangeListener2 listener) {
    for (Iterator it = observers.iterator(); it.hasNext();) {
      ChangeListener2 chg = (ChangeListener2) it.next();
      if (chg != listener) {
        chg.onChange();
      }
    }
  }

  public void removeChangeListener(ChangeListener2 listener) {
    observers.remove(listener);
  }

  /**
   * Non-null only while updateModified runs its loop.
   */
  InteractiveAlgorithm currentHandler;

  /**
   * Sets the hover flag on each handler's element; unhoverHandlers clears it.
   */
  public void hoverHandlers(ArrayList tempHandlers) {
    for (Iterator i = tempHandlers.iterator(); i.hasNext();) {
      ElementHandler h = (ElementHandler) i.next();
      PGElement el = h.element;
      el.setHovered(true);
    }
  }

  public void unhoverHandlers(ArrayList tempHandlers) {
    for (Iterator i = tempHandlers.iterator(); i.hasNext();) {
      ElementHandler h = (ElementHandler) i.next();
      PGElement el = h.element;
      el.setHovered(false);
    }
  }

  /**
   * Each element resets its own label.
   */
  public void resetLabels() {
    for (int i = 0; i < elements.size(); i++) {
      PGElement el = (PGElement) elements.elementAt(i);
      el.resetLabel();
    }
  }

  /**
   * Each non-frozen element that coincides with another is nudged and traced until it no longer
   * overlaps, nudge fails, or five traces are done. Such elements must have interactive
   * algorithms.
   */
  public void relaxOverlaps(
      ViewPort port) {
    for (int i = 0; i < elements.size(); i++) {
      PGElement el = (PGElement) elements.elementAt(i);
      if (el.isFrozen()) {
        continue;
      }
      int maxIter = 5;
      int iter = 0;
      // nudge is evaluated before the iteration limit. After five traces, the loop still nudges a
      // sixth time before iter < 5 ends it.
      while (overlapsOther(el) && el.nudge(10, -10, port) && iter < maxIter) {
        iter++;
        addInteractive((InteractiveAlgorithm) el.algorithm);
      }
    }
  }

  /**
   * True when any other listed element isSameElement this one.
   */
  private boolean overlapsOther(PGElement el) {
    for (int i = 0; i < elements.size(); i++) {
      PGElement el2 = (PGElement) elements.elementAt(i);
      if (el != el2 && el.isSameElement(el2)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Looks up the label and schedules the move; an unknown label schedules a null element.
   */
  public void moveElement(String label, Vec gvec) {
    PGElement el = (PGElement) labels.get(label);
    scheduleMove(el, gvec);
  }

  /**
   * Inserts directly, without add's handling of intersection siblings.
   */
  public PGElement insertNow(PGElement p, Dispatcher dispatcher) {
    return insertElement(p, dispatcher);
  }

  /**
   * Sets the static flag on every element; the selection itself is not changed.
   */
  public void selectAll() {
    for (int i = 0; i < elements.size(); i++) {
      ((PGElement) elements.elementAt(i)).setStatic(true);
    }
  }

  /**
   * Clears the alt flags and highlights that exportAll and setElementState set.
   */
  public void clearSelectedFlags() {
    for (int i = 0; i < elements.size(); i++) {
      PGElement p = (PGElement) elements.elementAt(i);
      p.setAltFlag(false);
      p.setHighlighted(false);
    }
  }

  /**
   * True when no interactive algorithm is registered, whatever other elements exist.
   */
  public boolean hasNoElements() {
    return elementsByAlgorithm.isEmpty();
  }

  /**
   * The selection of the construction under the names the modes and settings use: the
   * construction holds it itself (selectedList).
   */
  public final Construction selected = this, selection = this;

  /** the geometry mode (mode) under the name the view's toolbar uses */
  public final ObservableObject geometryType = mode;

  /** the address the construction links to (opened by the view's link action) */
  public String linkUrl;

  /** set by the loader once a file has been read */
  public boolean loaded;

  /** the view the construction was last attached to */
  public ViewPort port;

  /** the selected elements as a new collection */
  public ElementCollection toCollection() {
    // Copies the selection into a collection sized one above its length.
    ElementCollection c = new ElementCollection(selectedList.size() + 1);
    for (Iterator it = selectedList.iterator(); it.hasNext();) {
      c.add((PGElement) it.next());
    }
    return c;
  }

  public ElementCollection getElements() {
    return toCollection();
  }

  public ArrayList getSelection() {
    return selectedList;
  }

  /** toggles each hit, as select(HitList) does */
  public void toggleSelect(HitList hits) {
    select(hits);
  }

  /** empties the selection before a rubber band selects afresh */
  public void clearSelectionBuffer() {
    clearSelection();
  }

  /** selects or deselects the hits (views or elements) */
  public void selectElements(Collection hits, boolean state) {
    // Views are mapped to their elements before the state is applied.
    ArrayList items = new ArrayList();
    for (Iterator it = hits.iterator(); it.hasNext();) {
      items.add(elementOf(it.next()));
    }
    applyElements(items, state);
  }

  /**
   * A handler gives its element; any other object is cast to PGElement.
   */
  private static PGElement elementOf(Object o) {
    return o instanceof ElementHandler ? ((ElementHandler) o).element : (PGElement) o;
  }

  /** marks (or unmarks) the elements of the hits, views or elements */
  public void markAll(Collection hits) {
    for (Iterator it = hits.iterator(); it.hasNext();) {
      elementOf(it.next()).setMarked(true);
    }
  }

  public void unmarkAll(Collection hits) {
    for (Iterator it = hits.iterator(); it.hasNext();) {
      elementOf(it.next()).setMarked(false);
    }
  }

  /** the hits marked while a point is dragged to a new place */
  private ArrayList placeHits = new ArrayList();

  /** marks the hits under a dragged point; the previous ones are unmarked */
  public void applyPositions(Collection hits) {
    // The earlier hits are unmarked before the new ones are stored and marked.
    unmarkAll(placeHits);
    placeHits.clear();
    placeHits.addAll(hits);
    markAll(placeHits);
  }

  /** ends the drag: the hits keep their marks only when keep is set */
  public void commitPositions(Collection hits, boolean keep) {
    // The stored hits are unmarked and forgotten; the given hits are then marked or unmarked
    // according to keep.
    unmarkAll(placeHits);
    placeHits.clear();
    if (keep) {
      markAll(hits);
    } else {
      unmarkAll(hits);
    }
  }

  /** marks the elements depending on a marked one (elements is in construction order) */
  public void propagateMarks() {
    // Marks spread in one forward pass. For example, with A marked, C computed from A and D from
    // C, C is marked at its turn and D then sees C. A child listed before its parent would stay
    // unmarked.
    for (int i = 0; i < elements.size(); i++) {
      PGElement p = (PGElement) elements.elementAt(i);
      if (p.isMarked() || p.algorithm == null) {
        continue;
      }
      PGElement[] parents = p.algorithm.getParents();
      for (int j = 0; parents != null && j < parents.length; j++) {
        if (parents[j] != null && parents[j].isMarked()) {
          p.setMarked(true);
          break;
        }
      }
    }
  }

  public void setDetached(PGElement p, boolean detached) {
    p.detached = detached;
  }

  /** the algorithms depending on the element's algorithm, its own first (a copy) */
  public Vector getDependents(PGElement p) {
    // Returns a copy, so callers may change it; it is empty for non-interactive algorithms.
    Vector v = dependentsOf(p.algorithm);
    return v == null ? new Vector() : new Vector(v);
  }

  /** p2 is computed from p1 (or is p1) */
  public boolean dependsOn(PGElement p1, PGElement p2) {
    // Delegates to isReachable, with the same mark-based walk from p2.
    return isReachable(p1, p2);
  }

  /** writes the given algorithms as exportElements does; written receives the elements written */
  public void writeElements(PrintWriter w, Vector algorithms, Vector written) {
    // Same as exportElements.
    exportElements(w, algorithms, written);
  }

  /** the angle between the two lines in the current geometry, turned into (0, pi] */
  public void computeArc(Vec a, Vec b, de.telnetec.math.Complex angle) {
    currentPanel().computeAngle(a, b, angle);
    // the caller (DefinePolygonPP) reads the angle by which b turns into a, in (0, pi], as the
    // imaginary part; the model's angle between the lines is the real part, turned the other way
    double t = -angle.re % Math.PI;
    // The angle is moved into (0, pi]. For example, re = 0.5 gives t = -0.5, which becomes pi -
    // 0.5 (about 2.64); re = -1 gives 1; re = 0 gives -0.0, which also counts as at most 0 and
    // becomes pi.
    angle.set(0, t <= 0 ? t + Math.PI : t);
  }

  /** adds the element; an equal element already there is handed back instead */
  public PGElement duplicate(PGElement p, Dispatcher dispatcher) {
    // The element goes through add, so an equality proof can return an existing element.
    return add(p, dispatcher);
  }

  /** adds the element without proofs */
  public PGElement copy(PGElement p, Dispatcher dispatcher) {
    // Inserted through addElementSilently, with proofs off.
    return addElementSilently(p, dispatcher);
  }

  public PGElement findByLabel(String label) {
    return getElement(label);
  }

  /** marks the element for the next write (clearSelectedFlags clears the marks) */
  public void setElementState(PGElement p, boolean state) {
    // Sets the alt flag and highlight that exportAll otherwise derives from the selection.
    p.setAltFlag(state);
    p.setHighlighted(state);
  }

  /** the element being dragged, or moved by an animation */
  public PGElement movingElement;
  /** a file is being read into the construction: animations keep the state the file gives */
  public boolean loading;
  /** the last movePoint moved the element: its trace succeeded */
  public boolean moved;

  /**
   * Any earlier move is finished first, so only one element at a time has its moving flag set.
   */
  public void markMoving(PGElement p) {
    finishMove();
    movingElement = p;
    if (p != null) {
      p.moving = true;
    }
  }

  public void setMoving(PGElement p) {
    markMoving(p);
  }

  /**
   * Clears the moving flag and forgets the element; with no element moving, it does nothing.
   */
  public void finishMove() {
    if (movingElement != null) {
      movingElement.moving = false;
      movingElement = null;
    }
  }

  public void moveTo(PGElement p, Vec position) {
    movePoint(p, position);
  }

  /** puts the element last, so it is written and drawn after the others */
  public void moveToFront(PGElement p) {
    // An element that is not listed is not added.
    if (elements.removeElement(p)) {
      elements.addElement(p);
    }
  }

  /** readies an element before it is added: renaming already goes through this registry */
  public void prepare(PGElement p) {
    // Makes this construction the element's name registry.
    p.setNameRegistry(this);
  }

  /** an element leaving the construction leaves the selection too */
  public void setIncluded(PGElement p, boolean included) {
    // Only exclusion acts: it deselects the element; inclusion changes nothing.
    if (!included) {
      setSelected(p, false);
    }
  }

  public void setPort(ViewPort port) {
    this.port = port;
  }

  /** no trace asked for a restart */
  public boolean isStable() {
    return !restartNeeded;
  }

  public void recalc() {
    recompute();
  }

  public void recalculate() {
    recompute();
  }

  /** recomputes all and refreshes the dispatcher's views */
  public void refresh(Dispatcher dispatcher) {
    // Recomputes every algorithm, then refreshes the dispatcher's views through the shared
    // refresher.
    recompute();
    Dispatcher.refresher.refresh(dispatcher);
  }

  /**
   * Only the element's own algorithm is recomputed and refreshed, not its dependents.
   */
  public void updateElement(PGElement p) {
    p.algorithm.recompute();
    p.algorithm.refresh();
  }

  /** recomputes one element (the element job's name for updateElement) */
  public void update(PGElement p) {
    updateElement(p);
  }

  /** a new position computed for an element from a script (a free line's vector): moved as a drag moves it */
  public void reportPoint(PGElement element, Vec position) {
    movePoint(element, position);
  }

  /** the undo step's name for rename */
  public void renameElement(PGElement element, String name) {
    rename(element, name);
  }

  /** the elements a transformation group made replace the selection */
  public void replaceAll(ElementCollection produced) {
    setSelection(produced);
  }

  /** replaces the selection by the given elements; null clears it */
  public void setSelection(ElementCollection selection) {
    if (selection == null) {
      clearSelection();
    } else {
      select(selection);
    }
  }

  /**
   * A cache of values computed from the construction; an animation step drops it (sets it to
   * null) after the elements moved. Nothing fills it yet.
   */
  public static Object cache;

  /** highlights the hit elements, and only them */
  public void highlight(HitList hits) {
    for (int i = 0; i < elements.size(); i++) {
      PGElement p = (PGElement) elements.elementAt(i);
      p.setHighlighted(hits.contains(p));
    }
  }

  /**
   * The undo of a move (DeleteAction, before insertElement): the moved algorithm is no longer the
   * one the tracer follows; its elements keep their place and names.
   */
  public void removeAlgorithm(InteractiveAlgorithm algorithm) {
    unregister(algorithm);
  }

  /** the group move's name for removeAlgorithm: the next trace starts from the restored state */
  public void unregister(InteractiveAlgorithm algorithm) {
    // Only the tracer's active algorithm is cleared, and only if it is this one; lists and labels
    // stay as they are.
    if (context.activeAlgorithm == algorithm) {
      context.activeAlgorithm = null;
    }
  }

  /** an element an undo gave its old position back: it and what is built on it are computed, in place */
  public void insertElement(PGElement p) {
    // Unlike the private insertElement with a dispatcher, this adds nothing: it recomputes the
    // element, then the recorded dependents in their order.
    updateElement(p);
    // Only interactive algorithms have a dependents list; for others only the element itself is
    // recomputed.
    if (dependentsOf(p.algorithm) != null) {
      updateAll(dependentsOf(p.algorithm));
    }
  }

  /** rebuilds the dependency lists of the interactive algorithms from the algorithms left */
  public void reorder() {
    // Each dependents list is emptied but kept as the same Vector, so references held elsewhere
    // stay valid.
    for (Enumeration e = elementsByAlgorithm.keys(); e.hasMoreElements();) {
      ((Vector) elementsByAlgorithm.get(e.nextElement())).removeAllElements();
    }
    for (int i = 0; i < algorithmList.size(); i++) {
      AlgorithmApi a = (AlgorithmApi) algorithmList.elementAt(i);
      // The marks are cleared before each algorithm's walk, so earlier walks cannot stop it from
      // reaching its ancestors.
      clearFlags();
      visitDependents(a, a);
    }
  }

  /** recomputes every algorithm and refreshes the validity flags */
  public void validate() {
    // Recomputes all in dependency order, then refreshes the validity flags over every algorithm.
    recompute();
    refreshFlags(algorithmList);
  }

  /** the group move's name for insertElement (DeleteSelectedAction) */
  public void detach(PGElement p) {
    insertElement(p);
  }

  /** the construction's elements as a formula value */
  public de.telnetec.geometry.formula.FormulaList asValue() {
    // Collects every element, in list order, into a new formula list.
    de.telnetec.geometry.formula.FormulaList l = new de.telnetec.geometry.formula.FormulaList();
    for (int i = 0; i < elements.size(); i++) {
      l.add((PGElement) elements.elementAt(i));
    }
    return l;
  }

  /** after a file was read: everything is computed once and the loci follow */
  public void finishLoading() {
    recompute();
    updateLoci();
    // Cleared last, because inserting the read elements set it.
    dirty = false;
  }

  /** an element added by a mode is final: the loci take it in */
  public void commit() {
    // Recomputes the loci without refreshing them and marks the construction as modified.
    updateLocusElements();
    modified = true;
  }

  /** the table from names to elements, which the parser resolves names in */
  public Hashtable getAttributeTable() {
    // Returns the live label table, so the parser sees later renames.
    return labels;
  }

  /**
   * Setting the mode notifies observers, including update for a pending basis.
   */
  public void setGeometry(GeometryModel model) {
    mode.setValue(model);
  }

  /** leaves the graph view's slider steps: the marked vertices get their labels back */
  public void resetView() {
    clearSpecialVertices();
  }

  /** before an animation starts: no selection, everything computed */
  public void prepareAnimation() {
    clearSelection();
    recompute();
  }

  /** after the elements were rendered: the loci, drawn behind them, are computed */
  public void renderBackground(ViewPort target) {
    updateLoci();
  }

  /** finds elements near a position: the construction itself (findNearest) */
  public final Construction locator = this;

  /**
   * The free line a line tool places where it was dragged (DraggablePoint): the line through the
   * position, across its direction from the origin. No candidates are gathered to search.
   */
  public PGElement findNearest(Collection candidates, Vec position, GeometryModel frame) {
    // The candidates are not used. A new free line in the given frame, created without a
    // dispatcher, is moved to the position and computed; it is not added to the construction.
    FreeLine line = new FreeLine();
    line.setFrame(frame);
    PGElement e = line.createElements(null)[0];
    line.moveElement(e, position);
    line.refresh();
    // The offset is reset after the move and refresh but before the final recompute.
    line.resetOffset();
    line.recompute();
    return e;
  }

  /**
   * The line a horizontal or vertical line tool places (PointDragAlgorithm): the dragged line,
   * through its point on the axis across the direction, that keeps its direction. Without a
   * direction, the free line.
   */
  public PGElement findNearest(Collection candidates, Vec line, GeometryModel frame, Vec direction) {
    if (direction != null) {
      // Compared by identity: only the Vec.UNIT_X object gives a horizontal line, and any other
      // direction gives a vertical one.
      DirectedLine directed = direction == Vec.UNIT_X ? new HorizontalLine() : new VerticalLine();
      directed.setFrame(frame);
      PGElement e = directed.createElements(null)[0];
      Vector start = new Vector();
      // The input point is the cross product of the line and the direction.
      start.add(new Vec().setCross(line, direction));
      directed.fillInputs(start);
      directed.recompute();
      return e;
    }
    // Without a direction, the line's vector becomes the position, which is mapped through the
    // label point when there is one and then normalized.
    FreeLine free = new FreeLine();
    free.setFrame(frame);
    PGElement e = free.createElements(null)[0];
    free.position.assign(line);
    if (free.labelPoint != null) {
      free.labelPoint.transformVecByInvN(free.position);
    }
    free.position.normalize();
    free.recompute();
    return e;
  }

  /** renames the element (rename) */
  public void setName(PGElement element, String name) {
    rename(element, name);
  }

  /** an algorithm that must hear every change (isModified) is recomputed when it asks */
  public void addListener(AlgorithmApi algorithm) {
    // Nothing is registered: the algorithm is recomputed and refreshed once, now.
    algorithm.recompute();
    algorithm.refresh();
  }

  /** writes what the elements keep besides their definitions (e.g. the arrows of arcs) */
  public void writeExtras(PrintWriter w) {
    // Each element writes its extras, in list order, after the definitions.
    for (int i = 0; i < elements.size(); i++) {
      ((PGElement) elements.elementAt(i)).writeExtra(w);
    }
  }

  // ---- the graph view (visage): its edges follow the kind of graph it shows

  /** an undirected graph: directed edges become undirected ones */
  public void adaptTo(GraphAlgorithm graph) {
    // The dispatcher is taken from the first element; an empty construction changes nothing.
    Dispatcher dis = elements.isEmpty() ? null : ((PGElement) elements.elementAt(0)).dispatcher;
    if (dis != null) {
      toUndirected(graph, dis);
    }
  }

  /**
   * a graph of directed edges only gets directed edges; a graph without weights loses the
   * weight elements
   */
  public void convertFor(GraphAlgorithm graph, Dispatcher dis) {
    // A graph without support for undirected edges gets directed edges, and an unweighted one
    // loses every element carrying a dep attribute.
    if (!graph.supportsEdges()) {
      toDirected(graph);
    }
    if (!graph.isWeighted()) {
      removeDependents(dis);
    }
  }

  /**
   * Applies the vertex calculations of the graph that is being installed.
   */
  public void installVisage(GraphAlgorithm graph) {
    applyVertexCalcs(graph);
  }

  /**
   * Attaches the graph's attributes to every edge element.
   */
  public void attachVisage(GraphAlgorithm graph) {
    attachEdgeAttributes(graph);
  }
}
