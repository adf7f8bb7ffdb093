/*
 * Reads a construction of two free points and the line joining them into a fresh kernel and
 * attaches a Euclidean view. It selects all three elements, then runs Clear All and checks that
 * both the element list and the selection end empty.
 */
package de.telnetec.actions;

import static org.junit.Assert.*;

import app.ui.Dialogs;
import app.ui.FileIO;
import app.ui.Settings;

import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.EuclideanPort;

import java.util.Hashtable;

import org.junit.Test;

/** Edit > Clear All: the construction is emptied, and with it the selection. */
public class ClearAllTest {

    @Test
    public void clearAllEmptiesTheConstructionAndTheSelection() {
        Settings.load();
        Dialogs.uiLevel = 1;
        Dispatcher k = Dispatcher.getInstance("clearall");
        assertEquals(1, FileIO.readProgram(k, "Geometry:=Euclidean;\n(\"A\"):=FreePoint([1.0,2.0,1.0]);\n"
            + "(\"B\"):=FreePoint([3.0,2.0,1.0]);\n(\"a\"):=Join(\"A\",\"B\");\n", true, new Hashtable()));
        EuclideanPort view = new EuclideanPort();
        view.initWith(k);
        k.addPort(view);
        // as the Edit menu names them
        k.modeRegistry.loadAction("actions.SelectAll()").perform(view, false);
        // SelectAll must reach all three elements (A, B and line a), so an empty selection
        // afterwards shows that Clear All emptied it.
        assertEquals(3, k.geometryManager.getSelectedList().size());
        k.modeRegistry.loadAction("actions.ClearAll()").perform(view, false);
        assertEquals(0, k.geometryManager.elements.size());
        assertEquals(0, k.geometryManager.getSelectedList().size());
    }
}
