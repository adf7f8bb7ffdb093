package de.telnetec.geometry;

import app.ui.CommandException;
import app.ui.CommandArgument;
import app.ui.FileIO;
import app.ui.BooleanType;
import app.ui.DeprecatedType;
import app.ui.DoubleRange;
import app.ui.ColorIndexAttribute;
import app.ui.ScriptException;
import app.ui.ScriptWriter;
import app.ui.ElementListeners;
import app.ui.DefaultSettings;
import app.ui.Subsystem;
import app.ui.Settings;
import app.ui.CommandKey;
import app.ui.KernelAttributes;
import app.ui.StringAttribute;
import app.ui.ColorScheme;

import de.telnetec.algorithms.Algorithm;
import de.telnetec.algorithms.ConstrainedAlgorithm;
import de.telnetec.algorithms.MovableFree;
import de.telnetec.animations.Behavior;
import de.telnetec.animations.Scribble;
import de.telnetec.geometry.formula.FormulaString;
import de.telnetec.geometry.formula.FormulaList;
import de.telnetec.geometry.formula.MapHolder;
import de.telnetec.geometry.formula.ExpressionUtil;
import de.telnetec.geometry.formula.FormulaScript;
import de.telnetec.math.BooleanValue;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.Painter;
import de.telnetec.ports.Appearance;
import de.telnetec.ports.ArrowSettings;
import de.telnetec.ports.ElementStyle;

import java.awt.Color;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * Base class of the elements of a geometric construction.
 */
