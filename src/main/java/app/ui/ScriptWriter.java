/*
 * Writes object blocks, property setters, color commands and attributes as script text to a
 * PrintWriter. It also offers static helpers for parsing: creating algorithms and geometry models
 * by reflection, restoring labeled elements from lookup tables, and applying hardware info. A
 * block must be opened with write(cl, var) before any property writer or endBlock is called.
 * Nothing here clears objectOpen, so once the first block is open every property writer stays
 * allowed.
 */
package app.ui;

import de.telnetec.geometry.PGElement;

import java.awt.Color;
import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.Vector;

/**
 * for writing scripts
 *
 */

public class ScriptWriter {

  private static Logger log = Logger.getLogger(
           "de.telnetec.parser.ParserHelper");
    /**
     * Set when a block is opened; until then the property writers and endBlock throw
     * IllegalAccessError.
     */
    private boolean objectOpen;
private PrintWriter out;

  public ScriptWriter(PrintWriter out) {
this.out = out;


  }


  // helpers

  public static de.telnetec.algorithms.AlgorithmApi createAlgorithm(String name, de.telnetec.ports.Dispatcher et) {
  // Stays null if the class cannot be found, accessed or instantiated, or is not an AlgorithmApi;
  // each such failure is logged and null is returned.
  de.telnetec.algorithms.AlgorithmApi algo = null;

  try {
   // A name without a dot is looked up in de.telnetec.algorithms, so Foo becomes
   // de.telnetec.algorithms.Foo, while a dotted name is used as given.
   String tryClass = (name.indexOf('.') == -1 ? "de.telnetec.algorithms." : "")
        + name;
        // The exact name C.eO is mapped to CompassByRadius before lookup.
        if (tryClass.equals("C.eO")) tryClass = "de.telnetec.algorithms.CompassByRadius";
      Class c = Class.forName(tryClass);
     log.debug(c);
      algo = (de.telnetec.algorithms.AlgorithmApi) c.newInstance();
      // The new algorithm is bound to the dispatcher's current geometry.
      algo.setFrame(et.geometryManager.getGeometry());
    } catch (ClassNotFoundException e) {
      e.printStackTrace(System.err);
      log.debug("unknown algorithm:" + name);
    } catch (IllegalAccessException e) {
      e.printStackTrace(System.err);
      log.debug("illegal access:" + name);
    } catch (InstantiationException e) {
      e.printStackTrace(System.err);
      log.debug("instantiation exception:" + name);
    } catch (ClassCastException e) {
      e.printStackTrace(System.err);
      log.debug("wrong class (not an algorithm):" + name);
    } catch (NoClassDefFoundError e) {
      // NoClassDefFoundError is also caught, so a class whose dependencies fail to load yields
      // null instead of an Error.
      log.error("while trying to instantiate " + name, e);
    }

    return algo;
  }


  /// / Parser Interface

  public static void setElementType(de.telnetec.ports.Dispatcher et, String arg1) {
    // Euclidean, Elliptic and Hyperbolic map to GeometryModel constants; any other name is
    // instantiated from de.telnetec.geometry by reflection.
    de.telnetec.geometry.GeometryModel type = null;

    if (arg1.equals("Euclidean"))
      type = de.telnetec.geometry.GeometryModel.EUCLIDEAN;
    else if (arg1.equals("Elliptic"))
      type = de.telnetec.geometry.GeometryModel.ELLIPTIC;
    else if (arg1.equals("Hyperbolic"))
      type = de.telnetec.geometry.GeometryModel.HYPERBOLIC;
    else {
      try {
        type = (de.telnetec.geometry.GeometryModel) Class.forName("de.telnetec.geometry." + arg1).newInstance();
      } catch (ClassNotFoundException e) {
        log.debug("unknown element type:" + arg1);
      } catch (IllegalAccessException e) {
        log.debug("illegal access:" + arg1);
      } catch (InstantiationException e) {
        log.debug("instantiation exception:" + arg1);
      } catch (ClassCastException e) {
        log.debug("wrong class (not a geometry):" + arg1);
      }
    }

    // If resolution fails, the current geometry is left unchanged.
    if (type != null) et.geometryManager.setGeometry(type);
  }

