package de.telnetec.geometry.formula;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.EuclideanPort;

import java.awt.Color;
import java.awt.image.BufferedImage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The plot functions of the scripts, as a Euclidean view paints what they drew: user (x, y) is at
 * pixel (100 + 20x, 100 - 20y) of the 200 x 200 view.
 */
public class ScriptPlotTest {

    private static final Color LINE = Color.BLUE;

    private FormulaContext scripts;
    private EuclideanPort view;

    /** the scripts' drawing is one layer over every view: leave it empty for the other tests */
    @After
    public void tearDown() {
        // Cleared after each test as well, since the layer outlives the view.
        FormulaContext.painter.clear();
    }

    @Before
    public void setUp() throws Exception {
        Dispatcher kernel = new Dispatcher();
        scripts = (FormulaContext) kernel.getAssignment(FormulaContext.NAME);
        view = app.ui.JythonScriptTest.view(kernel);
        view.refresh();
        // Cleared before each test against drawings left by earlier test classes.
        FormulaContext.painter.clear();
        for (int i = 0; i < 500 && !Dispatcher.refresher.ready; i++)
            Thread.sleep(10);
    }

    private BufferedImage draw(String script) {
        scripts.compileScript(script, "test").evaluate();
        return (BufferedImage) view.getExportImage();
    }

    /** whether the colour (or nearly it) is painted within a pixel of (x, y) */
    private static boolean near(BufferedImage image, int x, int y, Color c) {
        return ScriptParserTest.near(image, x, y, c);
    }

    @Test
    public void plotSamplesTheGraphFromStartToTheViewsRightEdge() {
        BufferedImage image = draw("plot(x^2/5, start->-2)");
        // x = -2 gives y = 4 / 5 = 0.8, pixel (60, 100 - 16) = (60, 84).
        assertTrue(near(image, 60, 84, LINE)); // x = -2, the start
        assertTrue(near(image, 100, 100, LINE));
        assertTrue(near(image, 140, 84, LINE));
        // x = 4.5 gives y = 20.25 / 5 = 4.05, pixel (190, 19).
        assertTrue(near(image, 190, 19, LINE)); // x = 4.5, near the view's right edge
        // x = -4 would be y = 3.2, pixel (20, 36), but sampling starts at -2.
        assertFalse(near(image, 20, 36, LINE)); // x = -4, before the start
        assertFalse(near(image, 140, 116, LINE)); // y mirrored
    }

    @Test
    public void parametricPlotFollowsThePairs() {
        BufferedImage image = draw("plot([t, t^3], start->-1.5, stop->1.5, steps->60)");
        // t = 1 gives (1, 1), pixel (120, 80).
        assertTrue(near(image, 120, 80, LINE)); // t = 1
        assertTrue(near(image, 80, 120, LINE)); // t = -1
        assertFalse(near(image, 120, 120, LINE));
    }

    @Test
    public void tableAndTimePlotGrowUpwardFromTheirPosition() {
        // drawtable: two rows of cells 19 pixels high above (1, 1), the first row on top
        BufferedImage image = draw("drawtable([1, 1], [[1, 2], [3, 4]])");
        // (1, 1) is pixel (120, 80); the rows reach up to y = 42, nothing goes below.
        assertTrue(near(image, 130, 80, LINE));
        assertTrue(near(image, 130, 42, LINE));
        assertFalse(near(image, 130, 118, LINE));
        boolean text = false;
        // The inside of the top row's first cell, x 121 to 139, y 43 to 60.
        for (int x = 121; x < 140; x++)
            for (int y = 43; y < 61; y++)
                text |= near(image, x, y, Color.BLACK);
        assertTrue("the first entry in the top row", text);

        // timeplot: a band 100 pixels high above the origin, a constant in its middle
        FormulaContext.painter.clear();
        image = draw("timeplot(3)");
        assertTrue(near(image, 150, 100, LINE));
        // The band runs from pixel row 100 up to row 1; the constant 3 lies in its middle, row 50.
        assertTrue(near(image, 150, 1, LINE));
        Color first = new Color(153, 0, 0); // the first series' hue
        assertTrue(near(image, 150, 50, first));
        assertFalse(near(image, 150, 150, first));
    }

    @Test
    public void colorPlotFillsTheRectangleAndLeavesXAndYFree() {
        BufferedImage image = draw("colorplot([1, y, 0], [1, 1], [3, 2])");
        // At (1.5, 1.5) the colour [1, 1.5, 0] is clamped to [1, 1, 0], yellow.
        assertTrue(near(image, 130, 70, new Color(255, 255, 0))); // (1.5, 1.5): y clamped to 1
        assertTrue(near(image, 150, 70, new Color(255, 255, 0)));
        assertFalse(near(image, 130, 130, new Color(255, 255, 0)));
        // x was bound while sampling; afterwards plot finds it free again
        image = draw("plot(x, stop->-1)");
        // plot(x) passes (-3, -3), pixel (40, 160), only if x is not still bound to a value from
        // the colour plot.
        assertTrue(near(image, 40, 160, LINE));
    }
}
