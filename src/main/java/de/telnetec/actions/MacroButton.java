package de.telnetec.actions;

import app.ui.Button;
import app.ui.CompileResult;
import app.ui.ScriptEntry;
import app.ui.Widgets;

import de.telnetec.ports.ViewPort;

import java.util.Iterator;

/**
 * A custom action of a construction (Dispatcher.createMacroButton names it by its script): a
 * button with the script's name that runs the custom action script of that name.
 */
public class MacroButton extends Action {

  /** the name of the script among the kernel's customActionScripts */
  private String name;

  public Class getIconClass() {
    // Matches setArgument, which takes its argument as a String.
    return String.class;
  }

  public void setArgument(Object k) {
    // A non-String argument throws ClassCastException.
    name = (String) k;
  }

  /** the script's name, which titles the item */
  @Override
  public String getName() {
    return name;
  }

  /** compiles the script as it stands now and runs it */
  @Override
  public void perform(ViewPort v, boolean shift) {
    // Every script with this name runs, in list order.
    for (Iterator i = dispatcher.getAssignments().getScripts("customActionScripts").iterator(); i.hasNext();) {
      ScriptEntry script = (ScriptEntry) i.next();
      // The name must be set first, or this throws NullPointerException.
      if (name.equals(script.getName())) {
        // Compiled again on each click, so edits to the script take effect.
        script.compile();
        CompileResult compiled = script.getCompiled();
        // A script without a compiled result is skipped.
        if (compiled != null)
          compiled.compute();
      }
    }
    // The update runs even when no script matched.
    dispatcher.update();
  }

  /** the button is titled by the script's name, which no message names */
  @Override
  public Button buildMenuItem(boolean addListener) {
    Button b = Widgets.createButton(name, null);
    if (addListener) b.addActionListener(this);
    return b;
  }
}
