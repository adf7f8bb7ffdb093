package de.telnetec.animations;

import de.telnetec.Cindy;
import de.telnetec.controls.inspector.Inspectable;
import de.telnetec.controls.inspector.Inspector;

import java.io.PrintWriter;

import org.apache.log4j.Category;

/**
 * A scripted simulation behaviour that can be inspected, reset and written out.
 */
public interface Behavior extends Inspectable {

  static final Category cat = Category.getInstance("Behavior");

    void init();

    /**
     * Advances the behaviour by one step at the given level.
     */
    void execute(int level);
    
    /** a method that resets the behavior to a virgin state. */
    void reset();

    /** a method that writes the behavior to a PrintWriter */
    void write(PrintWriter out, Simulation sim);

    void setKernel(Cindy kernel);
    
    void registerInspect(Inspector ins);
    
    
    /**
     * The block flag can be read back through getBlock.
     */
    void setBlock(boolean block);
    boolean getBlock();
}
