/*
 * Holds the default style values for geometry elements (colors, alpha, clipping, labels, sizes,
 * arrows, font), loads them from Settings when constructed, and exposes each one through a
 * CommandKey constant. getAttribute returns a value by the key's id. setAttribute does three
 * things for a known id: it writes the field, stores it back to Settings when the store flag is
 * on, and passes the new value to the selected elements that a per-key filter accepts.
 * applyToSelection snapshots the old styles of those elements and records them as one undo step.
 * The create*Style methods turn the current values into fresh Appearance objects.
 */
package app.ui;

import de.telnetec.geometry.ConstructedElement;
import de.telnetec.geometry.ElementCollection;
import de.telnetec.geometry.ChangeListener2;
import de.telnetec.geometry.ValueFormat;
import de.telnetec.geometry.GeometryElement;
import de.telnetec.geometry.LabeledElement;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PointElement;
import de.telnetec.geometry.PointPosition;
import de.telnetec.geometry.PGPolygon;
import de.telnetec.geometry.Relaxation;
import de.telnetec.geometry.TextElement;
import de.telnetec.geometry.UndoStep;
import de.telnetec.ports.Appearance;
import de.telnetec.ports.ArrowSettings;
import de.telnetec.ports.Dispatcher;

import java.util.Vector;

/**
 * Implementing Cloneable lets copy() use Object.clone, which copies each field value as it is, so
 * object-valued fields end up shared between the original and the copy.
 */
public class DefaultSettings implements PropertySource, Subsystem, Cloneable {

    /**
     * Used only in applyToSelection, to report a filter whose chosen subsystem rejected the key.
     */
    private static final Logger log = Logger.getLogger("de.telnetec.controls.Defaults");
    private int lineColor;
    private int pointColor;
    private int lociColor;
    private int polyColor;
    private int textColor;
    /**
     * alpha goes into every Appearance built below; fillAlpha is used only by createFillStyle,
     * while createPolyStyle takes its fill alpha from alpha.
     */
    private double alpha, fillAlpha;
    /**
     * Only the line and point styles receive this value; the fill, loci, polygon and text styles
     * pass 0 in its place.
     */
    private int clipping;
    /**
     * Only the line and point styles receive this flag; the other styles pass false.
     */
    private boolean labels;
    private boolean pinning;
    private int traceLength;
    private boolean render;
    private boolean renderLoci;
    /**
     * Set to 32 in the constructor and never read from Settings; setAttribute has no case for it.
     */
    private int maxSteps;
    private int overlap;
    private int pointSize;
    private int lineSize;
    /**
     * These four arrow fields are public, so a direct write skips the Settings store and the
     * selection update that setAttribute performs.
     */
    public int arrowType;
    public int arrowMode;
    public int arrowFraction;
    public int arrowSize;
    private double fontSize;
    private String fontName;
    private boolean fontBold;
    private boolean fontItalic;
    private String blogUser;
    private String blogPassword;

    /**
     * The fourth argument, 173, matches the case in getAttribute and setAttribute that reads and
     * writes lineColor; every key below likewise matches a case in getAttribute by its fourth
     * argument.
     */
    public static final CommandKey lineColorSetting = new ColorIndexAttribute(12, 0, 1,
            173);

    public static final CommandKey pointColorSetting = new ColorIndexAttribute(12, 0, 2,
            174);

    public static final CommandKey lociColorSetting = new ColorIndexAttribute(12, 0, 3,
            175);

    public static final CommandKey polyColorSetting = new ColorIndexAttribute(12, 0, 4,
            176);

    public static final CommandKey clippingSetting = new StringRange(
            12, 3, 1, 177, 0, 2,
            "cliping");

    public static final CommandKey labelsSetting = new LabeledBooleanType(12, 3,
            2, 178, "labeled");

    public static final CommandKey pinningSetting = new LabeledBooleanType(12, 3,
            3, 179, "pinned");

