/*
 * Wraps each mouse dispatch of GenericListener with a record of the event, then passes the event
 * on to the superclass unchanged. Each record is one semicolon-separated line of key=value pairs;
 * it is logged at info level and appended to outputBuffer. Mouse moves are recorded only when the
 * cinderella.capture.moves preference is true. That preference is read once, when the listener is
 * built, and defaults to false.
 */
package de.telnetec.ports;

import de.telnetec.Cindy;
import de.telnetec.Log4JConf;
import de.telnetec.math.Vec;
import de.telnetec.modes.Mode;

import java.awt.event.MouseEvent;
import java.util.Vector;

import org.apache.log4j.Category;

/**
 * Capturing event listener
 *
 * Control with cinderella.capture.moves = false (capture mouse moves or not)
 */
public class CapturingGenericListener extends GenericListener {
	
	Category log=Log4JConf.getInstance("cinderella.capture");
	
	/**
	 * Grows by one string per record; nothing in this class removes entries.
	 */
	Vector outputBuffer=new Vector();
	
	boolean captureMoves=Cindy.getPreferences().getBoolean("cinderella.capture.moves",false);
	
	public CapturingGenericListener(Cindy kernel) {
		super(kernel);
	}
	
	protected void sendMousePressed(Mode mode, MouseEvent e, ViewPort port) {
		// Recording comes before the superclass call, so the stored position is the one from
		// before this event is handled.
		log("pressed",mode,port,e);
		super.sendMousePressed(mode, e, port);
	}
	
	protected void sendMouseReleased(Mode mode, MouseEvent e, ViewPort port) {
		log("released",mode,port,e);
		super.sendMouseReleased(mode, e, port);
	}
	
	protected void sendMouseClicked(Mode mode, MouseEvent e, ViewPort port) {
		log("clicked",mode,port,e);
		super.sendMouseClicked(mode, e, port);
	}
	
	protected void sendMouseDragged(Mode mode, MouseEvent e, ViewPort port) {
		log("dragged",mode,port,e);
		super.sendMouseDragged(mode, e, port);
	}
	
	protected void sendMouseMoved(Mode mode, MouseEvent e, ViewPort port) {
		if (captureMoves)
			log("moved",mode,port,e);
		super.sendMouseMoved(mode, e, port);
	}
	
	/**
	 * A record looks like type=pressed;mode=...;port=...;x=10;y=20;clickcount=1;... and ends with
	 * the six parts of pos.
	 */
	private void log(String command, Mode mode, ViewPort port, MouseEvent e) {
		StringBuffer sb=new StringBuffer();
		sb.append("type=");
		sb.append(command);
		sb.append(";mode=");
		sb.append(mode.getInstanceString());
		sb.append(";port=");
		sb.append(port.getKey());
		sb.append(encodeEvent(e));
		sb.append(encodePos(pos));
		String s=sb.toString();
		
		log.info(s);
		outputBuffer.add(s);
	}
	
	/**
	 * Writes the real and imaginary part of each of the three coordinates, in the order x, y, z.
	 */
	public static String encodePos(Vec pos) {
		StringBuffer sb=new StringBuffer();
		sb.append(";xr=");
		sb.append(pos.re1);
		sb.append(";xi=");
		sb.append(pos.im1);
		sb.append(";yr=");
		sb.append(pos.re2);
		sb.append(";yi=");
		sb.append(pos.im2);
		sb.append(";zr=");
		sb.append(pos.re3);
		sb.append(";zi=");
		sb.append(pos.im3);
		return sb.toString();
	}
	
	private static String encodeEvent(MouseEvent e) {
		StringBuffer sb=new StringBuffer();
		sb.append(";x=");
		sb.append(e.getX());
		sb.append(";y=");
		sb.append(e.getY());
		sb.append(";clickcount=");
		sb.append(e.getClickCount());
		sb.append(";popuptrigger=");
		sb.append(e.isPopupTrigger());
		sb.append(";modifiers=");
		sb.append(e.getModifiers());
		sb.append(";when=");
		sb.append(e.getWhen());
		sb.append(";id=");
		sb.append(e.getID());
		return sb.toString();
	}
	
}
