/*
 * Keeps the handlers of one view in a growable array, in the order they were added, and runs each
 * drawing, updating, selection and hit-testing pass over them. The draw passes go front to back,
 * so a later handler paints over earlier ones, while findHit, findEdgeHit and findTarget search
 * back to front so the topmost handler answers first. Removals queued with addPending take effect
 * only when flushPending runs. Only slots below size hold handlers; the rest of the array is null.
 */
package de.telnetec.ports;

import de.telnetec.geometry.ElementCollection;
import de.telnetec.geometry.PGElement;
import de.telnetec.math.Coordinate;

import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Vector;

/**
 * Manages all ElementHandlers of a ViewPort and calls down the tree of major
 * methods like painting ...
 * 
 */
public final class ElementList {

	/**
	 * Backing array that starts with 50 slots; only positions 0 to size-1 are live.
	 */
	private ElementHandler[] elements;
	private int size = 0;

	public ElementList() {
		elements = new ElementHandler[50];
	};

	/**
	 * Updates only handlers that report a change, unlike updateAllSteps.
	 */
	public void updateAll() {
		for (int i = 0; i < size; i++) {
			final ElementHandler a = this.elements[i];
			if (a.hasChanged()) {
				a.update();
			}
		}
	}

	public void deselectAll() {
		for (int i = 0; i < size; i++) {
			this.elements[i].onDeselect();
		}
	}

	/**
	 * Updates every handler unconditionally, then records the current version of the element's
	 * algorithm as the handler's step index.
	 */
	public void updateAllSteps() {
		for (int i = 0; i < size; i++) {
			final ElementHandler a = this.elements[i];
			a.update();
			a.setStepIndex(a.element.algorithm.getVersion());
		}
	}

	public void tickAll() {
		for (int i = 0; i < size; i++) {
			elements[i].tick();
		}
	}

	public void drawBodies(final Graphics2D g) {
		for (int i = 0; i < size; i++) {
			final ElementHandler port = elements[i];
			if (port.visible && port.isActiveFlag()) {
				if (!port.element.hidden) {
					port.drawBody(g);
				}
			}
		}
	}

	/**
	 * Unlike bodies and fills, strokes test visibility at the current scale instead of the active
	 * flag.
	 */
	public void drawStrokes(final Graphics2D g) {
		for (int i = 0; i < size; i++) {
			final ElementHandler port = this.elements[i];
			// Every visible element's stroke: its label or text; the handler marks a selection.
			if (port.isVisibleAtScale() && !port.element.hidden) {
				if (port.visible) {
					{
						port.drawStroke(g);
					}
				}
			}
		}
	}
	
	public void drawFills(final Graphics2D g) {
		for (int i = 0; i < size; i++) {
			final ElementHandler port = this.elements[i];
			if (port.visible && port.isActiveFlag()) {
				if (!port.element.hidden) {
					port.drawFill(g);
				}
			}
		}
	}

	public void selectAll(final int dx, final int dy) {
		for (int i = 0; i < this.size; i++) {
			elements[i].onSelect();
		}
	}

	public int size() {
		return this.size;
	}

	/**
	 * Grows only when capacity exceeds the array length, adding 50 spare slots so repeated adds
	 * don't reallocate each time; with 50 slots a request for 51 yields an array of 101 holding
	 * copies of the size live entries.
	 */
	public void ensureCapacity(final int capacity) {
		if (capacity > this.elements.length) {
			final ElementHandler[] old = this.elements;
			this.elements = new ElementHandler[capacity + 50];
			System.arraycopy(old, 0, this.elements, 0, this.size);
		}
	}

	/**
	 * Returns the index of a ElementHandler in the sequence of all elements
	 * 
	 * @param view
	 *            the ElementHandler (search for it in this list)
	 * 
	 * @return the index -1 if not found
	 */