    public static final CommandKey traceLengthSetting = new IntRange(
            14, 5, 4, 180, 0, 100);

    public static final CommandKey renderSetting = new BooleanType(14, 5,
            5, 181);

    public static final CommandKey renderLociSetting = new BooleanType(14,
            5, 6, 182);

    /**
     * getAttribute answers this key, but it is left out of the properties list and setAttribute
     * has no case for it, so writing it throws CommandException.
     */
    public static final CommandKey maxStepsSetting = new IntRange(14, 3,
            7, 183, 0, 64);

    public static final CommandKey overlapSetting = new IntRange(12, 3, 8,
            184, 0, 100);

    public static final CommandKey alphaSetting = new DoubleRange(12, 3, 9,
            294, 0.0, 1.0);

    public static final CommandKey fillAlphaSetting = new DoubleRange(12, 3,
            10, 295, 0.0, 1.0);

    public static final CommandKey pointSizeSetting = new IntRange(12, 1,
            0, 186, 0, 15);

    public static final CommandKey lineSizeSetting = new IntRange(12, 1,
            1, 187, 0, 15);

    public static final CommandKey arrowTypeSetting = new StringRange(
            14, 4, 1, 188, 0, 3,
            "arrowType");

    public static final CommandKey arrowModeSetting = new StringRange(
            14, 4, 0, 189, 0, 3,
            "arrowMode");

    public static final CommandKey arrowFractionSetting = new IntRange(
            14, 4, 3, 190, 0, 100);

    public static final CommandKey arrowSizeSetting = new IntRange(14, 4,
            2, 191, 0, 20);

    public static final CommandKey textColorSetting = new ColorIndexAttribute(12, 2,
            1, 192);

    public static final CommandKey fontNameSetting = new FontChooser(12, 2,
            2, 277);

    public static final CommandKey fontSizeSetting = new DoubleRange(12, 2,
            5, 276, 6.0, 26.0);

    public static final CommandKey fontBoldSetting = new BooleanType(12, 2,
            3, 278);

    public static final CommandKey fontItalicSetting = new BooleanType(12, 2,
            4, 279);

    /**
     * getAttribute returns the blogUrl field for this key, but setAttribute has no case for it, so
     * a write throws CommandException.
     */
    public static final CommandKey blogUrlSetting = new StringAttribute(21, 0,
            10, 287);

    /**
     * getAttribute always answers this key with the fixed string "1"; it has no field and no
     * setter case.
     */
    public static final CommandKey blogIdSetting = new StringAttribute(21,
            0, 20, 283);

    /**
     * Unlike the style keys, both blog keys are written to Settings on every set, whatever the
     * store flag says, and they are never applied to the selection.
     */
    public static final CommandKey blogUserSetting = new StringAttribute(21, 0, 30,
            284);

    public static final CommandKey blogPasswordSetting = new StringAttribute(21, 0,
            40, 285);

    /**
     * A single zero-length array, shared by all calls, because these settings have no nested
     * subsystems.
     */
    private static final Subsystem[] NO_CHILDREN = new Subsystem[0];

    public Subsystem[] getSubsystems() {
        return NO_CHILDREN;
    }

    /**
     * Assigned last in the constructor; applyToSelection and refreshSelection dereference it and
     * need the geometry manager, port manager and undo manager it holds.
     */
    private Dispatcher dispatcher;

    /**
     * Static, so every instance and every copy returns the same Vector from getAttributes, and a
     * change made through one is seen by all.
     */
    protected static Vector properties = new Vector();

    public Vector getAttributes() {
        return properties;
    }

