package de.telnetec.geometry.exercises;

import app.ui.FileIO;

import java.io.PrintWriter;

import javax.swing.Timer;

/**
 * A step that shows a message and is completed after a number of seconds; the exercise
 * is then checked again.
 */
public class DelayStep extends Step {
    private final double seconds;
    private final String message;
    private Timer timer;
    private boolean elapsed;

    public DelayStep(String title, double seconds, String message) {
        super(title);
        this.seconds = seconds;
        this.message = message;
    }

    protected void activated() {
        tell(message, 9);
        elapsed = false;
        stop();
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
