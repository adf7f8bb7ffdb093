/*
 * Turns a single small dot stroke into a point element, or into the midpoint of the two selected
 * points when the dot lies close to their screen midpoint. updateState sorts the stroke into the
 * state field, drawHandle previews that state, and attachElement creates the element, so
 * attachElement relies on a preceding updateState. The size limits are exposed as properties, and
 * the new element's size is picked from the widths array.
 */
package app.ui;

import de.telnetec.geometry.ElementCollection;
import de.telnetec.geometry.Operation;
import de.telnetec.geometry.ValueFormat;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PointPosition;
import de.telnetec.math.Coordinate;
import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.ViewPort;
import de.telnetec.strokes.StrokeAnalyzer;
import de.telnetec.strokes.Analyzer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.util.Vector;

/**
	A Tool to create a point handle. This handle can be an independent
	point or it can be a midpoint of two other points.
*/
public class HandleTool extends AbstractStrokeAnalyzer {

    /**
     * 0 means no handle, 1 an independent point and 2 a midpoint; written by updateState and
     * setAnalyzer, read by drawHandle and attachElement.
     */
    int state = 0;

    private static final int[] DEFAULT_WIDTHS = {1, 3, 5, 8, 12, 15, 18};

    /**
     * Holds the square of the configured radius: the property reports its square root and stores
     * the square of what it receives, so the default 400 reads back as 20.
     */
    private int maxArea = 400;
    private int maxWidth = 400;
    private int maxHeight = 30;

    private PointPosition startPoint;
    private PointPosition endPoint;
    private int[] widths = DEFAULT_WIDTHS;

    public static CommandKey MAX_AREA_PROPERTY = new IntRange(9, 1, 1, 151, 5, 50);
    public static CommandKey MAX_WIDTH_PROPERTY = new IntRange(9, 1, 2, 152, 100, 600);
    public static CommandKey MAX_HEIGHT_PROPERTY = new IntRange(9, 1, 3, 153, 10, 50);

    /**
     * Shared by all instances: the superclass results followed by the three size properties,
     * filled once in the static block.
     */
    protected static Vector propertyList = new Vector();

    static {
        propertyList.addAll(AbstractStrokeAnalyzer.results);
        propertyList.add(MAX_AREA_PROPERTY);
        propertyList.add(MAX_WIDTH_PROPERTY);
        propertyList.add(MAX_HEIGHT_PROPERTY);
    }

    @Override
    public Vector getResults() {
        return propertyList;
    }

    @Override
    public Object analyze(CommandKey props, ValueFormat theState) throws CommandException {
        switch (props.getId()) {
            case 151: // MAX_AREA_INDEX
                return new Integer((int) Math.sqrt(maxArea));

            case 152: // MAX_WIDTH_INDEX
                return new Integer(maxWidth);

            case 153: // MAX_HEIGHT_INDEX
                return new Integer(maxHeight);

            default:
                return super.analyze(props, theState);
        }
    }

    @Override
    public void analyzeAndCheck(CommandKey props, CommandArgument arg) throws CommandException, ScriptException {
        switch (props.getId()) {
            case 151: // MAX_AREA_INDEX
                maxArea = arg.asInt() * arg.asInt();
                break;

            case 152: // MAX_WIDTH_INDEX
                maxWidth = arg.asInt();
                break;

            case 153: // MAX_HEIGHT_INDEX
                maxHeight = arg.asInt();
                break;

            default:
                super.analyzeAndCheck(props, arg);
        }
    }


    public HandleTool() {
    }

    public HandleTool(int[] widths) {
        // The array is kept without copying; it must be non-empty and ascending for pickStrip to
        // pick correctly.
        this.widths = widths;
    }

	
	@Override
	public void setAnalyzer(Analyzer _analyzer) {
		// Drops any classification made with the previous analyzer.
		state = 0;
		super.setAnalyzer(_analyzer);
	}


	private Point p = new Point();
	private Point q = new Point();


    private static StrokeAnalyzer[] strokes = {
            new DotClassifier()
    };