    static {
        // Registration order is the order getAttributes reports; it lists every key declared above
        // except maxStepsSetting, 28 in all.
        properties.add(pointColorSetting);
        properties.add(lineColorSetting);
        properties.add(lociColorSetting);
        properties.add(polyColorSetting);
        properties.add(textColorSetting);
        properties.add(clippingSetting);
        properties.add(labelsSetting);
        properties.add(pinningSetting);
        properties.add(traceLengthSetting);
        properties.add(renderSetting);
        properties.add(renderLociSetting);
        properties.add(overlapSetting);
        properties.add(alphaSetting);
        properties.add(fillAlphaSetting);
        properties.add(pointSizeSetting);
        properties.add(lineSizeSetting);
        properties.add(arrowTypeSetting);
        properties.add(arrowModeSetting);
        properties.add(arrowFractionSetting);
        properties.add(arrowSizeSetting);
        properties.add(fontSizeSetting);
        properties.add(fontNameSetting);
        properties.add(fontBoldSetting);
        properties.add(fontItalicSetting);
        properties.add(blogUserSetting);
        properties.add(blogPasswordSetting);
        properties.add(blogUrlSetting);
        properties.add(blogIdSetting);
    }

    /**
     * The ValueFormat argument is ignored. Primitive fields are autoboxed, so ints come back as
     * Integer, flags as Boolean and alpha and font size as Double; isRender and isRenderLoci
     * depend on the Boolean boxing.
     */
    public Object getAttribute(CommandKey key, ValueFormat m) throws CommandException {
        switch (key.getId()) {
            case (173):
                return lineColor;
            case (192):
                return textColor;
            case (174):
                return pointColor;
            case (175):
                return lociColor;
            case (176):
                return polyColor;
            case (177):
                return clipping;
            case (178):
                return labels;
            case (179):
                return pinning;
            case (180):
                return traceLength;
            case (181):
                return render;
            case (182):
                return renderLoci;
            case (183):
                return maxSteps;
            case (184):
                return overlap;
            case (185):
                // Id 185 has no key constant or field here and always yields this fixed Integer.
                return 10;
            case (186):
                return pointSize;
            case (187):
                return lineSize;
            case (188):
                return arrowType;
            case (189):
                return arrowMode;
            case (190):
                return arrowFraction;
            case (191):
                return arrowSize;
            case (294):
                return alpha;
            case (295):
                return fillAlpha;
            case (276):
                return fontSize;
            case (277):
                return fontName;
            case (278):
                return fontBold;
            case (279):
                return fontItalic;
            case (284):
                return blogUser;
            case (285):
                return blogPassword;
            case (287):
                return blogUrl;
            case (283):
                return "1";
        }
        // Any id without a case, such as one from another subsystem's key, ends up here.
        throw new CommandException(this, key, null);
    }

    /**
     * Only changes the listener list; the list object itself is shared with every copy made by
     * copy().
     */
    public void addListener(ChangeListener2 o) {
        observers.add(o);
    }

    public void removeListener(ChangeListener2 o) {
        observers.remove(o);
    }

    /**
     * Passes the values in the order mode, type, fraction, size, which is the parameter order
     * setValues is called with here, not the field order above.
     */
    public void applyArrowSettings(ArrowSettings p) {
        p.setValues(arrowMode, arrowType, arrowFraction, arrowSize);
    }

    /**
     * The line style uses lineColor and is one of the two styles that pass the stored clipping and
     * labels values through.
     */
    public Appearance createLineStyle() {
        Appearance p = new Appearance(lineColor, pointSize, lineSize,
                clipping, overlap, alpha, labels, pinning,
                maxSteps);
        // Font values are applied after construction because the Appearance constructor call takes
        // no font arguments.
        applyFontSettings(p);
        // Read through isRender, which goes through getAttribute, rather than from the field
        // directly; both give the same value.
        p.rendering = isRender();
        return p;
    }

    private void applyFontSettings(Appearance p) {
        p.setFontName(fontName);
        p.setBold(fontBold);
        p.setItalic(fontItalic);
        p.setFontSize(fontSize);
    }

    /**
     * Same line color as the line style, but with clipping 0 and labels off, and it is the only
     * style that sets fillAlpha.
     */
    public Appearance createFillStyle() {
        Appearance p = new Appearance(lineColor, pointSize, lineSize,
                0, overlap, alpha, false, pinning, maxSteps);
        p.setFillAlpha(fillAlpha);
        applyFontSettings(p);
        p.rendering = isRender();
        return p;
    }

