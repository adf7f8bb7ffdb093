/*
 * Job that, when executed, pushes update code 3 into its construction's state stream.
 */
package de.telnetec.ports;

import app.ui.BaseJob;
import de.telnetec.geometry.Construction;

class ResetRepaintTask extends BaseJob {

  final Construction owner;

  ResetRepaintTask(Construction owner) {
    this.owner = owner;
  }


  @Override
  public void execute() {
    this.owner.stateStream.update(3);
  }

}
