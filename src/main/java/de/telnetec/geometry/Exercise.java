package de.telnetec.geometry;

import app.ui.CommandArgument;
import app.ui.CommandException;
import app.ui.CommandKey;
import app.ui.ElementListeners;
import app.ui.KernelAttributes;
import app.ui.Messages;
import app.ui.MessageListener;
import app.ui.ModeItem;
import app.ui.ButtonProperty;
import app.ui.StringAttribute;
import app.ui.ScriptException;
import app.ui.ScriptWriter;
import app.ui.Settings;
import app.ui.Widgets;
import app.ui.Subsystem;

import de.telnetec.geometry.exercises.Arrow;
import de.telnetec.geometry.exercises.DelayStep;
import de.telnetec.geometry.exercises.Step;
import de.telnetec.geometry.exercises.StepGraph;
import de.telnetec.math.Complex;
import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.ViewPort;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.Stack;
import java.util.Vector;

/** a geometrical exercise, made of steps connected by arrows. */
public class Exercise implements Subsystem, MessageListener {
   /**
    * The construction this exercise belongs to; it supplies modes, element rendering, assignments
    * and the selection used by attributes 265 and 266.
    */
   private Dispatcher construction; // Geometrisches Elternobjekt.
   public boolean complete;
   public boolean active;
   private Vector modes;
   private ArrayList steps = new ArrayList(10); // of Step
   private ArrayList arrows = new ArrayList(10); // of Arrow
   private ElementCollection elements = new ElementCollection();
   private String name = Messages.localizedName("exercise.default");
   private String preText = "";
   private String blockMessage = "";
   private int finalStepCount;
   public boolean ready;
   private ArrayList listeners = new ArrayList(1);
   private boolean autoLayout;

   /**
    * Falls back to the default modes on first call when none were added, so the result is never
    * null once a default mode registry is available.
    */
   public Vector getModes() {
	  // Default-Modes werden geladen, falls keine Modi gesetzt sind.
	  if (modes == null) {
		 loadDefaultModes();
	  }
	  System.out.println("modes = " + modes);
	  return modes;
   }

   public void addMode(LabeledElement label) {
	  System.out.println("addMode " + label.label);
	  if (modes == null)
		 modes = new Vector();
	  modes.addElement(label.label);
   }

   public void setBlockMessage(LabeledElement label) {
	  this.blockMessage = label.label;
	  // Only when a positive initial wait is set is a delay step added, carrying the block message
	  // followed by a line separator.
	  if (waitBefore > 0)
		 addStep(new DelayStep("Initial Wait", waitBefore, this.blockMessage.concat(Widgets.lineSeparator)));
   }

   public Exercise(Dispatcher g) {
	  this.construction = g;
   }

   /** lädt Default-Modes. */
   private void loadDefaultModes() {
	  ModeItem[] defMode;
	  defMode = construction.modeRegistry.loadModes(Settings.get("cinderella.exercise.menu.default"), false);

	  // Als Modi werden über "getSignature" die Namen der Default Modi erfragt (wie loadAll sie liest).
	  modes = new Vector();
	  for (int i = 0; i < defMode.length; i++) {
		 modes.addElement(defMode[i].getSignature());
	  }

   }

   public void setName(LabeledElement labeledElement) {
	  this.name = labeledElement.label;
   }

   public void setPreText(LabeledElement label) {
	  this.preText = label.label.concat(Widgets.lineSeparator);
   }

   /**
    * Replaces the input elements; every entry of leads must be a LabeledElement, otherwise the
    * cast fails.
    */
   public void setElements(Vector leads) {
	  elements.clear();
	  for (int i = 0; i < leads.size(); ++i)
		 elements.add(((LabeledElement) leads.elementAt(i)).element);
   }

   public void addArrow(Complex a, Complex b) {
	  // Arrow endpoints arrive as numbers and are truncated to step indices, for example 2.7
	  // becomes step 2.
	  connectSteps((int) a.value(), (int) b.value());
   }

   private double waitBefore;

   public void setWaitBefore(Complex t) {
	  this.waitBefore = t.re;
   }

