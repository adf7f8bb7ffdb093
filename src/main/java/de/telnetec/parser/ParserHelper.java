/*
 * Static helpers let parsed scripts switch the kernel's geometry, reach the program's element
 * table and build the hardware view. An instance writes objects as text to the PrintWriter it was
 * given. Writing follows a fixed order: writeObject opens a block, each write method prints one
 * setter line, and closeObject ends the block. The instance keeps one flag, set by writeObject,
 * which the other write methods check before they print.
 */
package de.telnetec.parser;

import de.telnetec.Cindy;
import de.telnetec.geometry.Geometry;
import de.telnetec.hardware.Hardware;

import java.io.PrintWriter;
import java.util.Hashtable;

import org.apache.log4j.Category;

public class ParserHelper {
	private boolean inwriteobject;
	private PrintWriter out;

	public ParserHelper(PrintWriter pw) {
		out = pw;
	}

	static Category cat = Category.getInstance("cinderella.parser.helper");
	/**
	 * The three built-in names map to shared instances, and any other name is loaded as a class in
	 * de.telnetec.geometry. If loading fails, the failure is only logged and the kernel keeps
	 * its current geometry. A null name throws NullPointerException.
	 */
	public static void geometry(Cindy kernel, String geoname) {
		Geometry currentGeometry=null;
		if(geoname.equals("Euclidean")){
			currentGeometry=Geometry.euclidean;
		} else if (geoname.equals("Elliptic")){
			currentGeometry=Geometry.elliptic;
		} else if (geoname.equals("Hyperbolic")){
			currentGeometry=Geometry.hyperbolic;
		} else {
			try {
				// Class.newInstance needs an accessible no-argument constructor. An exception
				// thrown inside that constructor is not among those caught below, so it propagates
				// to the caller.
				currentGeometry = (Geometry)Class.forName("de.telnetec.geometry."+geoname).newInstance();
			} catch(ClassNotFoundException exc) {
				cat.debug("unknown element type:"+geoname);
			} catch(IllegalAccessException exc) {
				cat.debug("illegal access:"+geoname);
			} catch(InstantiationException exc) {
				cat.debug("instantiation exception:"+geoname);
			} catch(ClassCastException exc) {
				cat.debug("wrong class (not a geometry):"+geoname);
			}
		}
        if(currentGeometry!=null){
			kernel.geometry.setValue(currentGeometry);
        }

	}

	public static Hashtable getElementHash(Cindy kernel) {
		return kernel.program.getElementHash();
	}
	
	/**
	 * For example writeObject("Point","A"), then writeInt("Size",3), then closeObject() print the
	 * lines "Point A() {", "   setSize(3);" and "}".
	 */
	public void writeObject(String type, String id) {
		out.println(type+" "+id+"() {");
		inwriteobject=true;
	}
	
	public void writeInt(String name, int val) {
		// Throws IllegalAccessError if writeObject has never run on this helper; closeObject does
		// not clear the flag.
		if (!inwriteobject) throw new IllegalAccessError("did not open object first");
		
		out.println("   set".concat(name).concat("(").concat(Integer.toString(val)).concat(");"));
	}
	
	public void closeObject() {
		if (!inwriteobject) throw new IllegalAccessError("did not open object first");
		out.println("}");
	}
	
	public void writeDouble(String name, double val) {
		if (!inwriteobject) throw new IllegalAccessError("did not open object first");
		// Double.toString gives forms such as 0.5 or 1.0E-4, and NaN or Infinity for those values.
		out.println("   set".concat(name).concat("(").concat(Double.toString(val)).concat(");"));
	}

	public void writeBoolean(String name, boolean val) {
		if (!inwriteobject) throw new IllegalAccessError("did not open object first");
		out.println("   set".concat(name).concat("(").concat(val?"true":"false").concat(");"));
	}

    public static void initHardwareView(Cindy kernel, Hardware hard) {
		// first create view
	    kernel.createHardwareView();
		// then create the hardware for the kernel
		hard.create(kernel);
    }
}
