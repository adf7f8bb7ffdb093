/*
 * A drawing component for a logic-circuit editor: it holds the palettes, the gates (palette
 * templates and placed elements alike), the wires and the junctions in shared vectors, and paints
 * them in a fixed layered order. Editing calls change these vectors, and after any removal
 * reconstruct() must run so that pin ownership and segment counts are rebuilt before the next
 * paint or chain walk. A background thread calls update() on every gate about every 150 ms and
 * repaints only when some gate reports a change. It also computes hit tests, exports a GeoExport
 * element into the geometry kernel, and writes gates and wires as text.
 */
package de.telnetec.hardware;

import de.telnetec.Cindy;
import de.telnetec.algorithms.LogicImport;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PGVector;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.io.PrintWriter;
import java.util.Vector;

/**
 * Canvas containing the palettes and the actual hardware elements. Defines
 * operations for editing wires and gates etc.
 * 
 */
public class HardwareView extends Component implements Runnable {

	/**
	 * Must be set through setKernel before the first paint, because setup() and paint() read
	 * kernel.colorSpace.
	 */
	Cindy kernel;

	/**
	 * Recomputed on every paint, capped at 630 by 350 and at the screen width and the screen
	 * height minus 16.
	 */
	public Dimension preferredSize;

	public HardwareListener myListener = new HardwareListener();

	/**
	 * Makes setup() run only once; reset() clears it so that the palettes are built again.
	 */
	private boolean setupDone = false;

	/**
	 * List order sets both drawing order and hit priority, because getHot scans from the last
	 * entry back.
	 */
	Vector palettes = new Vector();

	/**
	 * Holds every palette template that addToGates copied in, as well as the elements placed on
	 * the canvas, so hidden templates are still painted and updated.
	 */
	Vector gates = new Vector();

	/**
	 * Order matters: escapeAddWire treats every wire past index oldMaxWires as added after the
	 * last storeWireState call.
	 */
	Vector wires = new Vector();

	Vector junctions = new Vector();

	/**
	 * Only this palette has its templates in view; paint draws it a second time so its tab covers
	 * the others.
	 */
	Palette frontPalette = null;

	/**
	 * Destination for the Geo elements created by newGeo.
	 */
	Palette geoPalette = null;

	/**
	 * Ticks of the run loop; requestRun resets it to 0.
	 */
	int count;

	boolean statusChanged = false;

	Font tinyFont = new Font("sansserif", Font.PLAIN, 10);

	Font tinyFont2 = new Font("sansserif", Font.BOLD, 10);

	/**
	 * Wire count saved by storeWireState, used as the rollback point.
	 */
	int oldMaxWires;

	/**
	 * Removes all palettes, gates, wires and junctions and sets up the palettes again.
	 */
	public void reset() {
		// hj, wireSeg and active are cleared as well, so that no editing reference still points
		// into the old vectors.
		palettes.removeAllElements();
		gates.removeAllElements();

		junctions.removeAllElements();
		wires.removeAllElements();
		frontPalette = null;
		geoPalette = null;
		hj = null;
		wireSeg = null;
		active = null;
		setupDone = false;
		setup();
	}

	/**
	 * Setup internal data structures. Called once at first paint.
	 */
	public void setup() {

		// Without this guard each paint would add six more palettes and their templates to gates.
		if (setupDone)
			return;

		setupDone = true;

		// Each palette receives its index (0 to 5) as place, which Palette.setup turns into the x
		// position of its tab.
		Palette pal = new Palette();
		String[] classes = { "And", "Nand", "Or", "Nor", "Xor", "Not" };
		addToGates(pal.setup(this, kernel, classes, "Gates", 0));
		palettes.addElement(pal);
		frontPalette = pal;

		pal = new Palette();
		String[] classes1a = { "And3", "Nand3", "Or3", "Nor3" };
		addToGates(pal.setup(this, kernel, classes1a, "Gates3", 1));
		palettes.addElement(pal);

		pal = new Palette();
		String[] classes1 = { "TFF", "DFF", "JKFF", "DRFF", "RSFF", "Clock" };
		addToGates(pal.setup(this, kernel, classes1, "Flip-Flops", 2));
		palettes.addElement(pal);

		pal = new Palette();
		String[] classes2 = { "Lamp", "GeoExport", "Switch", "Pulse", "Counter", "Oszi" };
		addToGates(pal.setup(this, kernel, classes2, "IO", 3));
		palettes.addElement(pal);

		pal = new Palette();
		String[] classes4 = { "HA", "VA", "Delay", "Multiplexer" };
		addToGates(pal.setup(this, kernel, classes4, "Circuits", 4));
		palettes.addElement(pal);

		pal = new Palette();
		// Starts empty and is filled later, one Geo element at a time, by newGeo.
		String[] classes3 = new String[] {};
		addToGates(pal.setup(this, kernel, classes3, "Geometry", 5));
		palettes.addElement(pal);
		geoPalette = pal;

		// Palette.setup hides every palette, so only the gate palette is visible at the start.
		frontPalette.show();

		// Building the palettes does not count as a user modification; removeSelected is the only
		// shown method that sets this flag.
		changed = false;
	}