    /**
     * Uses lociColor and is the only style that also copies the renderLoci flag.
     */
    public Appearance createLociStyle() {
        Appearance p = new Appearance(lociColor, pointSize, lineSize, 0,
                overlap, alpha, false, pinning, maxSteps);
        applyFontSettings(p);
        p.rendering = isRender();
        p.renderloci = isRenderLoci();
        return p;
    }

    /**
     * The polygon style fills with its own color and alpha, so a polygon's interior matches its
     * outline color.
     */
    public Appearance createPolyStyle() {
        Appearance p = new Appearance(polyColor, pointSize, lineSize, 0,
                overlap, alpha, false, pinning, maxSteps);
        p.setFillColor(p.getColor());
        p.setFillAlpha(p.getAlpha());
        // Sets fill mode 1 on this style; no other style here calls setFillMode.
        p.setFillMode(1);
        applyFontSettings(p);
        p.rendering = isRender();
        return p;
    }

    /**
     * Same arguments as the line style except that the color is pointColor.
     */
    public Appearance createPointStyle() {
        Appearance p = new Appearance(pointColor, pointSize, lineSize,
                clipping, overlap, alpha, labels, pinning,
                maxSteps);

        applyFontSettings(p);
        p.rendering = isRender();
        return p;
    }

    /**
     * Clears the fill color and border to 0, which no other style here does.
     */
    public Appearance createTextStyle() {
        Appearance p = new Appearance(textColor, pointSize, lineSize, 0,
                overlap, alpha, false, pinning, maxSteps);
        p.setFillColor(0);
        p.setBorder(0);
        applyFontSettings(p);
        p.rendering = isRender();
        return p;
    }

    /**
     * Applies the changed setting to every selected element accepted by the
     * filter and records the old styles as one undoable change.
     */
    private void applyToSelection(CommandKey key, CommandArgument argument,
                                  TargetFilter m) throws ScriptException {
        // Only the elements selected at call time are visited; the loop below assumes every one of
        // them reports isSelected.
        ElementCollection c = dispatcher.geometryManager.selection.getElements();

        // One change object gathers the snapshots of every element touched in this call, so the
        // whole change undoes as a single step.
        AppearanceChange changes = new AppearanceChange("ChangeAppearance",
                this);

        for (int i = 0; i < c.size(); i++) {
            PGElement e = c.elementAt(i);

            Subsystem final_m = null;

            // With a null filter nothing is selected for any element, so no element changes, but
            // an empty change is still offered to the undo manager below.
            if (m != null) {
                final_m = m.select(e, key);
            }

            // The check runs before the element is changed; throwing here leaves the loop before
            // the undo step is recorded.
            if (!e.isSelected()) {
                throw new IllegalStateException(
                        "I did not expected anything unselected here");
            }

            // A null result from the filter means this element does not take the key, so its style
            // is left alone and no snapshot is kept.
            if (final_m != null) {
                Appearance style = e.appearance;
                // The snapshot copies the style before setAttribute runs, pairing the copy with
                // the live style object so that undo can restore the old values.
                StyleSnapshot oldStyle = new StyleSnapshot(new Appearance(
                        style), style);
                StyleSnapshot oldP = null;

                // The arrow settings are snapshot separately and only when the element has them;
                // for elements without arrows, oldP stays null.
                if (e.getArrowStyle() != null) {
                    oldP = new StyleSnapshot(new ArrowSettings(e.getArrowStyle()),
                            e.getArrowStyle());
                }

                try {
                    final_m.setAttribute(key, argument);
                } catch (CommandException ex) {
                    // The failure is logged and the loop goes on, and the snapshots taken above
                    // are still added, so undo covers this element as well.
                    log.error("suboptimal filter", ex);
                }
                // Port refresh is skipped when the chosen subsystem is a Relaxation.
                if (!(final_m instanceof Relaxation)) {
                    dispatcher.portManager.refreshElement(e);
                }

                changes.add(oldStyle);
                if (oldP != null) {
                    changes.add(oldP);
                }
            }
        }

        // If the previous edit absorbs these changes, repeated adjustments such as dragging a
        // slider merge into one undo entry; otherwise a new entry is added.
        UndoStep lastEdit = dispatcher.undoManager
                .getLastEdit();

        if ((lastEdit == null) || (!lastEdit.absorb(changes))) {
            dispatcher.undoManager.addEdit(changes);
        }

        // A single redraw request is posted after all elements are changed, rather than one per
        // element.
        Dispatcher.refresher.post(dispatcher);
    }

