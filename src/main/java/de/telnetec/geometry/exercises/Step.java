package de.telnetec.geometry.exercises;

import app.ui.FileIO;
import app.ui.ScriptWriter;

import de.telnetec.geometry.Exercise;
import de.telnetec.geometry.LabeledElement;
import de.telnetec.geometry.PGElement;
import de.telnetec.math.Complex;
import de.telnetec.ports.Dispatcher;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collection;

/**
 * One step of an exercise. Steps are linked by arrows into a graph; a step waits (state 0)
 * until all its predecessors are done, is then active (1), becomes completed (2) when its
 * task is fulfilled, and done (3) when it is dismissed.
 */
public abstract class Step {
    protected String title;
    protected Exercise exercise;
    private int index;
    private int x, y;
    private int state;
    private boolean interactive;
    /** the hint of this step was given */
    protected boolean revealed;
    /**
     * Ordered lists without a duplicate check; addNext does not add the back link, so callers pair
     * it with addPrevious on the other step.
     */
    private final ArrayList successors = new ArrayList(2);
    private final ArrayList predecessors = new ArrayList(2);

    protected Step(String title) {
        this.title = title;
    }

    /** a step as the file reader makes it: its properties follow (the calls write writes) */
    protected Step() {
    }

    public void setTitle(LabeledElement title) {
        this.title = title.label;
    }

    public void setPosition(Complex x, Complex y) {
        // Coordinates are truncated toward zero: 12.7 becomes 12.
        setX((int) x.re);
        setY((int) y.re);
    }

    /** the exercise that owns the step */
    public void bind(Exercise exercise) {
        // Unlike attach, bind keeps whether the hint was given.
        this.exercise = exercise;
    }

    /** (re)joins the exercise when it starts; no hint is given yet */
    public void attach(Exercise exercise) {
        this.exercise = exercise;
        revealed = false;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /** the name that the arrows of the written exercise use: the step's index */
    public String getName() {
        // Two steps with the same index write the same name, so their arrows cannot be told apart.
        return Integer.toString(index);
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    public void setInteractive(Boolean interactive) {
        // A null Boolean throws NullPointerException here.
        this.interactive = interactive.booleanValue();
    }

    public boolean isInteractive() {
        return interactive;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        int old = this.state;
        this.state = state;
        // activated runs only on the change into state 1, so setting 1 again does not restart it,
        // e.g. the timer of a DelayStep.
        if (state == 1 && old != 1) {
            activated();
        }
    }

    /** called when the step turns active */
    protected void activated() {
    }

    public Collection getSuccessors() {
        return successors;
    }

    public Collection getPredecessors() {
        return predecessors;
    }

    public boolean linksTo(Step other) {
        return successors.contains(other);
    }

    public void addNext(Step next) {
        successors.add(next);
    }

    public void removeNext(Step next) {
        // Removes only the first occurrence if the step was added twice.
        successors.remove(next);
    }

    public void addPrevious(Step prev) {
        predecessors.add(prev);
    }

    public void removePrevious(Step prev) {
        predecessors.remove(prev);
    }

    /** a waiting step may start once every predecessor is completed or done */
    public boolean isEnabledBy(Dispatcher construction) {
        // A step without predecessors is enabled at once; states 2 and 3 both count as finished.
        for (int i = 0; i < predecessors.size(); i++) {
            if (((Step) predecessors.get(i)).getState() < 2) {
                return false;
            }
        }
        return true;
    }

    /** true when the task of the step is fulfilled */
    public abstract boolean isComplete();

    /** a final step ends the exercise when it is completed */
    public boolean isFinal() {
        return false;
    }

    public void onCompleted() {
    }

    /** true when the step can still give a hint */
    public boolean hasHint() {
        return false;
    }

    /** shows the hint of the step */
    public void revealHint() {
        revealed = true;
    }

    /** does the next part of the step's task for the user, then shows the hint */
    public void prepareHint() {
        revealHint();
    }

    /** true when the step completes by itself, without a new element */
    public boolean hasScript() {
        return false;
    }

    /** whether the step lets the user add the element */
    public boolean accepts(PGElement element) {
        return true;
    }

    public void reset() {
        // Back to waiting without calling activated; arrows stay as they are.
        state = 0;
        revealed = false;
    }

    /** sends a message to the listeners of the exercise */
    protected void tell(String msg, int type) {
        // Nothing is sent without an exercise or with a null message.
        if (exercise != null && msg != null) {
            exercise.fireEvent(msg, type);
        }
    }

    public void write(PrintWriter pw, ScriptWriter sw) {
        pw.println("  " + getKind() + " {");
        // A null title is written as an empty string.
        pw.println("    setTitle(" + FileIO.quoteString(title == null ? "" : title) + ");");
        writeProperties(pw);
        // Only true is written, so a step read back without this line is not interactive.
        if (interactive) {
            pw.println("    setInteractive(true);");
        }
        // The lines appear in a fixed order: title, the properties of the kind, interactive, then
        // position.
        pw.println("    setPosition(" + x + "," + y + ");");
        pw.println("  }");
    }

    /** the script name of the kind of step */
    protected abstract String getKind();

    protected abstract void writeProperties(PrintWriter pw);

    public String toString() {
        return getKind() + "[" + index + " " + title + " state=" + state + "]";
    }
}