	public int indexOf(final ElementHandler view) {
		// Compares by identity, not equals.
		for (int i = 0; i < size; i++) {
			if (view == this.elements[i]) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Returns the index of a ElementHandler in the sequence of visible elements
	 * 
	 * @param view
	 *            the ElementHandler (search for it in this list)
	 * 
	 * @return the index -1 if not found
	 */
	public int visibleIndexOf(final ElementHandler view) {
		// n counts the non-hidden handlers before the match, so with A hidden and B and C shown, C
		// gets 1; the matched handler's own hidden flag is not checked.
		int n = 0;
		for (int i = 0; i < size; i++) {
			if (view == this.elements[i]) {
				return n;
			}
			if (elements[i].getElement().hidden == false) {
				n++;
			}
		}
		return -1;
	}

	/**
	 * Checks only against the array length, not size; an index between size and the array length
	 * returns null.
	 */
	public ElementHandler get(final int i) {
		return this.elements[i];
	}

	/**
	 * @param index
	 *            of the element to be removed
	 */
	public void removeAt(final int i) {
		// l is the number of entries after i that shift one slot left; size 5 and i 1 give l 3,
		// moving slots 2 to 4 into 1 to 3.
		final int l = this.size - i - 1;
		// The handler is reset before the shift overwrites its slot.
		elements[i].reset();
		if (l > 0) {
			System.arraycopy(this.elements, i + 1, this.elements, i, l);
		}

		--this.size;
		// Clears the freed last slot so the array keeps no second reference to the moved entry.
		this.elements[this.size] = null;
	}

	public void add(final ElementHandler view) {

		// Duplicates by identity are ignored, so adding the same handler twice leaves one entry.
		final int i = this.indexOf(view);
		if (i == -1) {
			ensureCapacity(this.size + 1);
			elements[this.size++] = view;
		}
	}

	public boolean remove(final ElementHandler view) {
		final int i = this.indexOf(view);
		if (i >= 0) {
			removeAt(i);
			return true;
		}
		return false;
	}

	/**
	 * Queue for flushPending; addPending appends without checking for duplicates.
	 */
	Vector pendingElements = new Vector();

	public void addPending(final ElementHandler view) {
		pendingElements.addElement(view);
	}

	/**
	 * Removes the pending elements from this ElementList
	 */
	public void flushPending() {
		int i = 0;
		// i never advances: each pass removes the head entry from the vector, so the loop ends
		// when the vector is empty.
		while (i < pendingElements.size()) {
			final ElementHandler port = (ElementHandler) pendingElements
					.elementAt(i);

			/*
			 * we need to know the original for each port for executing each
			 * point commands.
			 */

			remove(port);
			pendingElements.removeElement(port);
			// Links the handler's original back to this handler once it has left the list.
			port.original.original = port;

		}
	}

	/**
	 * Empties this List
	 */
	public void clear() {
		// Marks each element detached and resets its handler before dropping the reference;
		// afterwards size is 0 but the array keeps its length.
		for (int i = 0; i < this.size; i++) {
			this.elements[i].element.attached = false;
			this.elements[i].reset();
			this.elements[i] = null;
		}
		this.size = 0;
	}

	/**
	 * Adds every unlocked, shown, visible handler hit at (x, y), not just the topmost, and reports
	 * whether any was added.
	 */
	public boolean collectHits(final ElementCollection selection, final int x, final int y) {

		boolean hit = false;
		for (int i = 0; i < this.size; i++) {
			final ElementHandler port = this.elements[i];
			if (port.visible) {
				if (port.element.locked == false
						&& !port.element.hidden) {
					if (port.hitTest(x, y)) {

						hit = true;
						selection.add(port.element);

					}
				}
			}
		}
		return hit;
	}

	/**
	 * Same filter as collectHits but with the wider hit test, gathering elements into a HitList.
	 */
	public boolean collectWideHits(final HitList l, final int x, final int y) {
		boolean hit = false;
		for (int i = 0; i < this.size; i++) {
			final ElementHandler port = this.elements[i];
			if (port.visible) {
				if (port.element.locked == false
						&& !port.element.hidden) {
					if (port.hitTestWide(x, y)) {
						hit = true;
						l.add(port.element);

					}
				}
			}
		}
		return hit;
	}

	/**
	 * Gathers handlers rather than elements; the target list's add skips handlers it already
	 * holds.
	 */
	public void addWideHits(final ElementList list, final int x, final int y) {
		for (int i = 0; i < this.size; i++) {
			final ElementHandler port = this.elements[i];
			if (port.visible) {
				if (port.element.locked == false
						&& !port.element.hidden) {
					if (port.hitTestWide(x, y)) {
						list.add(port);
					}
				}
			}
		}
	}

	/**
	 * This method iterates backwards through the list of and returns the one
	 * marking a hit of it's geometrical form.
	 * 
	 * @param x
	 *            the coordinate to hit (x)
	 * @param y
	 *            the coordinate to hit (y)
	 * @return the ElementHandler marking a hit of it's geometrical form.
	 */
	protected ElementHandler findHit(final int x, final int y) {

		ElementHandler port = null;
		// Back to front, so the handler drawn last is tested first.
		for (int i = this.size - 1; i > -1; i--) {
			port = this.elements[i];
			// Uses element.isVisible() here, where collectHits reads the hidden flag.
			if ((port.element.isVisible()) && port.visible) {
				if (port.element.locked == false) {
					if (port.hitTest(x, y)) {
						return port;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Only selected handlers take part in the edge test.
	 */
	protected ElementHandler findEdgeHit(final int x, final int y) {
		ElementHandler port = null;
		for (int i = this.size - 1; i > -1; i--) {
			port = this.elements[i];
			if (port.visible) {
				if (port.selected) {
					if (port.hitTestEdge(x, y)) {
						return port;
					}
				}
			}
		}
		return null;
	}

	/**
	 * ignoreDontHits lets non-hittable elements count; the third argument tells hitTestFlag
	 * whether this handler's element is the one to avoid.
	 */
	protected ElementHandler findTarget(final int x, final int y, final PGElement dontHit, final boolean ignoreDontHits) {
		ElementHandler port = null;
		for (int i = size - 1; i > -1; i--) {
			port = elements[i];
			if ((port.element.isMovable())
					&& port.element.enabled) {
				if (port.element.hittable || ignoreDontHits) {
					if (port.hitTestFlag(x, y, (dontHit == port.element))) {
						return port;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Searches front to back, so the earliest-added match wins; ignoreVisibility skips the element
	 * visibility check.
	 */
	protected ElementHandler findHitOfType(final Class clazz, final int x, final int y, final boolean ignoreVisibility) {

		ElementHandler port;
		for (int i = 0; i < this.size; i++) {
			port = this.elements[i];
			if (port.hitTestFlag(x, y, false)) {
				if (clazz.isInstance(port.element)) {
					if (ignoreVisibility || port.element.isVisible()) {
						return port;
					}
				}
			}
		}
		return null;
	}

	/**
	 * The filter's testHit gates the handler's own hit test, and accepts then decides on the
	 * element.
	 */
	protected ElementHandler findFilteredHit(final HitFilter filter, final int x, final int y) {
		ElementHandler port;

		for (int i = 0; i < this.size; i++) {
			port = this.elements[i];
			if (filter.testHit(port, x, y)) {
				if (port.hitTestFlag(x, y, false)) {
					if (filter.accepts(port.element)) {
						return port;
					}
				}
			}
		}
		return null;
	}

	@Override
	public String toString() {

		// For an empty list l is -1, the loop is skipped and the result is "[]".
		final int l = this.size() - 1;
		final StringBuffer buf = new StringBuffer();

		buf.append("[");
		for (int i = 0; i <= l; i++) {
			buf.append((this.elements[i]).toString());
			if (i < l) {
				buf.append(", ");
			}
		}
		buf.append("]");
		return buf.toString();
	}

	public void drawTrails(Graphics2D g) {
		for (int i = 0; i < this.size; i++) {
			elements[i].drawTrails(g);
		}
	}

	/**
	 * Unlike findFilteredHit this relies on testHit alone, without hitTestFlag, and collects every
	 * accepted handler.
	 */
	protected boolean collectFiltered(Collection collection, final HitFilter filter, final int x, final int y) {
		boolean hit = false;
		ElementHandler port;
		for (int i = 0; i < this.size; i++) {
			port = this.elements[i];
			if (filter.testHit(port, x, y)) {
				if (filter.accepts(port.element)) {
					collection.add(port);
					hit = true;
				}
			}
		}
		return hit;
	}

	/**
	 * Returns the elements, not the handlers, in list order in a new Vector.
	 */
	public Vector getElements() {
		Vector v = new Vector(size);
		for (int i = 0; i < size; i++) {
			v.add(elements[i].element);
		}
		return v;
	}

	/**
	 * Appends the elements whose handlers intersect the rectangle given by c1 and c2, with no
	 * visibility filter.
	 */
	public void collectInRect(ArrayList list, Coordinate c1, Coordinate c2) {

		for (int i = 0; i < size; i++) {

			ElementHandler port = elements[i];
			if (port.intersects(c1, c2)) {
				list.add(port.element);
			}

		}
	}

	/**
	 * Fills every visible, active element whose handler is not pickable.
	 * 
	 * @param g
	 */
	public void drawUnpickableFills(final Graphics2D g) {
		for (int i = 0; i < this.size; i++) {
			final ElementHandler port = this.elements[i];
			if (!port.isPickable()) {
				if (port.visible) {
					if (port.isActiveFlag()) {
						if (!port.element.hidden) {
							port.drawFill(g);
						}
					}
				}

			}
		}
	}
}