    /**
     * A snapshot of the current defaults (a tracer keeps the defaults of the moment it was
     * made). The copy shares the dispatcher and the listeners.
     */
    public DefaultSettings copy() {
        // Clone is shallow, so the type filters, style updater and arrow updater, each built with
        // the original instance, are shared as well and are not rebuilt for the copy.
        try {
            return (DefaultSettings) clone();
        } catch (CloneNotSupportedException e) {
            // Cannot happen while the class implements Cloneable; the wrapping only satisfies the
            // checked exception.
            throw new RuntimeException(e);
        }
    }

    /** the size an element gets when its style has none: the default point size */
    public int getDefaultSize() {
        return pointSize;
    }

    /**
     * Refreshes every port, not only the selected elements, and always reports true.
     */
    public boolean refreshSelection() {
        dispatcher.portManager.refreshAll();
        Dispatcher.refresher.post(dispatcher);
        return true;
    }

    public boolean isRender() {
        try {
            return ((Boolean) getAttribute(renderSetting,
                    null)).booleanValue();
        } catch (CommandException ex) {
            // Only reachable if renderSetting lost its case in getAttribute, since the id 181 is
            // handled there.
            throw new RuntimeException("Programmierfehler");
        }
    }

    public boolean isRenderLoci() {
        try {
            return ((Boolean) getAttribute(renderLociSetting,
                    null)).booleanValue();
        } catch (CommandException ex) {
            throw new RuntimeException("Programmierfehler");
        }
    }

    /**
     * Instance initializers such as this one and the three helper fields below run before the
     * constructor body, so they are created while dispatcher is still null.
     */
    protected ElementListeners observers = new ElementListeners();

    /**
     * forType returns the filter that setAttribute passes to applyToSelection to limit a change to
     * elements of one class.
     */
    private TypeFilters typeListeners = new TypeFilters(
            this);
    /**
     * Each value is read from Settings with a built-in fallback, so a missing key still yields a
     * usable default.
     */
    public DefaultSettings(Dispatcher dispatcher) {
        lineColor = Settings.getInt(
                "cinderella.defaults.linecolor", 3);
        pointColor = Settings.getInt(
                "cinderella.defaults.pointcolor", 2);
        lociColor = Settings.getInt(
                "cinderella.defaults.locicolor", 1);
        polyColor = Settings.getInt(
                "cinderella.defaults.polycolor", 18);
        textColor = Settings.getInt(
                "cinderella.defaults.textcolor", 1);
        alpha = Settings.getDouble(
                "cinderella.defaults.alpha", 1.0);
        fillAlpha = Settings.getDouble(
                "cinderella.defaults.fillalpha", 0.0);
        clipping = Settings.getInt(
                "cinderella.defaults.clipping", 0);
        labels = Settings.getBoolean(
                "cinderella.defaults.labels", true);
        pinning = Settings.getBoolean(
                "cinderella.defaults.pinning", false);
        traceLength = Settings.getInt(
                "cinderella.defaults.tracelength", 0);
        render = Settings.getBoolean(
                "cinderella.defaults.render", false);
        renderLoci = Settings.getBoolean(
                "cinderella.defaults.renderloci", false);
        // Fixed value; unlike the other fields it is not read from Settings.
        maxSteps = 32;
        overlap = Settings.getInt(
                "cinderella.defaults.overlap", 0);
        pointSize = Settings.getInt(
                "cinderella.defaults.pointsize", 5);
        lineSize = Settings.getInt(
                "cinderella.defaults.linesize", 1);
        arrowType = Settings.getInt(
                "cinderella.defaults.arrow.type", 3);
        arrowMode = Settings.getInt(
                "cinderella.defaults.arrow.mode", 0);
        arrowFraction = Settings.getInt(
                "cinderella.defaults.arrow.fraction", 100);
        arrowSize = Settings.getInt(
                "cinderella.defaults.arrow.size", 8);
        // The stored size is read as an int and widened to double, so a fractional size saved
        // through setAttribute is read back truncated.
        fontSize = Settings.getInt(
                "cinderella.defaults.font.size", 12);
        fontName = Settings.getString(
                "cinderella.defaults.font.name", "SansSerif");
        // These two reads pass no fallback, unlike the other reads here.
        fontBold = Settings.getBoolean(
                "cinderella.defaults.font.bold");
        fontItalic = Settings
                .getBoolean("cinderella.defaults.font.italic");
        blogUser = Settings.getString(
                "cinderella.blog.user", "test");
        blogPassword = Settings.getString(
                "cinderella.blog.password", "test");

        // Set after all values are loaded; nothing in the constructor needs the dispatcher.
        this.dispatcher = dispatcher;
    }

