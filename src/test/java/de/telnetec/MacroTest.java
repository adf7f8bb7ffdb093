/*
 * Checks end to end that a construction program defining a custom-action script, read into a
 * window built by Application.addPort, gives the window's toolbar a button named after the script
 * and that clicking it runs the script on point A. The toolbar's popup menu is also checked for an
 * entry with the script's name. After each step that posts work, MenusTest.flush waits for the job
 * queue and the event thread, so the next lookup sees the result.
 */
package de.telnetec;

import static org.junit.Assert.*;

import app.ui.Dialogs;
import app.ui.FileIO;
import app.ui.Fonts;
import app.ui.Settings;
import app.ui.Toolbar;

import de.telnetec.geometry.PointElement;
import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.EuclideanPort;

import java.awt.Component;
import java.awt.PopupMenu;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.util.Hashtable;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * A custom action of a construction file (a script of the category customActionScripts) read
 * into an open window becomes a button of its toolbar, titled by the script's name; pushing it
 * runs the script.
 */
public class MacroTest {

    @Test
    public void customActionIsAToolbarButtonThatRunsItsScript() throws Exception {
        Settings.load();
        Fonts.load();
        Dialogs.uiLevel = 1;
        Dispatcher kernel = Dispatcher.getInstance("macro");
        // The program puts A at homogeneous (1, 2, 1), that is (1, 2), and defines a
        // customActionScripts script named Double that doubles A.xy; the result of readProgram
        // must be 1, as asserted below.
        String file = "Geometry:=Euclidean;\n(\"A\"):=FreePoint([1.0,2.0,1.0]);\n"
            + "kernel.newScript(\"customActionScripts\",\"Double\");\n"
            + "kernel.appendScript(\"A.xy = 2 * A.xy\");\n"
            + "kernel.setCompiler(\"de.telnetec.geometry.formula.CindyScriptCompiler\");\n"
            + "kernel.endScript();\n";
        EuclideanPort port = new EuclideanPort();
        new Application(new Registry()).addPort(port, kernel);
        MenusTest.flush();
        // read into the open window, as File > Open does
        assertEquals(1, FileIO.readProgram(kernel, file, true, new Hashtable()));
        MenusTest.flush();

        AbstractButton double_ = null;
        // Only toolbars directly in the content pane are searched; if several buttons read Double,
        // the last one found is kept.
        for (Component c : SwingUtilities.getRootPane(port).getContentPane().getComponents())
            if (c instanceof Toolbar)
                for (Component b : ((Toolbar) c).getComponents())
                    if (b instanceof AbstractButton && "Double".equals(((AbstractButton) b).getText()))
                        double_ = (AbstractButton) b;
        assertNotNull("the toolbar has the custom action", double_);
        // the toolbar's popup menu offers it under the script's name, too
        Toolbar bar = (Toolbar) double_.getParent();
        // A press with popupTrigger set opens the toolbar's popup, whose last item must be the
        // custom action.
        bar.mousePressed(new MouseEvent(bar, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, true));
        MenusTest.flush();
        Field popupField = Toolbar.class.getDeclaredField("popupMenu");
        popupField.setAccessible(true);
        PopupMenu popup = (PopupMenu) popupField.get(bar);
        assertEquals("Double", popup.getItem(popup.getItemCount() - 1).getLabel());
        final AbstractButton button = double_;
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                button.doClick(0);
            }
        });
        MenusTest.flush();
        PointElement a = (PointElement) kernel.geometryManager.getElement("A");
        // Dividing by re3 turns the homogeneous coordinates into the point, so A at (1, 2),
        // doubled, must be at (2, 4).
        assertEquals(2, a.coordinate.re1 / a.coordinate.re3, 1e-9);
        assertEquals(4, a.coordinate.re2 / a.coordinate.re3, 1e-9);
    }
}
