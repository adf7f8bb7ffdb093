package de.telnetec.geometry.formula;

import static org.junit.Assert.*;

import app.ui.AbstractEditor;
import app.ui.Dialogs;
import app.ui.Settings;

import de.telnetec.ports.Dispatcher;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/**
 * A script writes a file (openfile, print, println, closefile) in its load directory; a path
 * that leads out of that directory is refused.
 */
public class ScriptFileTest {

    @Test
    public void scriptWritesAFileInItsDirectoryOnly() throws Exception {
        Settings.load();
        Dialogs.uiLevel = 1;
        AbstractEditor scripts = Dispatcher.getInstance("scriptfile").getAssignment(FormulaContext.NAME);
        File dir = Files.createTempDirectory("scriptfile").toFile();
        File out = new File(dir, "out.txt"), outside = new File(dir.getParentFile(), dir.getName() + ".txt");
        out.deleteOnExit();
        dir.deleteOnExit();
        scripts.compile("loaddirectory = \"" + dir.getPath() + "\"; f = openfile(\"out.txt\"); "
            + "print(f, \"x = \"); println(f, 6 * 7); closefile(f); "
            + "g = openfile(\"../" + outside.getName() + "\")", "Test").evaluate();
        assertEquals("x = 42\n", new String(Files.readAllBytes(out.toPath()), "UTF8"));
        assertFalse(outside.exists());
    }
}