public abstract class PGElement
        implements Subsystem, MapHolder, de.telnetec.math.Numeric {

    public boolean showOnUpdate = true;

    public boolean labelShown = true;
    public boolean forceVisible = false;

    public boolean dirty = false;

    private boolean selected = false;
    public boolean fixed = false;
    public boolean neverShown = false;

    public boolean traced;

    public int flags;
    public boolean checked;
    public boolean locked;
    /** do not show coordinates in text replacement features */
    public boolean suppressCoords;
    public boolean showing = true;
    /** attribute 7 of constructed elements: shown at all; a point is visible only with its inputs */
    public boolean visible = true;
    /** real after the last update (a conic sets it); an animation reverses at an undefined limit */
    public boolean defined;

    /** drawing style: offsets, layer, line and fill settings */
    public ElementStyle style = ElementStyle.defaultStyle;

    /** the elements incident with this one (points on a line, lines through a point) */
    public Vector incidences = new Vector();
    /** the elements the prover found on this one, and those found orthogonal to it */
    public Vector neighbors = new Vector();
    public Vector orthogonals = new Vector();

    /** the coordinates are defined, and they are real */
    public boolean valid = true;
    public boolean real = true;

    /** hidden by the user */
    public boolean hidden;

    /** marked for deletion together with its dependents */
    public boolean deletemark;

    /** an element added for the time of an interaction only */
    public boolean temporaryElement;

    /** rendered in the ports */
    public boolean inPorts;

    /** the shape the element was drawn with, e.g. a scribbled shape */
    public Object special;

    private boolean highlighted;

    /** attach a behavior to this element */
    public Behavior behavior;

    protected Scribble scribble;

    public Vector inputs = new Vector();
    public Vector parents = new Vector();
    public Vector children = new Vector();

    public int index = -1;

    public String name;

    public Algorithm algorithm;
    public de.telnetec.ports.Appearance appearance = de.telnetec.ports.Appearance.DEFAULT;

    protected de.telnetec.ports.ArrowSettings port;

    /**
     * inside a macro
     */
    private boolean inMacro;

    protected int traceLength = 100;
    protected int traceStep = 1;
    protected double traceWidth = 1.0;
    private String text;

    private boolean pinned;
    private boolean transient_;

    private boolean fixedPosition;

    private ElementRegistry nameRegistry;
    protected String errorMessage;

    HashMap attributeMap;

    /**
     * The primary map is created on first use. The secondary map may still be null.
     */
    public HashMap getPrimaryMap() {
        if (attributeMap == null) {
            attributeMap = new HashMap();
        }
        return attributeMap;
    }

    public HashMap getSecondaryMap() {
        return attributeMap;
    }

    public PGElement(Dispatcher dispatcher) {
        this.dispatcher = dispatcher;
        construction = context = dispatcher == null ? null : dispatcher.geometryManager;
    }

    /** the construction of the element's dispatcher; attachTo sets the one that takes it in */
    public Construction construction, context;

    /**
     * Name
     */
    public static final CommandKey KEY_NAME = new StringAttribute(0, 0, 0, 0, true);
    /**
     * Text
     */
    public static final CommandKey KEY_TEXT = new app.ui.VisitableElement(0, 0, 5, 271, true);
    /**
     * Formula
     */
    public static final CommandKey KEY_FORMULA = new StringAttribute(0, 0, 10, 107);
    public static final CommandKey KEY_STYLE_A = new ColorIndexAttribute(1, 0, 1, 4, true);
    public static final CommandKey KEY_STYLE_B = new ColorIndexAttribute(1, 1, 3, 120, true);
    /**
     * Alpha, pen/point
     */
    public static final CommandKey KEY_ALPHA = new DoubleRange(1, 0, 2, 292, 0.0, 1.0, true);
    /**
     * Alpha, fill
     */
    public static final CommandKey KEY_FILL_ALPHA = new DoubleRange(1, 1, 4, 293, 0.0, 1.0, true);
    public static final CommandKey KEY_PLANE = new DeprecatedType(5);
    public static final CommandKey KEY_VISIBILITY = new DeprecatedType(121);
    public static final CommandKey KEY_SELECTED = new BooleanType(1, 1, 6, 159);

    /**
     * Default property set
     */
    protected static Vector DEFAULT_KEYS = new Vector();
    /** the same list under the name ConstructedElement reads */
    protected static final Vector baseParams = DEFAULT_KEYS;

    static {
        // These are the keys every element offers, unless a subclass overrides getAttributes.
        DEFAULT_KEYS.add(KEY_NAME);
        DEFAULT_KEYS.add(KEY_FORMULA);
        DEFAULT_KEYS.add(KEY_STYLE_A);
        DEFAULT_KEYS.add(KEY_ALPHA);
        DEFAULT_KEYS.add(KEY_PLANE);
    }

    public void addListener(ChangeListener2 listener) {
        listeners.addChangeListener(listener);
    }

    public void removeListener(ChangeListener2 listener) {
        listeners.removeChangeListener(listener);
    }

    public Vector getAttributes() {
        return DEFAULT_KEYS;
    }

    public void setAttribute(LabeledElement key, LabeledElement value) {
        KernelAttributes.loadAttribute(this, key, value);
    }

    public void setStringAttribute(String key, String value) {
        KernelAttributes.loadAttributeByName(this, key, value);
    }

    /**
     * Sets a value of the element identified by a command key.
     * @param key
     * @throws CommandException
     */
    public void setAttribute(CommandKey key, CommandArgument arg) throws CommandException, ScriptException {
        switch (key.getId()) {
            case 0:
                rename(arg.stringValue());
                break;
            case 4:
                appearance.setColorIndex(arg.intValue());
                break;
            case 5:
                {
                    // A value of 999 leaves visibility untouched. Otherwise, when pen and fill are
                    // coupled, the fill visibility gets the same value, and listeners of the fill
                    // alpha key are told, because the fill changed too.
                    int value = arg.intValue();
                    if (value != 999) {
                        appearance.setVisibility(value);
                        if (appearance.isCoupled()) {
                            appearance.setFillVisibility(arg.intValue());
                            listeners.fireAttributeChanged(KEY_FILL_ALPHA);
                        }
                    }
                }
                break;
            case 121:
                // This mirrors the visibility case with pen and fill swapped. A value of 999
                // changes nothing.
                if (arg.intValue() != 999) {
                    appearance.setFillVisibility(arg.intValue());
                    if (appearance.isCoupled()) {
                        appearance.setVisibility(arg.intValue());
                        listeners.fireAttributeChanged(KEY_ALPHA);
                    }
                }
                break;
            case 12:
                appearance.setLineSize(arg.intValue());
                break;
            case 120:
                appearance.setFillColorValue(arg.intValue());
                break;
            case 159:
                appearance.setCoupled(arg.booleanValue());
                break;
            case 292:
                // When pen and fill are coupled, an alpha written on either side is copied to the
                // other, and the other key's listeners are notified.
                appearance.setAlpha(arg.realValue());
                if (appearance.isCoupled()) {
                    appearance.setFillAlpha(arg.realValue());
                    listeners.fireAttributeChanged(KEY_FILL_ALPHA);
                }
                break;
            case 293:
                appearance.setFillAlpha(arg.realValue());
                if (appearance.isCoupled()) {
                    appearance.setAlpha(arg.realValue());
                    listeners.fireAttributeChanged(KEY_ALPHA);
                }
                break;
            case 271:
                setText(arg.stringValue());
                break;
            default:
                throw new CommandException(this, key, arg);
        }
    }

    public Object getAttribute(CommandKey key, ValueFormat ctx)
            throws CommandException {
        switch (key.getId()) {
            case 0:
                return getName();
            case 4:
                return appearance.getColorIndex();
            case 12:
                return appearance.polarSize;
            case 120:
                return appearance.getFillColorValue();
            case 159:
                return appearance.isCoupled();
            case 271:
                return getText();
            case 270:
                return showing ? Boolean.TRUE : Boolean.FALSE;
            case 107:
                // This yields a string of the form name(arguments), which needs a non-null
                // algorithm.
                return algorithm.getName3() + "(" + algorithm.formatArgument((ValueFormat) null) + ")";
            case 292:
                return appearance.getAlpha();
            case 293:
                return appearance.getFillAlpha();
            default:
                throw new CommandException(this, key, null);
        }
    }

    /**
     * Subsystems for this element (needed to invalidate/update)
     */
    private Subsystem[] subsystems;

    /**
     * The array is built lazily from the algorithm, behavior and port current at first call.
     * Changing the behavior replaces it, but setting the port or algorithm later does not.
     */
    public Subsystem[] getSubsystems() {
        if (subsystems == null) {
            subsystems = new Subsystem[]{algorithm, behavior, port};
        }
        return subsystems;
    }

    public boolean isFixedPosition() {
        return fixedPosition;
    }

    public void setFixedPosition(boolean b) {
        fixedPosition = b;
    }

    public int getType() {
        return 11;
    }

    /**
     * attached dispatcher
     */
    public Dispatcher dispatcher;

    /** user attributes */
    protected HashMap userAttributes = new HashMap();
    public de.telnetec.ports.ArrowSettings getPort() {
        return port;
    }

    public double getTraceWidth() {
        return traceWidth;
    }

    public void setTraceWidth(double w) {
        traceWidth = w;
    }

    public int getTraceLength() {
        return traceLength;
    }

    public void setTraceLength(int length) {
        traceLength = length;
    }

    /**
     * A step below 1 is stored as given but read as 1, so a step of 0 or a negative step never
     * stalls tracing.
     */
    public int getTraceStep() {
        return Math.max(traceStep, 1);
    }

    public void setTraceStep(int s) {
        traceStep = s;
    }

    public boolean isTraced() {
        return traced;
    }

    public void setTraced(boolean state) {
        traced = state;
    }

    public boolean inClipping;

    public boolean isInClipping() {
        return inClipping;
    }

    public boolean isInMacro() {
        return inMacro;
    }

    public void setMacroFlag(boolean flag) {
        this.inMacro = flag;
    }

    public void setInMacro() {
        inMacro = true;
    }

    /**
     * Color for the element
     * @param c color encoded as real
     */
    public void setFillColor(Complex c) {
        // Only the real part is used, truncated to an int, so 3.7 gives 3.
        appearance.setFillColorValue((int) c.re);
    }

    public void setVisibilityFill(Complex c) {
        appearance.setFillVisibility((int) c.re);
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        // A null or empty text falls back to the plain name. Otherwise the text is rendered
        // through the helper that setText built.
        return text == null || text.length() <= 0 ? name : textHelper.render(null);
    }

    private ElementListeners listeners = new ElementListeners();
    TextHelper textHelper;

    /**
     * A new helper is built on every call, so it picks up the dispatcher in place at that time.
     */
    public void setText(String string) {
        text = string;
        textHelper = new TextHelper();
        textHelper.setDispatcher(dispatcher);
        textHelper.setSource(string);

    }

    public String getText() {
        return text;
    }

    /**
     * Renaming to a name already held by another element swaps the two names through a fresh
     * temporary name, so the registry never maps one name to two elements at once. Both elements'
     * algorithms are invalidated afterwards. A name the registry rejects as invalid is ignored
     * without any change.
     */
    public void rename(String newname) {
        if (nameRegistry.hasElement(newname)) {
            PGElement old = nameRegistry.getElement(newname);
            // already so named (a file's name attribute): no swap with itself, no element jobs
            if (old == this) return;
            if (old != null) {
                String tmp = nameRegistry.getLabel();
                String oldname = name;
                // Step order matters. The other element first moves to the temporary name, which
                // frees the new name for this element, and then takes over this element's old
                // name.
                nameRegistry.register(old, tmp);
                nameRegistry.register(this, newname);
                nameRegistry.register(old, oldname);
                old.algorithm.invalidate();
                System.err.println("changed");
            } else {
                nameRegistry.register(this, newname);
            }
            this.algorithm.invalidate();
        }
    }

    /**
     * Returns true for elements with a free algorithm that is not frozen
     * or for elements with an independent constrained algorithm.
     */
    public boolean isFreeDependent() {
        // The && binds tighter than ||: the result is either an unfrozen free algorithm or an
        // independent constrained algorithm.
        return algorithm instanceof MovableFree
                && !appearance.isFrozen()
                || algorithm instanceof ConstrainedAlgorithm
                && ((ConstrainedAlgorithm) algorithm).isIndependent();
    }

    @Override
    public String toString() {
        return name != null ? FileIO.quote(name) : "null";
    }

    public String getNameOrUnderscore() {
        return name != null ? name : "_";
    }

    public String formatValue(ValueFormat ctx) {
        return "_";
    }

    /**
     * The world position at which an element docked to this one sits before its pixel offset.
     * Only points give one; for other elements the docked element keeps its floating position.
     */
    public Vec dockPosition(AbstractDockablePG docked) {
        return docked.floatingPosition;
    }

    public String formatValueAt(int idx) {
        return "_";
    }

    public boolean isHidden() {
        return hidden;
    }

    /** shown: its algorithm and parents show, and the user has not hidden it */
    public boolean isVisible() {
        return showing && !hidden;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public void setHighlighted(boolean b) {
        highlighted = b;
    }

    public ElementStyle getStyle() {
        return style;
    }

    public void setStyle(ElementStyle style) {
        this.style = style;
    }

    public void setAppearanceObject(de.telnetec.ports.Appearance appearance) {
        this.appearance = appearance;
    }

    public de.telnetec.ports.Appearance getAppearance() {
        return appearance;
    }

    public void applyDefaults(DefaultSettings defaults) {
        appearance = defaults.createLineStyle();
    }

    public void setSelected(boolean s) {
        // never-shown elements ignore selection changes
        if (neverShown) {
            return;
        }

        selected = s;
        if (algorithm != null) {
            algorithm.invalidate();
        }
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isValidFor(PGElement other) {
        return false;
    }

    public boolean isSelectable() {
        return true;
    }

    public void writeState(StateStream stream) {
    }

    public void readState(StateStream stream) {
    }

    public boolean isFlipped() {
        return false;
    }

    public Vec getPosition(AbstractDockablePG view) {
        return null;
    }

    /**
     * Hit test with the painter; the default implementation finds nothing.
     */
    public de.telnetec.math.Point2D pick(Painter painter, int x, int y,
                                         Vec pickFrame) {
        return null;
    }

    public void writeExtra(PrintWriter out) {
    }

    public void setColorFill(Complex c) {
        appearance.setFillColorValue((int) c.real());
    }

    public void setAWTColor(Complex c) {
        // The real part is read as a packed RGB integer.
        appearance.setColor(new Color((int) c.real()));
    }

    public void setAWTlpha(Complex c) {
        appearance.setAlpha(c.real());
    }

    public void setAWTColorFill(Complex c) {
        appearance.setFillColor(new Color((int) c.real()));
    }

    /**
     * The basis is set only from a matrix stack element. Anything else, including null, is
     * ignored. The algorithm recomputes at once.
     */
    public void setBasis(LabeledElement matrix) {
        if (matrix == null || !(matrix.element instanceof MatrixStack)) {
            return;
        }
        algorithm.setFrame(((MatrixStack) matrix.element).basisAlgorithm);
        algorithm.recompute();
    }

    public void renderOn() {
        appearance.rendering = true;
    }

    public void renderLociOn() {
        appearance.renderloci = true;
    }

    public void neverShow() {
        neverShown = true;
    }

    public void setDraftingPoints(Complex c) {
        if (this instanceof DraftingElement) {
            ((DraftingElement) this).setDraftingPoints((int) c.re);
        }
    }

    /**
     * The appearance goes first, then the persistent attributes under the element's quoted name
     * (setAttribute(key, value) reads them back), then each
     * flag whose state differs from the default is written as a call that replays it. User
     * attributes with null values are skipped.
     */
    public void writeCodeWithLayout(PrintWriter out, ScriptWriter scriptState) {
        writeCode(out);
        scriptState.writeAttributes(toString(), this);

        if (scribble != null) {
            scribble.writeCode(out, this);
        }
        if (isInMacro()) {
            out.println(this + ".setInMacro();");
        }
        if (suppressCoords) {
            out.println(this + ".suppressCoords();");
        }
        if (neverShown) {
            out.println(this + ".neverShow();");
        }
        if (traced) {
            out.println(this + ".traceOn();");
            // Written in the same order that traceParam reads them: length, step, width.
            out.println(this + ".traceParam(" + traceLength + "," +
                    traceStep + "," + traceWidth + ");");
        }
        if (!userAttributes.isEmpty()) {
            for (Iterator iter = userAttributes.keySet().iterator(); iter.hasNext();) {
                String key = (String) iter.next();
                Object value = userAttributes.get(key);
                if (value != null) {
                    out.println(this +
                            ".setUserAttribute(" + FileIO.quote(key) + "," + FileIO.quote(value.toString()) + ");");
                }
            }
        }
    }

    public void writeCode(PrintWriter out) {
        // An element with the empty appearance writes nothing at all.
        if (appearance == de.telnetec.ports.Appearances.EMPTY) {
            return;
        }
        String self = toString();
        out.println(self + ".setAppearance" + appearance + ";");

        if (appearance.rendering) {
            out.println(self + ".renderOn();");
        }
        if (appearance.renderloci) {
            out.println(self + ".renderLociOn();");
        }
        // A point border is on unless turned off, and a line border is off unless turned on, so
        // only the non-default state of each is written.
        if (!appearance.hasPointBorder()) {
            out.println(self + ".noPBorder();");
        }
        if (appearance.hasLineBorder()) {
            out.println(self + ".setLBorder();");
        }
        // The reader's appearance has fill colour 5: another fill colour (the defaults give a
        // polygon its own) follows, a direct colour (index -1) as its RGB value, as the pen's.
        if (appearance.color2 < 0) {
            out.println(self + ".setAWTColorFill(" + appearance.getFillRgb() + ");");
        } else if (appearance.color2 != 5) {
            out.println(self + ".setColorFill(" + appearance.color2 + ");");
        }
        if (appearance.color < 0) {
            out.println(self + ".setAWTColor(" + appearance.getPenRgb() + ");");
        }
    }

    public void setScribble() {
        scribble = new Scribble();
        scribble.geometric = true;
    }

    public void newStroke() {
        if (scribble != null) {
            scribble.newStroke2();
        }
    }

    public void geometricScribble() {
        if (scribble != null) {
            scribble.geometric = true;
        }
    }

    /**
     * add a point to the scribble
     */
    public void addScribblePoint(Complex x, Complex y) {
        // Only the real parts of the coordinates are used. The point is built even when there is
        // no scribble, and it is then dropped.
        de.telnetec.math.Point2D point = new de.telnetec.math.Point2D(x.re, y.re);
        if (scribble != null) {
            scribble.addPoint(point);
        }
    }

    public void traceParam(Complex length, Complex step, Complex width) {
        setTraceLength((int) length.re);
        setTraceStep((int) step.re);
        setTraceWidth(width.re);
    }

    public void setAlgData(LabeledElement variable, Complex index) {
        algorithm.setParameter(variable.label, index);
    }

    public String setAppearance(Complex style, Complex fillcol, Complex strokecol,
                                Complex fillopacity, Complex opacity,
                                Complex width, Boolean filledFill, Boolean filledStroke) {
        // A width of 999 falls back to 10. The value is stored in tenths, so 10 gives 1.0 and 25
        // gives 2.5.
        int alpha = (int) width.re;
        if (alpha == 999) {
            alpha = 10;
        }
        setAppearanceObject(new de.telnetec.ports.Appearance(
                (int) style.re,
                (int) fillcol.re,
                (int) strokecol.re,
                (int) fillopacity.re,
                (int) opacity.re,
                alpha / 10.0f,
                filledFill.booleanValue(),
                filledStroke.booleanValue(),
                32));
        return appearance.toString();
    }

    public void traceOn() {
        traced = true;
    }

    public void suppressCoords() {
        suppressCoords = true;
    }

    public void setPlane(Complex plane) {
        appearance.setPlane((int) plane.re);
    }

    public void noPBorder() {
        appearance.setPointBorder(false);
    }

    public void noLBorder() {
        appearance.setLineBorder(false);
    }

    public void setPBorder() {
        appearance.setPointBorder(true);
    }

    public void setLBorder() {
        appearance.setLineBorder(true);
    }

    /**
     * An element shows only if its own algorithm shows and every non-null parent is showing. The
     * parents' flags must already be up to date before this is called.
     */
    public void updateVisibility() {
        showing = this.algorithm.isSelectable();

        PGElement[] algparents = algorithm.getParents();
        for (int i = 0; i < algparents.length; i++) {
            if (algparents[i] != null) {
                showing &= algparents[i].showing;
            }
        }
    }

    public boolean hitTest(int x, int y) {
        return false;
    }

    /**
     * return the pen color of the element
     */
    public Color getColor() {
        // A negative pen index means a direct RGB colour. Otherwise the index is looked up in the
        // dispatcher's colour scheme. The line size, which is 0 when the element is disabled, is
        // passed as the alpha.
        if (appearance.color < 0) {
            return ColorUtil.withAlpha(appearance.getPenRgb(), getLineSize(appearance));
        } else {
            return dispatcher.colorScheme.getColor(appearance.color, getLineSize(appearance));
        }
    }

    public String getTypeName() {
        return "E";
    }

    public String getParentNames() {
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < parents.size(); ++i) {
            String onlyName = ((PGElement) parents.elementAt(i)).toString();
            // toString quotes the name, and the first and last characters are stripped to get back
            // the bare name. This assumes every parent has a name, because a null name gives the
            // string "null".
            buf.append(onlyName.substring(1, onlyName.length() - 1));
            if (i != parents.size() - 1) {
                buf.append(", ");
            }
        }
        return buf.toString();
    }

    public String getChildNames() {
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < children.size(); ++i) {
            // Children are joined with ", ". An empty list gives an empty string.
            if (i > 0) {
                buf.append(", ");
            }
            String onlyName = ((PGElement) children.elementAt(i)).toString();
            buf.append(onlyName.substring(1, onlyName.length() - 1));
        }
        return buf.toString();
    }

    public boolean sameAs(PGElement other) {
        return false;
    }

    /**
     * A disabled element reports 0, which makes its colours fully transparent.
     */
    public double getLineSize(Appearance style) {
        return !isEnabledLocal() ? 0.0 : style.getAlpha();
    }

    public double getFillSize(Appearance style) {
        return !isEnabledLocal() ? 0.0 : style.getFillAlpha();
    }

    /**
     * return support color
     */
    public Color getStrokeColor(Appearance style, ColorScheme scheme) {
        return scheme.getColor(style.color, getFillSize(style));
    }

    /**
     * return fill color
     */
    public Color getFillColor(Appearance style, ColorScheme scheme) {
        // A non-negative fill index selects a colour from the scheme, and a negative one uses the
        // direct RGB value.
        if (style.color2 >= 0) {
            return scheme.getColor(style.color2, getFillSize(style));
        } else {
            return ColorUtil.withAlpha(style.getFillRgb(),
                    getFillSize(style));
        }
    }

    public Color getPointColor(Appearance style, ColorScheme scheme) {
        if (style.color != -1) {
            // Points use a minimum alpha of 0.1, so even a disabled or fully transparent point is
            // still drawn faintly.
            return scheme.getColor(style.color, Math.max(getLineSize(style), 0.1));
        } else {
            return ColorUtil.withAlpha(style.getPenRgb(), Math.max(getLineSize(style), 0.1));
        }
    }

    public boolean isTransparent() {
        return false;
    }

    public void refresh() {

    }

    public final void setDispatcher(Dispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    /**
     * Key strings map to the attribute ids used by fetchAttribute and applyAttribute. "label" and
     * "identifier" share 10, and "printlabel" and "caption" share 17. Unknown keys go to the
     * behavior, and 0 comes back when there is none.
     */
    public int getKeyCode(String key) {
        if (key.equals("trace")) {
            return 14;
        } else if (key.equals("tracelength")) {
            return 15;
        } else if (key.equals("fillcolor")) {
            return 37; //rgb
        } else if (key.equals("fillcolorhsb")) {
            return 41; //hsb
        } else if (key.equals("color")) {
            return 20; //rgb
        } else if (key.equals("colorhsb")) {
            return 31; //hsb
        } else if (key.equals("isshowing")) {
            return 32; //boolean
        } else if (key.equals("visible")) {
            return 24; //boolean
        } else if (key.equals("alpha")) {
            return 33; //real
        } else if (key.equals("fillalpha")) {
            return 38; //real
        } else if (key.equals("pointer")) {
            return 8;
        } else if (key.equals("label")) {
            return 10;
        } else if (key.equals("identifier")) {
            return 10;
        } else if (key.equals("labelled")) {
            return 16; //boolean
        } else if (key.equals("printlabel")) {
            return 17; //string
        } else if (key.equals("caption")) {
            return 17; //string
        } else if (key.equals("selected")) {
            return 19;
        }
        if (getBehavior() != null) {
            return getBehavior().lookupProperty(key);
        }

        return 0;
    }

    public de.telnetec.math.Numeric getZeroValue() {
        return de.telnetec.math.Undefined.VALUE;
    }

    public de.telnetec.math.Numeric getEmptyValue() {
        return de.telnetec.math.Undefined.VALUE;
    }

    /**
     * The result is reset to null first, so an id that neither this switch nor a behavior handles
     * leaves null in the result.
     */
    public void fetchAttribute(int id, FormulaScript ret) {
        ret.result = null;

        switch (id) {
            case 8:
                ret.result = this;
                break;
            case 10:
                ret.result = ret.newString();
                ((FormulaString) ret.result).setValue(name);
                break;
            case 14:
                ret.newBoolean();
                ((BooleanValue) ret.result).set(traced);
                break;
            case 15:
                ret.newComplex();
                ((Complex) ret.result).setReal((double) traceLength);
                break;
            case 16:
                ret.newBoolean();
                ((BooleanValue) ret.result).set(this.appearance.labeled);
                break;
            case 17:
                ret.result = ret.newString();
                ((FormulaString) ret.result).setValue(getText() == null ?
                        "" : getText());
                break;
            case 19:
                ret.newBoolean();
                ((BooleanValue) ret.result).set(selected);
                break;
            case 20:
                // Red, green and blue are reported as fractions of 255, in [0,1].
                ret.result = new FormulaList();
                Color color = getColor();
                ((FormulaList) ret.result).setValues(
                        color.getRed() / 255.0,
                        color.getGreen() / 255.0,
                        color.getBlue() / 255.0);
                break;
            case 31:
                ret.result = new FormulaList();
                color = getColor();
                // Hue, saturation and brightness come back as floats in [0,1].
                float[] hsb = Color.RGBtoHSB(
                        color.getRed(), color.getGreen(), color.getBlue(), null);
                ((FormulaList) ret.result).setValues(hsb[0], hsb[1], hsb[2]);
                break;
            case 37:
                ret.result = new FormulaList();
                color = getFillColor(
                        appearance, dispatcher.colorScheme);
                ((FormulaList) ret.result).setValues(
                        color.getRed() / 255.0,
                        color.getGreen() / 255.0,
                        color.getBlue() / 255.0);
                break;
            case 41:
                ret.result = new FormulaList();
                color = getFillColor(
                        appearance, dispatcher.colorScheme);
                hsb = Color.RGBtoHSB(
                        color.getRed(), color.getGreen(), color.getBlue(), null);
                ((FormulaList) ret.result).setValues(hsb[0], hsb[1], hsb[2]);
                break;
            case 24:
                ret.newBoolean();
                ((BooleanValue) ret.result).set(isEnabledLocal());
                break;
            case 33:
                ret.result = ret.newComplex();
                ((Complex) ret.result).setValue(getAppearance().getAlpha(), 0.d);
                break;
            case 32:
                ret.newBoolean();
                ((BooleanValue) ret.result).set(showing);
                break;
            case 38:
                ret.result = ret.newComplex();
                ((Complex) ret.result).setValue(getAppearance().getFillAlpha(), 0.);
                break;
            default:
                if (getBehavior() != null) {
                    getBehavior().getFormulaValue(id, ret);
                }
        }
    }

    /**
     * Every case except 17 checks the runtime type id of the value and silently ignores a null or
     * a mismatched value. Unknown ids go to the attached behavior, if any.
     */
    public void applyAttribute(int id, de.telnetec.math.Numeric v, Construction c) {
        switch (id) {
            case 14:
                if (v != null && v.getTypeId() == 1) {
                    this.traced = ((BooleanValue) v).isTrue();
                }
                break;
            case 15:
                if (v != null && v.getTypeId() == 2) {
                    this.traceLength = (int) ((Complex) v).re;
                }
                break;
            case 16:
                if (v != null && v.getTypeId() == 1) {
                    boolean labeled = ((BooleanValue) v).isTrue();
                    this.appearance.setLabelled(labeled);
                }
                break;
            case 17:
                // This case does not check for null, unlike the others. A non-empty value is
                // rendered to text through the dispatcher's context.
                if (!v.isEmpty()) {
                    String s = v.getNameFor(dispatcher.drawContext);
                    setText(s);
                    algorithm.invalidate();
                }
                break;
            case 19:
                if (v != null && v.getTypeId() == 1) {
                    boolean selected = ((BooleanValue) v).isTrue();
                    dispatcher.selection.select(this, selected);
                }
                break;
            case 20:
                if (v != null && v.getTypeId() == 14) {
                    Vec setColor = ((FormulaList) v).toVec();
                    if (setColor == null) {
                        break;
                    }
                    // Components arrive in [0,1] and are scaled to 0..255. They are truncated to
                    // int before clamping, so 0.999 gives 254, and out-of-range input such as 1.2
                    // or -0.1 is clamped to 255 or 0.
                    double setR = setColor.re1 * 255;
                    double setG = setColor.re2 * 255;
                    double setB = setColor.re3 * 255;
                    setR = Math.min(Math.max((int) setR, 0), 255);
                    setG = Math.min(Math.max((int) setG, 0), 255);
                    setB = Math.min(Math.max((int) setB, 0), 255);

                    getAppearance().setColor(
                            ColorUtil.rgb((int) setR, (int) setG, (int) setB));
                    algorithm.invalidate();
                }
                break;
            case 31:
                if (v != null && v.getTypeId() == 14) {
                    Vec setColor = ((FormulaList) v).toVec();
                    if (setColor == null) {
                        break;
                    }
                    float setHue = (float) setColor.re1;
                    float setSaturation = (float) setColor.re2;
                    float setBrightness = (float) setColor.re3;
                    // The hue wraps into [0,1) by keeping only its fractional part, so 1.25
                    // becomes 0.25 and -0.25 becomes 0.75. The clamp after it only guards float
                    // rounding. Saturation and brightness are clamped, not wrapped.
                    setHue = setHue - (float) Math.floor(setHue);
                    setHue = Math.min(Math.max(setHue, 0.f), 1.f);
                    setSaturation = Math.min(Math.max(setSaturation, 0.f), 1.f);
                    setBrightness = Math.min(Math.max(setBrightness, 0.f), 1.f);
                    int color =
                            Color.HSBtoRGB(setHue, setSaturation, setBrightness);
                    // HSBtoRGB packs the colour as 0xAARRGGBB, and the shifts pick out red, green
                    // and blue one byte at a time.
                    getAppearance().setColor(
                            ColorUtil.rgb((color >> 16) & 255,
                                    (color >> 8) & 255,
                                    (color >> 0) & 255));
                    algorithm.invalidate();
                }
                break;
            case 37:
                if (v != null && v.getTypeId() == 14) {
                    Vec setColor = ((FormulaList) v).toVec();
                    if (setColor == null) {
                        break;
                    }
                    // Same scaling and clamping as the pen colour, applied to the fill.
                    double setR = setColor.re1 * 255;
                    double setG = setColor.re2 * 255;
                    double setB = setColor.re3 * 255;
                    setR = Math.min(Math.max((int) setR, 0), 255);
                    setG = Math.min(Math.max((int) setG, 0), 255);
                    setB = Math.min(Math.max((int) setB, 0), 255);

                    getAppearance().setFillColor(
                            ColorUtil.rgb((int) setR, (int) setG, (int) setB));
                    algorithm.invalidate();
                }
                break;
            case 41:
                if (v != null && v.getTypeId() == 14) {
                    Vec setColor = ((FormulaList) v).toVec();
                    if (setColor == null) {
                        break;
                    }
                    float setHue = (float) setColor.re1;
                    float setSaturation = (float) setColor.re2;
                    float setBrightness = (float) setColor.re3;
                    // Same hue wrap as for the pen colour: 1.25 becomes 0.25.
                    setHue = setHue - (float) Math.floor(setHue);
                    setHue = Math.min(Math.max(setHue, 0.f), 1.f);
                    setSaturation = Math.min(Math.max(setSaturation, 0.f), 1.f);
                    setBrightness = Math.min(Math.max(setBrightness, 0.f), 1.f);
                    int color =
                            Color.HSBtoRGB(setHue, setSaturation, setBrightness);
                    getAppearance().setFillColor(
                            ColorUtil.rgb((color >> 16) & 255,
                                    (color >> 8) & 255,
                                    (color >> 0) & 255));
                    algorithm.invalidate();
                }
                break;
            case 24:
                if (v != null && v.getTypeId() == 1) {
                    setEnabled(((BooleanValue) v).isTrue());
                    algorithm.invalidate();
                }
                break;
            case 32:
                if (v != null && v.getTypeId() == 1) {
                    showing = ((BooleanValue) v).isTrue();
                    algorithm.invalidate();
                }
                break;
            case 33:
                if (v != null && v.getTypeId() == 2) {
                    double setAlpha = ((Complex) v).re;
                    // Alpha is clamped into [0,1] instead of being rejected, so 1.5 is stored as
                    // 1.
                    if (setAlpha < 0.) {
                        setAlpha = 0.;
                    } else if (setAlpha > 1.) {
                        setAlpha = 1.;
                    }
                    getAppearance().setAlpha(setAlpha);
                    algorithm.invalidate();
                }
                break;
            case 38:
                if (v != null && v.getTypeId() == 2) {
                    double setAlpha = ((Complex) v).re;
                    if (setAlpha < 0.) {
                        setAlpha = 0.;
                    } else if (setAlpha > 1.) {
                        setAlpha = 1.;
                    }
                    getAppearance().setFillAlpha(setAlpha);
                    algorithm.invalidate();
                }
                break;
            default:
                if (getBehavior() != null) {
                    getBehavior().setFormulaValue(id, v, c);
                }
        }
    }

    /** set when the last recomputation changed the element */
    public boolean changed;

    /** the last recomputation changed the element (a locus re-samples when its source did) */
    public boolean hasChanged() {
        return changed;
    }

    /** an element the prover added for its own checks */
    public boolean auxiliary;

    /** the mouse is over the element */
    private boolean hovered;

    /** the same geometric object; each kind of element compares its own coordinates */
    public boolean isSameElement(PGElement other) {
        return false;
    }

    /** lies on the other element; each kind of element tests its own incidences */
    public boolean isIncidentTo(PGElement other) {
        return false;
    }

    /** the element has defined coordinates after the last recomputation */
    public boolean isConsistent() {
        return valid;
    }

    public void setHovered(boolean hovered) {
        this.hovered = hovered;
    }

    /** enters the element's state vectors in the register; the base element has none */
    public void register(Register r) {
    }

    public void unregister(Register r) {
    }

    /** the port of this element made by the factory; subclasses pick their own overload */
    public de.telnetec.ports.ElementHandler accept(de.telnetec.ports.PortFactory3 factory) {
        return factory.createPort(this);
    }

    /**
     * Set an arbitrary user attribute.
     *
     * @param key
     * @param value
     */
    public void setUserAttribute(String key, String value) {
        userAttributes.put(key, value);
    }

    public void setUserAttribute(LabeledElement key, LabeledElement value) {
        userAttributes.put(key.label, value.label);
    }

    /**
     * Get a user attribute.
     *
     * @param key
     */
    public String getUserAttribute(String key) {
        return (String) userAttributes.get(key);
    }

    /**
     * Redraw is needed in four cases: the algorithm version differs from the caller's and
     * showOnUpdate is set; the render mode is 2; a scribble exists and the appearance is rendered;
     * or forceVisible is set. Each case alone is enough.
     */
    public boolean needsRedraw(int currentVersion) {
        return algorithm.getVersion() != currentVersion && showOnUpdate
                || appearance.renderMode == 2
                || scribble != null && appearance.rendering || forceVisible;
    }

    public void attach(Dispatcher dispatcher) {

    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public boolean isPinned() {
        return pinned;
    }

    public boolean canBeSelected() {
        return false;
    }

    public Scribble getScribble() {
        return scribble;
    }

    /**
     * Animation is scheduled only when the setting is on. Otherwise the appearance switches mode
     * at once. With no appearance, the scribble is only stored.
     */
    public void attachScribble(Scribble scribble, Dispatcher dispatcher) {
        this.scribble = scribble;
        if (appearance != null) {
            if (Settings.getBoolean("scribble.animate", false)) {
                Dispatcher.ANIMATOR.schedule(new AnimationTask(this, dispatcher), 1L);
            } else {
                appearance.setMode(15);
            }
        }
    }

    public boolean isTransient() {
        return transient_;
    }

    public void setTransient(boolean transient_) {
        this.transient_ = transient_;
    }

    /**
     * Called when the construction takes the element in: the construction becomes the registry
     * that rename uses, so a name it already gives to another element is dropped here.
     */
    public void attachTo(Construction construction) {
        setNameRegistry(construction);
        this.construction = this.context = construction;
        attached = true;
        detached = false;
        active = true;
    }

    /** the element is part of a construction (set by attachTo, cleared by detach) */
    public boolean attached;

    /** the element was removed from its construction */
    public boolean detached;

    public boolean isAttached() {
        return attached;
    }

    /** the construction removes the element */
    public void detach() {
        attached = false;
        detached = true;
        state = de.telnetec.ports.ElementState.REMOVED;
    }

    /** the element is computed in the given geometry (its algorithm's frame) */
    public boolean belongsTo(GeometryModel model) {
        return algorithm == null || algorithm.getFrame() == null || algorithm.getFrame() == model;
    }

    /** forgets the error of the last computation before a fresh run */
    public void resetState() {
        clearError();
    }

    /** writes the element's definition */
    public void writeTo(PrintWriter out) {
        writeCode(out);
    }

    /** marks the element for an export (the selected ones when only the selection is written) */
    public boolean altFlag;

    public void setAltFlag(boolean flag) {
        altFlag = flag;
    }

    /** hook run on each element before an export; the base has nothing to prepare */
    public void prepareForExport() {
    }

    public boolean isFrozen() {
        return appearance != null && appearance.isFrozen();
    }

    /**
     * sets the registry which is used for renaming
     */
    public void setNameRegistry(ElementRegistry registry) {
        // A name that the registry already maps to a different element is cleared to null here, so
        // this element never shares a name with another one. A null name, or a name that maps back
        // to this element, is kept.
        nameRegistry = registry;
        if (name != null) {
            PGElement old = registry.getElement(name);
            if (old != this && old != null) {
                //name clash, needs rename
                name = null;
            }
        }
    }

    /**
     * recompute element
     * @param model geometrymodel of the construction
     * @return true if the algorithm reported an error
     */
    public boolean compute(GeometryModel model) {
        // The algorithm returns an error message or null. The message is kept until the next
        // compute or clearError, and hasError reads the same field.
        errorMessage = algorithm.compute(this, model);
        return errorMessage != null;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public boolean hasError() {
        return errorMessage != null;
    }

    public void clearError() {
        errorMessage = null;
    }

    public Behavior getBehavior() {
        return behavior;
    }

    public void setBehavior(Behavior behavior) {
        // The behavior cannot be changed while the element is selected; doing so throws. The
        // cached subsystem array is replaced so that later invalidate and update passes see the
        // new behavior.
        if (selected) {
            throw new IllegalAccessError("SetBehavior called with selected element!");
        }
        this.behavior = behavior;
        this.subsystems = new Subsystem[]{algorithm, behavior, port};
    }

    /** setBehavior under the name CindyApi.createBouncer calls */
    public void addAnimation(Behavior behavior) {
        setBehavior(behavior);
    }

    public de.telnetec.ports.ArrowSettings getPortState() {
        return port;
    }

    public void setPortState(de.telnetec.ports.ArrowSettings f) {
        port = f;
    }

    public Iterator getAttributeKeys() {
        return userAttributes.keySet().iterator();
    }

    public String getAngleString(int id) {
        FormulaScript ret = new FormulaScript(null);
        fetchAttribute(id, ret);
        de.telnetec.math.Numeric value = ret.result;
        // Only complex results are formatted. The stored value is treated as radians and both
        // parts are converted to degrees, so pi comes out as 180 followed by a degree sign. Any
        // other result type gives "---".
        if (value.getTypeId() == 2) {
            double angle = ((Complex) value).re * 180 / Math.PI;
            double formatAngle = ((Complex) value).im * 180 / Math.PI;
            return Complex.format(angle, formatAngle, ValueFormat.FORMATS[2])
                    .concat("\u00b0");
        }
        return "---";
    }

    private boolean paused;

    public void pause() {
        paused = true;
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean onClick(int x, int y, Painter painter) {
        return false;
    }

    public boolean isDraggable() {
        return false;
    }

    public void setFlag(boolean flag) {
    }

    public boolean isTextOnly() {
        return false;
    }

    /**
     * This returns the algorithm's parents, not the children vector.
     */
    public PGElement[] getChildArray() {
        return this.algorithm.getParents();
    }

    public boolean isMarked() {
        return markedFlag;
    }

    public void setMarked(boolean flag) {
        markedFlag = flag;
    }

    private boolean markedFlag;

    public void refreshAlgorithm() {
        algorithm.refresh();
    }

    public String getNameValue() {
        return name;
    }

    public String getNameFor(ValueFormat ctx) {
        return getNameValue();
    }

    public boolean isSettable() {
        return false;
    }

    public boolean isLocked() {
        return false;
    }

    final public static PGElement[] NO_ELEMENTS = new PGElement[0];

    /**
     * Two elements compare by name, which must be non-null on this element. Comparing with any
     * other kind of value is delegated.
     */
    public boolean isLessThan(de.telnetec.math.Numeric i) {
        if (i.getTypeId() == 11) {
            String second = ((PGElement) i).name;
            return this.name.compareTo(second) < 0;
        } else {
            return ExpressionUtil.isLess(this, i);
        }
    }

    public FormulaList asList() {
        FormulaList ret = new FormulaList();
        ret.add(this);
        return ret;
    }

    public de.telnetec.math.Numeric asMathValue() {
        return this;
    }

    public void onMove(Vec delta) {
    }

    public boolean isDefined() {
        return true;
    }

    public String getStrippedName() {
        String formatName = getDisplayName();
        // A display name wrapped in dollar signs, such as "$x$", is returned without them as "x".
        // A lone "$" is kept as it is.
        if (formatName.length() > 1 && formatName.endsWith("$")
                && formatName.startsWith("$")) {
            formatName = formatName.substring(1, formatName.length() - 1);
        }
        return formatName;
    }

    public de.telnetec.math.Numeric getSelf() {
        return this;
    }

    public boolean isEmpty() {
        return false;
    }

    public void applyValue(de.telnetec.math.Numeric mv, Construction c) {
    }

    public void applyComplex(Complex lhsValue, Construction cc) {
    }

    public void applyList(FormulaList fl, Construction cc) {
    }

    public boolean isSingular() {
        return false;
    }

    public String getValueString(int id) {
        FormulaScript ret = new FormulaScript(null);
        fetchAttribute(id, ret);
        de.telnetec.math.Numeric value = ret.result;
        // Only complex results are formatted; any other type gives "---".
        if (value.getTypeId() == 2) {
            return Complex.format(((Complex) value).re,
                    ((Complex) value).im, ValueFormat.FORMATS[2]);
        }
        return "---";
    }

    public boolean isFinal() {
        return false;
    }

    public boolean enabled = true;

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isEnabledLocal() {
        return enabled;
    }

    public void setEnabled(boolean b) {
        enabled = b;
    }

    /** the element can be dragged: a free or independent constrained element */
    public boolean isMovable() {
        return isFreeDependent();
    }

    /** the behavior (mass, spring ...) attached to the element, as the callers name it */
    public Behavior getAnimation() {
        return getBehavior();
    }

    /** releases what the element holds when it leaves the construction */
    public void dispose() {
    }

    /** writes a shorter definition of the element where it has one; the base has none */
    public boolean reduceInput(GeometryModel model) {
        return false;
    }

    public boolean isFreePoint() {
        return false;
    }

    /** the label text shown with the element: its text where it has one, else its name */
    public String getLabelText() {
        return getDisplayName();
    }

    /**
     * Sets the element's own label text as PGElement.setText does; a text element's setText sets
     * its content instead.
     */
    public void setLabelText(String s) {
        text = s;
        textHelper = new TextHelper();
        textHelper.setDispatcher(dispatcher);
        textHelper.setSource(s);
    }

    public String getLabel() {
        return getText();
    }

    public void setLabel(String s) {
        setText(s);
    }

    /** gives the element a new name through its registry, as rename does */
    public void setName(String newname) {
        rename(newname);
    }

    public void setHighlight(boolean b) {
        setHighlighted(b);
    }

    public void setFixed(boolean b) {
        setFixedPosition(b);
    }

    /** the arrow heads of the element's strokes; made on first use */
    public ArrowSettings arrowSettings;

    public ArrowSettings getArrowSettings() {
        if (arrowSettings == null) {
            arrowSettings = new ArrowSettings(this, 0, 0, 0, 0);
        }
        return arrowSettings;
    }

    /** the element's value is undefined after the last computation */
    public boolean undefined;


    /** the element's place in the construction (ports ElementState: ACTIVE, REMOVED; 0 for none yet) */
    public int state;

    public void setState(int state) {
        this.state = state;
    }

    /** the element whose control drives this one (a result added inside a macro is reset through it) */
    public PGElement control;

    public PGElement getControl() {
        return control;
    }

    /** drawn in the views; the dispatcher clears it when it removes the element */
    public boolean active = true;

    public void setActive(boolean b) {
        active = b;
    }

    public boolean isDetached() {
        return detached;
    }

    /** set when the construction handed back this element for an equal new one */
    public boolean reused;

    public void markReused() {
        reused = true;
    }

    /** the object the element runs in the simulation: its behavior */
    public Behavior getScriptObject() {
        return getBehavior();
    }

    /** the pen stroke the element was drawn with */
    public de.telnetec.strokes.PenStroke stroke;

    public void setStroke(de.telnetec.strokes.PenStroke stroke, de.telnetec.strokes.StrokeSpec spec) {
        this.stroke = stroke;
    }

    /** the empty element array, as the callers name it for "no input" and "no selection" */
    public static final PGElement[] NO_ELEMENT = NO_ELEMENTS, NO_SELECTION = NO_ELEMENTS;

    /** the pen colour key (KEY_STYLE_A), as the default settings name it */
    public static final CommandKey COLOR = KEY_STYLE_A;

    /**
     * The keys under the names the element lists use: COLOR_KEY the pen colour (4), STYLE_KEY and
     * VISIBLE_KEY the second colour (120) and its visibility level (121), which the base list
     * (pen colour 4, visibility level 5) does not hold.
     */
    public static final CommandKey COLOR_KEY = KEY_STYLE_A, STYLE_KEY = KEY_STYLE_B,
        VISIBLE_KEY = KEY_VISIBILITY;

    /** the label hosts placed for this element (made by whoever places the labels) */
    public Vector labelManager;

    public Vector getLabelManager() {
        return labelManager;
    }

    public boolean isShown() {
        return isVisible();
    }

    /** the mouse is over the element */
    public boolean isPicked() {
        return hovered;
    }

    /** the traces of the element are shown */
    public boolean traceVisible = true;

    /** each trace step multiplies the ghost alpha by this factor */
    protected double traceFade = 1.0;

    public double getTraceFade() {
        return traceFade;
    }

    /** ghosts of the element are drawn up to this age */
    public int getGhostLimit() {
        return getTraceLength();
    }

    /**
     * the element's colour under the given style: the style's own line colour, else the colour a
     * script or algorithm gave it (CindyObject.setColor), else the element's colour
     */
    public Color getStyleColor(ElementStyle s) {
        Color c = s == null ? null : s.getLineColor();
        if (c == null && s != null)
            c = s.getFillColor();
        return c != null ? c : getColor();
    }

    public Color getFillColor() {
        return getFillColor(appearance, dispatcher.colorScheme);
    }

    public boolean isFilled() {
        return style.isFilled();
    }

    public boolean hasBorder() {
        return style.isOutlined();
    }

    /** the algorithm recomputed the element since the given version */
    public boolean changedSince(int version) {
        return algorithm.getVersion() != version;
    }

    public boolean hasChangedSince(int version) {
        return changedSince(version);
    }

    /** the arrow heads of the element, or null when it has none */
    public ArrowSettings getArrowStyle() {
        return arrowSettings;
    }

    /** the elements computed from this one */
    public PGElement[] getChildren() {
        return (PGElement[]) children.toArray(NO_ELEMENTS);
    }

    /** the element is being dragged (Construction.markMoving/finishMove) */
    public boolean moving;

    public boolean isMoving() {
        return moving;
    }

    /** the coordinates are not defined after the last computation */
    public boolean isInvalidCoord() {
        return !isConsistent();
    }

    /** the prover's tests: equal, incident, orthogonal within the tolerance of each element's test */
    public boolean almostProjEquals(PGElement other) {
        return isSameElement(other);
    }

    public boolean almostIncident(PGElement other) {
        return isIncidentTo(other);
    }

    public boolean isSameAs(PGElement other) {
        return isSameElement(other);
    }

    /** two lines are orthogonal when they are conjugate for the dual fundamental conic of their geometry */
    public boolean almostOrthogonal(PGElement other) {
        if (!(this instanceof GeometryElement) || !(other instanceof GeometryElement)) {
            return false;
        }
        GeometryModel model = algorithm == null ? null : algorithm.getFrame();
        if (model == null) {
            model = GeometryModel.EUCLIDEAN;
        }
        Vec a = new Vec(((PointElement) this).coordinate).normalizeLargest();
        Vec b = new Vec(((PointElement) other).coordinate).normalizeLargest()
                .multiplyMatrixTransposed(model.getDualMatrix());
        return new Complex().setDot(a, b).isAlmostZero();
    }

    /** other names of attachScribble, setDispatcher, getAttributeKeys */
    public void attachAnimation(Scribble scribble, Dispatcher dispatcher) {
        attachScribble(scribble, dispatcher);
    }

    public void attachDispatcher(Dispatcher dispatcher) {
        setDispatcher(dispatcher);
    }

    public Iterator userAttributeKeys() {
        return getAttributeKeys();
    }

    /** the attribute id of a key (0 when the element has none), and that attribute's value as text */
    public int attributeIndex(String key) {
        return getKeyCode(key);
    }

    public String attributeValue(int id) {
        Object v = getProperty(id);
        if (v instanceof Complex) {
            return Double.toString(((Complex) v).re);
        }
        return String.valueOf(v);
    }

    /** the value of an attribute id, as fetchAttribute gives it */
    public Object getProperty(int id) {
        FormulaScript ret = new FormulaScript(null);
        fetchAttribute(id, ret);
        return ret.result;
    }

    public Object evaluate(int id) {
        return getProperty(id);
    }

    public Object evaluateVector(int id) {
        return getProperty(id);
    }

    /** the homogeneous coordinates as a formula value; elements without coordinates have none */
    public de.telnetec.math.Numeric getHomogeneous() {
        return de.telnetec.math.Undefined.VALUE;
    }

    /** a value of its own the element gives in formulas instead of itself (numbers give theirs) */
    public boolean hasFormulaValue() {
        return false;
    }

    public de.telnetec.math.Numeric getFormulaValue() {
        return this;
    }

    /** the text written before the element's definition for auxiliary outputs; none by default */
    public String getPreamble() {
        return null;
    }

    /** the name and the coordinates as the output lists print them */
    public String printLabel() {
        return getNameOrUnderscore();
    }

    public String printCoord() {
        return formatValue(ValueFormat.DEFAULT);
    }

    public String describe(ValueFormat ctx) {
        return formatValue(ctx);
    }

    public void setHidden(boolean b) {
        hidden = b;
    }

    /** the export mark (altFlag) under the name the algorithms use while they write */
    public boolean isSelectedFlag() {
        return altFlag;
    }

    public void setSelectedFlag(boolean b) {
        setAltFlag(b);
    }

    /** a constructed element, not a free one */
    public boolean isConstructed() {
        return !isFreeDependent();
    }

    public boolean isPoint() {
        return this instanceof PointPosition;
    }

    /** defined, with real coordinates: the script formulas draw only such elements */
    public boolean isReal() {
        return valid && real;
    }

    /** the formula functions' names for applyComplex, applyList, applyValue */
    public void setComplexValue(Complex c, Construction cc) {
        applyComplex(c, cc);
    }

    public void setListValue(FormulaList fl, Construction cc) {
        applyList(fl, cc);
    }

    public void setValue(de.telnetec.math.Numeric v, Construction cc) {
        applyValue(v, cc);
    }

    public void setPosition(FormulaList fl, Construction cc) {
        applyList(fl, cc);
    }

    /** written by the locus algorithms: a locus result, one that outlives its trace */
    public boolean derived;
    public boolean persistent;

    /** the expression that defines the element, if it was given by one */
    public String expression;

    /** the element can be hit in the views */
    public boolean hittable = true;

    /** the element waits for its view to be re-layered */
    public boolean pending;

    /** the name the element asked for when it was added */
    public String requestedName;

    /** marked by the user (the formula's flag test) */
    public boolean flagged;


    /** puts the label back at its place next to the element (no offset) */
    public void resetLabel() {
        if (style != ElementStyle.defaultStyle) {
            style.setOffsetX(0);
            style.setOffsetY(0);
        }
    }

    /** moves a free point by (dx, dy) pixels of the view; false when the element cannot be moved so */
    public boolean nudge(int dx, int dy, de.telnetec.ports.ViewPort port) {
        if (port == null || !(this instanceof PointPosition)
                || !(algorithm instanceof de.telnetec.algorithms.InteractiveAlgorithm)) {
            return false;
        }
        java.awt.Point p = new java.awt.Point();
        port.hitTestPoint(((PointPosition) this).coordinate, p);
        Vec world = new Vec();
        port.convertToWorld(p.x + dx, p.y + dy, world);
        ((de.telnetec.algorithms.InteractiveAlgorithm) algorithm).moveElement(this, world);
        return true;
    }

    /** a static element is not moved (the fixed flag) */
    public void setStatic(boolean b) {
        fixed = b;
    }

    /** the behavior under the name the formula filters use */
    public Behavior getAnimationObject() {
        return getBehavior();
    }

    /** writes the element's settings after its definition (writeCode) */
    public void writeSettings(PrintWriter out) {
        writeCode(out);
    }

    /** the label and the handle (the point's dot) of the element are drawn */
    public boolean showsLabel() {
        return labelShown;
    }

    public boolean showsHandle() {
        return style.isVisible();
    }

    /** an element whose algorithm draws itself as a button in the view (Drawable2) */
    public boolean needsPortButton() {
        return algorithm instanceof de.telnetec.algorithms.Drawable2;
    }
}