    /**
     * Used as the filter for lociColor and renderLoci instead of a type filter.
     */
    private final StyleUpdater styleUpdater = new StyleUpdater(
            this);



    /**
     * Each style case writes the field first, then may persist it, then updates the selection, so
     * if applyToSelection throws ScriptException the new default has already taken effect.
     * Example: setting lineColorSetting to 5 while storing is off makes lineColor 5, and every
     * selected element that LineFilter accepts gets COLOR 5, all as one undo step.
     */
    public void setAttribute(CommandKey key, CommandArgument m)
            throws CommandException, ScriptException {
        // Read again on every call, so switching the store flag takes effect on the next change
        // without rebuilding this object.
        boolean storeSettings = Settings.getBoolean(
                "cinderella.defaults.store", false);
        switch (key.getId()) {
            case (173): {
                lineColor = m.intValue();
                if (storeSettings) {
                    Settings.set(
                            "cinderella.defaults.linecolor", lineColor);
                }
                // The defaults key and the element key differ: the element attribute changed is
                // PGElement.COLOR, and LineFilter picks which elements take it.
                applyToSelection(PGElement.COLOR, m,
                        new LineFilter(this));
                break;
            }
            case (176): {
                polyColor = m.intValue();
                if (storeSettings) {
                    Settings.set(
                            "cinderella.defaults.polycolor", polyColor);
                }
                // Polygon, point and text colors all set the same PGElement.COLOR attribute; only
                // the type filter decides which elements are affected.
                applyToSelection(PGElement.COLOR, m,
                        typeListeners.forType(PGPolygon.class));
                break;
            }
            case (175):{
                lociColor = m.intValue();
                if (storeSettings) {
                    Settings.set(
                            "cinderella.defaults.locicolor", lociColor);
                }
                // Loci color is applied through styleUpdater rather than a type filter.
                applyToSelection(PGElement.COLOR, m,
                        styleUpdater);
                break;
            }
            case (174):{
                pointColor = m.intValue();
                if (storeSettings) {
                    Settings.set(
                            "cinderella.defaults.pointcolor", pointColor);
                }
                // pointSize below uses the same PointPosition filter, while labels and pinning
                // filter on PointElement.
                applyToSelection(PGElement.COLOR, m,
                        typeListeners
                                .forType(PointPosition.class));
                break;
            }
            case (177):{
                clipping = m.intValue();
                if (storeSettings) {
                    Settings.set(
                            "cinderella.defaults.clipping", clipping);
                }
                applyToSelection(
                        GeometryElement.CLIPPING, m,
                        typeListeners
                                .forType(GeometryElement.class));
                break;
            }
            case (178):{
                labels = m.booleanValue();
                if (storeSettings) {
                    Settings.set("cinderella.defaults.labels", labels);
                }
                applyToSelection(
                        PointPosition.labelAttr, m,
                        typeListeners
                                .forType(PointElement.class));
                break;
            }
            case (179):{
                pinning = m.booleanValue();
                if (storeSettings) {
                    Settings.set("cinderella.defaults.pinning", pinning);
                }
                applyToSelection(
                        PointElement.PINNED, m,
                        typeListeners
                                .forType(PointElement.class));
                break;
            }
            case (180):{
                traceLength = m.intValue();
                if (storeSettings) {
                    Settings
                            .set("cinderella.defaults.tracelength", traceLength);
                }
                applyToSelection(
                        ConstructedElement.TRACE_LENGTH, m,
                        typeListeners
                                .forType(ConstructedElement.class));
                break;
            }
            case (181):{
                render = m.booleanValue();
                if (storeSettings) {
                    Settings.set("cinderella.defaults.render", render);
                }
                applyToSelection(
                        ConstructedElement.RENDER, m,
                        typeListeners
                                .forType(ConstructedElement.class));
                break;
            }
            case (182):{
                renderLoci = m.booleanValue();
                if (storeSettings) {
                    Settings.set("cinderella.defaults.renderloci", renderLoci);
                }
                // Loci rendering sets the same ConstructedElement.RENDER attribute as render, but
                // through styleUpdater rather than the ConstructedElement filter.
                applyToSelection(
                        ConstructedElement.RENDER, m,
                        styleUpdater);
                break;
            }
            case (184):{
                overlap = m.intValue();
                if (storeSettings) {
                    Settings.set("cinderella.defaults.overlap", overlap);
                }
                applyToSelection(
                        GeometryElement.OVERLAP, m,
                        typeListeners
                                .forType(GeometryElement.class));
                break;
            }
            case (186):{
                pointSize = m.intValue();
                if (storeSettings) {
                    Settings.set(
                            "cinderella.defaults.pointsize", pointSize);
                }
                applyToSelection(
                        PointPosition.POINT_SIZE, m,
                        typeListeners
                                .forType(PointPosition.class));
                break;
            }
            case (187):{
                lineSize = m.intValue();
                if (storeSettings) {
                    Settings.set(
                            "cinderella.defaults.linesize", lineSize);
                }
                applyToSelection(
                        GeometryElement.LINE_SIZE, m,
                        typeListeners
                                .forType(GeometryElement.class));
                break;
            }
            case (188):{
                arrowType = m.intValue();
                if (storeSettings) {
                    Settings.set(
                            "cinderella.defaults.arrow.type", arrowType);
                }
                // All four arrow keys go through the same arrowUpdater, each with its own
                // ArrowSettings property; arrowFraction maps to arrowWidthProp and arrowSize to
                // arrowLengthProp.
                applyToSelection(ArrowSettings.arrowTypeProp, m,
                        arrowUpdater);
                break;
            }
            case (189):{
                arrowMode = m.intValue();
                if (storeSettings) {
                    Settings.set(
                            "cinderella.defaults.arrow.mode", arrowMode);
                }
                applyToSelection(ArrowSettings.arrowModeProp, m,
                        arrowUpdater);
                break;
            }
            case (190):{
                arrowFraction = m.intValue();
                if (storeSettings) {
                    Settings.set(
                            "cinderella.defaults.arrow.fraction", arrowFraction);
                }
                applyToSelection(ArrowSettings.arrowWidthProp, m,
                        arrowUpdater);
                break;
            }
            case (191):{
                arrowSize = m.intValue();
                if (storeSettings) {
                    Settings.set("cinderella.defaults.arrow.size", arrowSize);
                }
                applyToSelection(ArrowSettings.arrowLengthProp, m,
                        arrowUpdater);
                break;
            }
            case (294):{
                alpha = m.doubleValue();
                if (storeSettings) {
                    Settings.set("cinderella.defaults.alpha", alpha);
                }
                applyToSelection(
                        ConstructedElement.ALPHA, m,
                        typeListeners
                                .forType(ConstructedElement.class));
                break;
            }
            case (295):{
                fillAlpha = m.doubleValue();
                if (storeSettings) {
                    Settings
                            .set("cinderella.defaults.fillalpha", fillAlpha);
                }
                applyToSelection(
                        ConstructedElement.FILL_ALPHA, m,
                        typeListeners
                                .forType(ConstructedElement.class));
                break;
            }
            case (192):{
                textColor = m.intValue();
                if (storeSettings) {
                    Settings
                            .set("cinderella.defaults.textcolor", textColor);
                }
                applyToSelection(
                        PGElement.COLOR, m,
                        typeListeners.forType(TextElement.class));
                break;
            }
            case (277):{
                fontName = m.stringValue();
                if (storeSettings) {
                    Settings.set(
                            "cinderella.defaults.font.name", fontName);
                }
                applyToSelection(
                        ConstructedElement.FONT_NAME, m,
                        typeListeners
                                .forType(ConstructedElement.class));
                break;
            }
            case (279):{
                fontItalic = m.booleanValue();
                // Bold and italic are stored as strings, while the other settings pass their typed
                // value to Settings.set.
                if (storeSettings) {
                    Settings.set(
                            "cinderella.defaults.font.italic", String.valueOf(fontItalic));
                }
                applyToSelection(
                        ConstructedElement.FONT_ITALIC, m,
                        typeListeners
                                .forType(ConstructedElement.class));
                break;
            }
            case (278):{
                fontBold = m.booleanValue();
                if (storeSettings) {
                    Settings.set(
                            "cinderella.defaults.font.bold", String.valueOf(fontBold));
                }
                applyToSelection(
                        ConstructedElement.FONT_BOLD, m,
                        typeListeners
                                .forType(ConstructedElement.class));
                break;
            }
            case (276):{
                fontSize = m.doubleValue();
                if (storeSettings) {
                    Settings.set("cinderella.defaults.font.size", fontSize);
                }
                applyToSelection(ConstructedElement.FONT_SIZE,
                        m, typeListeners
                                .forType(ConstructedElement.class));
                break;
            }
            // The blog user and password cases store their values unconditionally and skip
            // applyToSelection.
            case (284):{
                blogUser = m.stringValue();
                Settings.set("cinderella.blog.user", blogUser);
                break;
            }
            case (285):{
                blogPassword = m.stringValue();
                Settings.set("cinderella.blog.password", blogPassword);
                break;
            }
            // Also reached for ids that getAttribute answers but that are read-only here: 183,
            // 185, 283 and 287.
            default:
                throw new CommandException(
                        this, key, m);
        }
    }

    /**
     * Delegates to KernelAttributes, passing this object as the target.
     */
    public void setAttribute(LabeledElement e, LabeledElement e1) {
        KernelAttributes.loadAttribute(this, e, e1);
    }

    /**
     * Delegates to KernelAttributes, which looks up the setting by the given name.
     */
    public void setStringAttribute(String key, String value) {
        KernelAttributes.loadAttributeByName(this, key, value);
    }

    /**
     * Returns the field directly, without the boxing that getAttribute would do.
     */
    public double getAlpha() {
        return alpha;
    }

    /**
     * Like the other helpers built with this, it runs before the constructor body and is shared by
     * copies.
     */
    private final ArrowUpdater arrowUpdater = new ArrowUpdater(
            this);

    /**
     * Returned by getAttribute for blogUrlSetting; no setAttribute case changes it.
     */
    private String blogUrl = "http://blog.example/serendipity_xmlrpc.php";
}
