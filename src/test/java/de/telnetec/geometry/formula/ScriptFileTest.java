package de.telnetec.geometry.formula;

import static org.junit.Assert.*;

import app.ui.AbstractEditor;
import app.ui.Dialogs;
import app.ui.FileIO;
import app.ui.Settings;

import de.telnetec.MenusTest;
import de.telnetec.actions.Action;
import de.telnetec.ports.Dispatcher;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.text.Position;

import org.junit.Test;

/**
 * A script writes a file (openfile, print, println, closefile) in its load directory; a path
 * that leads out of that directory is refused. What is typed in the script window is run and
 * kept as the occasion's script, which the construction file saves; a row typed under Shell shows
 * its value.
 */
public class ScriptFileTest {

    @Test
    public void scriptWritesAFileInItsDirectoryOnly() throws Exception {
        Settings.load();
        Dialogs.uiLevel = 1;
        AbstractEditor scripts = Dispatcher.getInstance("scriptfile").getAssignment(FormulaContext.NAME);
        File dir = Files.createTempDirectory("scriptfile").toFile();
        // outside is a sibling of dir in the same parent, the file "../" + its name reaches from
        // the load directory.
        File out = new File(dir, "out.txt"), outside = new File(dir.getParentFile(), dir.getName() + ".txt");
        out.deleteOnExit();
        dir.deleteOnExit();
        scripts.compile("loaddirectory = \"" + dir.getPath() + "\"; f = openfile(\"out.txt\"); "
            + "print(f, \"x = \"); println(f, 6 * 7); closefile(f); "
            + "g = openfile(\"../" + outside.getName() + "\")", "Test").evaluate();
        // print writes without a line end, println adds "\n" after 6 * 7 = 42.
        assertEquals("x = 42\n", new String(Files.readAllBytes(out.toPath()), "UTF8"));
        // The refused path must not even create the file.
        assertFalse(outside.exists());
    }

    /** the components of the window of the given type, in the order they are laid out */
    static <T> List<T> find(Container c, Class<T> type, List<T> found) {
        // Depth first, a container before its children, children in getComponents order; found is
        // filled and also returned.
        for (Component part : c.getComponents()) {
            if (type.isInstance(part))
                found.add(type.cast(part));
            if (part instanceof Container)
                find((Container) part, type, found);
        }
        return found;
    }

    /** the window that Edit > Script Editor... opens */
    public static Frame openScriptWindow(Dispatcher kernel) throws Exception {
        // Frames open before the action, so the new window is one not in this list.
        List<Frame> before = Arrays.asList(Frame.getFrames());
        ((Action) kernel.modeRegistry.loadModes("actions.EditScripts()", false)[0]).perform(null, false);
        MenusTest.flush();
        Frame window = null;
        for (Frame f : Frame.getFrames())
            window = f.isVisible() && !before.contains(f) ? f : window;
        return window;
    }

    /**
     * Types the text into the script window, with the occasion (or, given null, the script that
     * is chosen) chosen in the tree as its name is typed, and presses Apply.
     */
    public static void applyScript(Frame window, String occasion, String text) throws Exception {
        JTree tree = find(window, JTree.class, new ArrayList<JTree>()).get(0);
        if (occasion != null)
            tree.setSelectionPath(tree.getNextMatch(occasion, 0, Position.Bias.Forward));
        find(window, JTextArea.class, new ArrayList<JTextArea>()).get(0).setText(text);
        // Every button labelled Apply is clicked.
        for (JButton b : find(window, JButton.class, new ArrayList<JButton>()))
            if ("Apply".equals(b.getText()))
                b.doClick();
        MenusTest.flush();
    }

    @Test
    public void theScriptWindowRunsWhatIsTypedAndTheFileKeepsIt() throws Exception {
        Settings.load();
        Dialogs.uiLevel = 1;
        Dispatcher kernel = Dispatcher.getInstance("scriptwindow");
        Frame window = openScriptWindow(kernel);
        try {
            JTree tree = find(window, JTree.class, new ArrayList<JTree>()).get(0);
            // Index 0 is the area typed into by applyScript; index 1 is the message area.
            JTextArea messages = find(window, JTextArea.class, new ArrayList<JTextArea>()).get(1);
            // The unclosed call is applied first and reports a syntax error.
            applyScript(window, "Init", "println(1+");
            // Null keeps the Init script just chosen, so the typed text replaces it instead of
            // adding another.
            applyScript(window, null, "println(1+2)");
            // (?s) lets .* cross lines: the error message, then 3 printed by the second run.
            assertTrue(messages.getText(), messages.getText().matches("(?s)Syntax error in .*\\n3"));
            // one script, which the file keeps (AssignmentTreeModel.write)
            assertEquals(1, kernel.getAssignments().getScripts("Init").size());
            assertEquals("println(1+2)", kernel.getAssignments().getScript("Init", 0).getSource());
            // a row typed under Shell shows its value
            tree.setSelectionPath(tree.getNextMatch("Shell", 0, Position.Bias.Forward));
            MenusTest.flush();
            JTable shell = find(window, JTable.class, new ArrayList<JTable>()).get(0);
            // Row 0: column 1 takes the input, column 2 shows the value.
            shell.setValueAt("1+1", 0, 1);
            MenusTest.flush();
            assertEquals("2", shell.getValueAt(0, 2));
        } finally {
            // Disposed in finally so a failed assertion leaves no window for later tests.
            window.dispose();
        }
    }

    /** what a loaded file's Init script printed shows when the script window is first opened */
    @Test
    public void theScriptWindowShowsWhatWasPrintedBeforeItOpened() throws Exception {
        Settings.load();
        Dialogs.uiLevel = 1;
        Dispatcher kernel = Dispatcher.getInstance("scriptwindow-later");
        // The escaped quotes make the script source println("loaded"); 1 is the value loadFile
        // must return.
        assertEquals(1, FileIO.loadFile(kernel, "Geometry:=Euclidean;\nkernel.newScript(\"Init\",\"Hello\");\n"
            + "kernel.appendScript(\"println(\\\"loaded\\\")\");\n"
            + "kernel.setCompiler(\"" + FormulaContext.NAME + "\");\nkernel.endScript();\n"));
        Frame window = openScriptWindow(kernel);
        try {
            JTextArea messages = find(window, JTextArea.class, new ArrayList<JTextArea>()).get(1);
            assertTrue(messages.getText(), messages.getText().contains("loaded"));
        } finally {
            window.dispose();
        }
    }
}