	boolean changed = false;

	public boolean changed() {
		return changed;
	}

	/**
	 * Call this before an interactive wire drag so that escapeAddWire can drop the segments added
	 * during the drag.
	 */
	public void storeWireState() {
		oldMaxWires = wires.size();
	}

	public void resetJunctionIds() {

		for (int i = 0; i < wires.size(); i++) {
			Wire wire = (Wire) wires.elementAt(i);
			wire.start.resetId();
			wire.end.resetId();
		}
	}

	/**
	 * Ids are zeroed first and then given out on first sight, so a junction shared by several
	 * wires gets one id. The counter is static and is not reset here, so the numbers keep rising
	 * across writes.
	 */
	public void assignJunctionIds() {

		resetJunctionIds();

		for (int i = 0; i < wires.size(); i++) {
			Wire wire = (Wire) wires.elementAt(i);
			wire.start.assignId();
			wire.end.assignId();
		}
	}

	/**
	 * Removes wires from the end back to the stored count, along with the end junction of each;
	 * the start junctions stay in the junctions list.
	 */
	public void escapeAddWire() {
		for (; wires.size() > oldMaxWires;) {
			Wire ws = (Wire) wires.lastElement();
			junctions.remove(ws.end);
			wires.remove(ws);
		}
	}

	// wir machen uns das ganz ganz einfach
	public void veryStupidWireUpdate() {

		// Fixed-point pass: a wire with one end owned by a pin hands that pin to the other end and
		// to itself. A pass repeats only when some null master became non-null, and masters are
		// never cleared here, so the loop ends. For example, with a chain pin→A→B whose wires are
		// listed in that order, the first pass fills A and then B, and the second pass changes
		// nothing.
		boolean changing = true;
		while (changing) {
			changing = false;
			for (int i = 0; i < wires.size(); i++) {
				Wire ws = (Wire) wires.elementAt(i);
				if (ws.start.getMaster() != null) {
					if (ws.end.getMaster() == null) {
						ws.end.setMaster(ws.start.getMaster());
						ws.setMaster(ws.start.getMaster());
						changing = true;
					}
				}
				if (ws.end.getMaster() != null) {
					if (ws.start.getMaster() == null) {
						ws.start.setMaster(ws.end.getMaster());
						ws.setMaster(ws.end.getMaster());
						changing = true;
					}
				}
				// If both ends already have masters, the wire only takes the end's master when its
				// own is still null, and this case does not trigger another pass.
				if (ws.end.getMaster() != null && ws.start.getMaster() != null) {
					if (ws.getMaster() == null) {
						ws.setMaster(ws.end.getMaster());
					}
				}
			}
		}

		// All counts must be zeroed before any are counted, because one junction is shared by
		// several wires. Afterwards a junction touched by three wires holds 3, so
		// manyConnections() is true.
		for (int i = 0; i < wires.size(); i++) {
			Wire ws = (Wire) wires.elementAt(i);
			ws.start.setIncidentSegs(0);
			ws.end.setIncidentSegs(0);
		}
		for (int i = 0; i < wires.size(); i++) {
			Wire ws = (Wire) wires.elementAt(i);
			ws.start.increaseIncidentSegs();
			ws.end.increaseIncidentSegs();
		}
	}

