package de.telnetec.animations;

import de.telnetec.ports.Dispatcher;
import de.telnetec.controls.inspector.Inspectable;
import de.telnetec.controls.inspector.Inspector;

import java.io.PrintWriter;

import org.apache.log4j.Category;

/**
 * A simulation behaviour run once per level by execute. It can be inspected, and it writes itself
 * back as script text.
 */
public interface Behavior extends Inspectable {

  public static Category cat = Category.getInstance("Behavior");

   public abstract void init();
   public abstract void execute(int level);
   public abstract void reset();   
   public abstract void write(PrintWriter out, Simulation sim);
   public abstract void setKernel(Dispatcher k);
   public void registerInspect(Inspector ins);
   public abstract void setBlock(boolean b);
   public abstract boolean getBlock();

}
