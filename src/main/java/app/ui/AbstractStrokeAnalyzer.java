/*
 * Shared base for stroke recognizers. It keeps an analyzer reference, a listener set and a result
 * vector, and rejects attribute, parameter and command calls by throwing. It also offers static
 * helpers that turn a screen hit into a point, join or bisect two elements, and measure squared
 * pixel distance. Each geometry helper builds an algorithm, wires it to the dispatcher's geometry
 * context, computes it, adds its outputs to the dispatcher and requests a repaint.
 */
package app.ui;

import de.telnetec.algorithms.Algorithm;
import de.telnetec.algorithms.Join;
import de.telnetec.algorithms.Mid;
import de.telnetec.animations.Scribble;
import de.telnetec.geometry.ChangeListener2;
import de.telnetec.geometry.ElementCollection;
import de.telnetec.geometry.LabeledElement;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PointPosition;
import de.telnetec.geometry.ValueFormat;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.ElementStyle;
import de.telnetec.ports.GridCoordinates;
import de.telnetec.ports.ViewPort;
import de.telnetec.strokes.Analyzer;
import de.telnetec.strokes.Recognizer;

import java.util.Vector;

/**
 * This class provides some methods and fields that are frequently
 * used by strokeanalyzers.
 *
 */
public abstract class AbstractStrokeAnalyzer implements Recognizer {


    /** The logger. */
    private final static Logger LOG = Logger.getLogger("de.telnetec.strokes.analyzer.AbstractAnalyzer");

    protected Analyzer analyzer;

    /**
     * Static, so one vector is shared by every analyzer instance, and getResults hands out that
     * same object.
     */
    protected static Vector results = new Vector(1);

    private ElementListeners listeners=new ElementListeners();
    public void   removeListener(ChangeListener2 l) { listeners.remove(l); }
    public void   addListener   (ChangeListener2 l) { listeners.add   (l); }

    public Vector getResults    () { return results; }
    /**
     * The attribute, parameter and both command entry points here always fail; a subclass that
     * supports any of them must override it.
     */
    public void   setAttribute(LabeledElement name, LabeledElement value) {
        throw new UnsupportedOperationException();
    }
    public void setParameter  (String name, String value) {
        throw new UnsupportedOperationException();
    }
    public Object analyze(CommandKey c,ValueFormat arg) throws CommandException {
        throw new CommandException(this,c,null);
    }
    public void   analyzeAndCheck(CommandKey c,CommandArgument arg)
        throws CommandException,ScriptException {
        throw new CommandException(this,c,arg);
    }
    public Subsystem[] getDefaultParams() {return Subsystem.EMPTY; }
    public void setAnalyzer(Analyzer a) { this.analyzer=a; }

    private String cachedName;
    /**
     * Computed once and cached. For app.ui.LineAnalyzer the substring starts one past the last
     * dot, giving LineAnalyzer; a name with no dot gives lastIndexOf -1 plus one, so the whole
     * name.
     */
    public String getName() {
        if (cachedName==null) {
            cachedName=getClass().getName();
            cachedName=cachedName.substring(cachedName.lastIndexOf('.')+1);
        }
        return cachedName;
    }

    /**
     * The hit collector is reset before it is filled, so hits from an earlier query don't mix into
     * this one; the chosen element must be a PointPosition once added, or the casts throw.
     */
    protected static PointPosition findElementAt(ViewPort port, Dispatcher g,
                                               int x, int y) {
        g.uiHandler.reset();
        port.collectHitsAt(g.uiHandler, x, y);

        PGElement px=g.uiHandler.getElement(g.geometryManager.getConstruction());
        PointPosition parent;
        // An element with no algorithm is first added to the dispatcher, and the object addElement
        // returns is the one used from here on.
        if (px.algorithm==null) {
            parent = ((PointPosition)
                      g.addElement(px));
        } else parent=(PointPosition)px;

        // A scribble is attached only if none exists; its random shape is scaled by the port's
        // transform, which must be a GridCoordinates or the cast throws.
        if(parent.getScribble()==null) {
            parent.attachScribble(Scribble.createRandomScribble(((GridCoordinates)port.getTransform()).scale),g);
        }
        return parent;
    }

    public static PGElement joinElements(Dispatcher g,
                                           PGElement p1, PGElement p2) {
        return joinElements(g,p1,p2,true);
    }

    /**
     * Runs Join on the two elements, gives every output the default style and adds it; the result
     * is the added form of the last output, or null if Join produced none.
     */
    public static PGElement joinElements(Dispatcher g,
                                           PGElement p1, PGElement p2,
                                           boolean  undoable) {

        PGElement[] ret;

        Algorithm j=new Join();
        j.setFrame(g.geometryManager.getContext());
        j.setElements(new PGElement[] {p1,p2});
        j.createOutputs(g);
        j.recompute();
        j.recalculate();
        j.getPointCount();

        ret=j.getOutputs();
        PGElement x=null;
        for (int i=0;i<ret.length;i++) {
            ret[i].style=ElementStyle.defaultStyle;
            x=g.addElement(ret[i]);
        }

        // The flag only decides whether a repaint is requested; the outputs are added either way.
        if (undoable)
            Dispatcher.refresher.requestRepaint(g);
        return x;
    }

    public void onInit(Dispatcher g) { }


    /**
     * Bisects two elements with Mid, adds only the first output with the default size, and always
     * requests a repaint.
     */
    public static PGElement midElement(Dispatcher g,
                                         PGElement p1,PGElement p2) {

        PGElement[] ret;

        Mid m=new Mid();
        m.setFrame(g.geometryManager.getContext());
        ElementCollection ec=new ElementCollection();
        ec.add(p1);
        ec.add(p2);

        m.construct(ec);
        ret=m.createOutputs(g);

        m.recompute();
        m.recalculate();
        m.getPointCount();

        PGElement x=g.addElement(ret[0]);
        x.appearance.setSize(g.elementDefaults.getDefaultSize());
        Dispatcher.refresher.requestRepaint(g);
        return x;
    }

    private static Vec scratchVec=new Vec();



    /**
       compute the square of the distance between two points in the plane.
       @param x1 x coordinate of the first point.
       @param y1 y coordinate of the first point.
       @param x2 x coordinate of the second point.
       @param y2 y coordinate of the second point.
    */

    static int squaredDistance(int x1, int y1, int x2, int y2) {
        // Example: (0,0) and (3,4) give 9+16=25. The arithmetic is int, so the sum of the two
        // squares must stay below 2^31 or the result wraps.
        return (x1-x2)*(x1-x2)+(y1-y2)*(y1-y2);
    }
}
