package de.telnetec.modes;

import static org.junit.Assert.*;

import app.ui.Dialogs;
import app.ui.Fonts;
import app.ui.Messages;
import app.ui.ModeItem;
import app.ui.Settings;

import de.telnetec.actions.ReplayControlsTest;
import de.telnetec.api.ConstructionHandle;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PointElement;
import de.telnetec.geometry.TextElement;
import de.telnetec.geometry.formula.ScriptParserTest;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.EuclideanPort;
import de.telnetec.ports.ViewPort;

import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.StringReader;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Each tool used as a user does: the mode is chosen through the kernel's mode registry (as the
 * menus and the toolbar name it), and mouse events go to the view's input listener; the tool adds
 * its elements to the construction. The Edit menu's Delete, Undo and Redo are clicked as menu
 * items.
 */
public class ToolsTest {

    public Dispatcher kernel;
    public ViewPort port;

    @BeforeClass
    public static void setUpClass() {
        // The settings come first, because the locale is read from them. Strings compared below,
        // such as "Select two lines.", come from this locale.
        Settings.load();
        Messages.setLocale(Messages.parseLocale(Settings.get("cinderella.locale", "")));
        Fonts.load();
        // errors of the jobs are logged instead of shown in dialogs
        Dialogs.uiLevel = 1;
    }

    /** A kernel and its Euclidean view, wired as Application.addPort does, without a window. */
    @Before
    public void setUp() throws Exception {
        kernel = new Dispatcher();
        port = new EuclideanPort();
        wire();
    }

    /** Wires the kernel's view (port) as the start does, 680 by 350 pixels. */
    public void wire() throws Exception {
        port.initWith(kernel);
        port.attachContext(kernel);
        kernel.addPort(port);
        port.createInputListener(kernel);
        port.addDockingStrategy(kernel);
        // The size fixes the screen-to-world map that assertAt, the hit tests and the pixel checks
        // rely on.
        port.setSize(680, 350);
        // Waits for the jobs the wiring queued.
        flush();
    }

    /**
     * Waits until the job queue is idle (a task runs only after all jobs and repaints), then
     * paints the view as the screen does, which brings its element views up to date.
     */
    public void flush() throws Exception {
        ReplayControlsTest.flush(port);
        // A second round catches work that was queued while the first one ran.
        ReplayControlsTest.flush(port);
    }

    public void use(String mode) throws Exception {
        // A fresh mode each time; the flush makes it active before the next mouse event.
        kernel.primaryMode.setValue(kernel.modeRegistry.create(mode, null));
        flush();
    }

    public void mouse(int id, int x, int y) throws Exception {
        // Button 1 is held on press and drag and is up on release; the click count is 1 and there
        // is no popup trigger.
        port.dispatchEvent(new MouseEvent(port, id, System.currentTimeMillis(),
            id == MouseEvent.MOUSE_RELEASED ? 0 : InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false,
            MouseEvent.BUTTON1));
        // Each event's work ends before the next event is sent.
        flush();
    }

    public void drag(int x0, int y0, int x1, int y1) throws Exception {
        mouse(MouseEvent.MOUSE_PRESSED, x0, y0);
        // A midway drag event, so the tool sees motion between press and release; the halves are
        // integer.
        mouse(MouseEvent.MOUSE_DRAGGED, (x0 + x1) / 2, (y0 + y1) / 2);
        mouse(MouseEvent.MOUSE_DRAGGED, x1, y1);
        mouse(MouseEvent.MOUSE_RELEASED, x1, y1);
    }

    public void click(int x, int y) throws Exception {
        mouse(MouseEvent.MOUSE_PRESSED, x, y);
        mouse(MouseEvent.MOUSE_RELEASED, x, y);
    }

    void point(int x, int y) throws Exception {
        // On an existing point this takes that point, and on a line or circle it binds the new
        // point there.
        use("modes.SingleAdd()");
        click(x, y);
    }