    public int updateState() {
        // Returns -1 and clears state when there is not exactly one stroke or its area exceeds the
        // limits; otherwise returns 100 with state 1, or 2 when a midpoint matches.
        if (analyzer.getStrokeCount() != 1) {
            state = 0;
            return -1;
        }

        Bounds area = (Bounds) analyzer.getStroke().getAttribute("Area");

        if (area.getLength() > maxWidth || area.getWidth() > maxHeight || area.getHeight() > maxHeight) {
            state = 0;
            return -1;
        }

        state = 1;

        // check whether we mark the middle of two selected points
        ElementCollection selection = analyzer.getStroke().getSelection();

        if (selection.countPoints() == 2) {
            analyzer.getStroke().getTransform().toScreen(selection.getPoint(0).coords, p);
            analyzer.getStroke().getTransform().toScreen(selection.getPoint(1).coords, q);

            // Integer average of the two screen points, e.g. (10, 20) and (31, 40) give (20, 30).
            p.x += q.x;
            p.x /= 2;
            p.y += q.y;
            p.y /= 2;

            Bounds bounds = DotClassifier.getBounds(analyzer.getStroke());
            int distance = squaredDistance ( p.x, p.y, 
                bounds.getX()+bounds.getWidth()/2, bounds.getY()+bounds.getHeight()/2 );

            // The dot centre counts as marking the midpoint only if the squared distance is below
            // maxArea; the two points are then kept for attachElement.
            if (distance < maxArea) {
                state = 2;
                startPoint = selection.getPoint(0);
                endPoint = selection.getPoint(1);
            }
        }

        return 100;
    }

    public StrokeAnalyzer[] getStrokes() {
        return strokes;
    }

    public void drawHandle(Graphics2D g, int x, int y, int w, int h) {
        // Centres a 10-pixel dot in the box; for x 0 and width 30 the dot spans 10 to 20. In
        // midpoint state two 4-pixel dots sit on either side, vertically centred at y + 5.
        x = x + w / 2 - 5;
        y = y + h / 2 - 5;
        g.setColor(Color.red);
        g.fillOval(x, y, 10, 10);
        g.setColor(Color.black);
        g.drawOval(x, y, 10, 10);
        if (state == 2) {
            g.setColor(Color.black);
            g.fillOval(x - 11, y + 3, 4, 4);
            g.fillOval(x + 17, y + 3, 4, 4);
        }
    }

    public void attachElement(Dispatcher dispatcher, ViewPort _v) {
        Bounds area = DotClassifier.getBounds(analyzer.getStroke());

        // The analyzer position is set to the stroke centre in every state, and recalculate runs
        // even when state is 0.
        analyzer.setPosition(new Coordinate(
            area.getX() + area.getWidth() / 2,
            area.getY() + area.getHeight() / 2));

        if (state == 1) {
            PGElement newElement;
            newElement = findElementAt(_v, dispatcher,
                        area.getX() + area.getWidth() / 2, 
                        area.getY() + area.getHeight() / 2);

            newElement.placeAt(analyzer.getPosition(), dispatcher);

            // Size estimate from the bounds; width 10 and height 14 give 24 / 4 + 1 = 7, which
            // pickStrip maps to 5 with the default widths.
            int dim = ((area.getWidth() + area.getHeight()) / 4+1);
            newElement.appearance.setSize(pickStrip(dim, widths));

            de.telnetec.ports.Dispatcher.refresher.refresh(dispatcher);
            dispatcher.undoManager.setPending((Operation) null);
        }
        else
        if (state == 2) {

            PGElement newElement;
            newElement = midElement(dispatcher, startPoint, endPoint);

            newElement.placeAt(analyzer.getPosition(), dispatcher);

            int dim = ((area.getWidth() + area.getHeight()) / 4+1);
            newElement.appearance.setSize(pickStrip(dim, widths));

            dispatcher.update();

            de.telnetec.ports.Dispatcher.refresher.refresh(dispatcher);
            dispatcher.undoManager.setPending((Operation) null);
        }

        dispatcher.geometryManager.recalculate();
    }

    /**
        Returns the largest width not greater than d, or the
        smallest width if all are greater.
    */
    public static int pickStrip(int d, int[] widths) {
        int i = 0;
        // Stops at the first width greater than d. With the defaults, d 7 stops at index 3 and
        // returns 5, d 0 returns 1, and d 100 runs off the end and returns 18.
        for (i = 0; i < widths.length && widths[i] <= d; i++);
        if (i == 0)
            return widths[i];
        return widths[i - 1];
    }

    public int getLayer() {
        return 128;
    }



}
