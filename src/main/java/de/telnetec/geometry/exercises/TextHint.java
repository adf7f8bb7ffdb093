package de.telnetec.geometry.exercises;

import app.ui.FileIO;

import java.io.PrintWriter;

/**
 * A step that shows a text; it is completed as soon as the text is shown.
 */
public class TextHint extends Step {
    private final String text;

    public TextHint(String title, String text) {
        super(title);
        this.text = text;
    }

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

    protected void writeProperties(PrintWriter pw) {
        pw.println("    setText(" + FileIO.quoteString(text) + ");");
    }
}
