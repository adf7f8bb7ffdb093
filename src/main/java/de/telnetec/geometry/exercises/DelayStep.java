/*
 * A step that, on turning active, shows its message and starts a one-shot Swing timer. When the
 * timer fires, the step counts as complete, and a running exercise is asked to check again through
 * elementAppeared with no element. Both reactivation and reset stop any pending timer first.
 */
package de.telnetec.geometry.exercises;

import app.ui.FileIO;

import de.telnetec.geometry.LabeledElement;
import de.telnetec.math.Complex;

import java.io.PrintWriter;

import javax.swing.Timer;

/**
 * A step that shows a message and is completed after a number of seconds; the exercise
 * is then checked again.
 */
public class DelayStep extends Step {
    private double seconds;
    private String message;
    private Timer timer;
    private boolean elapsed;

    public DelayStep(String title, double seconds, String message) {
        super(title);
        this.seconds = seconds;
        this.message = message;
    }

    public DelayStep() {
    }

    /**
     * Only the real part of the complex value is kept as the delay.
     */
    public void setWait(Complex seconds) {
        this.seconds = seconds.re;
    }

    public void setText(LabeledElement message) {
        this.message = message.label;
    }

    protected void activated() {
        tell(message, 9);
        elapsed = false;
        // Stops a timer left from an earlier activation, so it cannot end this run early.
        stop();
        // Seconds become milliseconds, truncated: 2.5 gives 2500 ms.
        timer = new Timer((int) (seconds * 1000), e -> {
            elapsed = true;
            stop();
            if (exercise != null && exercise.isActive()) {
                exercise.elementAppeared(null);
            }
        });
        timer.setRepeats(false);
        timer.start();
    }

    private void stop() {
        if (timer != null) {
            timer.stop();
            timer = null;
        }
    }

    public boolean isComplete() {
        return elapsed;
    }

    public void reset() {
        super.reset();
        stop();
        elapsed = false;
    }

    protected String getKind() {
        return "delayStep";
    }

    protected void writeProperties(PrintWriter pw) {
        pw.println("    setWait(" + seconds + ");");
        pw.println("    setText(" + FileIO.quoteString(message) + ");");
    }
}