    /** The line A(100,100) B(300,100) on the screen. */
    void lineAB() throws Exception {
        // Adds A, B and their line a.
        use("modes.MultiAdd(algorithms.Join)");
        drag(100, 100, 300, 100);
    }

    /** The algorithms of the construction's elements, in order. */
    String built() {
        StringBuilder sb = new StringBuilder();
        for (Object o : kernel.geometryManager.elements) {
            // The simple class names of the algorithms, one space apart, or "" when there are
            // none.
            sb.append(sb.length() == 0 ? "" : " ").append(((PGElement) o).algorithm.getClass().getSimpleName());
        }
        return sb.toString();
    }

    int count(Class type) {
        int n = 0;
        for (Object o : kernel.geometryManager.elements) {
            // isInstance also counts subclasses.
            n += type.isInstance(o) ? 1 : 0;
        }
        return n;
    }

    PointElement element(String name) {
        return (PointElement) kernel.geometryManager.getElement(name);
    }

    /** Whether the point lies at the world position of the screen position (x, y). */
    void assertAt(String name, int x, int y) {
        Vec world = new Vec();
        port.convertFromPoint(new Point(x, y), world);
        Vec p = element(name).coordinate;
        // Both positions are homogeneous, so they are compared after dividing by re3.
        assertEquals(name, world.re1 / world.re3, p.re1 / p.re3, 1e-6);
        assertEquals(name, world.re2 / world.re3, p.re2 / p.re3, 1e-6);
    }

    @Test
    public void singleAddAddsAPointOrTakesTheOneThereOrBindsItToALine() throws Exception {
        lineAB();
        // (100,100) takes A and adds nothing, and (200,100) lands on the line.
        point(100, 100);
        point(200, 100);
        point(200, 200);
        assertEquals("FreePoint FreePoint Join PointOnLine FreePoint", built());
        assertAt("D", 200, 200);
    }

    @Test
    public void multiAddBuildsOnTwoNewPoints() throws Exception {
        String[] tools = { "Join", "Mid", "CircleMP" };
        for (int i = 0; i < tools.length; i++) {
            // The reset lets the new points be named A and B again.
            kernel.reset();
            use("modes.MultiAdd(algorithms." + tools[i] + ")");
            drag(100, 100, 300, 150);
            assertEquals("FreePoint FreePoint " + tools[i], built());
            assertAt("A", 100, 100);
            assertAt("B", 300, 150);
        }
    }

    @Test
    public void segmentJoinsTheExistingPoints() throws Exception {
        point(100, 100);
        point(200, 150);
        use("modes.MultiAdd(algorithms.Segment)");
        drag(100, 100, 200, 150);
        assertEquals("FreePoint FreePoint Segment", built());
    }

    @Test
    public void parallelAndPerpendicularStartOnALine() throws Exception {
        lineAB();
        use("modes.MultiAdd(algorithms.Parallel)");
        // The drag starts on the line, and the parallel goes through a new point at (200,200).
        drag(200, 100, 200, 200);
        use("modes.MultiAdd(algorithms.Orthogonal)");
        drag(250, 100, 260, 250);
        assertEquals("FreePoint FreePoint Join FreePoint Parallel FreePoint Orthogonal", built());
    }

    @Test
    public void semiMultiAddDragsALineOrACircleFromAPoint() throws Exception {
        use("modes.SemiMultiAdd(algorithms.Through)");
        drag(100, 100, 200, 150);
        use("modes.SemiMultiAdd(algorithms.CircleByRadius)");
        drag(300, 100, 350, 150);
        assertEquals("FreePoint Through FreePoint CircleByRadius", built());
    }

