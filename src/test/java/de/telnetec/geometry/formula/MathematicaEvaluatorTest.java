package de.telnetec.geometry.formula;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import de.telnetec.ports.Dispatcher;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/**
 * The computer-algebra evaluator sends a string to the algebra kernel; with no kernel to launch
 * the link is refused, which the evaluator prints and answers with an empty string.
 */
public class MathematicaEvaluatorTest {

    @Test
    public void aRefusedLinkIsPrintedAndGivesAnEmptyAnswer() {
        FormulaContext scripts = (FormulaContext) new Dispatcher().getAssignment(FormulaContext.NAME);
        // the script's built-in mathematica
        FormulaScript cas = scripts.compileScript("mathematica(\"Integrate[x, x]\")", "test");

        PrintStream err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // The refused link is printed to System.err, so the stream is swapped to capture it.
        System.setErr(new PrintStream(printed, true));
        FormulaString answer;
        try {
            answer = (FormulaString) cas.evaluate();
        } finally {
            // Restored in finally so later tests print to the real stream even if evaluate throws.
            System.setErr(err);
        }
        assertEquals("", answer.stringValue);
        assertTrue(printed.toString(), printed.toString().contains("com.wolfram.jlink.MathLinkException"));
        // The link is left null, not half open, after the refusal.
        assertNull("the next call tries to launch again", MathematicaEvaluator.kernelLink);
    }
}
