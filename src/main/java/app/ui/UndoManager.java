package app.ui;

import de.telnetec.geometry.AddElementsOperation;
import de.telnetec.geometry.Change;
import de.telnetec.geometry.Operation;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.UndoStep;
import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.ElementStyle;
import de.telnetec.ports.ViewPort;

import java.util.Vector;

/**
 * The undo history of a dispatcher. Each entry is an undo operation: undoing runs it and keeps
 * its inverse for redo. While a mode works, the elements it creates are collected in
 * createdElements and the side changes (styles, macro states, addToBatch) in a batch; recording
 * (record, commit, setOperation, setPending, closeBatch, endRecording) turns both, with the given
 * operation, into one entry.
 */
public class UndoManager {
    private static final Logger log = Logger.getLogger("cinderella.undo");

    /** the elements created since the last recording */
    public final Vector createdElements = new Vector();

    private final Dispatcher dispatcher;

    private final Vector undos = new Vector();

    private final Vector redos = new Vector();

    /**
     * Collects side changes until the next recording, which swaps in a new empty batch.
     */
    private CompoundUndo batch = new CompoundUndo();

    /** the operation recorded last: a gesture records its operation at each step, the history keeps it once */
    private Operation recorded;

    public UndoManager(Dispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    /** forgets the whole history and what is being recorded */
    public void reset() {
        undos.removeAllElements();
        redos.removeAllElements();
        createdElements.removeAllElements();
        batch = new CompoundUndo();
    }

    /** ends the recording: the created elements, the batch and op (may be null) become one entry */
    public void record(Operation op) {
        // The batch is taken and replaced first, so later side changes start the next entry, not
        // this one.
        CompoundUndo c = batch;
        batch = new CompoundUndo();
        if (!createdElements.isEmpty()) {
            // A clone, because createdElements is emptied next while the entry keeps its elements.
            c.add(new AddElementsOperation(dispatcher, (Vector) createdElements.clone()));
            createdElements.removeAllElements();
        }
        // Only the last recorded operation is remembered: A, B, A adds A a second time.
        if (op != null && op != recorded) {
            c.add(op);
            recorded = op;
        }
        // An empty recording adds nothing, so closing with nothing pending keeps both the history
        // and the redo list.
        if (!c.isEmpty()) {
            push(c);
        }
    }

    /** records the change (may be null) as the undo of what was just done */
    public void record(Change change) {
        // A null change still ends the recording, through record((Operation) null).
        UndoStep step = null;
        if (change != null) {
            step = new UndoStep("Change");
            step.add(change);
        }
        record(step);
    }

    public void record(UndoStep step) {
        record(step == null ? null : (Operation) new StepUndo(step));
    }

    public void commit(Operation op) {
        record(op);
    }

    public void setOperation(Operation op) {
        record(op);
    }

    public void setPending(Operation op) {
        record(op);
    }

    /** ends the current batch */
    public void closeBatch() {
        // The cast picks the overload: a bare null would match Operation, Change and UndoStep and
        // not compile.
        record((Operation) null);
    }

    public void endRecording() {
        record((Operation) null);
    }

    /** adds the operation (may be null) to the undo being recorded */
    public void addToBatch(Operation op) {
        batch.add(op);
    }

    /**
     * adds a finished undo operation to the history, after what was being recorded (the elements
     * a mode created before it)
     */
    public void add(Operation op) {
        // The pending recording is pushed first, so the created elements get their own entry
        // before this one.
        if (op != null && op != recorded) {
            record((Operation) null);
            push(op);
            // Set even when push merged op into the last entry, so adding it again is ignored.
            recorded = op;
        }
    }

    public void addEdit(Operation op) {
        add(op);
    }

    public void addEdit(UndoStep step) {
        if (step != null) {
            add(new StepUndo(step));
        }
    }

    /** the last entry when it is a group of changes, else null */
    public UndoStep getLastEdit() {
        if (undos.isEmpty()) {
            return null;
        }
        Object last = undos.lastElement();
        // Merged and compound entries give null too.
        return last instanceof StepUndo ? ((StepUndo) last).step : null;
    }

    /** the style of the element was replaced; old (null when there was none to keep) comes back on undo */
    public void styleChanged(PGElement e, ElementStyle old, ElementStyle now) {
        // With no old style there is nothing to restore, so no undo is kept.
        if (old != null) {
            // Undo copies the old values into the live style object rather than swapping objects.
            batch.add(new StyleUndo(now, old));
        }
    }

    /** the element left (or entered) a macro; undo puts it back */
    public void macroStateChanged(PGElement e, boolean before, boolean after) {
        // An unchanged flag records nothing.
        if (before != after) {
            batch.add(new MacroUndo(e, before));
        }
    }

    /** operations tied to the closed port end there */
    public void portClosed(ViewPort p) {
        prune(undos, p);
        prune(redos, p);
    }

    private static void prune(Vector v, ViewPort p) {
        // Backwards, so removing entry i does not shift the entries still to visit.
        for (int i = v.size() - 1; i >= 0; i--) {
            Operation op = (Operation) v.elementAt(i);
            // Every entry is told about the closed port; only those that then report not undoable
            // are dropped and discarded.
            op.redraw(p);
            if (!op.isUndoable()) {
                v.removeElementAt(i);
                op.onDiscard();
            }
        }
    }

    public boolean undo() {
        // Pending changes of the current mode become an entry first, so they are the first undone.
        record((Operation) null);
        return step(undos, redos);
    }

    public boolean redo() {
        return step(redos, undos);
    }

    private boolean step(Vector from, Vector to) {
        while (!from.isEmpty()) {
            Operation op = (Operation) from.lastElement();
            from.removeElementAt(from.size() - 1);
            // Entries that can no longer run are discarded on the way, so one call runs at most
            // one entry.
            if (!op.isUndoable()) {
                op.onDiscard();
                continue;
            }
            log.debug("running " + op);
            // The inverse is taken first, while it can still read the state the operation changes.
            Operation inverse = op.inverse();
            boolean done = op.execute();
            // Set even when execute returns false.
            dispatcher.geometryManager.modified = true;
            // A null inverse (a StepUndo) means the entry cannot go back the other way.
            if (inverse != null) {
                to.addElement(inverse);
            }
            Dispatcher.refresher.refresh(dispatcher);
            return done;
        }
        // The list ran out without an entry that could run.
        return false;
    }

    private void push(Operation op) {
        // the construction has changes that were not saved (FileIO clears the flag)
        dispatcher.geometryManager.modified = true;
        if (!undos.isEmpty()) {
            Operation last = (Operation) undos.lastElement();
            // When the last entry takes op, nothing is added and the redo list is kept.
            if (last.canMergeWith(op)) {
                return;
            }
        }
        undos.addElement(op);
        // A new entry makes the redo list invalid.
        redos.removeAllElements();
    }

    /** undoes a group of changes by writing their saved states back; it cannot be redone */
    static class StepUndo extends Operation {
        final UndoStep step;

        StepUndo(UndoStep step) {
            this.step = step;
        }

        @Override
        public boolean execute() {
            return step.apply();
        }

        @Override
        public Operation inverse() {
            // Null tells step to keep nothing for redo.
            return null;
        }

        @Override
        public String toString() {
            return step.toString();
        }
    }

    /** gives a style its saved values back */
    static class StyleUndo extends Operation {
        final ElementStyle live;
        final ElementStyle saved;

        StyleUndo(ElementStyle live, ElementStyle saved) {
            this.live = live;
            this.saved = saved;
        }

        @Override
        public boolean execute() {
            live.copyFrom(saved);
            return true;
        }

        @Override
        public Operation inverse() {
            // Built before execute overwrites live (step takes the inverse first), so redo gets
            // the current values back.
            return new StyleUndo(live, new ElementStyle(live));
        }
    }

    /** puts an element back into (or out of) its macro */
    static class MacroUndo extends Operation {
        final PGElement element;
        final boolean inMacro;

        MacroUndo(PGElement element, boolean inMacro) {
            this.element = element;
            this.inMacro = inMacro;
        }

        @Override
        public boolean execute() {
            element.setMacroFlag(inMacro);
            return true;
        }

        @Override
        public Operation inverse() {
            // The inverse flips the flag, so undo and redo alternate between the two states.
            return new MacroUndo(element, !inMacro);
        }
    }
}