    @Test
    public void intersectionOfTwoClickedLines() throws Exception {
        lineAB();
        // Still the Join tool: a second line, x = 200, which meets AB at (200,100).
        drag(200, 50, 200, 250);
        use("modes.DefineIntersection()");
        // (150,100) lies on AB and (200,200) on the second line.
        click(150, 100);
        click(200, 200);
        assertEquals("FreePoint FreePoint Join FreePoint FreePoint Join Meet", built());
        assertAt("E", 200, 100);
    }

    /**
     * The point tool binds a point clicked on a circle to it; a second one at the other end of the
     * first one's diameter is that point's second branch (the construction finds them equal).
     */
    @Test
    public void pointsClickedOnACircleAreBoundToIt() throws Exception {
        use("modes.MultiAdd(algorithms.CircleMP)");
        drag(200, 200, 300, 200);
        // With center (200,200) and radius 100, C is the top of the circle and D the bottom.
        point(200, 100);
        point(200, 300);
        assertEquals("FreePoint FreePoint CircleMP PointOnCircle PointOnCircle", built());
        assertAt("D", 200, 300);
        use("modes.Move()");
        // Moving C to (100,200) takes D, opposite on the diameter, to (300,200).
        drag(200, 100, 100, 200);
        assertAt("C", 100, 200);
        assertAt("D", 300, 200);
    }

    /** An arc through three clicked points is hit: a point clicked on it is bound to it. */
    @Test
    public void pointClickedOnAnArcIsBoundToIt() throws Exception {
        point(200, 200);
        point(300, 100);
        point(400, 200);
        use("modes.MultiAdd(algorithms.Arc)");
        click(200, 200);
        click(300, 100);
        click(400, 200);
        // The circle through the three points has center (300,200) and radius 100, and (371,129)
        // is 100.4 from that center.
        point(371, 129);
        assertTrue(built(), built().endsWith(" Arc PointOnArc"));
    }

    /**
     * An arc through three points on a line is drawn straight and is hit there: the point tool where
     * a line crosses it makes their intersection.
     */
    @Test
    public void pointClickedWhereALineCrossesAStraightArcIsTheirIntersection() throws Exception {
        point(200, 200);
        point(300, 200);
        point(400, 200);
        use("modes.MultiAdd(algorithms.Arc)");
        click(200, 200);
        click(300, 200);
        click(400, 200);
        use("modes.MultiAdd(algorithms.Join)");
        // The line x = 350 crosses the straight arc y = 200 at (350,200).
        drag(350, 100, 350, 300);
        point(350, 200);
        assertTrue(built(), built().endsWith(" Arc FreePoint FreePoint Join IntersectionConicLine"));
        assertAt("F", 350, 200);
    }

    /** On a conic (by five points) the point is bound where it was clicked. */
    @Test
    public void pointClickedOnAConicStaysWhereClicked() throws Exception {
        // The points lie on the ellipse about (300,200) with half-axes 150 and 80; (406,143) gives
        // 0.499 + 0.508, about 1.
        int[][] at = { {450, 200}, {150, 200}, {300, 120}, {300, 280}, {406, 143} };
        for (int i = 0; i < at.length; i++)
            point(at[i][0], at[i][1]);
        use("modes.MultiAdd(algorithms.ConicBy5)");
        for (int i = 0; i < at.length; i++)
            click(at[i][0], at[i][1]);
        // (194,257) mirrors (406,143) in the center, so it lies on the conic too.
        point(194, 257);
        assertTrue(built(), built().endsWith(" ConicBy5 PointOnCircle"));
        assertAt("F", 194, 257);
    }

    /** The point tool at the crossing of a circle and a line, or of two circles, makes the intersection. */
    @Test
    public void pointToolAtACrossingMakesTheIntersection() throws Exception {
        use("modes.MultiAdd(algorithms.CircleMP)");
        drag(200, 200, 300, 200);
        // Two circles of radius 100, about (200,200) and (360,200).
        drag(360, 200, 460, 200);
        use("modes.MultiAdd(algorithms.Join)");
        drag(260, 20, 260, 330);
        // (260,120) is 100 from (200,200), on the first circle and the line; (280,140) is 100 from
        // both centers.
        point(260, 120);
        point(280, 140);
        assertTrue(built(), built().endsWith(" Join IntersectionConicLine IntersectionCircleCircle"));
        assertAt("G", 260, 120);
        assertAt("H", 280, 140);
    }