   /**
    * Writes the exercise as script: input elements and modes first, then each step, then arrows by
    * step name, so steps exist before arrows refer to them.
    */
   public void write(java.io.PrintWriter pw, ScriptWriter sw) {
	  // Called for its side effect; the loop below reads modes directly and would fail on null.
	  getModes(); // sorgt dafür, daß modes gesetzt ist.
	  pw.println("exercise {");
	  pw.println("  input {");
	  pw.println("    setElements(" + elements.describe() + ");");
	  for (int i = 0; i < modes.size(); ++i)
		 pw.println("    addMode(\"" + modes.elementAt(i) + "\");");
	  sw.writeAttributes(null, this);
	  pw.println("  }");
	  for (int i = 0; i < steps.size(); i++) {
		 ((Step) steps.get(i)).write(pw, sw);
	  }
	  pw.println("  arrows {");
	  for (int i = 0; i < arrows.size(); i++) {
		 Arrow a = (Arrow) arrows.get(i);
		 pw.println("    addArrow(" + a.getFrom().getName() + "," + a.getTo().getName() + ");");
	  }
	  pw.println("  }");
	  pw.println("}");
   }

   public boolean accepts(PGElement el) {
	  // Only point elements are accepted, and only while the exercise is active and accepting.
	  return active && el instanceof PointElement && accepting;
   }

   public void elementAppeared(PGElement e) {
	  System.out.println("element Appeared in Ports");
	  dumpState(" before checkActiveForCompletion");
	  checkActiveForCompletion();
	  dumpState(" after checkActiveForCompletion");
	  activateSteps();
   }

   /**
    * check whether any active step is completed and has to be dismissed. May issue
    * onCompleted() calls.
    */
   private void checkActiveForCompletion() {
	  // collect wave of active steps
	  LinkedList completedSteps = new LinkedList();
	  // Walks outward from the active steps: a completed step pushes its successors, so one event
	  // can complete a chain of steps.
	  Stack stack = new Stack();
	  stack.addAll(activeSteps);
	  while (!stack.isEmpty()) {
		 Step step = (Step) stack.pop();
		 // a waiting step reached from a completed one turns active
		 if (step.getState() == 0) {
			waitingSteps.remove(step);
			activeSteps.add(step);
			step.setState(1);
		 }
		 if (step.getState() == 1 && step.isComplete()) {
			// active step is finished, move to successors
			stack.addAll(step.getSuccessors());
			// change list membership from active to complete
			activeSteps.remove(step);
			completedSteps.add(step);
			step.setState(2);
		 }
	  }

	  // compute list iteration order from dependency graph
	  StepGraph comp = new StepGraph(completedSteps);
	  ListIterator li = completedSteps.listIterator();
	  while (li.hasNext()) {
		 Step step = (Step) li.next();
		 // Dismissal runs for every completed step before any onCompleted call, so the graph has
		 // all its edges before it is iterated.
		 dismissPrevious(step, comp);
	  }
	  li = comp.iterator();
	  while (li.hasNext()) {
		 Step step = (Step) li.next();
		 // Steps already moved to state 3 by dismissal or by an earlier step in this pass are
		 // skipped.
		 if (step.getState() == 2) {
			System.out.println("moving to completed: " + step);
			this.completedSteps.add(step);
			step.onCompleted();
			if (step.isFinal()) {
			   System.out.println("Exercise is completed");
			   complete = true;
			   // A final step ends the exercise at once; later completed steps stay in state 2 and
			   // get no onCompleted call.
			   deactivate();
			   return;
			}
			step.setState(3);
		 }
	  }
	  // show active step contents, if possible
	  showHint();
   }

   /**
    * Reveals the hint of the first step that has one, in graph order over the active steps and
    * everything reachable from them.
    */
   public void showHint() {
	  Stack dfs = new Stack();
	  dfs.addAll(activeSteps);
	  StepGraph comp = new StepGraph(steps);
	  while (!dfs.isEmpty()) {
		 Step current = (Step) dfs.pop();
		 Iterator it = current.getSuccessors().iterator();
		 while (it.hasNext()) {
			Object next = it.next();
			// addEdgeIfNew guards the depth-first search, so a step reached twice is not expanded
			// again.
			if (comp.addEdgeIfNew(current, next)) {
			   dfs.add(next);
			}
		 }
	  }
	  // visit in the order of the graph
	  ListIterator li = comp.iterator();
	  while (li.hasNext()) {
		 Step step = (Step) li.next();
		 System.out.println(">>hint candidate:" + step);

		 if (step.hasHint()) {
			step.revealHint();
			return;
		 }
	  }
   }

