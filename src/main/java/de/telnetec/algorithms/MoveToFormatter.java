/*
 * Builds a moveto script call that moves an algorithm's first output to a location.
 */
package de.telnetec.algorithms;

import app.ui.CindyScriptAttribute;
import app.ui.Subsystem;

import de.telnetec.ports.Dispatcher;

class MoveToFormatter extends CindyScriptAttribute {
  MoveToFormatter(int language, int context, int proposalClass,
      int proposalType) {
    super(language, context, proposalClass, proposalType);
  }

  @Override
  protected String buildScript(Dispatcher conf, String cslocation,
      Subsystem instance) {
    // The instance must be an Algorithm with an output; output A and location [1,2] give
    // moveto(A,[1,2]).
    String tname = ((Algorithm) instance).outputs[0].name;
    return "moveto(" + tname + "," + cslocation + ")";
  }
}
