/*
 * Runs as a Command that reads a construction script from the Reader and executes it on the
 * owner's kernel. The kernel's current labels are passed to the parser as its local variables. If
 * set-up or parsing fails, the error is logged and the method returns before ports are refreshed.
 * undo does nothing.
 */
package de.telnetec.api;

import app.ui.Command;

import de.telnetec.parser.CindyLexer;
import de.telnetec.parser.CindyParser;

import java.io.Reader;

class ConstructionLoader2 extends Command {
  final Reader r;

  final ConstructionHandle owner;

  ConstructionLoader2(ConstructionHandle d, Reader r) {
    owner = d;
    this.r = r;
  }

  @Override
  public void execute() {
    CindyParser p = null;
    try {
      CindyLexer lexer = new CindyLexer(r);
      p = new CindyParser(lexer);
      // Names must be collected before program() runs, so the script can refer to elements that
      // already exist.
      owner.collectNames(owner.kernel.geometryManager);
      p.localVariables = owner.elementNames;
    } catch (Exception e) {
      ConstructionHandle.log.error("Cannot read construction", e);
      return;
    }

    try {
      p.kernel = owner.kernel;
      p.version = de.telnetec.Version.version;
      p.program();
    } catch (antlr.ANTLRException e) {
      ConstructionHandle.log.error("Cannot addScriptAndParse construction", e);
      return;
    }

    owner.kernel.refreshAllPorts();
  }

  @Override
  public void undo() {}
}