	/**
	 * Rounds a non-negative x to the nearest multiple of 15, the spacing of pointGrid. For
	 * example, 22 becomes 29 and then 15, while 23 becomes 30 and stays 30.
	 */
	public int toGridX(int x) {
		x += 7;
		x -= x % 15;
		return x;
	}

	public int toGridY(int y) {
		y += 7;
		y -= y % 15;
		return y;
	}

	public void setKernel(Cindy kernel) {
		this.kernel = kernel;
	}

	/**
	 * selfThread has to be non-null before requestRun, since requestRun calls isAlive on it and
	 * then replaces it with a started thread.
	 */
	public HardwareView() {
		addMouseListener(myListener);
		addMouseMotionListener(myListener);
		myListener.setView(this);

		selfThread = new Thread(this);
		requestRun();
	}

	void addToGates(Vector vec) {
		for (int i = 0; i < vec.size(); i++) {
			HardwareElement h = (HardwareElement) vec.elementAt(i);
			gates.addElement(h);
		}
	}

	/**
	 * Draws a grid of white points.
	 */
	public void pointGrid(Graphics g) {
		g.setColor(Color.white);
		for (int i = 0; i < getWidth(); i += 15) {
			for (int j = 0; j < getHeight(); j += 15) {
				g.drawLine(i, j, i, j);
			}
		}
	}

	public void changePalette(Palette pal) {
		frontPalette.hide();
		frontPalette = pal;
		frontPalette.show();
	}

	/**
	 * Layer order, bottom to top: background, grid, all palettes, front palette again, elements,
	 * white wire highlights, wires, junction dots, and last the pins and labels.
	 */
	public void paint(Graphics g) {

		g.setFont(tinyFont);
		g.setColor(kernel.colorSpace.getBackground());
		g.fillRect(0, 0, getWidth(), getHeight());

		// Lazy setup here is the point at which the palettes first exist, so the kernel must be
		// set before the first paint.
		setup();
		pointGrid(g);

		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();

		preferredSize = new Dimension(Math.min(630, screen.width), Math.min(350, screen.height - 16));

		// draw all palettes
		for (int i = 0; i < palettes.size(); i++) {
			Palette h = (Palette) palettes.elementAt(i);
			h.draw(g);
		}

		// draw the front palette again on top
		frontPalette.draw(g);

		// draw the elements
		for (int i = 0; i < gates.size(); i++) {
			HardwareElement h = (HardwareElement) gates.elementAt(i);
			h.draw(g, this);
		}

		// draw the selection highlight of the wires
		for (int i = 0; i < wires.size(); i++) {
			Wire h = (Wire) wires.elementAt(i);
			h.drawSelected(g);
		}

		// draw the wires
		for (int i = 0; i < wires.size(); i++) {
			Wire h = (Wire) wires.elementAt(i);
			h.draw(g);
		}

		// draw the junctions
		for (int i = 0; i < junctions.size(); i++) {
			Junction hj = (Junction) junctions.elementAt(i);
			hj.draw(g);
		}

		// draw the pins, labels
		for (int i = 0; i < gates.size(); i++) {
			HardwareElement h = (HardwareElement) gates.elementAt(i);
			h.drawPins(g, this);
		}

	}

	/**
	 * Returns the object hit by a point.
	 */
	public Object getHot(int x, int y) {

		for (int i = palettes.size() - 1; i >= 0; i--) {
			Palette h = (Palette) palettes.elementAt(i);
			Object o = h.isHot(x, y);
			if (o != null)
				return o;
		}

		for (int i = gates.size() - 1; i >= 0; i--) {
			HardwareElement h = (HardwareElement) gates.elementAt(i);
			Object o = h.isHot(x, y);
			if (o != null)
				return o;
		}

		for (int i = junctions.size() - 1; i >= 0; i--) {
			Junction h = (Junction) junctions.elementAt(i);
			Object o = h.isHot(x, y);
			if (o != null)
				return o;
		}

		for (int i = wires.size() - 1; i >= 0; i--) {
			Wire h = (Wire) wires.elementAt(i);
			Object o = h.isHot(x, y);
			if (o != null)
				return o;
		}

		return null;
	}

	// Thread
	private Thread selfThread;

	/**
	 * Cleared to ask the loop in run() to stop.
	 */
	private boolean running = false;