    /**
     * Redefine a Point puts the point elsewhere; what was built on it stays. It is one undo step:
     * after a move, Undo takes back the move, then the Redefine, and Redo brings it back.
     */
    @Test
    public void redefinedPointKeepsItsDependents() throws Exception {
        lineAB();
        use("modes.RedefinePoint()");
        drag(100, 100, 100, 200);
        // A is now listed after B, and the line a stays after both.
        assertEquals("[\"B\", \"A\", \"a\"]", kernel.geometryManager.elements.toString());
        assertAt("A", 100, 200);
        use("modes.Move()");
        drag(300, 100, 300, 150);
        // The first Undo takes back the move of B.
        menu("Undo");
        assertAt("A", 100, 200);
        assertAt("B", 300, 100);
        // The second Undo takes back the Redefine, and A is back at (100,100).
        menu("Undo");
        assertEquals("FreePoint FreePoint Join", built());
        assertAt("A", 100, 100);
        menu("Redo");
        assertAt("A", 100, 200);
        assertEquals("<\"a\">:=Join(\"A\",\"B\")", element("a").algorithm.toString());
    }

    @Test
    public void compassTakesTheRadiusOfTwoPointsToTheThird() throws Exception {
        point(100, 100);
        point(150, 100);
        point(300, 200);
        use("modes.DefineCompass()");
        click(100, 100);
        click(150, 100);
        click(300, 200);
        assertEquals("FreePoint FreePoint FreePoint Compass", built());
        // the view shows the construction's elements only: the preview circle is gone
        assertTrue(kernel.geometryManager.elements.containsAll(port.elementViews.keySet()));
    }

    /** The angle tool asks for what it takes: two lines. */
    @Test
    public void angleOfTwoLinesWithItsLabel() throws Exception {
        lineAB();
        // Still the Join tool: the line y = x - 50, which meets AB at (150,100).
        drag(100, 50, 300, 250);
        use("modes.DefineAngle()");
        assertEquals("Select two lines.", kernel.messageChannel.getValue());
        // (250,100) lies on AB and (250,200) on the second line.
        click(250, 100);
        click(250, 200);
        // The tool adds the lines' Meet as well as the Angle and its Text.
        assertEquals("FreePoint FreePoint Join FreePoint FreePoint Join Meet Angle Text", built());
    }

    @Test
    public void freehandDrawsItsStrokeAboutItsPoint() throws Exception {
        use("modes.ScribbleBB()");
        drag(200, 200, 300, 250);
        assertEquals("FreePoint", built());
        BufferedImage[] image = new BufferedImage[1];
        // The image is taken on the event thread; the array carries it out of the lambda.
        SwingUtilities.invokeAndWait(() -> image[0] = (BufferedImage) port.getExportImage());
        PGElement p = (PGElement) kernel.geometryManager.elements.get(0);
        // (275,237) lies on the stroke from (200,200) to (300,250).
        assertTrue(ScriptParserTest.near(image[0], 275, 237, p.getColor()));
    }

    /** Move's selection rectangle on empty paper shows while dragging and goes on release. */
    @Test
    public void selectionRectangleGoesOnRelease() throws Exception {
        use("modes.Move()");
        mouse(MouseEvent.MOUSE_PRESSED, 100, 100);
        mouse(MouseEvent.MOUSE_DRAGGED, 200, 150);
        BufferedImage[] image = new BufferedImage[1];
        SwingUtilities.invokeAndWait(() -> image[0] = (BufferedImage) port.getExportImage());
        // A pixel inside the rectangle against one outside it.
        assertNotEquals(image[0].getRGB(150, 125), image[0].getRGB(300, 250));
        mouse(MouseEvent.MOUSE_RELEASED, 200, 150);
        SwingUtilities.invokeAndWait(() -> image[0] = (BufferedImage) port.getExportImage());
        // not even the pixel where a click (a press and a release in one place) starts it
        assertEquals(image[0].getRGB(100, 100), image[0].getRGB(300, 250));
    }