   /**
    * clear predecessor sprawl when previous step completes its duties. maybe issue more
    * such dismissPrevious()-calls for previous steps.
    *
    * @param step
    *           the step that completed
    */
   private void dismissPrevious(Step step, StepGraph comp) {
	  System.out.println("dismissing Previous for "+ step);
	  Collection prevs = step.getPredecessors();
	  Iterator it = prevs.iterator();
	  while (it.hasNext()) {
		 Step prev = (Step) it.next();
		 System.out.println("examining "+ prev);
		 // The cases fall through on purpose: a waiting or completed predecessor also gets an
		 // ordering edge, and then all three take the dismissal check.
		 switch (prev.getState()) {
		 case 0:
			System.out.println("I wonder why a waiting step is previous to "+ step);
		 case 2:
			comp.addEdge(prev, step);
		 case 1:
			// A predecessor is dismissed only when all its successors are completed or done, and
			// dismissal then moves on to its own predecessors.
			if (allPrerequisitesDone(prev.getSuccessors())) {
			   if (prev.getState() == 1)
				  activeSteps.remove(prev);
			   else
				  waitingSteps.remove(prev);
			   prev.setState(3);
			   dismissedSteps.add(prev);
			   dismissPrevious(prev, comp);
			}
			break;
		 case 3:
			// A step already in state 3 ends the recursion, so each chain is dismissed at most
			// once.
			System.out.println("Stopping dismission at "+ prev);
			break;
		 }
	  }
	  System.out.println("end of dismission for "+ step);
   }

   /**
    * check whether all listed steps are done or predone.
    *
    * @param succ
    *           a collection of steps
    * @return true, if all of them are predone or done. false, otherwise.
    */
   private boolean allPrerequisitesDone(Collection succ) {
	  for (Iterator it = succ.iterator(); it.hasNext();) {
		 Step nextStep = (Step) it.next();
		 // States 2 and 3 count as done; an empty collection yields true.
		 if (nextStep.getState() == 2 || nextStep.getState() == 3) continue;
		 System.out.println("nextStep = "+ nextStep +" is important!");
		 return false;
	  }
	  return true;
   }

   /**
    * Like showHint, but prepares the hint. A step completed by it goes through completion as any
    * other: once it is active, onCompleted runs and its successors follow.
    */
   public void giveHint() {
	  checkActiveForCompletion();
	  Stack dfs = new Stack();
	  dfs.addAll(activeSteps);
	  StepGraph comp = new StepGraph(steps);
	  while (!dfs.isEmpty()) {
		 Step current = (Step) dfs.pop();
		 Iterator it = current.getSuccessors().iterator();
		 while (it.hasNext()) {
			Object next = it.next();
			if (comp.addEdgeIfNew(current, next)) {
			   dfs.add(next);
			}
		 }
	  }
	  // visit in the order of the graph
	  ListIterator li = comp.iterator();
	  while (li.hasNext()) {
		 Step step = (Step) li.next();
		 System.out.println(">>hint candidate:" + step);

		 if (step.hasHint()) {
			step.prepareHint();
			checkActiveForCompletion();
			return;
		 }
	  }
	  System.out.println("Unfortunately, no hint possible.");
   }

   private void fireStateTo(ExerciseListener el) {
	  // A new listener gets the pre-text right away as an event of type 7.
	  el.handleEvent(new ExerciseEvent(construction, preText, 7));
   }

   public String getBlockMessage() {
	  return blockMessage;
   }