  public static
  Hashtable getAttributeTable(de.telnetec.ports.Dispatcher et) {
    return et.geometryManager.getAttributeTable();
  }

  public void write(String cl, String var) {

    // Opens a block; for example, write("Point", "A") prints Point A() {.
    out.println(cl + " " + var + "() {");
    objectOpen = true;
  }

  public void writeIntProperty(String prop, int value) {
    if (!objectOpen)
        throw new IllegalAccessError("did not open object first");
    // For example, writeIntProperty("Size", 3) prints an indented setSize(3);.
    out.println("   set".concat(prop).concat("(")
        .concat(Integer.toString(value)).concat(");"));
  }
  public void endBlock() {
    if (!objectOpen)
        throw new IllegalAccessError("did not open object first");
    out.println("}");
  }
  public void writeDoubleProperty(String prop, double value) {
    if (!objectOpen)
        throw new IllegalAccessError("did not open object first");
    out.println("   set".concat(prop).concat("(")
        .concat(Double.toString(value)).concat(");"));
  }
  public void write(String commandName, Color color) {
    // Color commands need no open block; for example, pure red printed as color prints
    // color(255,0,0);.
    out.println(commandName+"("+color.getRed()+","+
      color.getGreen()+","+color.getBlue()+");");
  }
  public void writeIndexed(String commandName, int index, Color color) {
    // The index comes before the color components, for example cmd(2,255,0,0);.
    out.println(commandName+"("+index+","+color.getRed()+","+
      color.getGreen()+","+color.getBlue()+");");
  }
  public void writeBooleanProperty(String prop, boolean value) {
    if (!objectOpen)
        throw new IllegalAccessError("did not open object first");
    out.println("   set".concat(prop).concat("(")
        .concat( value ? "true":"false" ).concat(");"));
  }

  /**
   * apply hardware information to the dispatcher
   */

  public static void applyHardware(de.telnetec.ports.Dispatcher et, de.telnetec.hardware.HardwareInfo hw) {
    // Hardware is initialized on the dispatcher before the info is applied to it.
    et.initHardware();
    hw.apply(et);
  }


  private void writeAttribute(String o, CommandKey key, Object value) {
    // A null value is written as an empty quoted string.
    if (value == null)
      value = "";

    out.println(o + "setAttribute(" + FileIO.quoteString(AttributeNames.nameOf(key.getId())) + ","
                               + FileIO.quoteString(value.toString()) + ");");
  }

  public void writeAttributes(String objectID, Subsystem at) {
    String o = "   ";
    // Without an object id each line is indented; with an id "A" each line reads
    // A.setAttribute(...).
    if (objectID != null) o = objectID.concat(".");

    Vector all = at.getAttributes();
    for (int i = 0; i < all.size(); i++) {
      CommandKey key = (CommandKey) all.elementAt(i);
      // Only persistent keys are written.
      if (key.isPersistent()) {
        try {
          writeAttribute(o, key, at.getAttribute(key, de.telnetec.geometry.ValueFormat.TEXT));
        } catch (CommandException ex) {
          log.error("should not happen "+key, ex);
        } catch (NullPointerException ex1) {
          log.error("NPE with "+key);
        }
      }
    }
  }

  public static de.telnetec.geometry.LabeledElement restoreElement(String name,
                                                     Hashtable labelTable,
                     Hashtable  nameTable) {
    // The label is always built from the unescaped name. It gets an element only when name is
    // non-null and labelTable has an entry for it; that entry is then the key into nameTable.
    de.telnetec.geometry.LabeledElement e = new de.telnetec.geometry.LabeledElement(FileIO.unescapeBackslashes(name));
    log.debug("retrieving "+name);
    if ((name == null) || (labelTable.get(name) == null)) {
      // empty
    } else {
      PGElement pge = (PGElement) nameTable.get(labelTable.get(name));
      log.debug("pge"+pge);
      e.setElement(pge);
    }
    return e;
  }

  public static void writeCall(PrintWriter out, String string, de.telnetec.geometry.ElementCollection elements) {
    // Prints string(description); without a line break.
    out.print(string);
    out.print('(');
    out.print(elements.describe());
    out.print(");");

  }



}
