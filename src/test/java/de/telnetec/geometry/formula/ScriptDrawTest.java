package de.telnetec.geometry.formula;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.telnetec.math.Complex;
import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.EuclideanPort;

import java.awt.Color;
import java.awt.image.BufferedImage;

import org.junit.Test;

/** The animated plots of the scripts in a view, and the number literals of the script language. */
public class ScriptDrawTest {

    /** a stroke of the field: the plot style's red (fill) or blue (line) stands out of the grey */
    private static boolean stroke(BufferedImage image, int x, int y) {
        Color p = new Color(image.getRGB(x, y));
        // Grey has equal red and blue, so a difference above 60 marks a coloured stroke.
        return Math.abs(p.getRed() - p.getBlue()) > 60;
    }

    @Test
    public void aVectorFieldIsPaintedAlongTheField() throws Exception {
        Dispatcher kernel = new Dispatcher();
        FormulaContext scripts = (FormulaContext) kernel.getAssignment(FormulaContext.NAME);
        EuclideanPort view = new EuclideanPort();
        view.initWith(kernel);
        view.attachContext(kernel);
        kernel.addPort(view);
        view.setBounds(0, 0, 200, 200);
        view.refresh();
        // Cleared so drawings left by earlier tests don't count as strokes.
        FormulaContext.painter.clear();
        // Waits up to 500 x 10 ms = 5 s for the refresher before drawing.
        for (int i = 0; i < 500 && !Dispatcher.refresher.ready; i++)
            Thread.sleep(10);
        scripts.compileScript("drawfield([1, 0])", "test").evaluate();
        BufferedImage image = (BufferedImage) view.getExportImage();
        // the field stays in the one script layer every Euclidean view paints: out for later tests
        FormulaContext.painter.clear();
        // horizontal strokes: many pixels of a stroke have a stroke pixel right of them, few below
        int across = 0, down = 0;
        // Bounds of 199 keep x + 1 and y + 1 inside the 200 x 200 image.
        for (int x = 0; x < 199; x++)
            for (int y = 0; y < 199; y++)
                if (stroke(image, x, y)) {
                    across += stroke(image, x + 1, y) ? 1 : 0;
                    down += stroke(image, x, y + 1) ? 1 : 0;
                }
        assertTrue("strokes across " + across + ", down " + down, across > 500 && across > 2 * down);
    }

    @Test
    public void aNumberMayStartWithItsDecimalPoint() {
        FormulaContext scripts = (FormulaContext) new Dispatcher().getAssignment(FormulaContext.NAME);
        // 0.5 + 2 * 0.625 = 0.5 + 1.25 = 1.75.
        assertEquals(1.75, ((Complex) scripts.compileScript(".5 + 2 * .625", "test").evaluate()).re, 1e-12);
        // the range operator still splits 1..3
        assertEquals(3, ((FormulaList) scripts.compileScript("1..3", "test").evaluate()).size());
    }
}
