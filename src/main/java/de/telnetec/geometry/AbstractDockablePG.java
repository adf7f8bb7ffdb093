/*
 * Base for elements that either float at a free position or dock onto a parent element, and that
 * remember the port tool currently driving them. setFloating and setDocking each record a docking
 * type, pick the tool for it and refresh the element's algorithm. writeState prints one of those
 * two calls, so replaying its output restores the same mode. setStrategy tells the outgoing tool
 * it lost this element before replacing it, and dispose relies on that to release the last tool.
 */
package de.telnetec.geometry;

import de.telnetec.math.Complex;
import de.telnetec.math.Coordinate;
import de.telnetec.math.Vec;
import de.telnetec.ports.DockablePlacer;
import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.PortTool;
import de.telnetec.ports.ResetTool;
import de.telnetec.ports.SelectTool;

import java.io.PrintWriter;

public abstract class AbstractDockablePG extends ConstructedElement {

    public AbstractDockablePG(Dispatcher application) {
        super(application);
    }

    public PGElement dockParent = null;

    public Coordinate dockOffset = new Coordinate();

    public Vec floatingPosition = new Vec();
    /** the text views' name for floatingPosition (the same object) */
    public final Vec location = floatingPosition;

    public double dockRatio = 0.5;

    /**
     * 0 means floating, 1 uses SelectTool, and 2 to 5 use DockablePlacer, as chosen in setDocking.
     */
    private int dockingType = -1;

    @Override
    public boolean isMovable() {
        return !style.isFixed();
    }

    public void moveFloating(Vec m) {
        // Takes m's coordinates and then calls normalizeLargest on the stored vector, so the
        // caller's vector is not changed.
        floatingPosition.copyFrom(m).normalizeLargest();
    }

    public void writeState(PrintWriter ps) {
        // Type 0 is saved as a floating position. Every other type, including the initial -1, is
        // saved as a setDocking call with ratio, offset and parent.
        // A corner docking (2 to 5) has no parent: it writes the empty label.
        if (getDockingType() != 0) {
            ps.println(this + ".setDocking(" + getDockingType() + "," + dockRatio + "," + dockOffset.getX() + "," + dockOffset.getY() + "," + (dockParent == null ? "\"\"" : dockParent) + ");");
        } else {
            ps.println(this + ".setFloating(" + floatingPosition + ");");
        }
    }

    public void setFloating(Vec startPt) {
        moveFloating(startPt);
        setDockingType(0);
        algorithm.update();
        setStrategy(ResetTool.getInstance());
    }

    public void setDocking(Complex type, Complex ratio, Complex dx, Complex dy, LabeledElement on) {
        // The type is the real part of the parsed Complex, truncated toward zero by the cast; for
        // example 3.0 selects a corner docking.
        setDockingType((int) type.re);
        int dt = getDockingType();
        switch (dt) {
            case 0:
                setStrategy(ResetTool.getInstance());
                break;
            case 1:
                setStrategy(SelectTool.getInstance());
                break;
            case 2:
            case 3:
            case 4:
            case 5:
                setStrategy(DockablePlacer.getInstance());
                break;
            // An unknown type is reported on stderr and falls back to the reset tool, but the
            // stored docking type keeps the unknown value.
            default:
                System.err.println("Cannot set Strategy " + getDockingType());
                setStrategy(ResetTool.getInstance());
                break;
        }

        dockRatio = ratio.re;
        dockOffset.set(dx.re, dy.re);
        dockParent = on.element;
        // The parent is added to the algorithm before update, so the recomputation includes it.
        algorithm.addElement(dockParent);
        algorithm.update();
    }

    public int getDockingType() {
        return dockingType;
    }

    public void setDockingType(int dockingType2) {
        dockingType = dockingType2;
    }

    private PortTool strategy;

    public void setStrategy(PortTool strategy2) {
        // Passing null, as dispose does, only deselects the old tool and leaves no tool set.
        if (strategy != null)
            strategy.onDeselect(this);
        strategy = strategy2;
    }

    public PortTool getStrategy() {
        return strategy;
    }

    @Override
    public void dispose() {
        super.dispose();
        setStrategy((PortTool) null);
    }

}
