/*
 * Draws, hit-tests and traces one PGElement in a ViewPort, while subclasses fill in the empty
 * drawing, outline and hit-test hooks. Colors come from getStyle, which prefers a per-handler
 * override, and pass through fade, which lowers alpha on ghosts as they age. tick is the per-frame
 * driver. In the non-trailing path, every traceStep frames it adds a ghost handler to
 * canvas.elements, and advanceGhost ages that ghost until it is queued out. In the trailing path
 * it keeps DrawBuffer copies of fillTrail, which drawTrails replays through a FadingCanvas.
 * advanceStep reports an element change once per algorithm version.
 */
package de.telnetec.ports;

import app.ui.ColorFactory;
import app.ui.DeleteMenuItem;
import app.ui.ClippedMenuItem;
import app.ui.SelectionMenuItem;
import app.ui.Settings;

import de.telnetec.actions.Action;
import de.telnetec.api.DrawBuffer;
import de.telnetec.geometry.PGElement;
import de.telnetec.math.Coordinate;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Draws and hit-tests one PGElement on a ViewPort. Traces are kept either as ghost handlers in
 * canvas.elements or, when isTrailing(), as a bounded list of DrawBuffer snapshots.
 */
public abstract class ElementHandler {

    /**
     * The element that colors, style, visibility and tracing read; bind replaces it.
     */
    public PGElement element;

    /**
     * Algorithm version stored by the last advanceStep; element.changedSince is asked against it.
     */
    protected int stepIndex = 0;
    // set on a ghost to the handler it was created from
    public ElementHandler original;

    /**
     * Element whose selection or pick state decides highlighting; bind sets it equal to element.
     */
    PGElement baseElement;
    private PGElement shadowElement;
    ViewPort canvas;
    public boolean visible = true;
    public boolean selected = false;
    /**
     * True on handlers that tick turned into trace copies; fade and isHighlighted test it.
     */
    public boolean ghost = false;

    public boolean animated = false;
    /**
     * Trace steps since this ghost was made; fade divides it by traceLength and advanceGhost stops
     * at traceLength.
     */
    public int ghostAge = 0;
    /**
     * Multiplied by traceFade on each aging step, starting from 1.0.
     */
    public double ghostScale = 1.0;
    public int trailLength = 100;

    /**
     * Cleared by createGhost when it hands back an original handler.
     */
    public boolean fresh = false;
    /**
     * When non-null, getStyle returns it in place of the element's style; createGhost sets one on
     * non-trailing results.
     */
    private ElementStyle styleOverride;

    /**
     * Buffer replayed by drawFill; in the trailing path it is also the snapshot that tick stores
     * in trails.
     */
    DrawBuffer fillTrail = new DrawBuffer();
    DrawBuffer strokeTrail = new DrawBuffer();

    public void reset() {
    }

    /**
     * Starts at -1 so the first counted tick reaches 0, and 0 % traceStep == 0 records at once.
     */
    private int tickCounter = -1;
    /**
     * DrawBuffer snapshots, oldest first; tick keeps their count at most traceLength.
     */
    private LinkedList trails = new LinkedList();
    /**
     * One FadingCanvas over the port's canvas, made here and reused by every drawTrails call.
     */
    private FadingCanvas trailBuffer;

    protected ElementHandler(PGElement ele, ViewPort c) {
        element = ele;
        baseElement = ele;
        canvas = c;
        trailBuffer = new FadingCanvas(c.getCanvas());
    }

    public void unregister() {
        // The cast to LabelHost requires this handler to implement it whenever the element has a
        // label manager.
        if (element.getLabelManager() != null) {
            element.getLabelManager().remove((LabelHost) this);
        }
    }

    /**
     * Points base, shadow and current element at the same PGElement, dropping any separate base
     * set earlier.
     */
    public void bind(PGElement element) {
        setBaseElement(element);
        setShadowElement(element);
        setElement(element);
    }

    public ElementStyle getStyle() {
        if (styleOverride != null) {
            return styleOverride;
        } else {
            return element.getStyle();
        }
    }

    public void setStyle(ElementStyle sty) {
        styleOverride = sty;
    }

    public boolean isVisibleFlag() {
        // visibility 0 of the appearance hides the element (the anchor the Area tool makes)
        return element.isShown() && (element.appearance == null || element.appearance.visibility > 0);
    }

    /**
     * Base selected or picked makes the handler highlighted, but a ghost never is.
     */
    protected boolean isHighlighted() {
        return (baseElement.isSelected() || baseElement.isPicked()) && !ghost;
    }

    protected boolean isSelectedBase() {
        return baseElement.isSelected() || baseElement.isPicked();
    }

    protected boolean isSelectedElement() {
        return element.isSelected() || element.isPicked();
    }

    /**
     * Alpha factor is 1 - ghostAge/traceLength, clamped at 0; with length 10 and age 4 it is 0.6.
     * Non-ghosts keep the color as is.
     */
    private Color fade(Color z) {
        if (ghost) {
            double fl = 1.0 - ((double) ghostAge) / element.getTraceLength();
            if (fl < 0)
                fl = 0;
            return ColorFactory.withAlpha(z, fl);
        } else
            return z;
    }

