/*
 * Holds one window's view port, dispatcher and frame as separate settable references, with no
 * checks or links between them; each is null until its setter is called.
 */
package app.ui;

public class ApplicationWindow {

    private de.telnetec.ports.ViewPort document;
    private de.telnetec.ports.Dispatcher editor;
    private WindowFrame frame;

    public de.telnetec.ports.ViewPort getDocument() {
        return document;
    }

    public de.telnetec.ports.Dispatcher getEditor() {
        return editor;
    }

    public void setEditor( de.telnetec.ports.Dispatcher editor ) {
        this.editor = editor;
    }

    public void setDocument( de.telnetec.ports.ViewPort document ) {
        this.document = document;
    }

    public void setFrame( WindowFrame frame ) {
        this.frame = frame;
    }

    public WindowFrame getFrame() {
        return frame;
    }

    /**
     * Lists editor, frame and document in that order, each through its own toString or as null.
     */
    public String toString() {
        return "ApplicationWindow["+editor+","+frame+","+document+"]";
    }
}
