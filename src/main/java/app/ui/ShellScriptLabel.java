package app.ui;

/**
 * Label for the shell-script button; the text is looked up
 * each time it is shown.
 */

public class ShellScriptLabel
{
    @Override
    public String toString() {
        return Messages.lookup("scripts.shelllabel");
    }
}