   /**
    * Steps get consecutive indices in the order they are added.
    */
   public void addStep(Step step) {
	  step.bind(this);
	  step.setIndex(steps.size());
	  if (autoLayout) {
		 // position the new steps in a grid next to the existing steps
		 step.setX(100 + finalStepCount * 200);
		 step.setY((steps.size() - finalStepCount) * 65 + 30);
	  }
	  if (step.isFinal())
		 finalStepCount++;
	  steps.add(step);
	  // While fewer than two final steps exist, steps are chained one after another; after that
	  // each new step hangs off step 0.
	  if (autoLayout && steps.size() > 1) {
		 // simplistic automatic layout
		 if (finalStepCount < 2)
			// previous step is predecessor of new step
			connectSteps(steps.size() - 2, steps.size() - 1);
		 else
			// initial step is predecessor of new step
			connectSteps(0, steps.size() - 1);
	  }
   }

   /**
    * creates and adds an arrow between existing steps. only works when graph remains
    * DAG.
    *
    * @param from
    *           index of the origin of the arrow
    * @param to
    *           index of the tip of the arrow
    */
   private void connectSteps(int from, int to) {
	  // expand indices into the list of steps
	  addArrow2((Step) steps.get(from), (Step) steps.get(to));
   }

   public Arrow addArrow2(Step fromro, Step toro) {
	  Arrow a = null;
	  // No arrow is added when the steps are already linked either way, and a stays null in that
	  // case.
	  if (!fromro.linksTo(toro) && !toro.linksTo(fromro)) {
		 fromro.addNext(toro);
		 toro.addPrevious(fromro);
		 a = new Arrow(fromro, toro);
		 arrows.add(a);
	  }
	  // The graph is rebuilt from all arrows; if it has a cycle, the new link is undone and null
	  // is returned.
	  StepGraph test = new StepGraph(steps);
	  for (int i = 0; i < arrows.size(); i++) {
		 Arrow b = (Arrow) arrows.get(i);
		 test.addEdge(b.getFrom(), b.getTo());
	  }
	  if (!test.isAcyclic()) {
		 fromro.removeNext(toro);
		 toro.removePrevious(fromro);
		 arrows.remove(a);
		 return null;
	  }
	  return a;
   }

   public Dispatcher getConstruction() {
	  return construction;
   }

   /**
    * Elements are rendered and steps activated before completion is checked, since the check only
    * looks at active steps.
    */
   public void activate(Dispatcher g, ViewPort visiblePort) {
	  for (int i = 0; i < elements.size(); ++i)
		 g.renderElement(elements.getByIndex(i), visiblePort);
	  active = true;
	  activateSteps();
	  checkActiveForCompletion();
   }

   /**
    * Resets every step but leaves the state lists as they are.
    */
   public void deactivate() {
	  active = false;
	  Iterator it = steps.iterator();
	  while (it.hasNext()) {
		 Step step = (Step) it.next();
		 step.reset();
	  }
   }

   /**
    * Puts every step back to waiting and registers for assignment events. It does not clear the
    * active, completed or dismissed lists.
    */
   public void initialize() {
	  // build state dictionaries
	  Iterator it = steps.iterator();
	  while (it.hasNext()) {
		 Step step = (Step) it.next();
		 this.hasScripts = this.hasScripts || step.hasScript();
		 step.attach(this);
		 step.setState(0);
		 waitingSteps.add(step);
	  }
	  // the elements the exercise asks for stay out of the views until the user constructs them
	  for (it = construction.geometryManager.elements.iterator(); it.hasNext();) {
		 PGElement el = (PGElement) it.next();
		 el.inPorts = elements.contains(el);
	  }
	  complete = false;
	  finalStepCount = 0;
	  ready = false;
	  construction.getAssignments().registerListener(this);
   }

   private ArrayList waitingSteps = new ArrayList();
   private ArrayList activeSteps = new ArrayList();
   private ArrayList completedSteps = new ArrayList();
   private ArrayList dismissedSteps = new ArrayList();
   private boolean hasScripts;

   /**
    * Enabled waiting steps turn active, and so does the chain of their successors that are
    * themselves waiting and enabled. They then move from the waiting list to the active list.
    */
   private void activateSteps() {
	  dumpState("begin of activateSteps");
	  Stack stack = new Stack();
	  stack.addAll(waitingSteps);
	  while (!stack.isEmpty()) {
		 Step step = (Step) stack.pop();
		 if (step.getState() == 0 && step.isEnabledBy(construction)) {
			step.setState(1);
			stack.addAll(step.getSuccessors());
		 }
	  }
	  ListIterator iter = this.waitingSteps.listIterator();
	  while (iter.hasNext()) {
		 Step step = (Step) iter.next();
		 if (step.getState() == 1) {
			iter.remove();
			activeSteps.add(step);
		 }
	  }
	  dumpState("end of activateSteps");
   }

