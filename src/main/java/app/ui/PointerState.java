/*
 * Records a pointer action in a view port, with its mouse event, mode and a six-number transform,
 * and writes it as one line of key=value pairs split by semicolons. The first constructor wraps a
 * live event; the second rebuilds one from separate values, so toString and that constructor must
 * agree on the fields.
 */
package app.ui;

import de.telnetec.math.Vec;
import de.telnetec.modes.Mode;
import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.ViewPort;

import java.awt.event.MouseEvent;

public class PointerState extends BaseAction {

	MouseEvent mouseEvent;

	Vec transform;

	private String portName;

	public PointerState(Dispatcher caller, String type, Mode mode, Vec m,
			ViewPort port, MouseEvent e) {
		super(caller);
		transform = m;
		// Only the port's name is kept, not the port itself.
		portName = port.getViewPortName();
		this.kind = type;
		this.mode = mode;
		mouseEvent = e;
	}

	public PointerState(Dispatcher caller, ViewPort port, int id, int modifiers, int x,
			int y, int clickCount, boolean popupTrigger,
			String name, String mode, double xr, double xi, double yr,
			double yi, double zr, double zi) {
		super(caller);
		portName = port.getViewPortName();
		this.kind = name;
		setMode(mode);
		// The port is passed as the event's source component.
		mouseEvent = new MouseEvent(port, id, when, modifiers, x, y, clickCount,
				popupTrigger);
		transform = new Vec(xr, xi, yr, yi, zr, zi);
	}

	/**
	 * Writes the six components as ";xr=...;xi=...;yr=...;yi=...;zr=...;zi=...", the keys
	 * CaptureReplayer.loadEvents reads after the id.
	 */
	public static void appendVec(Vec m, StringBuffer buffer) {
		buffer.append(";xr=");
		buffer.append(m.re1);
		buffer.append(";xi=");
		buffer.append(m.im1);
		buffer.append(";yr=");
		buffer.append(m.re2);
		buffer.append(";yi=");
		buffer.append(m.im2);
		buffer.append(";zr=");
		buffer.append(m.re3);
		buffer.append(";zi=");
		buffer.append(m.im3);
	}

	public static void appendMouseEvent(MouseEvent et, StringBuffer buffer) {
		// Appends the x and y position, click count, popup flag, modifier mask, timestamp and
		// event id, each as ;key=value; these are the same values the second constructor takes.
		buffer.append(";x=");
		buffer.append(et.getX());
		buffer.append(";y=");
		buffer.append(et.getY());
		buffer.append(";clickcount=");
		buffer.append(et.getClickCount());
		buffer.append(";popuptrigger=");
		buffer.append(et.isPopupTrigger());
		buffer.append(";modifiers=");
		buffer.append(et.getModifiers());
		buffer.append(";when=");
		buffer.append(et.getWhen());
		buffer.append(";id=");
		buffer.append(et.getID());
	}

	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("type=");
		buffer.append(kind);
		buffer.append(";mode=");
		// mode must be non-null here; its signature is what ModeRegistry.create loads on replay.
		buffer.append(mode.getSignature());
		buffer.append(";port=");
		buffer.append(portName);
		appendMouseEvent(mouseEvent, buffer);
		appendVec(transform, buffer);
		return buffer.toString();
	}
}
