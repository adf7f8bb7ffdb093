/*
 * Base class for the on-screen form of a geometric element (a PGElement) inside a ViewPort: it
 * links the element to its port, works out drawing colors from appearance, color controller and
 * trace age, and builds the popup menu. Traces are copies made by generateTrace on port clock
 * ticks and added to the port's trace list. handleTrace ages them and, once expired, removes them
 * and parks them on the live element so getCopy can reuse them. Subclasses supply draw and recalc,
 * while hit tests, labels and background drawing default to doing nothing.
 */
package de.telnetec.ports;

import de.telnetec.Cindy;
import de.telnetec.actions.Action;
import de.telnetec.controls.DeleteMenuItem;
import de.telnetec.controls.MenuConfiguration;
import de.telnetec.controls.Preferences;
import de.telnetec.controls.SelectMenuItem;
import de.telnetec.controls.VisibilityMenu;
import de.telnetec.geometry.PGElement;
import de.telnetec.math.Point2D;
import de.telnetec.toolkit.MixColor;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.PopupMenu;

import org.apache.log4j.Category;

public abstract class ViewPortElement {
    
    final static Category cat = Category.getInstance("ViewPortElement");

    /**
     * Element this view draws; most color, visibility and trace settings are read from it.
     */
    public PGElement idea = null;

    public int serialNumber = 0;
    /**
     * Has two roles: on a live element it holds one expired trace ready for reuse, and on a trace
     * it points back to the live element it was copied from.
     */
    private ViewPortElement traceSoftRef = null;
    /**
     * Element whose selection state decides highlighting; init sets it to the drawn element.
     */
    PGElement selectionMaster;
    private PGElement appearanceMaster;

    /**
     * Last color derived from the color controller; once set it replaces originalColor and
     * secondary color, and new traces inherit it.
     */
    private Color preferredCol;

    ViewPort myPort;
    public boolean valid = true;
    public boolean labelIsMoving = false;
    public boolean isATrace = false;
    public boolean isInLocus = false;
    public int age = 0;
    public double dim = 1.0;
    public int maxage = 100;
    public boolean protectCoord = false;

    private Appearance appearance;




    protected ViewPortElement() {
    }

    protected ViewPortElement(PGElement pe, ViewPort po) {
        init(pe, po);
    }

    protected ViewPortElement init(PGElement pe, ViewPort po) {
        idea = pe;
        selectionMaster = pe;
        myPort = po;
        return this;
    } 

    public void dispose() {
    }

    public void assignPGE(PGElement el) {
        setSelectionMaster(el);
        setAppearanceMaster(el);
        setIdea(el);
    }

    public Appearance getAppearance() {
        // Falls back to the element's own appearance when none was set here.
        return appearance != null ? appearance : idea.getAppearance();
    }

    public void setAppearance(Appearance appearance) {
        this.appearance = appearance;
    }
    
    public boolean getLiteralRendering() {
        return idea.getLiteralRendering();
    }

    public boolean drawSelected() {
        // Traces are never drawn as selected.
        return selectionMaster.isSelected() && !isATrace;
    }

    private Color ageColor(Color col) {
        if (isATrace) {
            Color a = myPort.colorSpace.getBackground();
            // Fades linearly toward the background: with trace length 10 and age 4, lev is 0.6;
            // past the length it clamps to 0.
            double lev = 1.0 - (double) age / idea.getTraceLength();
            if (lev < 0)
                lev = 0.0;
            return MixColor.mixAge(col, a, lev);
        }
        return col;

    }

    public abstract void draw(Graphics g);

    int count = 0;

    // reuses an expired trace element if one is available
    public ViewPortElement getCopy() {
        ViewPortElement vp = null;
        if (traceSoftRef != null) {
            vp = traceSoftRef;
            traceSoftRef = null;
            // A reused trace may carry a protected coordinate from its earlier life, so the flag
            // is cleared.
            vp.protectCoord = false;
        } else {
            vp = myPort.fittingVPElementFor(idea);
        }
        // Rebinds both reused and new copies to the current element and port.
        vp.init(idea, myPort);
        return vp;
    }

    public void generateTrace() {
        // Only live elements with tracing on spawn traces, and only on every getTraceSkip-th clock
        // tick, e.g. skip 3 traces at ticks 0, 3, 6.
        if (!this.isATrace
            && idea.traceIt
            && (myPort.traceClock % idea.getTraceSkip()) == 0) {
            ViewPortElement trace = getCopy();
            trace.isATrace = true;
            // Back link that handleTrace uses to hand this trace back for reuse.
            trace.traceSoftRef = this;
            trace.recalc();
            trace.age = 0;
            trace.dim = 1.0;
            trace.preferredCol = this.preferredCol;
            myPort.traces.addElement(trace);
        }
    }

