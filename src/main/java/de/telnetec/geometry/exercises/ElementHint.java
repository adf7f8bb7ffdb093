package de.telnetec.geometry.exercises;

import app.ui.FileIO;

import de.telnetec.geometry.ElementCollection;
import de.telnetec.geometry.LabeledElement;
import de.telnetec.geometry.PGElement;

import java.io.PrintWriter;
import java.util.Vector;

/**
 * A step whose task is to construct a set of elements. The hint names them, and when all
 * are in the exercise the success text is shown. Asking for help constructs the next
 * missing element.
 */
public class ElementHint extends Step {
    /**
     * The full constructor replaces this collection with the caller's one.
     */
    private ElementCollection elements = new ElementCollection();
    private String hintText;
    private String successText;

    public ElementHint(String title, ElementCollection elements, String hintText, String successText) {
        super(title);
        this.elements = elements;
        this.hintText = hintText;
        this.successText = successText;
    }

    public ElementHint() {
    }

    /** the elements as the file names them (labels of the construction) */
    public void setElements(Vector labels) {
        // Empties and refills the collection in place, which after the full constructor is the one
        // the caller passed.
        elements.clear();
        for (int i = 0; i < labels.size(); i++) {
            elements.add(((LabeledElement) labels.elementAt(i)).element);
        }
    }

    public void setText(LabeledElement hintText) {
        this.hintText = hintText.label;
    }

    public void setSuccessText(LabeledElement successText) {
        this.successText = successText.label;
    }

    /** the first element of the task that is not yet in the exercise, or null */
    private PGElement missing() {
        for (int i = 0; i < elements.size(); i++) {
            PGElement el = elements.getByIndex(i);
            // Without an exercise the first element counts as missing, so the step cannot
            // complete; a step with no elements is complete at once.
            if (exercise == null || !exercise.includes(el)) {
                return el;
            }
        }
        return null;
    }

    public boolean isComplete() {
        return missing() == null;
    }

    public boolean hasHint() {
        // The first hint is always offered; after it another one is offered only while an element
        // is missing, each request constructing one more.
        return !revealed || missing() != null;
    }

    public void revealHint() {
        super.revealHint();
        tell(hintText, 9);
    }

    public void prepareHint() {
        PGElement el = missing();
        if (el != null && exercise != null) {
            // The element is drawn in the construction, then counted in the exercise, so the next
            // missing() call moves on to the following element.
            exercise.getConstruction().renderAll(el);
            exercise.addElement(el);
        }
        // The hint text is shown even when nothing was missing.
        revealHint();
    }

    /** the step the user constructs (a solution) ends the exercise */
    public boolean isFinal() {
        // Only an interactive step is final and ends the exercise once completed.
        return isInteractive();
    }

    public void onCompleted() {
        tell(successText, 9);
    }

    protected String getKind() {
        return "elementHint";
    }

    protected void writeProperties(PrintWriter pw) {
        pw.println("    setElements(" + elements.describe() + ");");
        pw.println("    setText(" + FileIO.quoteString(hintText) + ");");
        pw.println("    setSuccessText(" + FileIO.quoteString(successText) + ");");
    }
}
