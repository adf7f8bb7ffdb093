package de.telnetec.geometry.exercises;

import app.ui.FileIO;

import de.telnetec.geometry.LabeledElement;

import java.io.PrintWriter;

/**
 * A step that shows a text; it is completed as soon as the text is shown.
 */
public class TextHint extends Step {
    private String text;

    public TextHint(String title, String text) {
        super(title);
        this.text = text;
    }

    public TextHint() {
    }

    public void setText(LabeledElement text) {
        this.text = text.label;
    }

    /**
     * The step is complete as soon as its text has been told.
     */
    protected void activated() {
        tell(text, 7);
        revealed = true;
    }

    public boolean isComplete() {
        return revealed;
    }

    protected String getKind() {
        return "textHint";
    }

    /**
     * Writes the text back as a setText call, quoted for the script.
     */
    protected void writeProperties(PrintWriter pw) {
        pw.println("    setText(" + FileIO.quoteString(text) + ");");
    }
}
