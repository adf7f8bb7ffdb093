package de.telnetec.ports;

import app.ui.AnchorProvider;
import app.ui.AnimationController;
import app.ui.ApplicationWindow;
import app.ui.AttributeNames;
import app.ui.BaseAction;
import app.ui.BooleanType;
import app.ui.ButtonProperty;
import app.ui.ColorScheme;
import app.ui.CommandArgument;
import app.ui.CommandException;
import app.ui.CommandKey;
import app.ui.ComponentContainer;
import app.ui.DialogLayout;
import app.ui.Dialogs;
import app.ui.DoubleRange;
import app.ui.ElementListeners;
import app.ui.ImageType;
import app.ui.InputHandler;
import app.ui.KernelAttributes;
import app.ui.ImageUtil;
import app.ui.Logger;
import app.ui.FileIO;
import app.ui.Messages;
import app.ui.OptionList;
import app.ui.ReadOnlyStringValue;
import app.ui.ResourceHost;
import app.ui.ScriptException;
import app.ui.ScriptWriter;
import app.ui.Settings;
import app.ui.StringAttribute;
import app.ui.StringValue;
import app.ui.Subsystem;
import app.ui.ToolbarBuilder;
import app.ui.ViewComponent;
import app.ui.Widgets;
import app.ui.WindowFrame;

import de.telnetec.actions.Action;
import de.telnetec.geometry.AbstractDockablePG;
import de.telnetec.geometry.Construction;
import de.telnetec.geometry.GeometryModel;
import de.telnetec.geometry.PGElement;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Abstract base class for views
 * 
 */