   private void dumpState(String desc) {
	  System.out.println("======> DEBUG " + desc);
	  System.out.println("==> WAITING STEPS");
	  for (int i = 0; i < waitingSteps.size(); i++) {
		 final Step step = (Step) waitingSteps.get(i);
		 System.out.println(step);
	  }
	  System.out.println("==> ACTIVE STEPS");
	  for (int i = 0; i < activeSteps.size(); i++) {
		 final Step step = (Step) activeSteps.get(i);
		 System.out.println(step);
	  }
	  System.out.println("==> COMPLETED STEPS");
	  for (int i = 0; i < completedSteps.size(); i++) {
		 final Step step = (Step) completedSteps.get(i);
		 System.out.println(step);
	  }
	  System.out.println("==> DISMISSED STEPS");
	  for (int i = 0; i < dismissedSteps.size(); i++) {
		 final Step step = (Step) dismissedSteps.get(i);
		 System.out.println(step);
	  }
   }

   private ArrayList exerciseListeners = new ArrayList();

   public void addListener(ExerciseListener el) {
	  exerciseListeners.add(el);
	  fireStateTo(el);
   }

   public void removeListener(ExerciseListener el) {
	  exerciseListeners.remove(el);
   }

   private void notifyListeners(ExerciseEvent evt) {
	  for (int i = 0; i < exerciseListeners.size(); i++) {
		 ExerciseListener el = (ExerciseListener) exerciseListeners.get(i);
		 el.handleEvent(evt);
	  }
   }

   public void setPreText2(String text) {
	  this.preText = text;
   }

   /**
    * An element already among the inputs is refused; any other element must be accepted by every
    * step.
    */
   public boolean isAcceptable(PGElement element) {
	  // Element doch schon mal selektiert!
	  if (elements.contains(element))
		 return false;
	  for (int i = 0; i < steps.size(); i++) {
		 Step step = (Step) steps.get(i);
		 if (!step.accepts(element))
			return false;
	  }
	  return true;
   }

   public void setAutoLayout(boolean b) {
	  autoLayout = b;
   }

   private static Vector allAttributes = new Vector();

   private static final CommandKey nameAttribute = new StringAttribute(18, 0, 0, 261, true);
   private static final CommandKey preTextAttribute = new StringAttribute(18, 0, 0, 262, true);
   /**
    * Attribute ids here must match the cases in setValue and getValue: 261 name, 262 pre-text, 265
    * and 266 selection.
    */
   private static final CommandKey getSelectionAttribute = new ButtonProperty(18, 1, 10, 265,
	 "exercise.getselection", null);
   private static final CommandKey setSelectionAttribute = new ButtonProperty(18, 1, 20, 266,
	 "exercise.setselection", null);

   static {
	  allAttributes.add(nameAttribute);
	  allAttributes.add(preTextAttribute);
	  allAttributes.add(getSelectionAttribute);
	  allAttributes.add(setSelectionAttribute);
   }

   public Vector getAttributes() {
	  return allAttributes;
   }

   public void setAttribute(LabeledElement attribute, LabeledElement value) {
	  KernelAttributes.loadAttribute(this, attribute, value);
   }

   private boolean accepting = true;

   public void setAttribute(CommandKey key, CommandArgument value) throws CommandException, ScriptException {
	  int key2 = key.getId();
	  switch (key2) {
	  case 261:
		 name = value.getString();
		 return;
	  case 262:
		 setPreText2(value.getString());
		 return;
	  case 266:
		 // Pushes this exercise's elements to the construction's selection.
		 this.getConstruction().geometryManager.setSelectionFromElements(this.elements);
		 return;
	  case 265:
		 // Replaces the inputs with the current selection; the local list hides the field, hence
		 // this.elements.
		 elements.clear();
		 // now copy the selection
		 ArrayList elements = getConstruction().geometryManager.getSelectedList();
		 for (int i = 0; i < elements.size(); i++) {
			PGElement element = (PGElement) elements.get(i);
			this.elements.add(element);
		 }
		 return;
	  }
	  throw new CommandException(this, key, value);
   }

