package de.telnetec.geometry.formula;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import app.ui.FileIO;

import de.telnetec.animations.Mass;
import de.telnetec.math.Complex;
import de.telnetec.math.Numeric;
import de.telnetec.ports.Dispatcher;

import org.junit.Test;

/**
 * The script functions on the masses and springs of the simulation, on a construction loaded as a
 * file gives it: masses on A and B, a spring of rest length 1 along the segment a from A to B.
 */
public class ScriptPhysicsTest {

    private static final String FILE = "//Cindy-2.0\n"
            + "Geometry:=Euclidean;\n"
            + "(\"A\"):=FreePoint([0.0,0.0,1.0]);\n"
            + "(\"B\"):=FreePoint([2.0,0.0,1.0]);\n"
            + "(\"a\"):=Segment(\"A\",\"B\");\n"
            + "behavior {Mass(); setParams(\"A\",1.0,1.0,false); addToLevel(1); }\n"
            + "behavior {Mass(); setParams(\"B\",2.0,1.0,false); addToLevel(1); }\n"
            + "behavior {Spring(); setParams(\"a\",\"A\",\"B\",1.0,1.0,2); addToLevel(1); }\n";

    @Test
    public void massAndSpringValuesAreReadAndWritten() {
        Dispatcher kernel = new Dispatcher();
        // 1 is the value loadFile must return for this file.
        assertEquals(1, FileIO.loadFile(kernel, FILE));
        FormulaContext scripts = (FormulaContext) kernel.getAssignment(FormulaContext.NAME);

        FormulaList masses = (FormulaList) scripts.compileScript("allmasses()", "test").evaluate();
        assertEquals(2, masses.size());
        // allmasses keeps the file's order, so B, the second mass, is at Java index 1.
        assertSame(kernel.construction.findElement("B"), masses.get(1));
        FormulaList springs = (FormulaList) scripts.compileScript("allsprings()", "test").evaluate();
        assertSame(kernel.construction.findElement("a"), springs.get(0));

        // The script gives y upward; the mass stores it downward.
        scripts.compileScript("setvelocity(A, [3, 2])", "test").evaluate();
        Mass a = (Mass) kernel.construction.findElement("A").getBehavior();
        assertEquals(3, a.vx, 0);
        assertEquals(-2, a.vy, 0); // the simulation's y points down

        // A is at (0, 0) and B at (2, 0), so the spring's length is 2.
        Numeric diff = scripts.compileScript("a.lrest = 3; a.ldiff", "test").evaluate();
        assertEquals(1, ((Complex) diff).re, 1e-12); // rest length 3 minus length 2
    }
}