public abstract class ViewPort extends JComponent
    implements ViewComponent, Subsystem {
    private static final Logger logger = Logger
        .getLogger( "de.telnetec.ports.ViewPort" );

    /**
     * Painter objects whose paintBackground runs before the elements and whose paintForeground
     * runs after the layers in paintScene; the constructor fills it with the layers the docking
     * strategies create, and addDrawable keeps each painter at most once.
     */
    protected ArrayList painters = new ArrayList();

    /**
     * Set by setPolar, setPolarMode and loadAttributes (from the host's "polar" string);
     * saveAttributes writes it as Polar.
     */
    private boolean polar;
    public boolean initialized;

    static double defaultZoom = 0.4;
    protected static double zoomOffset = 0.0;

    /**
     * Holds the element views, port buttons and handles that the scene paints and the hit tests
     * search; addElementView and addPortButton add to it, removeElement and clearAll take out, and
     * paintScene invalidates and finishes it before every paint.
     */
    protected ElementLayers drawCache = new ElementLayers();

    /**
     * Handlers drawn by drawElements and aged by refreshElements; clearElements and clearAll empty
     * it.
     */
    public ElementList elements = new ElementList();

    public double dragFactor = 0.3;

    /**
     * Colour scheme from the Dispatcher, set by attachContext; paintScene and rebuildOffscreen
     * (when a background exists) read it without a null check, while setAttribute and
     * attachContext test it before switching dark mode.
     */
    public ColorScheme view;

    /**
     * The same colour scheme as view, under the names the drawing code of the algorithms and the
     * labels reads it by; attachContext sets all three.
     */
    public ColorScheme palette, colors;

    /**
     * Thresholds of the handlers: an element is drawn when its fill opacity is above
     * opacityThreshold, and picked widely when its hit tolerance is above hitThreshold. An unfilled
     * element is picked (isHitTestable) only while defaultOpacity is negative.
     */
    public double opacityThreshold = 0.0, hitThreshold = 0.0;
    public float defaultOpacity = -1.0f;

    /**
     * Index into scaleModeKeys, passed to ImageUtil.scaleImage; the start value 1 selects
     * scalemode.center. setAttribute sets it by key (164) or by number (167).
     */
    int scaleMode = 1;
    /**
     * Background opacity passed to scaleImage, 0 until set; the inspector shows it inverted as
     * brightness, so a brightness of 0.25 is stored as 0.75.
     */
    float opacity;
    /**
     * The background scaled to the component's size by rebuildOffscreen, or null when there is no
     * background or the component has no area.
     */
    protected BufferedImage offscreenImage;

    /**
     * Created on first use by getPreferredSize and from then on kept in step with portWidth and
     * portHeight by syncPreferredSize.
     */
    public Dimension preferredSize;
    /**
     * Size seen at the last updateSizeIfChanged; it starts at 0 x 0, so the first paint at a real
     * size counts as a change and builds the offscreen image and overlay positions.
     */
    private Dimension lastSize = new Dimension();
    /**
     * Requested port size: set by setBounds, setPortSize, setPortWidth, setPortHeight and
     * setImageAndSize; only a pair of positive values reaches preferredSize.
     */
    private int portWidth;
    private int portHeight;
    /**
     * Counts drawElements calls and wraps to 0 at 3,000,000, so the int never overflows.
     */
    int frameCount;

    protected float zoomSpeed = 0.1f;

    protected float epsilon = 0.01f;

    /**
     * Toggle that a PortObserver, added in the constructor, follows; setupToolbar puts a widget
     * for it on the toolbar.
     */
    public AnimationController showAllOption = new AnimationController(
        "showAll", false );

    /**
     * Copied from the Dispatcher by attachContext; mode 2 makes paintScene sort the cache and
     * paint whole layers instead of layer overlays.
     */
    DrawMode drawMode;
    /**
     * The unscaled background; only setBackgroundImage sets it, and each set rebuilds
     * offscreenImage.
     */
    private BufferedImage backgroundImage;
    /**
     * Where the background came from: a file path, a URL's external form, or a string set through
     * setAttribute with id 166; clearBackgroundImage sets it to empty.
     */
    private String imagePath;

    /**
     * Set from the Dispatcher's drawContext by initWith.
     */
    public de.telnetec.geometry.ValueFormat projection;
    /**
     * Maps between world vectors and screen points; set by setTransform. The hit tests,
     * conversions, loadAttributes, saveAttributes and dockNewElement call it without a null check,
     * so it must be set before any of them.
     */
    protected PointProjector transform;

    /** the view's label properties its label ports register (PropertyRegistry); none are set yet */
    public Object showProperty, hideProperty, labelProperty;

    /**
     * Built on first use by getDockingStrategies, which the constructor calls, so
     * addDockingStrategy can use the field directly; the order of the entries is the order
     * dockElement tries them.
     */
    private Vector dockingStrategies;

    /**
     * This initialiser runs inside the ViewPort constructor, before any subclass field is
     * initialised or subclass constructor body runs, so createCanvas must not depend on subclass
     * state.
     */
    protected PortPainter canvas = createCanvas();

    // Maps elements to their views.
    public HashMap elementViews = new HashMap();

    /**
     * The switch cases in getAttribute and setAttribute use the same numbers as the last
     * constructor argument of each key, for example 47 here.
     */
    public static final CommandKey sizeAttribute = new ReadOnlyStringValue( 6,
        0, 1, 47 );

    /**
     * Its value is an encoded image string, but loadAttributes reads it from the host as an index
     * into the Dispatcher's pendingPorts and sets the string stored there.
     */
    public static final CommandKey backgroundDataAttribute = new ImageType( 6, 3, 20,
        280, "inspector.changebackground.buttontext" );

    /**
     * Reads as Boolean.TRUE and ignores writes (id 219 in both switches); it is not in
     * inspectableAttributes.
     */
    public static final CommandKey visibleAttribute = new ButtonProperty( 6, 4,
        20, 219, "inspector.changebackground.buttontext", null );

    /**
     * scaleMode indexes this array, so the order of the keys fixes what each stored number means.
     */
    private static final String[] scaleModeKeys = { "scalemode.scale",
        "scalemode.center", "scalemode.tile", "scalemode.keepaspect",
        "scalemode.maxaspect" };
    public static final CommandKey scaleModeAttribute = new OptionList( 6, 3,
        21, 164, scaleModeKeys, true );
    /**
     * A range from 0.0 to 1; setAttribute stores one minus the value in opacity.
     */
    public static final CommandKey brightnessAttribute = new DoubleRange( 6, 3,
        22, 165, 0.0, 1, true );
    /**
     * The scale mode as a number string; writing it sets scaleMode directly.
     */
    public static final CommandKey scaleModeIndexAttribute = new StringAttribute(
        16, 3, 10, 167 );

    /**
     * Dark mode of the colour scheme; the choice is also kept in viewSetting so attachContext can
     * apply it to a scheme that arrives later.
     */
    public static final CommandKey viewSettingsAttribute = new BooleanType( 6,
        0, 3, 251 );

    /**
     * Shared by the X and Y precision options; precisionXIndex and precisionYIndex index it.
     */
    private static final String[] precisionKeys = { "precision.0",
        "precision.1", "precision.2", "precision.3", "precision.4",
        "precision.5" };
    /**
     * moduloIndex indexes this array, so it must stay between 0 and 3.
     */
    private static final String[] moduloKeys = { "modulo.0", "modulo.1",
        "modulo.2", "modulo.3" };
    /**
     * Choices in width:height form; setAttribute splits a value at its colon, so "2:1" sets
     * aspectWidth 2 and aspectHeight 1.
     */
    private static final String[] aspectRatios = { "100:1", "10:1", "5:1",
        "2:1", "1:1", "1:2", "1:5", "1:10", "1:100" };

    public static final CommandKey precisionXAttribute = new OptionList( 20, 2,
        0, 230, precisionKeys, true );
    /**
     * Each precision option has a companion StringAttribute that carries its index as a number
     * string; both forms write the same index field.
     */
    public static final CommandKey precisionXIndexAttribute = new StringAttribute(
        16, 2, 11, 233 );
    public static final CommandKey precisionYAttribute = new OptionList( 20, 2,
        1, 231, precisionKeys, true );
    public static final CommandKey precisionYIndexAttribute = new StringAttribute(
        16, 2, 12, 234 );
    public static final CommandKey moduloAttribute = new OptionList( 20, 2, 1,
        248, moduloKeys, true );
    /**
     * The choice (249) and the free text (250) read and write the same aspectWidth and
     * aspectHeight pair.
     */
    public static final CommandKey aspectRatioChoiceAttribute = new OptionList(
        20, 5, 1, 249, aspectRatios );
    public static final CommandKey aspectRatioTextAttribute = new StringAttribute(
        16, 5, 1, 250 );
    /**
     * Read-only in the inspector and not in inspectableAttributes; getAttribute returns the label
     * field for it.
     */
    public static final CommandKey labelAttribute = new ReadOnlyStringValue( 6,
        3, 15, 166 );

    // Current precision choices.
    int precisionXIndex = 2;
    /**
     * X starts at precision.2 and Y at precision.1.
     */
    int precisionYIndex = 1;

    /**
     * Static and shared by every ViewPort; the order here is the order loadAttributes visits the
     * keys, so the scale mode is restored before the brightness and the background.
     */
    protected static Vector inspectableAttributes = new Vector();
    static {
        inspectableAttributes.add( sizeAttribute );
        inspectableAttributes.add( scaleModeAttribute );
        inspectableAttributes.add( brightnessAttribute );
        inspectableAttributes.add( backgroundDataAttribute );
        inspectableAttributes.add( scaleModeIndexAttribute );
        inspectableAttributes.add( precisionXAttribute );
        inspectableAttributes.add( precisionXIndexAttribute );
        inspectableAttributes.add( precisionYAttribute );
        inspectableAttributes.add( precisionYIndexAttribute );
        inspectableAttributes.add( moduloAttribute );
        inspectableAttributes.add( aspectRatioChoiceAttribute );
        inspectableAttributes.add( aspectRatioTextAttribute );
        inspectableAttributes.add( viewSettingsAttribute );
    }

    /**
     * Returns the shared static vector itself, so a change made through it reaches every view.
     */
    public Vector getAttributes() {
        return inspectableAttributes;
    }

    /**
     * Listeners added and removed through addListener and removeListener.
     */
    protected ElementListeners elementListeners = new ElementListeners();

    /**
     * Truncates label.value() to an int, turns it into an attribute name through AttributeNames
     * and hands key and value to KernelAttributes with this view as target; 164.7 becomes 164.
     */
    public void setAttribute(Complex label, de.telnetec.geometry.LabeledElement w) {
    	de.telnetec.geometry.LabeledElement key = new de.telnetec.geometry.LabeledElement(AttributeNames.nameOf((int)label.value()));
       KernelAttributes.loadAttribute(this, key, w);
    }
    
    /**
     * Same as above with a key that is already built.
     */
    public void setAttribute(de.telnetec.geometry.LabeledElement key, de.telnetec.geometry.LabeledElement w) {
        KernelAttributes.loadAttribute(this, key, w);
     }

    /**
     * Dispatches on comm.getId(), which equals the key's last constructor argument; an id not
     * listed raises CommandException. Options come back as their key strings and indexes as
     * decimal strings: precisionXIndex 2 reads as precision.2 for 230 and as "2" for 233.
     */
    public Object getAttribute( CommandKey comm, de.telnetec.geometry.ValueFormat context)
        throws CommandException {
        switch (comm.getId()) {
        case 47:
            // getWidth() and getHeight() of a Dimension are doubles, so a 400 by 300 view reads
            // "400.0 x 300.0".
            return getSize().getWidth() + " x " //$NON-NLS-1$
                + getSize().getHeight();
        case 168:
            return ""; //$NON-NLS-1$

        case 164:
            return ViewPort.scaleModeKeys[scaleMode];
        case 167:
            return "" + scaleMode; //$NON-NLS-1$
        case 166:
            return label;
        case 280:
            return backgroundData;
        case 219:
            return Boolean.TRUE;

        case 165:
            // The inverse of the stored opacity: opacity 0.75 reads as brightness 0.25.
            return 1.0 - opacity;

        case 230:
            return precisionKeys[precisionXIndex];
        case 233:
            return "" + precisionXIndex;
        case 231:
            return precisionKeys[precisionYIndex];
        case 234:
            return "" + precisionYIndex;
        case 248:
            return moduloKeys[moduloIndex];
        case 249:
        case 250:
            // Both aspect ids give the same text, e.g. 2 and 1 give "2:1".
            return "" + aspectWidth + ":" + aspectHeight;

        case 251:
        	// Needs attachContext to have set view.
        	return view.isDarkMode();
        default:
            throw new CommandException( this, comm, null );
        }
    }

    /**
     * Dark-mode choice kept apart from view, so attachContext can apply it to a colour scheme that
     * arrives after setAttribute ran; starts true.
     */
    boolean viewSetting = true;

    /**
     * Mirrors getAttribute: each id writes the field that getAttribute reads for it. Background
     * keys rebuild offscreenImage, precision, modulo and dark-mode keys invalidate the draw cache,
     * and an unknown id raises CommandException.
     */
    public void setAttribute( CommandKey comm, CommandArgument value )
        throws CommandException, ScriptException {
        switch (comm.getId()) {
        case 168:
            break;

        case 164:
        {
            // A string that matches no key leaves scaleMode unchanged and skips the rebuild.
            String sv = value.stringValue();
            for (int i = 0; i < ViewPort.scaleModeKeys.length; i++)
                if (ViewPort.scaleModeKeys[i].equals( sv )) {
                    scaleMode = i;
                    rebuildOffscreen();
                    break;
                }
        }
            break;
        case 167:
            // Stores the number as given without rebuilding offscreenImage; the next
            // rebuildOffscreen (a size change, a new background or a brightness change) applies
            // it.
            scaleMode = value.intValue();
            break;
        case 166:
            imagePath = value.stringValue();
            break;
        case 280:

            // The encoded string is kept before decoding and reset to empty only when ImageIO
            // throws an IOException. For bytes in no format ImageIO knows, read returns null,
            // which clears the background.
            backgroundData = value.stringValue();
            byte[] buffer = de.telnetec.Codec.decode(
                backgroundData );

            try {
                setBackgroundImage( ImageIO
                    .read( new ByteArrayInputStream( buffer ) ) );
            } catch (IOException e) {
                e.printStackTrace();
                backgroundData = "";
            }
            break;
        case 219:
            break;

        case 165:
            // Stores the inverse of the brightness, so 0.25 becomes opacity 0.75, then rescales
            // the background with it.
            opacity = 1.0f - (float) value.doubleValue();
            rebuildOffscreen();
            break;

        case 230:
        {
            // A string that matches no key leaves the index as it was; the cache is invalidated
            // either way.
            String s = value.stringValue();
            for (int i = 0; i < ViewPort.precisionKeys.length; i++)
                if (ViewPort.precisionKeys[i].equals( s )) {
                    precisionXIndex = i;
                    break;
                }
            invalidateCache();
        }
            break;
        case 233:
            // The index is taken as given.
            precisionXIndex = value.intValue();
            invalidateCache();
            break;
        case 231:
        {
            String sy = value.stringValue();
            for (int i = 0; i < ViewPort.precisionKeys.length; i++)
                if (ViewPort.precisionKeys[i].equals( sy )) {
                    precisionYIndex = i;
                    break;
                }
            invalidateCache();
        }
            break;
        case 234:
            precisionYIndex = value.intValue();
            invalidateCache();
            break;
        case 248:
        {
            String mv = value.stringValue();
            for (int i = 0; i < ViewPort.moduloKeys.length; i++)
                if (ViewPort.moduloKeys[i].equals( mv )) {
                    moduloIndex = i;
                    break;
                }
            invalidateCache();
        }
            break;
        case 249:
        case 250:
        {
            String s = value.stringValue();
            // Splits at the first colon: "10:1" gives width "10" and height "1". Without a colon,
            // indexOf returns -1 and substring throws; a part that is not a number makes parseInt
            // throw NumberFormatException.
            String width = s.substring( 0, s.indexOf( ':' ) );
            String height = s.substring( 1 + s.indexOf( ':' ) );
            aspectWidth = Integer.parseInt( width );
            aspectHeight = Integer.parseInt( height );
        }
            break;
        case 251:
            // Remembered even when there is no scheme yet, so attachContext can apply it later.
            viewSetting = value.booleanValue();
            if (view != null) view.setDarkMode( value
                .booleanValue() );
            invalidateCache();
            break;
        default:
            throw new CommandException( this, comm, value );
        }
    }

    public void addListener(de.telnetec.geometry.ChangeListener2 l) {
        elementListeners.add( l );
    }

    public void removeListener(de.telnetec.geometry.ChangeListener2 l) {
        elementListeners.remove( l );
    }

    public Subsystem[] getSubsystems() {
        return Subsystem.EMPTY;
    }

    /**
     * The result is kept in canvas, which paintScene and paintScripts use without a null check.
     */
    protected abstract PortPainter createCanvas();

    /**
     * Stored by setFrame; getFrame casts it to java.awt.Frame, which throws ClassCastException for
     * a WindowFrame that is not a Frame.
     */
    private WindowFrame hostFrame;

    public void setFrame(WindowFrame frame) {
        this.hostFrame = frame;
    }

    /**
     * Turns antialiasing on or off from the setting (on by default), lets a PortObserver follow
     * showAllOption, and adds the layer each docking strategy creates for this view to painters;
     * addDrawable drops nulls and duplicates.
     */
    public ViewPort() {
        setAntialias( Settings.getBoolean( "cinderella.antialias", true ) );
        showAllOption.addObserver( new PortObserver(this) );

        // get docking strategies
        Vector v = getDockingStrategies();
        for (Iterator it = v.iterator(); it.hasNext();) {
            PortTool t = (PortTool) it.next();
            addDrawable( t.createLayer( this ) );
        }
    }

    @Override
    public void setBounds(int x, int y, int width, int height) {
        // Records the size for syncPreferredSize before Swing applies it, so the preferred size
        // follows a resize done by the layout.
        portWidth = width;
        portHeight = height;
        super.setBounds( x, y, width, height );
    }

    /**
     * With a file "a.cdy" the title is the cindy text, ": a.cdy", a space and the view's
     * window-title text; a null file (not yet saved) leaves out the colon and the file.
     */
    public String buildTitle( String file ) {
        String string = ""; //$NON-NLS-1$
        if (file == null)
            // not yet saved
            return Messages.lookup( "cindy" )
                .concat( getWindowTitleSuffix() ).concat( string );
        return Messages.lookup( "cindy" ).concat( ": " )
            .concat( file ).concat( getWindowTitleSuffix() )
            .concat( string );
    }

    /**
     * Looks up <name>.windowtitle, so a subclass that overrides getViewPortName gets its own title
     * text.
     */
    protected String getWindowTitleSuffix() {
        return " ".concat( Messages.lookup( getViewPortName().concat(
            ".windowtitle" ) ) );
    }

    /**
     * Must run before painting, because paintScene reads context, drawMode and view. The dark-mode
     * choice stored in viewSetting is applied to the new scheme here.
     */
    public void attachContext( Dispatcher context ) {
        this.context = context;
        drawMode = context.drawMode;
        view = palette = colors = context.colorScheme;
        if (view != null) view.setDarkMode( viewSetting );
    }

    /**
     * The listener registered by createInputListener; detach unregisters it.
     */
    private InputListener inputListener;
    Dispatcher context;

    /**
     * Picks the touch variant when BaseAction reports touch input and registers the one listener
     * for mouse, motion and key events. A second call overwrites the field, so detach removes only
     * the latest listener.
     */
    public InputListener2 createInputListener(Dispatcher g) {
        inputListener = BaseAction.isTouchEnabled() ? TouchInputListener
            .of( g ) : InputListener.of( g );
        addMouseListener( inputListener );
        addMouseMotionListener( inputListener );
        addKeyListener( inputListener );
        return inputListener;
    }

    public void clearElements() {
        elements.clear();
    }

    public void clearDrawCache() {
        drawCache.clearAll();
    }

    public void invalidateCache() {
        drawCache.invalidateAll();
    }

    /**
     * Subclass hook, called in paintScene after the painters' backgrounds and before the elements.
     */
    public void paintBeforeScene( Graphics gr ) {
    }

    /**
     * Subclass hook, called after the painters' foregrounds and before the high slot.
     */
    public void paintAfterScene( Graphics gr ) {
    }

    /**
     * Called at the start of each paint: on a size change it rescales the background, moves the
     * overlays to their corners and posts a repaint, and returns whether the size changed.
     */
    public boolean updateSizeIfChanged() {
        Dimension currentSize = getSize();
        if (currentSize != null && !currentSize.equals( lastSize )) {
            lastSize.setSize( currentSize );
            rebuildOffscreen();
            layoutOverlays();
            scheduleRepaint();
            return true;
        }
        return false;

    }

    /**
     * Drops the scaled image first, so with no background or a zero-sized component offscreenImage
     * stays null; otherwise the background is scaled to the current size with scaleMode, the
     * scheme's background colour and opacity.
     */
    protected void rebuildOffscreen() {
        offscreenImage = null;
        if (getWidth() > 0 && getHeight() > 0) {
            if (backgroundImage != null) offscreenImage = ImageUtil
                .scaleImage( backgroundImage, getWidth(),
                    getHeight(), scaleMode, view.getBackground(), opacity );
        }
    }

    /**
     * A handler is drawn only when its element is visible, the handler itself is visible and its
     * ghostAge is below the element's ghost limit; refreshElements advances the ages between
     * frames.
     */
    public void drawElements(Graphics2D g2) {
        frameCount = (frameCount + 1) % 3000000;
        for (int i = 0; i < elements.size(); i++) {
            ElementHandler e = elements
                .get( i );
            if (e.element.isVisible() && e.ghostAge < e.element.getGhostLimit()
                && e.visible) e.draw( g2 );
        }
    }

    /**
     * Advances each handler's ghost state once; drawElements compares ghostAge with the element's
     * ghost limit.
     */
    public void refreshElements() {
        for (int i = 0; i < elements.size(); i++) {
            ElementHandler e = elements
                .get( i );
            e.advanceGhost();
        }
    }

    /**
     * Smoothed frame rate in which each new frame weighs 1/11: an average of 50 and a frame at 160
     * fps give (500 + 160) / 11 = 60.
     */
    private double averageFrameRate;
    private static final DecimalFormat fpsFormat = new DecimalFormat(
        "###.00" );
    /**
     * Read once when the class loads, so changing the setting later has no effect on running
     * views.
     */
    private static final boolean showFrameRate = Settings.getBoolean(
        "showframerate", false );

    /**
     * Paints only while the global refresher is ready and this view's port manager is not
     * suspended (a view without a context also paints); otherwise it posts a RepaintTask through
     * DialogLayout.runLater so painting is tried again later.
     */
    @Override
    public void paintComponent(Graphics gr) {
        if (Dispatcher.refresher.ready && (context == null || !context.portManager.suspended)) {
            updateSizeIfChanged();
            Graphics2D g2 = (Graphics2D) gr;
            long startTime = 0;
            if (showFrameRate) startTime = System.currentTimeMillis();
            if (renderingHints != null) g2.setRenderingHints( renderingHints );
            paintForeground( g2 );
            paintScene( g2 );
            paintOverlays( g2 );
            if (showFrameRate) {
                // A frame taking 0 ms gives 1000.0 / 0 = Infinity, and any rate of 1000 or more is
                // kept out of the average by the check below.
                double fps = 1000.0 / (System.currentTimeMillis() - startTime);
                if (fps < 1000) averageFrameRate = (10 * averageFrameRate + fps) / 11;
                g2.setColor( Color.black );
                g2.drawString( fpsFormat.format( averageFrameRate ), 10, 10 );
            }
        } else {
            DialogLayout.runLater( new RepaintTask(this) );
        }
    }

    /**
     * Requires attachWindow to have run first, because drawMode and context are read without null
     * checks. The order is: painter backgrounds, elements, cached views, the low slot, 256 layers
     * (strokes, then bases) each followed by its slot, painter foregrounds, and the high slot last.
     */
    public void paintScene(Graphics2D g2) {
        // Invalidated and finished on every paint, not only when something changed.
        drawCache.invalidateAll();
        drawCache.finishAll();

        // Only mode 2 sorts before painting; other modes skip the sort.
        if (drawMode.mode == 2) drawCache.sort();

        for (Iterator iter = painters.iterator(); iter.hasNext();) {
            Painter p = (Painter) iter.next();
            p.paintBackground( g2, this );
        }
        paintBeforeScene(
            g2 );
        drawElements( g2 );
        elements.flushPending();
        drawCache.paintAll( g2 );

        canvas
            .drawCursor( Vec.UNIT_Z );

        // the scripts' layer starts in the colour the view's drawings start with, not in the one
        // the painter before it left
        g2.setColor( view.getColor() );
        context.lowSlot.drawBuffer( canvas, g2 );
        // Layers 0 to 255 in rising order, so a higher layer paints over a lower one; after each
        // layer the Dispatcher paints its slot of the same index.
        for (int i = 0; i < 256; i++) {
            if (drawMode.mode == 2) drawCache
                .paintLayer( g2, i );
            else drawCache.paintLayerOverlay( g2, i );
            // the layer's fills over its strokes (a selected point's ring lies under its disc) and
            // under the layers above: a polygon stays below the points, lines and labels
            drawCache.paintLayerBase( g2, i );
            canvas
                .drawCursor( Vec.UNIT_Z );
            context.paintSlot( canvas, g2, i );
        }
        for (Iterator iter = painters.iterator(); iter.hasNext();) {
            Painter p = (Painter) iter.next();
            p.paintForeground( g2, this );
        }

        paintAfterScene(
            g2 );

        canvas
            .drawCursor( Vec.UNIT_Z );
        context.highSlot
            .drawBuffer( canvas, g2 );
        // Script drawings come last, above the high slot.
        paintScripts( g2 );
    }

    /**
     * Paints what the scripts drew (FormulaContext's ScriptGraphics) over the scene. Its shapes are
     * in world coordinates; the map to the screen is the affine one through the images of the
     * origin and the two unit points.
     */
    protected void paintScripts(Graphics2D g2) {
        // FormulaContext.painter is a static field, so every view paints the same script drawings,
        // each through its own projection.
        de.telnetec.geometry.formula.ScriptGraphics scripts =
            de.telnetec.geometry.formula.FormulaContext.painter;
        de.telnetec.math.Coordinate o = new de.telnetec.math.Coordinate(),
            ex = new de.telnetec.math.Coordinate(), ey = new de.telnetec.math.Coordinate();
        // The affine map is built from the projected origin o and unit points ex and ey: with o at
        // (200,200), ex at (220,200) and ey at (200,180) the matrix is (20, 0, 0, -20, 200, 200),
        // which flips y. If any of the three fails to project, the shapes are skipped but the
        // animated plots below are still painted.
        if (toScreen( new Vec( 0, 0, 1 ), o ) && toScreen( new Vec( 1, 0, 1 ), ex )
            && toScreen( new Vec( 0, 1, 1 ), ey )) {
            scripts.paint( g2, new java.awt.geom.AffineTransform( ex.x - o.x, ex.y - o.y,
                ey.x - o.x, ey.y - o.y, o.x, o.y ) );
        }
        // the animated plots (drawfield, drawforces): each handler with its plot style
        for (int i = 0; i < scripts.getHandlers().size(); i++) {
            // Each handler entry is an array of an Interactor and its StyleData; entries whose
            // first slot is not an Interactor are skipped.
            Object[] h = (Object[]) scripts.getHandlers().get( i );
            if (h[0] instanceof Interactor) canvas.paintAnimated( (Interactor) h[0], g2, (StyleData) h[1] );
        }
        scripts.changed = false;
    }

    /**
     * Subclass hook that paintComponent calls first, so what it draws lies under the scene.
     */
    public void paintForeground(Graphics2D g2) {
    }

    abstract void printPage(Graphics g, PageFormat pageFormat, double scale);

    @Override
    public Dimension getMinimumSize() {
        return getPreferredSize();
    }

    /**
     * Copies portWidth and portHeight into preferredSize only when both are positive;
     * setPortSize(0, 300) leaves the preferred size as it was.
     */
    public void syncPreferredSize() {
        if (portWidth > 0 && portHeight > 0) {
            if (preferredSize == null) preferredSize = new Dimension( 0, 0 );
            preferredSize.width = portWidth;
            preferredSize.height = portHeight;
        }
    }

    @Override
    public Dimension getPreferredSize() {

        // On the first call the default 400 x 400 is capped by the screen, with 16 pixels kept off
        // the height: a 1024 x 384 screen gives 400 x 368.
        if (preferredSize == null) {
            Dimension screenSize = Toolkit.getDefaultToolkit()
                .getScreenSize();
            preferredSize = new Dimension( Math.min( getDefaultWidth(),
                screenSize.width ), Math.min( getDefaultHeight(),
                screenSize.height - 16 ) );
        }
        syncPreferredSize();
        return preferredSize;
    }

    protected int getDefaultHeight() {
        return 400;
    }

    protected int getDefaultWidth() {
        return 400;
    }

    /**
     * Visitor that findView passes to element.accept to build a view for each type of element.
     */
    abstract PortFactory3 getViewRoot();
    
    /** Returns the view of the given element. */
    public final ElementHandler findView(PGElement element) {
        // Builds a view through getViewRoot on every call. It does not consult elementViews.
        return element.accept(getViewRoot());
    }

    /**
     * The boxed form unwraps its argument, so null throws NullPointerException.
     */
    public void setPolar(Boolean newPolar) {
        setPolarMode( newPolar.booleanValue() );
    }

    public void setPolarMode(boolean newPolar) {
        polar = newPolar;
    }

    public boolean isPolar() {
        return polar;
    }

    /**
     * Builds a fresh view for the element, resets it and lets the cache replace the old one with
     * it; elementViews is updated only when the element already had an entry, so an element never
     * added stays out of the map.
     */
    public void removeElementView(PGElement h) {
        ElementHandler view = findView( h );
        if (view != null) {
            view.reset();
            drawCache.replace( view );
            // a shown element keeps its place in the map, so removeElement finds the new view
            if (elementViews.containsKey( h )) elementViews.put( h, view );
        }
    }

    public synchronized void addElementView(PGElement h) {
        // Each element gets at most one stored view; repeated calls are ignored. The refresher
        // (RepaintAllJob) and the event thread (Dispatcher.renderElementsTo) both call this.
        if (elementViews.containsKey( h )) return;

        // The view is reset and initialised before it enters the cache; when findView gives null
        // nothing is stored, so a later call tries again.
        ElementHandler view = findView( h );
        if (view != null) {
            view.reset();
            view.initialize();
            drawCache.add( view );
            elementViews.put( h, view );
        }
    }

    /**
     * Adds a PortButton at most once per element that asks for one: its dockable is bound to one
     * result of GridModel.createTool(g) and given another call's result as strategy before the
     * button is initialised and cached.
     */
    public synchronized void addPortButton(PGElement element, Dispatcher g) {
        if (element.needsPortButton() && !portButtons.containsKey( element )) {
            logger.debug( element + " needsPortButton" );
            PortButton handle = new PortButton( element, this );

            GridModel.createTool( g ).bindTo( handle.getDockable() );
            handle.getDockable().setStrategy( GridModel.createTool( g ) );
            handle.initialize();
            drawCache.add( handle );
            portButtons.put( element, handle );
        }
    }

    /**
     * Empties the handlers, the cache, the element views and the port buttons; overlays and
     * painters stay.
     */
    public void clearAll() {
        elements.clear();
        drawCache.flushAll();
        elementViews.clear();
        portButtons.clear();
    }

    /**
     * An element whose current strategy refuses selection keeps that strategy and is dragged by
     * it. Otherwise the strategies are tried in order and the first whose pick succeeds becomes
     * the element's strategy; if none succeeds, an error is logged and the strategy is left as it
     * was. The view is cast to DockableRulerPort, so it must be one.
     */
    public void dockElement(AbstractDockablePG element, ElementHandler view, int x, int y,
        Vec origin, Construction construction) {
        PortTool strategy = element.getStrategy();

        if (strategy != null && !strategy.isSelectable( element )) {
            strategy.drag( element, (DockableRulerPort) view, x, y, origin, construction,
                view.canvas );
        } else {
            for (int i = 0; i < getDockingStrategies().size(); i++) {
                PortTool dh = (PortTool ) getDockingStrategies()
                    .elementAt( i );
                if (dh.pick( element, (DockableRulerPort) view, x, y, origin, construction,
                    view.canvas )) {
                    element.setStrategy( dh );
                    return;
                }
            }
            logger
                .error( "no docking strategy suceeded for " + element + " in "
                    + this );
        }
    }

    /**
     * A stored view that is a DockableRulerPort is docked through dockElement; any other view, or
     * none, is placed by DockablePlacer at x 10 and at the multiple of 20 just above y: y 35 gives
     * (55 / 20) * 20 = 40, y 0 gives 20 and y 20 gives 40.
     */
    public void dockElementAt(AbstractDockablePG element, int x, int y, Vec origin,
        Construction construction) {
        ElementHandler view = (ElementHandler ) elementViews
            .get( element );
        if (view instanceof DockableRulerPort) dockElement( element,
            (DockableRulerPort) view, x, y, origin, construction );
        else {
            element.setStrategy( DockablePlacer.getInstance() );
            
            // align to grid
            element.dockOffset.setY( ((y+ 20)/20 ) * 20);
            element.setDockingType( 2 );
            element.dockOffset.setX( 10 );
        }
    }

    /**
     * The default order is SelectTool, DockablePlacer, ResetTool; dockElement tries them in this
     * order.
     */
    protected Vector getDockingStrategies() {
        if (dockingStrategies == null) {
            dockingStrategies = new Vector( 4 );
            dockingStrategies.addElement( SelectTool.getInstance() );
            dockingStrategies.addElement( DockablePlacer.getInstance() );
            dockingStrategies.addElement( ResetTool.getInstance() );
        }
        return dockingStrategies;
    }

    /**
     * Puts a new grid tool in front, so dockElement tries it before the defaults; each call adds
     * one more.
     */
    public void addDockingStrategy(Dispatcher global) {
        dockingStrategies.add( 0, GridModel.createTool(
            global ) );
    }

    /**
     * Takes the attributes that the host (an applet page, a file) gives this view.
     */
    public void attachHost( ResourceHost host, Dispatcher global ) {
        loadAttributes( host, global );
    }

    /**
     * Restores polar mode, background, port size, the projector's listener and antialiasing, then
     * every inspector attribute by name, then the attributes of each overlay control. The "polar"
     * entry is compared without a null check, so the host must supply it.
     */
    public void loadAttributes( ResourceHost n, Dispatcher global ) {
        setPolarMode( n.getString("polar")
            .equals( "true" ) );

        // The background file is looked up under the name of attribute 166 and then under
        // backgroundFile, and resolved against the host's resource URL; only when both are missing
        // is backgroundURL loaded as an absolute URL.
        String backgroundFile = n.getString( AttributeNames.nameOf(166));
        if (backgroundFile == null || backgroundFile.length() == 0)
            backgroundFile = n.getString( "backgroundFile" );
        if (backgroundFile != null) try {
				loadImageFromUrl( new URL( n.getResourceURL(),
                backgroundFile ) );
        } catch (Exception e) {
            // A failed load is printed and the remaining attributes still load.
            e.printStackTrace( System.err );
        }
        else {
            String b_url = n.getString( "backgroundURL" );
            if (b_url != null) loadUrlString( b_url );
        }

        // load the port size and antialias setting
        Dimension dim = n.getSize();
        // Stores the size only; preferredSize follows through syncPreferredSize.
        setPortSize( dim.width, dim.height );

        transform.attachListener( n);

        String antialias = n.getString("cinderella.antialias");
        // A host without the antialias entry turns antialiasing off, overriding the default set in
        // the constructor.
        if (antialias != null) setAntialias( antialias.equals("true" ));
        else setAntialias( false );

        Vector inspectableAttributes = getAttributes();
        System.out.println("inspectableAttributes = "+inspectableAttributes);
        for (Iterator iter = inspectableAttributes.iterator(); iter.hasNext();) {
            CommandKey element = (CommandKey) iter.next();
            // The host gives a number that indexes the Dispatcher's pendingPorts, and the string
            // stored there is set as the encoded background; a value that is not a number or an
            // index at or past the end leaves the background unchanged.
            if (element == ViewPort.backgroundDataAttribute) {
                String s = n.getString(AttributeNames.nameOf(element));
                if (s != null && !s.equals( "" )) {
                    try {
                        int lastIndex=Integer.parseInt( s );
                        if(global.pendingPorts.size()>lastIndex ){
                            String current=((String)global.pendingPorts.get( lastIndex ));
                            setAttribute( element, new StringValue( current ) );
                        }
                    } catch (ScriptException e) {
                        e.printStackTrace();
                    } catch (CommandException e) {
                        e.printStackTrace();
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                continue;
            }
            // Every other key goes through loadAttribute, which leaves an attribute unchanged when
            // the host has no value for it.
            loadAttribute( element, n, this );
        }
        // now for overlaycontrols
        for (Iterator iter = overlays.iterator(); iter.hasNext();) {
            AnchorProvider o = (AnchorProvider) iter.next();
            InputHandler overlayControl = (InputHandler) overlayControls.get( o) ;
            Vector v = overlayControl.getAttributes();
            for (int i = 0; i < v.size(); i++) {
                CommandKey element = (CommandKey) v.elementAt( i );
                loadAttribute( element, n, overlayControl );
            }
        }
    }

    /**
     * Sets an attribute by name through KernelAttributes, with this view as target; loadAttribute
     * reaches this method for the view's own keys.
     */
    public void setStringAttribute(String name, String value) {
        KernelAttributes.loadAttributeByName( this, name, value );
    }

    /**
     * Resolves the key's name, reads it from the host and hands the string to the target subsystem
     * by name; a missing value sets nothing.
     */
    private void loadAttribute( CommandKey element, ResourceHost n, Subsystem ow ) {
        String attName = AttributeNames.nameOf( element );
         System.out.println("attName = "+attName);
        String value = n.getString( attName );
        System.out.println("value = "+value);
        if (value != null) ow.setStringAttribute( attName, value );
    }

    /**
     * Writes the inspector attributes, the polar flag and the component's current size (not
     * portWidth or portHeight), then lets the projector write its own state.
     */
    public void saveAttributes(ScriptWriter ps) {
        ps.writeAttributes( null, this );
        ps.writeBooleanProperty( "Polar", polar );
        ps.writeIntProperty( "PortWidth", getWidth() );
        ps.writeIntProperty( "PortHeight", getHeight() );
        transform.attachContext( ps );
    }

    /**
     * Takes the real part truncated toward zero: 300.9 gives 300.
     */
    public void setPortWidth(Complex c) {
        portWidth = (int) c.re;
    }

    /**
     * Same as setPortWidth: 300.9 gives 300.
     */
    public void setPortHeight(Complex c) {
        portHeight = (int) c.re;
    }

    /**
     * The get-file entry is added only when the settings allow file access; otherwise the menu is
     * empty.
     */
    public JPopupMenu createPopupMenu(Dispatcher global) {
        JPopupMenu popup = new JPopupMenu();
        if (Settings.allowsFileAccess()) {
            JMenuItem item = new JMenuItem( ( Messages
                .lookup( "applet.getFile" ) ) );
            item.addActionListener( new UrlOpenAction(this, global) );
            popup.add( item );
        }
        return popup;
    }

    /**
     * Prefix of the window-title key and the toolbar setting; subclasses override it.
     */
    public String getViewPortName() {
        return "ViewPort";
    }

    /**
     * Stores the size only; it reaches preferredSize through syncPreferredSize and does not resize
     * the component.
     */
    public void setPortSize(int w, int h) {
        portWidth = w;
        portHeight = h;
    }

    public Frame getFrame() {
        return (Frame) hostFrame;
    }

    /**
     * Every background change passes here, so offscreenImage always matches backgroundImage.
     */
    private void setBackgroundImage(BufferedImage bg) {
        backgroundImage = bg;
        rebuildOffscreen();
    }

    /**
     * Unprojects the pixel into the list's point, clears the list, fills it from the cache, then
     * writes the point again with unprojectInt; that second call decides the point the list ends
     * with.
     */
    public void collectHitsAt(HitList list, int x, int y) {
        // unproject mouse position
        transform
            .unprojectXY( x, y, list.getPoint() );
        list.clear();
        drawCache.collectFrom(
            (de.telnetec.geometry.ElementCollection) list, x, y );
        transform.unprojectInt(
            x, y, list.getPoint() );
    }

    /**
     * The same steps as collectHitsAt, with the cache's selectInShape search in place of
     * collectFrom.
     */
    public void collectWideHitsAt(HitList list, int x, int y) {
        // unproject mouse position
        transform
            .unprojectXY( x, y, list.getPoint() );
        list.clear();
        // search among these
        drawCache.selectInShape( list, x, y );
        transform.unprojectInt(
            x, y, list.getPoint() );
    }

    /**
     * Clears the list and runs drawTransformOnly, which leaves the point as unprojectXY wrote it.
     */
    public void drawUnscaled(HitList list, int x, int y) {
        list.clear();
        drawTransformOnly( list, x, y );
    }

    /**
     * Does not clear the list, so the hits found add to what it already holds.
     */
    public void drawTransformOnly(HitList list, int x, int y) {
        // unproject mouse position
        transform
            .unprojectXY( x, y, list.getPoint() );
        // search among these
        drawCache.selectInShape( list, x, y );
    }

    /**
     * Passes the list and the pixel to the cache's forEachBucket.
     */
    public void drawList(ElementList tablix, int x, int y) {
        drawCache.forEachBucket( tablix, x, y );
    }

    /**
     * Ignores null and a painter already present, so each painter is called once per pass.
     */
    public void addDrawable(Painter d) {
        if (d != null && !painters.contains( d )) painters.add( d );
    }

    public void removeDrawable(Painter d) {
        painters.remove( d );
    }

    /**
     * loads a background Image from an URL string.
     */
    public boolean loadUrlString(String url) {
        boolean error = true;
        URL url1 = null;
        try {
            url1 = new URL( url );
            logger.debug( url1 );
            loadImageFromUrl( url1);
        } catch (MalformedURLException e) {
            Dialogs.showMessage(
                ( Messages
                    .lookup( "malformedURLTitle" ) ),
                ( Messages
                    .lookup( "malformedURLMsg" ) ), true, null, 2 );
        } catch (Exception e) {
            Dialogs.showMessage(
                ( Messages
                    .lookup( FileIO
                        .expandUrlMacros(
                            "urlNotloadedTitle", url1 ) ) ),
                ( Messages
                    .lookup( FileIO
                        .expandUrlMacros(
                            "could not load $URL Msg", url1 ) ) ),
                true, null, 0 );
        }
        return error;
    }

    /**
     * Unlike loadImageFromFile, this also sets the port size from the image. ImageIO.read returns
     * null for a format it does not know, which makes setImageAndSize throw NullPointerException;
     * loadAttributes and loadUrlString catch that in their general Exception handlers.
     */
    public void loadImageFromUrl(URL url) throws IOException {
        setImageAndSize( ImageIO.read( url ) );
        setUrlPath( url );
    }

    private void setFilePath(File f) {
        imagePath = f.toString();
    }

    private void setUrlPath(URL url1) {
        imagePath = url1.toExternalForm();
    }

    /**
     * Returns false on success and true on failure. A FileNotFoundException shows the not-found
     * message, any other exception prints its trace and shows the not-loaded message; a file in no
     * format ImageIO knows reads as null, which clears the background and counts as success.
     */
    public boolean loadImageFromFile(File f) {
        boolean error = true;
        try {
            setBackgroundImage(ImageIO.read( f ));
            setFilePath( f );
            error = false;
        } catch (FileNotFoundException e) {
            Dialogs.showMessage( FileIO
                .expandFileName( "imageNotFoundTitle",
                    f ), FileIO
                .expandFileName( "imageNotFoundMsg",
                    f ), true, null, 2 );
        } catch (Exception e) {
            e.printStackTrace( System.err );
            Dialogs.showMessage(
                Messages.lookup(
                    FileIO.expandFileName(
                        "imageNotLoadedTitle", f ) ),
                ( Messages
                    .lookup( FileIO
                        .expandFileName(
                            "imageNotLoadedMsg", f ) ) ),
                true, null, 0 );
        }

        return error;
    }

    /**
     * Clears the image, which rebuilds offscreenImage to null, and empties the path.
     */
    public boolean clearBackgroundImage() {
        boolean wasSet = false;
        setBackgroundImage( (BufferedImage)null );
        imagePath = "";
        return wasSet;
    }

    /**
     * The port size follows the image only when both sides are positive: a 640 x 480 image
     * requests a 640 x 480 port.
     */
    private void setImageAndSize(BufferedImage img) {
        int width = img.getWidth();
        int height = img.getHeight();
        if (width > 0 && height > 0) setPortSize( width, height );
        setBackgroundImage(img);
    }

    /**
     * Synchronized like the updates in addOverlay and removeOverlay and like paintOverlays, so a
     * paint does not see the maps half cleared.
     */
    public synchronized void clearOverlays() {
        overlayControls.clear();
        overlays.clear();
    }

    /**
     * Takes the Dispatcher's draw context as projection and adds a ResizeListener for component
     * resizes.
     */
    public void initWith(Dispatcher g) {
        projection = g.drawContext;

        addComponentListener( new ResizeListener(this, g) );
    }

    /**
     * One PortButton per element that needs one, kept apart from elementViews; removeElement and
     * clearAll drop them.
     */
    private HashMap portButtons = new HashMap();
    /**
     * The overlay that received the last press and has not had its release yet; drags and releases
     * go to it.
     */
    private AnchorProvider activeOverlay;
    private HashMap overlayControls = new HashMap();
    private ArrayList overlays = new ArrayList();
    /**
     * Top-left corner of each overlay control in view pixels; positionOverlay updates these Point
     * objects in place.
     */
    private HashMap overlayPositions = new HashMap();
    /**
     * Set by a dispatched release and consumed once by wasReleased.
     */
    boolean released;

    /**
     * The position is computed here, again by layoutOverlays on every size change and when the
     * control's size changed before it is painted. The three collections stay keyed by the same
     * overlay.
     */
    void addOverlay(AnchorProvider overlay) {
        // getAnchor supplies the control through which the overlay is drawn and clicked.
        InputHandler overlayControl = overlay.getAnchor();
        Point position = new Point();
        positionOverlay( overlay, overlayControl, position );

        // the job thread adds while the event thread paints; positionOverlay stays outside the
        // lock, as sizing the control takes the AWT tree lock that painting holds
        synchronized (this) {
            overlays.add( overlay );
            overlayPositions.put( overlay, position );
            overlayControls.put( overlay, overlayControl );
        }
    }

    /**
     * layouts the overlays according to their orientation
     */
    public void layoutOverlays() {
        // Reuses each overlay's stored Point, so the positions change in place.
        for (Iterator iter = overlays.iterator(); iter.hasNext();) {
            AnchorProvider o = (AnchorProvider) iter.next();
            positionOverlay( o, (InputHandler) overlayControls
                .get( o ), (Point) overlayPositions.get(
                o ) );
        }
    }

    /**
     * The overlay's index selects the corner its offset is measured from: 0 top left, 1 bottom
     * left, 2 top right, 3 bottom right, anything else throws IllegalArgumentException. In a 400 x
     * 300 view a 100 x 20 control with offset (10, 10) at index 3 lands at (290, 270).
     */
    private void positionOverlay(AnchorProvider overlay,
        InputHandler overlayControl, Point position) {
        // the control is drawn at its size
        overlayControl.getComponent().setSize( overlayControl.getComponent().getPreferredSize() );
        Point p = overlay.getPosition();
        switch (overlay.getIndex()) {
        case 0:
            position.setLocation( p );
            break;
        case 1:
            position.setLocation( p.x, getHeight() - p.y
                - overlayControl.getComponent()
                    .getPreferredSize().getHeight() );
            break;
        case 2:
            position.setLocation( getWidth()
                - p.x
                - overlayControl.getComponent()
                    .getPreferredSize().getWidth(), p.y );
            break;
        case 3:
            position.setLocation( getWidth()
                - p.x
                - overlayControl.getComponent()
                    .getPreferredSize().getWidth(), getHeight()
                - p.y
                - overlayControl.getComponent()
                    .getPreferredSize().getHeight() );
            break;
        default:
            throw new IllegalArgumentException(
                "position not supported" );
        }
    }

    /**
     * removes an overlay from the viewport.
     */
    public synchronized void removeOverlay(AnchorProvider abstractOverlay) {
        // Only an overlay with a stored control is removed; for any other a warning is logged and
        // nothing changes.
        if (overlayControls.get( abstractOverlay ) != null) {
            overlays.remove( abstractOverlay );
            overlayControls.remove( abstractOverlay );
            overlayPositions.remove( abstractOverlay );
        } else logger
            .warn( "removing unknown overlaycontrol" );
    }

    /**
     * Draws each control at its position by translating the graphics there and back, so the
     * caller's origin is the same afterwards; overlays paint in the order they were added, later
     * ones on top.
     */
    protected synchronized void paintOverlays(Graphics g) {
        for (Iterator iter = overlays.iterator(); iter.hasNext();) {
            AnchorProvider o = (AnchorProvider) iter.next();
            InputHandler overlayControl = (InputHandler) overlayControls.get( o ) ;
            Point position = (Point) overlayPositions.get( o );
            // a control whose size changed (a text that grew) is sized and placed again
            if (!overlayControl.getComponent().getPreferredSize().equals(
                overlayControl.getComponent().getSize() )) positionOverlay( o, overlayControl,
                position );
            g.setColor( Color.black );
            g.translate( (int) position.getX(), (int) position.getY() );
            overlayControl.getComponent().paint( g );
            g.setColor( Color.black );
            g.translate( -(int) position.getX(), -(int) position.getY() );
        }
    }

    /**
     * Returns the first overlay, in the order they were added, whose rectangle of position and
     * preferred size holds the event point, or null when none does.
     */
    private AnchorProvider findOverlayAt(MouseEvent e) {
        Rectangle rect = new Rectangle();
        for (Iterator iter = overlays.iterator(); iter.hasNext();) {
            AnchorProvider o = (AnchorProvider) iter.next();
            InputHandler overlayControl = (InputHandler) overlayControls.get( o ) ;
            rect.setFrame( ((Point)overlayPositions.get( o)),
                overlayControl.getComponent().getPreferredSize() );
            if (rect.contains( e.getX(), e.getY() )) return o;
        }
        return null;
    }

    /**
     * A press while an overlay is still active first sends that overlay a release; then the
     * overlay under the pointer becomes active. The event is translated in place into the
     * control's coordinates, so the caller sees the shifted point afterwards. Returns false when
     * no overlay is hit.
     */
    public boolean dispatchMousePressed(MouseEvent e) {
        released = false;
        if (activeOverlay != null)
        // synthesize a mouserelease event
        dispatchMouseReleased( e );
        activeOverlay = findOverlayAt( e );
        if (activeOverlay == null) return false;
        Point position = (Point) overlayPositions.get( activeOverlay);
        e.translatePoint( (int) -position.getX(), (int) -position.getY() );
        ((InputHandler) overlayControls.get( activeOverlay ) )
            .getMouseListener().mousePressed( e );
        return true;
    }

    /**
     * Translates the event like the press, sends the release to the active overlay and ends the
     * gesture; released stays true until wasReleased reads it.
     */
    public boolean dispatchMouseReleased(MouseEvent e) {
        if (activeOverlay == null) return false;
        Point position = (Point)overlayPositions
            .get( activeOverlay );
        e.translatePoint( (int) -position.getX(), (int) -position.getY() );
        ((InputHandler) overlayControls.get( activeOverlay ) )
            .getMouseListener().mouseReleased( e );
        activeOverlay = null;
        released = true;
        return true;
    }

    /**
     * Reports a release once: the first call after it returns true and clears the flag. The event
     * is not used.
     */
    public boolean wasReleased(MouseEvent e) {
        if (!released) return false;
        released = false;
        return true;
    }

    /**
     * Sends drags to the overlay that got the press, even after the pointer has left it.
     */
    public boolean dispatchMouseDragged(MouseEvent e) {
        if (activeOverlay == null) return false;
        Point position = (Point) overlayPositions.get( activeOverlay ) ;
        e.translatePoint( (int)-position.getX(), (int)-position
            .getY() );
        ((InputHandler) overlayControls.get( activeOverlay ) )
            .getMouseMotionListener().mouseDragged(
            e );
        return true;
    }

    /**
     * Width and height parts of the aspect ratio, 1 and 1 to start; only the aspect attributes set
     * them.
     */
    protected int aspectWidth = 1;
    protected int aspectHeight = 1;
    /**
     * Returned by getAttribute for the label attribute.
     */
    private String label = "";

    /**
     * Must run before any method that converts coordinates; see the transform field.
     */
    void setTransform(PointProjector transform) {
        this.transform = transform;
    }

    /**
     * The toolbar description comes from cinderella.<view name>.toolbar only when
     * cinderella.toolbar.enabled is set, else null is passed. The build runs before the container
     * is checked; a null or empty container stops there, otherwise the subclass extras, the
     * show-all toggle and one control each for the Euclidean, hyperbolic and elliptic geometry
     * models are added.
     */
    public void setupToolbar( ComponentContainer ejDesktopToolbar,
        Action[] eventBus, Dispatcher global) {
        String toolbarDescription=null;
        if(Settings.isSet("cinderella.toolbar.enabled")){
            
            toolbarDescription= Settings.getString("cinderella."
                +getViewPortName()+".toolbar");          
        }
        ToolbarBuilder.build(  ejDesktopToolbar,  toolbarDescription,
            eventBus,  global);
        
        if(ejDesktopToolbar==null)return;
        if(ejDesktopToolbar.getComponentCount()==0)return;
        
        setupToolbarExtras(  ejDesktopToolbar,  global);
   
        ejDesktopToolbar.addChild( Widgets.createWrapper( showAllOption ) );
       
        ejDesktopToolbar.refresh();
        ejDesktopToolbar.addChild( Widgets.createObjectControl(global.geometryManager.geometryType,GeometryModel.EUCLIDEAN));
        ejDesktopToolbar.addChild( Widgets.createObjectControl(global.geometryManager.geometryType,GeometryModel.HYPERBOLIC));
        ejDesktopToolbar.addChild( Widgets.createObjectControl(global.geometryManager.geometryType,GeometryModel.ELLIPTIC));
        
    }

    /**
     * Subclass hook for toolbar entries; it runs only when the built toolbar has components.
     */
    protected void setupToolbarExtras(ComponentContainer ejDesktopToolbar, Dispatcher global) {
        
    }

    /**
     * Places a new element at pixel (10, 10): the world point under that pixel is computed,
     * ResetTool picks the element there with no view and no construction, and ResetTool stays its
     * strategy. The element must be an AbstractDockablePG.
     */
    public void dockNewElement(PGElement newObject) {
        Vec pp = new Vec();

        transform
            .unprojectXY( 10, 10, pp );
        ResetTool.getInstance().pick( (AbstractDockablePG) newObject, null, 10, 10, pp,
            null, this );
        ((AbstractDockablePG) newObject).setStrategy( ResetTool.getInstance() );
    }

    public PortPainter getCanvas() {
        return canvas;
    }

    /**
     * removes a view from the local drawcache and the mapping from elements to
     * views
     */
    public void removeElement(PGElement element) {
        // Drops the stored view and, for elements that need one, the port button, each from the
        // cache as well as from its map.
        ElementHandler view = (ElementHandler ) elementViews.get( element);
        if (view != null) {
            drawCache.remove( view );
            elementViews.remove( element );
        }
        if (element.needsPortButton()) {
            view = (ElementHandler ) portButtons.get( element );
            if (view != null) {
                drawCache.remove( view );
                portButtons.remove( element );
            }
        }
    }

    /**
     * Searches the cache for a view of the given class at the pixel; thisPortOnly is passed
     * through unchanged.
     */
    public ElementHandler findNodeByClass(Class class1, int x, int y,
        boolean thisPortOnly) {
        return drawCache.findOfType( class1, x, y, thisPortOnly );
    }

    public void collectInRect(ArrayList objects, de.telnetec.math.Coordinate p, de.telnetec.math.Coordinate v) {
        drawCache.collectInRect( objects, p, v );
    }

    /**
     * getNodeAt, getNodeNear, findNode and addNodes differ only in which cache search they use;
     * addNodesAt calls addNodes with HitFilter.DEFAULT.
     */
    public ElementHandler getNodeAt(int x, int y) {
        return drawCache.findAt( x, y );
    }

    public ElementHandler getNodeNear(int x, int y) {
        return drawCache
            .findSelectable( x, y );
    }

    public ElementHandler findNode(HitFilter filter, int x, int y) {
        return drawCache.findHitTested( filter, x, y );
    }

    public void addNodes(Collection list, HitFilter filter, int x, int y) {
        drawCache.collectHits( list, filter, x, y );
    }

    /**
     * Returns the stored view, or null when addElementView has not stored one; unlike findView it
     * builds nothing.
     */
    public ElementHandler getElementView(PGElement node) {
        return (ElementHandler )elementViews.get( node);
    }

    /**
     * The same two steps that start paintScene.
     */
    public void resetRenderer() {
        drawCache.invalidateAll();
        drawCache.finishAll();
    }

    public void addNodesAt(Collection list, int x, int y) {
        addNodes( list, HitFilter.DEFAULT, x, y );
    }

    public ColorScheme getViewSettings() {
        return view;
    }

    public boolean isPrinting() {
        return false;
    }

    /**
     * Posts a PortRefresher to the shared refresher instead of calling repaint directly.
     */
    protected void scheduleRepaint() {
        Dispatcher.refresher.post(new PortRefresher(this) );
    }

    /**
     * Calls onRemove on each draggable view in the cache, empties the docking strategies and
     * flushes the scaled background's resources.
     */
    public void cleanUp() {
        for (int i = 0; i < drawCache.count(); i++) {
            ElementHandler f = drawCache
                .elementAt( i );
            if (f.isDraggable()) f.onRemove();
        }

        dockingStrategies.clear();
        if (offscreenImage != null) offscreenImage.flush();
        System.out.println( "cleaned " + this );
    }

    /**
     * A background file name waiting for a window; attachWindowFile loads it relative to the
     * editor's directory and then clears it.
     */
    private String pendingFileName;

    public void attachWindowFile(ApplicationWindow w) {
        if (pendingFileName != null) {
            loadImageFromFile( new File( w.getEditor().geometryManager.directory,
                pendingFileName ) );
            pendingFileName = null;
        }
    }

    public boolean isReady() {
        return true;
    }

    /**
     * The view as an image of its current size, painted as on the screen; null while it has no
     * area (ExportPort writes it to a file).
     */
    public java.awt.Image getExportImage() {
        // paint runs paintComponent, so while the refresher is not ready the image stays unpainted
        // and a repaint is posted instead; TYPE_INT_RGB has no alpha, so the image is opaque.
        if (getWidth() <= 0 || getHeight() <= 0) return null;
        BufferedImage image = new BufferedImage( getWidth(), getHeight(),
            BufferedImage.TYPE_INT_RGB );
        Graphics2D g2 = image.createGraphics();
        paint( g2 );
        g2.dispose();
        return image;
    }

    private Map renderingHints;

    /**
     * When on, a map with antialiasing on is set with setRenderingHints at the start of each
     * paint; when off, the map is dropped and paintComponent leaves the graphics' hints as they
     * are.
     */
    public void setAntialias(boolean enabled) {
        if (enabled) {
            renderingHints = new HashMap();
            renderingHints.put( RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON );
        } else renderingHints = null;
    }

    /**
     * Projects a world vector to screen coordinates; the boolean comes from the projector, and
     * paintScripts skips the shapes when any of its three projections gives false.
     */
    public boolean hitTest(Vec point, de.telnetec.math.Coordinate result) {
        return transform.projectVec( point, result );
    }

    /**
     * The same projection into an AWT Point.
     */
    public boolean hitTestPoint(Vec point, Point result) {
        return transform.projectToPoint( point, result );
    }

    /**
     * Places the screen anchor of a floating dockable at the screen position of its world position.
     */
    public boolean bindFloatingPosition(Vec floating, de.telnetec.math.Coordinate anchor) {
        return toScreen( floating, anchor );
    }

    /**
     * The screen position of a world point, as hitTest and hitTestPoint give it.
     */
    public boolean toScreen(Vec point, de.telnetec.math.Coordinate result) {
        return hitTest( point, result );
    }

    /**
     * The screen position of a world point (as toScreen).
     */
    public boolean project(Vec point, de.telnetec.math.Coordinate result) {
        return hitTest( point, result );
    }

    public boolean toScreen(Vec point, Point result) {
        return hitTestPoint( point, result );
    }

    /**
     * The convert methods run the other way, screen to world, each through a different unproject
     * call of the projector.
     */
    public void convertToWorld(int i, int j, Vec x) {
        transform.unprojectInt( i, j, x );
    }

    public void convertPoint(Point p, Vec x) {
        transform.unprojectPoint( p, x );
    }

    
    public void convertCoords(double i, double j, Vec x) {
        transform.unprojectXY( i, j, x );
    }

    public PointProjector getTransform() {
        return transform;
    }

    public void convertFromPoint(Point p, Vec vec) {
        transform.unprojectPointCopy( p, vec );
    }

    /**
     * Drops the background, the scaled image and the encoded data and unregisters the input
     * listener; backgroundData becomes null here, so getAttribute for it then returns null rather
     * than an empty string.
     */
    public void detach() {
        clearBackgroundImage();
        offscreenImage = null;
        backgroundData = null;
        removeMouseListener( inputListener );
        removeMouseMotionListener( inputListener );
        removeKeyListener( inputListener );
    }

    public abstract void applyFormula( de.telnetec.geometry.formula.FormulaList args);

    public double getScale() {
        return 0;
    }

    /**
     * Encoded background as last set through setAttribute: empty at start and after a failed
     * decode, null after detach.
     */
    String backgroundData = ""; 

    /**
     * Passes the element's current appearance layer and the new index to the cache.
     */
    public void updateElementLayer(PGElement element, int index) {
        drawCache.relayerElement( element,
            element.appearance.getLayer(), index );
    }

    /**
     * Index into moduloKeys, 0 to start; setAttribute sets it only by matching a key string.
     */
    int moduloIndex;

    /**
     * The angle in degrees the scripts turn the view by (setindex, in quarter turns); angle()
     * reads it. The drawing does not turn with it.
     */
    public double angle;

}
