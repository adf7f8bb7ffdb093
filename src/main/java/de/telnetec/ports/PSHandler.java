/*
 * Writes PostScript drawing commands to one shared writer, turning screen coordinates into page
 * coordinates as fixed decimal text; all state is static and shared by every caller.
 */
package de.telnetec.ports;

import java.io.PrintWriter;

import org.apache.log4j.Category;

public class PSHandler {
	
	static final Category cat=Category.getInstance("PSHandler");
	public static int offset=0;
	private static PrintWriter psfile;
	private static int h;
	private static int xoff;
	private static int yoff;

	/**
	 * Truncates to five decimals: 2.5 gives "2.50000", -0.25 gives "-0.25000", 3.0 gives "3" and
	 * NaN gives "0.0".
	 */
	public static String format(double a) {
		if (Double.isNaN(a)) return "0.0";
		
		int x = (int) (a);
		// Adding 100000 keeps leading zeros: fraction 0.05 becomes 105000, then ".05000".
		int y = (int) (Math.abs(a-x)*100000 + 100000);
		String res = "."+String.valueOf(y).substring(1);
		// the integer part of a value between -1 and 0 carries no sign
		String sign = (a < 0 && x == 0) ? "-" : "";
		if (res.equals(".00000")) return String.valueOf(x);
		else if(res.equals(".99999"))   return String.valueOf(a < 0 ? x-1 : x+1);
		else return sign+String.valueOf(x)+res;

	}
	public static void println(String s) {
		psfile.println(s);
	}
		
	public static String coord(double x, double y) {
		// Shifts x by xoff and flips y, since PostScript y grows upward.
		return format(xoff+x)+ " "+format(-yoff-y+h+2*offset);
	}
	
	public static void drawLine(double x1, double y1, double x2, double y2) { 
		println(coord(x1,y1)+" moveto "+ coord(x2,y2) + " lineto stroke");
	}	
}
