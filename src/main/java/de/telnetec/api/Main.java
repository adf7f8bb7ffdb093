/*
 * Gives outside code access to one running kernel, looked up by ID in Cindy.registry, which
 * startKernel fills when the ID is new. Each Main instance holds a kernel and the program it had
 * when the instance was made. Most methods forward to them: moving elements, selection listeners,
 * messages, and reading or writing constructions. Loading resets the kernel, parses the text with
 * CindyLexer and CindyParser, recalculates loci, then sends the program through the kernel's ports
 * and schedules a redraw.
 */
package de.telnetec.api;

import antlr.ANTLRException;

import de.telnetec.Cindy;
import de.telnetec.geometry.Program;
import de.telnetec.math.Vec;
import de.telnetec.parser.CindyLexer;
import de.telnetec.parser.CindyParser;

import java.io.PrintWriter;
import java.io.Reader;

import org.apache.log4j.Category;

public class Main {

  static final Category cat =
    Category.getInstance("cinderella.api");

  /**
   * Lookup and creation share one lock on the registry, so two callers with the same new ID cannot
   * both build a kernel. The returned value is the ID stored in the kernel.
   */
  public static String startKernel(String kernelID) {
    Cindy kernel;
    // This has to be read atomic...
    synchronized(Cindy.registry) {
      kernel = (Cindy)Cindy.registry.get(kernelID);
      if(kernel==null) {
        kernel = new Cindy(kernelID);
        kernel.setupProgram();
        kernel.setupPorts();
      }
    }
    return kernel.kernelID;
  }

  /**
   * Reads the registry without the lock that startKernel takes.
   */
  public static boolean isRunningKernel(String kernelID) {
    return (Cindy.registry.get(kernelID) != null);
  }

  /**
   * Returns null when no kernel is registered under the ID; otherwise each call builds a new
   * wrapper.
   */
  public static Main getApi(String kernelID) {
    Cindy kernel = (Cindy)Cindy.registry.get(kernelID);
    return kernel == null
      ? null
      : new Main(kernel,
		 kernel.program);
  }

  private Cindy kernel;
  private Program program;

  private Main(Cindy k,
	       Program p) {
	kernel = k;
	program = p;
  }
  public void moveElementTo(String name, Vec v) {
	program.moveElementTo(name,v);
  }

  public void addSelectionListener(SelectionListener sL) {
	kernel.selectionListeners.addElement(sL);
  }

  public void message(String m){
    kernel.message(m);
    if (kernel.chatter != null) {
      kernel.chatter.newMessage(m,false);
    }
  }
  
  public void removeSelectionListener(SelectionListener sL) {
	kernel.selectionListeners.removeElement(sL);
  }

  // receive construction
  // server
  public void loadConstruction(Reader isr){
    cat.debug("LOADING");

    // The kernel is reset before parsing, so the new construction replaces the old one instead of
    // adding to it.
    kernel.lightReset();

    CindyLexer lexer = null;
    CindyParser parser = null;
    
    try{
      lexer = new CindyLexer(isr);
      parser = new CindyParser(lexer);
    }
    catch(Exception exc){
      // On a failure the program is cleared and nothing is sent to the ports.
      kernel.program.clear();
      cat.error("Cannot read construction", exc);
      return;
    }
    
    try {
      parser.kernel = kernel;
      parser.version = Cindy.version;
      parser.construction();

    } catch (ANTLRException exc) {
      kernel.program.clear();
      cat.error("Cannot parse construction", exc);
      return;
    }

    // After a good parse the loci are recalculated without counting as a change, and hasChanged is
    // cleared so the loaded construction starts out unmodified.
    kernel.program.setKernel(kernel);
    kernel.program.recalcLociNoChange();
    kernel.program.hasChanged = false;

      cat.info("file read from "+
               kernel.program.directory + "/" + kernel.program.filename);
      kernel.ports.sendProgram();
    kernel.ports.redrawLater();
  }

  /* For the attached External Algorithm we want to get the kernel */ 
  public Cindy getKernel(){
    return kernel;
  }
  
  /**
   * Unlike loadConstruction, there is no kernel reset and no clearing on error, so the parsed
   * elements are added to the current program. Only the ports get a light reset before the program
   * is sent again.
   */
  public void appendConstruction(Reader isr){
    CindyLexer lexer = null;
    CindyParser parser = null;
    try{
      lexer = new CindyLexer(isr);
      parser = new CindyParser(lexer);
    }
    catch(Exception exc){
      cat.error("Cannot read construction", exc);
      return;
    }
    try {
      parser.kernel = kernel;
      parser.version = Cindy.version;
      parser.construction();
    } catch (ANTLRException exc) {
      cat.error("Cannot parse construction", exc);
      return;
    }
    
    kernel.ports.lightReset();
    kernel.ports.sendProgram();
    kernel.ports.redrawLater();
  }
  
  
  //server
  public void writeConstruction(PrintWriter w){
    // Writes only the construction body; the socket handler adds the "construction" and "end
    // construction" lines around it.
    kernel.program.write(w);
  }
}
