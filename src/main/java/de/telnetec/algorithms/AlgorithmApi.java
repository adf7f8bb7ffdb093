package de.telnetec.algorithms;

import app.ui.ScriptWriter;
import app.ui.Subsystem;

import de.telnetec.geometry.Construction;
import de.telnetec.geometry.ElementLists;
import de.telnetec.geometry.GeometryModel;
import de.telnetec.geometry.MatrixStack;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.ValueFormat;
import de.telnetec.geometry.StateStream;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;

import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.Vector;

/**
 * BASIS_VECTORS holds the three unit vectors, their three pairwise sums and the sum of all three.
 * The field is final, but the array slots and the Vec objects are not. A change made through it is
 * therefore seen by every user.
 */
public interface AlgorithmApi extends Subsystem {

    /**
     * Fixed vectors in homogeneous coordinates.
     */
    public static final Vec[] BASIS_VECTORS =
        new Vec[] {
            new Vec(1, 0, 0),
            new Vec(0, 1, 0),
            new Vec(0, 0, 1),
            new Vec(1, 1, 0),
            new Vec(1, 0, 1),
            new Vec(0, 1, 1),
            new Vec(1, 1, 1) };

    /**
     * Sets the elements used by this algorithm.
     * 
     * @param elements
     *            elements to use
     */
    public void setElements(PGElement[] elements);

    /**
     * Tests whether this algorithm would be applicable to the given elements.
     * 
     * @param elements
     *            elements to use
     * @return true, if the algorithm is applicable
     */
    public boolean validateElements(Vector elements);

    /**
     * Defines this algorithm using the given elements and the given position.
     * 
     * @param elements
     *            elements to use
     * @param mouse
     *            position
     */
    public void computeFromElements(Vector elements, Vec mouse, Hashtable parentPartners, Construction cons);

    /**
     * Defines this algorithm using the given elements.
     * 
     * @param elements
     *            elements to use
     */
    public void buildFromElements(Vector elements, Hashtable parentPartners, Construction cons);

    /**
     * Gets this algorithm's parent elements.
     * 
     * @return array of parent elements
     */
    public PGElement[] getParents();

    /**
     * Gets this algorithm's child elements.
     * 
     * @return array of child elements
     */
    public PGElement[] getChildren();

    /**
     * Removes children that are no longer in use.
     */
    public void removeStaleChildren();

    /**
     * Creates the output elements of this algorithm.
     */
    public PGElement[] createElements(Dispatcher dispatcher);

    /**
     * Determines whether this algorithm needs recomputation.
     */
    public boolean isDirty();

    /**
     * Invalidates this algorithm's outputs.
     */
    public void invalidate();

    /**
     * Resets the tracing state before a move starts (TracingMover).
     */
    public void reset();

    /**
     * Recomputes this algorithm's outputs.
     */
    public void recompute();

    /**
     * Exports this algorithm to the given output stream.
     * 
     * @param out
     *            output stream to write the data into
     */
    public void export(PrintWriter out, boolean saveSpace, ScriptWriter s, Vector labels);

    /**
     * Sets a named parameter.
     * 
     * @param key
     * @param value
     */
    public void setParameter(String key, Complex value);

    /**
     * Gets a name of this algorithm.
     * 
     * @return algorithm name
     */
    public String getName3();

    /**
     * Formats a single parameter.
     */
    public String formatArgument(ValueFormat parameter);

    /**
     * Formats a result.
     */
    public String formatResult(ValueFormat result);

    /**
     * Inserts state stream elements into the given state stream.
     * 
     * @param stream
     * @param lists
     */
    public void addPoints(StateStream stream, ElementLists lists);

    /**
     * Removes state stream elements from the given state stream.
     * 
     * @param stream
     * @param lists
     */
    public void removePoints(StateStream stream, ElementLists lists);

    /**
     * Gets this algorithm's number of points.
     * 
     * @return number of points
     */
    public int getPointCount();

    /**
     * Gets this algorithm's number of lines.
     * 
     * @return number of lines
     */
    public int getLineCount();

    /**
     * Inserts the given element into the given vector.
     * 
     * @param vector
     * @param object
     *            element to insert
     */
    public void insertElement(Vector vector, PGElement object);

    /**
     * Recalculates this algorithm.
     */
    public void recalculate();

    /**
     * Cleans up this algorithm.
     */
    public void cleanup();

    /**
     * Returns true if this algorithm is selectable.
     */
    public boolean isSelectable();

    /**
     * Returns true if this algorithm contains the given point.
     * 
     * @param mouse
     *            position
     */
    public boolean containsPoint(Vec mouse);

    /**
     * Queries this algorithm's visibility state.
     */
    public boolean isVisible();

    /**
     * Gets the frame of this algorithm.
     */
    public GeometryModel getFrame();

    /**
     * Gets the style of this algorithm.
     */
    public MatrixStack getStyle();

    /**
     * Sets the frame of this algorithm.
     */
    public void setFrame(GeometryModel iFrame);

    /**
     * Updates this algorithm.
     */
    public void refresh();

    /**
     * Gets this algorithm's mode.
     */
    public int getMode();

    /**
     * Queries the enabled state of this algorithm.
     */
    public boolean isEnabled();

    /**
     * Sets the visibility of this algorithm.
     * 
     * @param visible
     *            new visibility
     */
    public void setVisible(boolean visible);

    /**
     * Queries the lock state of this algorithm.
     */
    public boolean isLocked();

    /**
     * Sets the selection state of this algorithm.
     */
    public void setSelected(boolean b);

    /**
     * Queries the highlighted state of this algorithm.
     */
    public boolean isHighlighted();

    /**
     * Sets the state of this algorithm.
     */
    public void setState(boolean state, Construction construction);

    /**
     * Sets the fixed state of this algorithm.
     */
    public void setFixed(boolean b);

    /**
     * Sets the hidden state of this algorithm.
     */
    public void setHidden(boolean state);

    /**
     * Finishes pending changes.
     */
    public void finish2();

    /**
     * Gets a <code>String</code> describing the given element.
     */
    public String describeElement(PGElement g, GeometryModel frame);

    /**
     * Tells whether this algorithm has changed.
     */
    public boolean isModified();

    /**
     * Attaches the given construction to this algorithm.
     */
    public void attachListener(Construction cl);

    /**
     * Adds the given element.
     */
    public void addElement(PGElement o);

    /**
     * Tests whether this algorithm is read-only.
     */
    public boolean isReadOnly();

    /**
     * Tests whether this algorithm may be deleted.
     */
    public boolean isDeletable();

    /**
     * Starts this algorithm.
     */
    public void start();

    /**
     * Stops this algorithm.
     */
    public void stop();

    public String toText();

    /**
     * Removes the given elements from this algorithm.
     * 
     * @param elementsToDelete
     */
    public void removeElements(Vector elementsToDelete);

    // The kernel (Dispatcher), the modes and the element classes call the members above under
    // these names as well; each one stands for the member it calls.

    public default void setContext(GeometryModel frame) {
        setFrame(frame);
    }

    public default void setGeometry(GeometryModel frame) {
        setFrame(frame);
    }

    public default void setArguments(PGElement[] elements) {
        setElements(elements);
    }

    public default void setDispatcher(Dispatcher dispatcher) {
        createElements(dispatcher);
    }

    public default PGElement[] createOutputs(Dispatcher dispatcher) {
        return createElements(dispatcher);
    }

    public default void initialize() {
        recompute();
    }

    public default void validate() {
        cleanup();
    }

    public default PGElement[] getResults() {
        return getChildren();
    }

    public default PGElement[] getElements() {
        return getChildren();
    }
}