   public Object getAttribute(CommandKey key, ValueFormat arg) throws CommandException {
	  int key2 = key.getId();
	  switch (key2) {
	  case 261:
		 return name;
	  case 262:
		 return preText;
	  case 265:
	  case 266:
		 return Boolean.TRUE;
	  }
	  // Unknown keys raise a CommandException, as setValue does.
	  throw new CommandException(this, key, null);
   }

   public Subsystem[] getSubsystems() {
	  return EMPTY;
   }

   private ElementListeners eventSupport = new ElementListeners();

   public void removeListener(ChangeListener2 h) {
	  eventSupport.removeChangeListener(h);
   }

   public void addListener(ChangeListener2 h) {
	  eventSupport.addChangeListener(h);
   }

   public void setStringAttribute(String name, String value) {
	  KernelAttributes.loadAttributeByName(this, name, value);
   }

   /**
    * Steps are only checked again when at least one step has a script, as found in initialize.
    */
   public void checkScripts() {
	  System.out.println("check scripts");
	  if (!this.hasScripts) {
		 System.out.println("no script");
		 return;
	  }
	  checkActiveForCompletion();
	  activateSteps();
   }

   public void notifyInfo(String msg) {
	  fireEvent(msg, 9);
   }

   public void appendError(String msg) {
	  System.out.println("append error " + msg);
	  fireEvent(msg, 10);
   }

   /**
    * Fires the message as type 7, then again as info type 9.
    */
   public void reportError(String msg) {
	  fireEvent(msg, 7);
	  notifyInfo(msg);
   }

   public boolean isActive() {
	  return this.active;
   }

   public void fireEvent(String msg, int msgtyp) {
	  notifyListeners(new ExerciseEvent(construction, msg, msgtyp));
   }

   /**
    * Renders el and its dependents recursively; marked dependents and their subtrees are skipped.
    * There is no cycle guard besides the marks.
    */
   public void removeRecursive(PGElement el) {
	  construction.renderAll(el);
	  PGElement[] kids = (PGElement[]) el.children.toArray(PGElement.NO_ELEMENTS);
	  for (int i = 0; i < kids.length; i++) {
		 PGElement kid = kids[i];
		 if (kid.isMarked()) {
			continue;
		 } else {
			removeRecursive(kid);
		 }
	  }
   }


   /** an interactive step is waiting in this exercise */
   public boolean interactiveStep;

   public void setActive(boolean b) {
	  active = b;
   }

   /** the text that announces the next part of the exercise */
   public String getNextLabel() {
	  return Messages.message("exercise.next");
   }

   public boolean includes(PGElement el) {
	  return elements.contains(el);
   }

   /**
    * An element the user constructed that the exercise asked for; the steps are checked
    * again.
    */
   public void addElement(PGElement el) {
	  if (!elements.contains(el))
		 elements.add(el);
	  elementAppeared(el);
   }

   /** elements of the exercise may not be removed */
   public boolean canRemove(PGElement el) {
	  return !elements.contains(el);
   }

   /** true when an active step can give a hint */
   public boolean hasHint() {
	  for (int i = 0; i < activeSteps.size(); i++) {
		 if (((Step) activeSteps.get(i)).hasHint())
			return true;
	  }
	  return false;
   }

   /** replaces the steps by the single given step */
   public void setStep(Step s) {
	  clear();
	  addStep(s);
	  initialize();
   }

   /** forgets all steps, arrows and elements */
   public void clear() {
	  deactivate();
	  steps.clear();
	  arrows.clear();
	  elements.clear();
	  waitingSteps.clear();
	  activeSteps.clear();
	  completedSteps.clear();
	  dismissedSteps.clear();
	  finalStepCount = 0;
	  interactiveStep = false;
   }

   /** after an interaction ends, the steps are checked again */
   public void release() {
	  checkScripts();
   }

   public String getPreText() {
	  return preText;
   }

}