	/**
	 * Stops any running loop by clearing running and polling every 10 ms until the thread has
	 * died, then starts a fresh thread with running set. It blocks the caller for up to about one
	 * tick.
	 */
	public void requestRun() {
		count = 0;
		for (; selfThread.isAlive();) {
			running = false;
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
			}
		}

		if (!selfThread.isAlive()) {
			running = true;
			init();
			selfThread = new Thread(this);
			selfThread.start();
		}
	}

	public void init() {
	}

	boolean blink = false;

	/**
	 * Aims at one update every 150 ms. The sleep is 150 minus the time the update took, clamped to
	 * the range 10 to 150; an update of 40 ms gives a sleep of 110, and one of 200 ms gives 10. An
	 * interrupt ends the loop.
	 */
	public void run() {

		long la = 0;
		while (running) {
			count++;
			la = System.currentTimeMillis();

			updateHardware();

			try {
				Thread.sleep(Math.min(150, Math.max(10, (la + 150) - System.currentTimeMillis())));
			} catch (InterruptedException e) {
				break;
			}
		}
	}

	private void updateHardware() {
		// A local that shadows the field. |= evaluates every update() call, so no gate is skipped
		// after the first change.
		boolean changed = false;
		for (int i = 0; i < gates.size(); i++) {
			HardwareElement he = (HardwareElement) gates.elementAt(i);
			if (he != null)
				changed |= he.update();
		}

		if (changed)
			repaint();
	}

	/**
	 * End junction of the segment most recently started by addWire.
	 */
	Junction hj;

	Wire wireSeg = null;

	/**
	 * Element that perhapsExport acts on.
	 */
	HardwareElement active = null;

	/**
	 * Appends a segment from wl to hj and records it as the current one. It takes wl's master pin
	 * only when wl has one; otherwise pin ownership waits for reconstruct.
	 */
	public void addWire(Junction wl, Junction hj) {
		this.hj = hj;
		wireSeg = new Wire();
		wireSeg.start = wl;
		wireSeg.end = hj;
		wires.addElement(wireSeg);
		if (wl.getMaster() != null) {
			wireSeg.setMaster(wl.getMaster());
			hj.setMaster(wl.getMaster());
		}
	}

	public void clearSelections() {
		for (int i = 0; i < gates.size(); i++) {
			HardwareElement h = (HardwareElement) gates.elementAt(i);
			h.setSelected(false);
		}

		for (int i = 0; i < wires.size(); i++) {
			Wire h = (Wire) wires.elementAt(i);
			h.setSelected(false);
		}

		for (int i = 0; i < junctions.size(); i++) {
			Junction hj = (Junction) junctions.elementAt(i);
			hj.setSelected(false);
		}
	}

	/**
	 * One result vector shared by all calls of findAdjacentWires; it is cleared on each call, so a
	 * caller must finish with it before calling again.
	 */
	Vector vec = new Vector();

	/**
	 * Linear scan that returns the first wire other than w touching the junction, or null if there
	 * is none.
	 */
	private Wire findNext(Wire w, Junction start) {

		for (int i = 0; i < wires.size(); i++) {
			Wire ws = (Wire) wires.elementAt(i);
			if (ws == w)
				continue;
			if (ws.start == start || ws.end == start)
				return ws;

		}
		return null;
	}

	/**
	 * Collects the unbranched chain that contains w, walking outwards from both ends until a
	 * branch point (more than two segments), a dangling end where no further wire is found, or a
	 * wire already collected. Branch detection uses the counts from veryStupidWireUpdate, so those
	 * must be current.
	 */
	public Vector findAdjacentWires(Wire w) {

		Junction start = w.start;
		Junction end = w.end;
		vec.removeAllElements();
		vec.addElement(w);

		Wire w1 = w;

		for (; !start.isEndOfWire();) {
			w1 = findNext(w1, start);
			// The contains check stops the walk on a closed loop of wires, which would otherwise
			// cycle forever.
			if (w1 == null || vec.contains(w1))
				break;
			vec.addElement(w1);
			if (w1.start == start)
				start = w1.end;
			else if (w1.end == start)
				start = w1.start;
		}

		w1 = w;

		for (; !end.isEndOfWire();) {
			w1 = findNext(w1, end);
			if (w1 == null || vec.contains(w1))
				break;
			vec.addElement(w1);
			if (w1.start == end)
				end = w1.end;
			else if (w1.end == end)
				end = w1.start;
		}

		return vec;

	}

	public void toggleAdjacentWires(Wire w) {
		// The local deliberately hides the field: it is the shared chain vector, not the full wire
		// list.
		Vector wires = findAdjacentWires(w);
		for (int i = 0; i < wires.size(); i++) {
			Wire ws = (Wire) wires.elementAt(i);
			ws.toggleSelected();
		}
	}

	public void removeSelected() {
		for (int i = 0; i < gates.size(); i++) {
			HardwareElement h = (HardwareElement) gates.elementAt(i);
			if (h.isSelected()) {
				gates.remove(h);
				// Steps back after a removal so that the element shifted into slot i is not
				// skipped.
				i--;
				changed = true;
			}
		}

		for (int i = 0; i < wires.size(); i++) {
			Wire h = (Wire) wires.elementAt(i);
			if (h.isSelected()) {
				wires.remove(h);
				i--;
			}
		}
		// Rebuilds connectivity, because removed wires may have carried the pin ownership of the
		// remaining ones.
		reconstruct();
	}

	public void reconstruct() {

		// Pins are reset and every master is cleared before veryStupidWireUpdate, so ownership is
		// recomputed from scratch rather than kept from deleted wires. The junction list is
		// rebuilt from the endpoints of the remaining wires, with duplicates and Pin instances
		// left out.
		for (int i = 0; i < gates.size(); i++) {
			HardwareElement h = (HardwareElement) gates.elementAt(i);
			h.resetPins();
		}

		junctions.removeAllElements();
		for (int i = 0; i < wires.size(); i++) {
			Wire w = (Wire) wires.elementAt(i);
			w.setMaster(null);
			w.start.setMaster(null);
			w.end.setMaster(null);
			if (!junctions.contains(w.start) && !(w.start instanceof Pin))
				junctions.addElement(w.start);
			if (!junctions.contains(w.end) && !(w.end instanceof Pin))
				junctions.addElement(w.end);

		}

		veryStupidWireUpdate();

	}

	public void newGeo(PGElement element) {

		System.err.println("Hardware Add " + element.algorithm + " " + kernel);

		// createElement also adds the element to the geometry palette, at that palette's next free
		// x. updateHide then moves it to the palette's current shown or hidden height.
		Geo g = (Geo) geoPalette.createElement("Geo", this, kernel);
		g.setPge(element);
		gates.addElement(g);
		geoPalette.updateHide();
		repaint();
	}

	public void perhapsExport() {

		if (active instanceof GeoExport){
			export(active);
		}
	}

	private void export(HardwareElement h) {
		// The selection is cleared first, so that after the export only the newly added geometry
		// elements are selected.
		kernel.program.pgelements.clearSelection();

		// The order of calls is set by this method: the element, geometry and program are set,
		// then input, output, recalc, the checkpoints and trace. Only after that are the output
		// elements handed to the kernel.
		LogicImport def = new LogicImport();
		def.setH(h);
		def.setGeo(kernel.getGeometry());
		def.setProgram(kernel.program);

		PGVector pgv = new PGVector();
		def.createInput(pgv);
		def.createOutput();
		def.recalc();
		def.setCheckpointsToTraced();
		def.trace();

		PGElement[] out = def.getOutput();
		for (int i = 0; i < out.length; i++) {
			PGElement actual = kernel.addPGElement(out[i]);
			actual.setSelected(true);
		}
		((GeoExport) h).kernel = kernel;
		((GeoExport) h).li = def;
		kernel.finishAdd();
		kernel.ports.redrawLater();
	}

	public void write(PrintWriter out) {
		// Ids must be assigned before any wire writes, because Wire.write emits the ids of its
		// endpoints. Gates are written before wires.
		assignJunctionIds();
		for (int i = 0; i < gates.size(); i++) {
			HardwareElement gate = (HardwareElement) gates.elementAt(i);
			gate.write(out);
		}
		for (int i = 0; i < wires.size(); i++) {
			Wire wire = (Wire) wires.elementAt(i);
			wire.write(out);
		}
	}

}