    @Test
    public void imagesOfAPointUnderAGroupAreDrawn() throws Exception {
        point(100, 100);
        point(130, 100);
        point(100, 200);
        use("modes.MultiAdd(algorithms.TrTranslationPP)");
        click(100, 100);
        click(130, 100);
        // the group takes the translation, which is selected; its label docks beside the
        // translation's at the view's top left
        use("modes.MultiAdd(algorithms.TG)");
        use("modes.MultiAdd(algorithms.MTransform)");
        click(95, 25);
        click(100, 200);
        assertEquals("FreePoint FreePoint FreePoint TrTranslationPP TG MTransform", built());
        BufferedImage[] image = new BufferedImage[1];
        SwingUtilities.invokeAndWait(() -> image[0] = (BufferedImage) port.getExportImage());
        // the first image, one translation right of the point, on the empty background
        assertNotEquals(image[0].getRGB(130, 250), image[0].getRGB(130, 200));
    }

    @Test
    public void measureDragsFromPointToPoint() throws Exception {
        point(100, 100);
        point(200, 150);
        use("modes.DefineMeasure()");
        drag(100, 100, 200, 150);
        assertEquals("FreePoint FreePoint EuclideanMid Dist Text", built());
    }

    /** The distance's label shows the new distance when a point is moved (a paint takes it up). */
    @Test
    public void measureLabelFollowsAMove() throws Exception {
        point(100, 100);
        point(200, 100);
        use("modes.DefineMeasure()");
        drag(100, 100, 200, 100);
        TextElement label = (TextElement) kernel.geometryManager.elements.lastElement();
        // 100 pixels read as 4 units in this view; dragging B to (300,100) makes the distance 200
        // pixels, which reads 8.
        assertEquals("|AB|= 4", label.text);
        use("modes.Move()");
        drag(200, 100, 300, 100);
        assertEquals("|AB|= 8", label.text);
    }

    @Test
    public void locusOfAMidpointWhileItsEndRunsOnALine() throws Exception {
        lineAB();
        point(200, 100);
        point(200, 200);
        use("modes.MultiAdd(algorithms.Mid)");
        drag(200, 100, 200, 200);
        use("modes.DefineLocus()");
        // First the mover C on the line, then the tracer, the midpoint (200,150) of C and D.
        click(200, 100);
        click(200, 150);
        assertEquals("FreePoint FreePoint Join PointOnLine FreePoint Mid Locus", built());
    }

    @Test
    public void polygonThroughClickedPoints() throws Exception {
        point(100, 100);
        point(200, 100);
        point(150, 200);
        use("modes.DefineSequence(algorithms.Poly)");
        click(100, 100);
        click(200, 100);
        click(150, 200);
        // Clicking the first point again closes the polygon.
        click(100, 100);
        assertEquals("FreePoint FreePoint FreePoint Poly", built());
    }

    @Test
    public void regularPolygons() throws Exception {
        point(200, 200);
        point(250, 200);
        use("modes.DefinePolygonPP()");
        click(200, 200);
        click(250, 200);
        click(250, 250);
        // The four sides of the square on the two points.
        assertEquals(4, count(de.telnetec.geometry.Segment2.class));
        kernel.reset();
        use("modes.MultiAddRegularPolygon(algorithms.PolygonMP5)");
        drag(200, 200, 250, 200);
        // Five sides.
        assertEquals(5, count(de.telnetec.geometry.Segment2.class));
    }