    public void handleTrace() {
        // Aging runs on the same skip cadence and stops once the trace length is reached.
        if (this.age < idea.getTraceLength()
            && this.isATrace
            && (this.myPort.traceClock % idea.getTraceSkip()) == 0) {
            this.age++;
            this.dim *= idea.getTraceDim();
            if (this.age >= idea.getTraceLength()) {
                // Parks the expired trace on its live element; there is one slot, so an earlier
                // parked trace is replaced.
                this.traceSoftRef.traceSoftRef = this;
                myPort.traces.remove(this);
            }
        }
    }

    public Color dimToBack(Color col) {
        // Blends the color with the background by the port's opacity.
        col =
            MixColor.alphaColor(col, myPort.colorSpace.getBackground(), myPort.opacity);
        return col;
    }

    public Color originalColor() {
        return Color.blue;
    }

    public Color originalSecondaryColor() {
        return Color.black;
    }

    public Color proposedBlack() {
        Color black = myPort.colorSpace.getBlack(getAppearance().visibility);
        black = ageColor(black);
        return black;
    }

    public Color proposedHighlight() {
        return myPort.colorSpace.getHighlight();
    }
    
    public void recalcColor() {
    	if (idea.colorController!=null) {
            int visibility = getAppearance().visibility;
            // Visibility is scaled by a tenth for the hue mix, e.g. 7 gives 0.7.
            preferredCol = MixColor.mixHUE(idea.colorController.getRealVal(), visibility / 10.0);
        }
    }


    public Color proposedMainColor() {
        Color mainColor = originalColor();
        // Live elements outside a locus take the controller color; traces and locus members keep
        // the preferredCol they already have.
        if (idea.colorController != null
            && !isATrace
            && !isInLocus) {
            int visibility = getAppearance().visibility;
            mainColor = MixColor.mixHUE(idea.colorController.getRealVal(), visibility / 10.0);


            preferredCol = mainColor;
        }
        // A stored preferredCol wins over originalColor even when the controller step was skipped.
        if (preferredCol != null) {
            mainColor = preferredCol;
        }
        mainColor = ageColor(mainColor);
        return mainColor;
    }

    public Color proposedSecondaryColor() {
        Color col = originalSecondaryColor();
        if (idea.colorController != null
            && !isATrace
            && !isInLocus) {
            int visibility = getAppearance().visibility;
            col = MixColor.mixHUE(idea.colorController.getRealVal(), visibility / 10.0);
            // Also overwrites preferredCol, so main and secondary colors share the last computed
            // value.
            preferredCol = col;
        }
        if (preferredCol != null)
            col = preferredCol;
        col = ageColor(col);
        return col;
    }

    public void drawLabel(Graphics g) {
    }


    public
    void portSizeHasChanged() {
    }

    public
     void draft(Graphics g) {
        draw(g);
    }

    public
     void drawBack(Graphics g) {
    }


    public
     void draftBack(Graphics g) {
        drawBack(g);
    }

    public
     boolean isHot(int x, int y) {
        return false;
    }

    public
     boolean isLabelHot(int x, int y) {
        return false;
    }

    public
     boolean isHotAll(int x, int y) {
        return isHot(x, y);
    }

    public
     boolean isAt(int x, int y, boolean far) {
        return isHot(x, y);
    }

    protected boolean isVisible() {
        // Visible only when appearance visibility is strictly above the port threshold and the
        // element's visiBool is set.
        return getAppearance().visibility > myPort.displayVisibility && idea.visiBool;

    }

    public ViewPort getPort() {
        return myPort;
    }

    public int getDefaultPlane() {
        return 0;
    }


    public abstract void recalc();

    public
     void updateLabelOffset(int x, int y) {
    }

    public void setLabelMouseOffset(int x, int y) {
    }


    public PopupMenu getPopupMenu() {
        // Menu title has the form name=algorithm(parameters).
        StringBuffer sb = new StringBuffer(20);
        sb.append(idea.name);
        sb.append("=");
        sb.append(idea.algorithm.printName());
        sb.append("(");
        sb.append(idea.algorithm.printParameters());
        sb.append(")");

        PopupMenu m = new PopupMenu(sb.toString());
        m.setName(
            sb.toString());
        m.add(new SelectMenuItem(idea));
        m.add(new VisibilityMenu(idea));
        m.add(new DeleteMenuItem(idea));
        // The Inspect entry is added only outside classic mode and outside an applet, using the
        // first mode parsed from the configuration string.
        if (!Cindy.classic && !Preferences.isApplet()) {
            Action inspect = (Action) MenuConfiguration.getModesFromString("actions.Inspect()", myPort.kernel)[0];
            m.add(inspect.getMenuItem(myPort));
        }
        return m;
    }


    public PGElement getSelectionMaster() {
        return selectionMaster;
    }

    public void setSelectionMaster(PGElement selectionMaster) {
        this.selectionMaster = selectionMaster;
    }

    private void setAppearanceMaster(PGElement appearanceMaster) {
        this.appearanceMaster = appearanceMaster;
    }

    private void setIdea(PGElement idea) {
        this.idea = idea;
    }

    public Point2D getReferencePoint() {
        return null;
    }
}