    public void drawFill(Graphics2D g) {
        fillTrail.drawBuffer(canvas.getCanvas(), g);
    }

    /**
     * A ghost that still has its original link returns that handler and clears the link; otherwise
     * it asks the canvas for the view of the element.
     */
    public ElementHandler createGhost() {
        ElementHandler result;
        if (original != null) {
            result = original;
            original = null;
            result.fresh = false;
        } else {
            result = canvas.findView(element);
        }

        // Non-trailing results get their own ElementStyle filled by copyFrom from this handler's
        // current style.
        if (!isTrailing()) {
            ElementStyle sty = new ElementStyle();
            sty.copyFrom(getStyle());
            result.setStyle(sty);
        }
        return result;
    }

    public void tick() {
        if (isTrailing()) {
            // Tracing off or a length of 0 or less empties the snapshot list and returns without
            // advancing tickCounter.
            if (!element.traced || element.getTraceLength() <= 0) {
                while (!trails.isEmpty()) {
                    trails.removeFirst();
                }
                return;
            }
            tickCounter++;
            // Records only every traceStep ticks; with step 3, counters 0, 3 and 6 record.
            if (tickCounter % element.getTraceStep() == 0) {
                // advanceStep also moves stepIndex forward, so recordTrail runs only when the
                // element changed since the last recorded step.
                if (advanceStep()) {
                    recordTrail();
                }
                // Trims the oldest entries when traceLength was lowered.
                while (trails.size() > element.getTraceLength())
                    trails.removeFirst();
                // Below the limit, a copy of fillTrail is appended. At the limit, the oldest
                // buffer is refilled by replaying fillTrail into it and moved to the end, so with
                // length 3 the list stays at 3 and allocates nothing.
                if (trails.size() < element.getTraceLength()) {
                    trails.add(fillTrail.copy());
                } else {
                    DrawBuffer recycled = (DrawBuffer) trails.removeFirst();
                    recycled.replay(fillTrail);
                    trails.add(recycled);
                }
            }
        } else if (!ghost
            && element.traced
            && canvas.frameCount % element.getTraceStep() == 0) {
            // Non-trailing tracing spawns a ghost every traceStep frames of the canvas, never from
            // a ghost itself.
            ElementHandler h = createGhost();
            h.ghost = true;
            h.original = this;
            h.recordTrail();
            // The ghost stays visible only if it was visible and the element's trace is visible.
            h.visible &= element.traceVisible;
            h.ghostAge = 0;
            h.ghostScale = 1.0;
            canvas.elements.add(h);
        }
    }

    protected boolean isTrailing() {
        return false;
    }

    /**
     * Ages one step every traceStep frames and multiplies ghostScale by traceFade. Example: fade
     * 0.9 gives 0.729 after three steps. At traceLength the ghost is queued to leave canvas.elements.
     */
    public void advanceGhost() {
        if ((ghostAge < element.getTraceLength())
            && ghost
            && canvas.frameCount % element.getTraceStep() == 0) {
            ghostAge++;
            ghostScale *= element.getTraceFade();
            if (ghostAge >= element.getTraceLength()) {
                canvas.elements.addPending(this);
            }
        }
    }

    public Color getFillColor() {
        return element.getFillColor();
    }

    /**
     * Default base color that subclasses can override; ghosts get it faded through getBaseDisplay.
     */
    public Color getBaseColor() {
        return Color.black;
    }

    /**
     * Unfaded style color; the getDisplayColor and getShownColor variants apply fade to this same
     * color.
     */
    public final Color getElementColor() {
        ElementStyle s = getStyle();
        return element.getStyleColor(s);
    }

    public Color getDisplayColor() {
        return fade(element.getStyleColor(getStyle()));
    }

    public Color getFill() {
        return fade(getFillColor());
    }

    public Color getBaseDisplay() {
        return fade(getBaseColor());
    }

    public Color getShownColor() {
        return fade(getElementColor());
    }

    public void drawStroke(Graphics2D g) {
        strokeTrail.drawBuffer(canvas.getCanvas(), g);
    }

    public void onSelect() {
    }

    public void onDeselect() {
    }

    public void drawBody(Graphics2D g) {
        drawFill(g);
    }

    /**
     * Draws the element: its body, and its stroke on top.
     */
    public void draw(Graphics2D g) {
        drawBody(g);
        drawStroke(g);
    }

    /**
     * Whether the element changed since the last check; see advanceStep.
     */
    public boolean hasChanged() {
        // Calls advanceStep, so it also stores the new version, and tick's next change test starts
        // from here.
        return advanceStep();
    }

    /**
     * Sets the handler up once, when its view takes it.
     */
    public void initialize() {
    }

    /**
     * Reads the element's state into this handler; update calls it.
     */
    public void init() {
    }