    /** The text dialog needs the view on the screen. */
    @Test
    public void textIsTypedIntoTheDialogAtTheClick() throws Exception {
        final JFrame frame = new JFrame();
        // The dialog needs the view on a shown frame; the frame is disposed in finally, whatever
        // the outcome.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                frame.getContentPane().add(port);
                frame.pack();
                frame.setVisible(true);
            }
        });
        try {
            use("modes.AddText()");
            click(100, 100);
            final AddText mode = (AddText) kernel.primaryMode.getValue();
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    mode.dialog.insertText("Hello");
                    mode.dialog.confirm();
                }
            });
            flush();
            assertEquals("Text", built());
            assertEquals("Hello", ((TextElement) kernel.geometryManager.elements.get(0)).text);
        } finally {
            frame.dispose();
        }
    }

    @Test
    public void moveDragsAFreePointAndItsLine() throws Exception {
        lineAB();
        use("modes.Move()");
        drag(100, 100, 100, 200);
        assertAt("A", 100, 200);
        assertAt("B", 300, 100);
        Vec a = element("A").coordinate, line = element("a").coordinate;
        // A lies on the line, so the incidence is zero.
        assertEquals(0, a.re1 * line.re1 + a.re2 * line.re2 + a.re3 * line.re3, 1e-9);
    }

    /** one undo a gesture (a drag, a group drag, a tool's elements); the moved points keep their place */
    @Test
    public void undoTakesBackOneGestureAtATime() throws Exception {
        lineAB();
        use("modes.Move()");
        drag(100, 100, 100, 200);
        menu("Undo");
        assertAt("A", 100, 100);
        assertEquals("[\"A\", \"B\", \"a\"]", kernel.geometryManager.elements.toString());
        use("modes.Select()");
        // The rectangle holds A, B and a, so dragging B takes A along to (100,200).
        drag(80, 80, 320, 120);
        use("modes.Move()");
        drag(300, 100, 300, 200);
        assertAt("A", 100, 200);
        // One Undo brings both points back.
        menu("Undo");
        assertAt("A", 100, 100);
        assertAt("B", 300, 100);
        // The next Undo takes back all three elements of lineAB at once.
        menu("Undo");
        assertEquals("", built());
    }

    /** Undo and Redo go back and forth over several additions, one step each. */
    @Test
    public void undoGoesBackOverSeveralSteps() throws Exception {
        point(100, 100);
        point(200, 100);
        menu("Undo");
        // Each Undo takes back one point, and Redo brings back the first.
        menu("Undo");
        assertEquals("", built());
        menu("Redo");
        assertEquals("FreePoint", built());
    }

    @Test
    public void selectTakesWhatTheRectangleHolds() throws Exception {
        point(100, 100);
        point(200, 200);
        use("modes.Select()");
        drag(80, 80, 150, 150);
        assertEquals("[\"A\"]", kernel.geometryManager.getSelectedList().toString());
    }

    void menu(final String name) throws Exception {
        // The menus are loaded once, on the first call.
        if (kernel.editMenuItems == null)
            kernel.loadMenus(false, Settings.get("cinderella.menuname", "default"));
        for (final ModeItem item : kernel.editMenuItems) {
            // Items are matched by class name, and null entries are skipped.
            if (item != null && item.getClass().getSimpleName().equals(name)) {
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        // The item is clicked on the event thread.
                        item.createItem(name, kernel.primaryMode, port).doClick();
                    }
                });
                flush();
                return;
            }
        }
        fail(name + " is not in the Edit menu");
    }

    @Test
    public void deleteUndoRedoFromTheEditMenu() throws Exception {
        lineAB();
        use("modes.Select()");
        // The rectangle holds only A; Delete takes its line too, which leaves B.
        drag(80, 80, 120, 120);
        menu("Delete");
        assertEquals("FreePoint", built());
        menu("Undo");
        assertEquals("FreePoint FreePoint Join", built());
        menu("Redo");
        assertEquals("FreePoint", built());
        use("modes.Move()");
        drag(300, 100, 300, 200);
        // After the Redo, B can still be moved by two drags in a row.
        drag(300, 200, 300, 250);
        assertAt("B", 300, 250);
    }

    /** Delete in a point's context menu takes its line too, as one step that Undo takes back. */
    @Test
    public void contextMenuDeleteTakesTheDependentsAndIsUndone() throws Exception {
        lineAB();
        // The popup of A's view; its Delete item is clicked on the event thread.
        final javax.swing.JPopupMenu popup = port.findView(element("A")).buildPopupMenu(kernel);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                for (java.awt.Component c : popup.getComponents()) {
                    if (c instanceof app.ui.DeleteMenuItem) {
                        ((app.ui.DeleteMenuItem) c).doClick();
                    }
                }
            }
        });
        flush();
        assertEquals("FreePoint", built());
        menu("Undo");
        assertEquals("FreePoint FreePoint Join", built());
    }

    /** A construction loaded into the kernel replaces what the tools built (the one before is cleared). */
    @Test
    public void loadReplacesTheBuiltConstruction() throws Exception {
        lineAB();
        ConstructionHandle.open(kernel.kernelId).load(new StringReader(
            "Geometry:=Euclidean;\n(\"A\"):=FreePoint([0.0,0.0,1.0]);\n"));
        flush();
        assertEquals("FreePoint", built());
    }

    /**
     * The free, horizontal and vertical line tools: each leaves its line through the release point,
     * and Move takes it through the point where the mouse lets go; the horizontal and vertical ones
     * stay so.
     */
    @Test
    public void lineToolsLeaveTheirLineWhereTheDragEnds() throws Exception {
        String[] tools = { "SingleAddLine", "SingleAddHorizontalLine", "SingleAddVerticalLine" };
        String[] lines = { "FreeLine", "HorizontalLine", "VerticalLine" };
        for (int i = 0; i < tools.length; i++) {
            kernel.reset();
            use("modes." + tools[i] + "()");
            drag(150, 100, 200, 150);
            // Kinds 0, 1 and 2 follow the order of tools.
            assertLineThrough(tools[i], i, 200, 150);
            use("modes.Move()");
            drag(200, 150, 230, 190);
            assertLineThrough(tools[i], i, 230, 190);
            assertEquals(lines[i], built());
        }
    }

    /** The last element is a line through the screen position (x, y): horizontal for kind 1, vertical for kind 2. */
    void assertLineThrough(String tool, int kind, int x, int y) {
        Vec world = new Vec();
        port.convertFromPoint(new Point(x, y), world);
        Vec l = ((PointElement) kernel.geometryManager.elements.lastElement()).coordinate;
        assertEquals(tool, 0, (l.re1 * world.re1 + l.re2 * world.re2 + l.re3 * world.re3)
            / Math.sqrt(l.re1 * l.re1 + l.re2 * l.re2) / world.re3, 1e-6);
        // A horizontal line has re1 = 0 and a vertical one re2 = 0; kind 0 checks nothing here.
        assertEquals(tool, 0, kind == 1 ? l.re1 : kind == 2 ? l.re2 : 0, 1e-9);
    }

    /** A parameter tool left before the event thread shows its dialog: the late showing finds no dialog. */
    @Test
    public void parameterToolLeftBeforeItsDialogShows() throws Exception {
        MultiAddParameter tool = (MultiAddParameter) kernel.modeRegistry.create(
            "modes.MultiAddParameter(algorithms.CircleByFixedRadius)", null);
        // The order matters: the showing is made, then the tool is reset, then the late showing
        // runs.
        tool.clearSelection();
        ParameterWindowShower late = new ParameterWindowShower(tool, new Point());
        tool.reset();
        late.run();
        // The late run leaves the dialog hidden.
        assertFalse(late.dialog.isVisible());
    }
}