    /**
     * Recomputes the outline on the screen; update calls it after init.
     */
    public void updateOutline() {
    }

    /**
     * Brings this handler up to date with its element.
     */
    public void update() {
        init();
        updateOutline();
    }

    /**
     * Whether the element can be docked to the view's border.
     */
    protected boolean isDockable() {
        return false;
    }

    public boolean hitTest(int x, int y) {
        return false;
    }

    public boolean hitTestEdge(int x, int y) {
        return false;
    }

    public boolean hitTestWide(int x, int y) {
        // By default wide and flagged hit tests fall back to the plain hitTest.
        return hitTest(x, y);
    }

    public boolean hitTestFlag(int x, int y, boolean c) {
        return hitTest(x, y);
    }

    /**
     * True only for active elements whose fill opacity exceeds the canvas threshold.
     */
    boolean isVisibleAtScale() {
        return getStyle().getFillOpacity() > canvas.opacityThreshold
            && element.active;
    }

    /**
     * Filled elements need fill opacity above the threshold; unfilled ones count only when the
     * canvas default opacity is negative; both must be active.
     */
    boolean isHitTestable() {
        return ((element.isFilled() && getStyle().getFillOpacity() > canvas.opacityThreshold)
            || (!element.isFilled() && canvas.defaultOpacity < 0.0f)) && element.active;
    }

    protected boolean isActiveFlag() {
        return element.active;
    }

    public ViewPort getPort() {
        return canvas;
    }

    public int getZOrder() {
        return 0;
    }

    /**
     * Records the current drawing of the element for its trace; handlers that draw straight to
     * the screen record nothing.
     */
    public void recordTrail() {
    }

    public void onDrag(int x, int y) {
    }

    public void onHover(int x, int y) {
    }

    /**
     * The menu title reads name=algorithm(arguments), formatted in the dispatcher's draw context,
     * followed by selection, clipped and delete items.
     */
    public JPopupMenu buildPopupMenu(Dispatcher g) {
        StringBuffer name = new StringBuffer(20);
        name.append(element.name);
        name.append("=");
        name.append(element.algorithm.getName3());
        name.append("(");
        name.append(element.algorithm.formatArgument(g.drawContext));
        name.append(")");
        JPopupMenu result = new JPopupMenu(name.toString());
        result.setName(name.toString());
        result.add(new SelectionMenuItem(element, g));
        result.add(new ClippedMenuItem(element, g));
        result.add(new DeleteMenuItem(element, g));
        // The inspect item is added only outside restricted settings and is given a one-element
        // Vector because addInspectItem takes a list.
        if (!Settings.isRestricted()) {
            Vector els = new Vector(1);
            els.add(element);
            addInspectItem(g, result, els, canvas);
        }
        return result;
    }

    public static void addInspectItem(
        Dispatcher g,
        JPopupMenu result,
        Vector els,
        ViewPort c) {
        // Loads the Inspect action through the mode registry by its mode string, takes the first
        // result and builds its menu item for port c; the listener posts it with the element list.
        JMenuItem inspect =
            ((Action) g.modeRegistry
                .loadModes("actions.Inspect()", false)[0])
                .createMenuItem(c);
        inspect.addActionListener(new ActionPostListener(g, els));
        result.add(inspect);
    }

    public void setBaseElement(PGElement base) {
        this.baseElement = base;
    }

    private void setShadowElement(PGElement shadow) {
        this.shadowElement = shadow;
    }

    public PGElement getElement() {
        return element;
    }

    private void setElement(PGElement ele) {
        element = ele;
    }

    public Coordinate toPoint(int x, int y) {
        return null;
    }

    void setStepIndex(int i) {
        stepIndex = i;
    }

    /**
     * Returns whether the element changed since the stored index, then stores the algorithm's
     * current version, so the same change is not reported twice.
     */
    public boolean advanceStep() {
        boolean result = element.changedSince(stepIndex);
        setStepIndex(element.algorithm.getVersion());
        return result;
    }

    /**
     * Fade start counts down from the list size; with three snapshots the oldest gets 3 and the
     * newest 1.
     */
    public void drawTrails(Graphics2D g) {
        FadingCanvas trailBuffer = this.trailBuffer;
        int trailIndex = trails.size();
        trailBuffer.setFadeEnd(element.getTraceLength());
        trailBuffer.setFadeFactor(element.getTraceFade());
        for (Iterator it = trails.iterator(); it.hasNext();) {
            DrawBuffer nt = (DrawBuffer) it.next();
            trailBuffer.setFadeStart(trailIndex--);
            nt.drawBuffer(trailBuffer, g);
        }
    }

    public boolean handleClick(
        Dispatcher modeMapper,
        int ix,
        int iy) {
        return false;
    }

    public boolean isDraggable() {
        return false;
    }

    public void onRemove() {
    }

    Rectangle2D bounds = new Rectangle2D.Double();

    public boolean intersects(Coordinate coord1, Coordinate coord2) {
        return false;
    }

    public boolean isPickable() {
        return false;
    }

}
