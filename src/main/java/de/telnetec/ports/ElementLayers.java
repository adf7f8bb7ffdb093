/*
 * Keeps a view's element handlers in 256 buckets indexed by transparency times four plus z-order,
 * together with flat lists of all handlers, tracked handlers and pickable handlers. Painting walks
 * the buckets from 0 upward, and every hit search walks from 255 downward and stops at the first
 * bucket that reports a hit, so whatever is painted last is found first. remove and rebuildPending
 * find a handler's bucket from its current style. For that reason, sort must run after a handler's
 * transparency or z-order changes and before the handler is removed.
 */
package de.telnetec.ports;

import de.telnetec.geometry.ElementCollection;
import de.telnetec.geometry.PGElement;
import de.telnetec.math.Coordinate;

import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.Collection;

public final class ElementLayers {

	/**
	 * A bucket is created on the first add to it; a null entry is an empty bucket, which painting
	 * and searches skip.
	 */
	private ElementList[] layers = new ElementList[256];
	/**
	 * Holds every handler, tracked or not; count, elementAt, indexOf, relayerElement and replace
	 * read this list.
	 */
	private ElementList all = new ElementList();
	/**
	 * Holds the handlers added through addTracked, which rebuildPending drops all at once.
	 */
	private ElementList pending = new ElementList();
	/**
	 * Holds the pickable handlers from add, while labels holds those from addTracked;
	 * paintOverlays strokes both lists.
	 */
	private ElementList overlays = new ElementList();
	private ElementList labels = new ElementList();

	ElementLayers() {
	}

	void clearAll() {
		all.updateAllSteps();
	}

	void invalidateAll() {
		all.updateAll();
	}

	void flushAll() {
		clear();
	}

	void finishAll() {
		all.tickAll();
	}
	
	public void translateAll( int dx, int dy) {
	    all.selectAll( dx, dy);
	}

	void clearPending() {
		pending.clear();
	}

	public void add(ElementHandler po) {
		po.element.detached = false;
	    int layer = layerOf( po);
	    if (layers[layer] == null) {
		layers[layer] = new ElementList();
	    }
	    layers[layer].add( po);
		all.add( po);
		if (po.isPickable()) overlays.add( po);
	}

	// four z-order slots per transparency level
	private static int layerOf( ElementHandler po) {
	      	// Example: transparency 32 with z-order 3 gives bucket 131. The index fits the 256
	      	// buckets only for transparency 0 to 63 and z-order 0 to 3.
	      	return po.element.style.getTransparency() * 4
			+ po.getZOrder();
	}

	public void addTracked(ElementHandler po) {
		// Unlike add, this marks the element detached and records the handler in pending, so that
		// rebuildPending can drop it later.
		po.element.detached = true;
		int layer = layerOf( po);
		if (layers[layer] == null) {
			layers[layer] = new ElementList();
		}
		layers[layer].add( po);
		all.add( po);
		pending.add( po);
		if (po.isPickable()) labels.add( po);
	}

	public void remove(ElementHandler po) {
		// The bucket comes from the handler's current style, so it must be the bucket the handler
		// was added to; sort keeps that true after style changes.
		layers[layerOf(po)].remove( po);
		all.remove(po);
		if (po.isPickable()) labels.remove( po);
		if (po.isPickable()) overlays.remove( po);
	}
	
	public void rebuildPending() {
		ElementHandler po = null;
		for (int i = 0; i < pending.size(); i++) {
			po = pending.get( i);
			po.element.pending = false;
			// Tracked handlers leave their bucket and all, but not overlays; labels, which only
			// tracked handlers enter, is cleared as a whole after the loop.
			layers[layerOf( po)].remove( po);
			all.remove( po);
		}
		pending.clear();
		labels.clear();
	}
	
	public void clear() {
		for (int i=0; i <256; i++)
			layers[i] = null;
		all.clear();
		pending.clear();
		overlays.clear();
		labels.clear();
	}

	void paintLayer(Graphics2D g, int layer) {
		if (layers[layer] != null) {
		    layers[layer].drawBodies(g);
		}
	}

	void paintLayerBase(Graphics2D g, int layer) {
		if (layers[layer] != null) {
		    layers[layer].drawFills(g);
		}
	}

	void paintLayerOverlay(Graphics2D g, int layer) {
		if (layers[layer] != null) {
		    layers[layer].drawStrokes(g);
		}
	}

	/**
	 * Strokes the handlers from add first and then those from addTracked, so the tracked ones draw
	 * over the others.
	 */
	public void paintOverlays(Graphics2D g) {
		overlays.drawStrokes(g);
		labels.drawStrokes(g);
	}

	void paintLayerLabels(Graphics2D g, int layer) {
		if (layers[layer] != null) {
		    layers[layer].drawUnpickableFills(g);
		}
	}

	/**
	 * Searches for an ElementHandler at the given location.
	 * @param x Horizontal screen coordinate
	 * @param y Vertical screen coordinate
	 */
	public ElementHandler findAt(int x, int y) {
	    ElementHandler r = null;
	    int layer;
	    // The search runs from the top bucket down, so the first handler hit in the highest
	    // non-empty bucket wins, which matches paint order where high buckets draw last.
	    for (layer = 255; layer >= 0; layer--) {
		if (layers[layer] != null) {
		    r = layers[layer].findHit(x,y);
		}
		if (r != null) return r;
	    }
	    return null;
	}

	public ElementHandler findSelectable(int x, int y) {
		ElementHandler r = null;
		int layer;
		for (layer = 255; layer >= 0; layer--) {
			if (layers[layer] != null) {
				r = layers[layer].findEdgeHit(x,y);
			}
			if (r != null) {
				return r;
			}
		}
		return null;
	}

	public ElementHandler findHit(int x, int y, PGElement ring, boolean projectedPick, PGElement ignore) {
	    ElementHandler r = null;
	    int layer;
	    for (layer = 255; layer >= 0; layer--) {
		if (layers[layer] != null) {
		    r = layers[layer].findTarget(x, y, ring, projectedPick);
		}
		if (r != null) return r;
	    }
	    return null;
	}

	public ElementHandler findOfType(
			Class type, 
			int x, int y, 
			boolean projectedPick) {
		ElementHandler r = null;
		int layer;
		for (layer = 255; layer >= 0; layer--) {
			if (layers[layer] != null) {
				r = layers[layer].findHitOfType(type, x, y, projectedPick);
			}
			if (r != null) return r;
		}
		return null;
	}

	protected ElementHandler findHitTested(HitFilter filter, int x, int y) {
		ElementHandler r = null;
		int layer;
		for (layer = 255; layer >= 0; layer--) {
			if (layers[layer] != null) {
				r = layers[layer].findFilteredHit(filter,x,y);
			}
			if (r != null) return r;
		}
		return null;
	}

	protected void collectHits( Collection sink, HitFilter filter, int x, int y) {
		int layer;
		// Stops after the first bucket whose collectFiltered returns true; lower buckets add
		// nothing after that.
		for (layer = 255; layer >= 0; layer--)
			if (layers[layer] != null)
				if (layers[layer].collectFiltered( sink, filter, x, y)) return;
	}

	public void relayerElement(
			PGElement element,
			int oldLayer, 
			int newLayer) {
		ElementHandler po = null;
		for (int i = 0; i < all.size(); i++) {
			po = all.get( i);
			if (po.element == element) {
				// oldLayer and newLayer are transparency levels, not bucket indices, and each
				// matching handler keeps its z-order slot. Example: old 2, new 5, z-order 1 moves
				// the handler from bucket 9 to bucket 21.
				moveToLayer( po, 
						oldLayer * 4 + po.getZOrder(), 
						newLayer * 4 + po.getZOrder());
			}
		}
	}

	private void moveToLayer(ElementHandler po, int oldLayer, int newLayer) {
		// The old bucket must already exist; the new one is created if it is missing.
		layers[oldLayer].remove( po);
		if (layers[newLayer] == null) {
			layers[newLayer] = new ElementList();
		}
		layers[newLayer].add( po);
	}

	/**
	 * Puts every handler into the bucket of its current transparency and z-order, after styles
	 * changed.
	 */
	public void sort() {
		for (int layer = 0; layer < 256; layer++) {
			if (layers[layer] == null) continue;
			// Walks each bucket from its end while moving entries out of it. A handler moved to a
			// higher bucket is met again there, but it stays because its target then matches.
			for (int i = layers[layer].size() - 1; i >= 0; i--) {
				ElementHandler po = layers[layer].get(i);
				int target = layerOf(po);
				if (target != layer) {
					moveToLayer(po, layer, target);
				}
			}
		}
	}

	/**
	 * Puts po in place of the handler that shows the same element. An element the layers do not
	 * show (not yet, or not in this view) is left out: addElementView shows it, once.
	 */
	public void replace(ElementHandler po) {
		for (int i = 0; i < all.size(); i++) {
			ElementHandler old = all.get(i);
			if (old.element == po.element) {
				// Only the first handler found for the element is swapped. po always enters
				// through add, so it counts as untracked even if the old handler was tracked.
				remove(old);
				add(po);
				return;
			}
		}
	}

	public int count() {
		return all.size();
	}

	public ElementHandler elementAt(int i) {
		return all.get(i);
	}

	public int indexOf(ElementHandler po) {
		return all.indexOf( po);
	}

	public void collectFrom(ElementCollection dest, int x, int y) {
		int layer;

		for (layer = 255; layer >= 0; layer--) {
		    if (layers[layer] != null) {
			if (layers[layer].collectHits(dest, x, y)) {
			    return;
			}
		    }
		}
	}

	public void selectInShape( HitList shape, int x, int y) {
	int layer;

	for (layer = 255; layer >= 0; layer--) {
	    if (layers[layer] != null) {
		if (layers[layer].collectWideHits(shape, x, y)) {
		    return;
		}
	    }
	}
	}

	public void forEachBucket(ElementList call, int x, int y) {
		// Unlike the other searches, this asks every non-empty bucket and never stops early.
		for (int layer = 255; layer >= 0; layer--) {
			if (layers[layer] == null) continue;
	    	layers[layer].addWideHits( call, x, y);
		}
	}

	public void paintAll(Graphics2D g) {
		ElementList layer;
		for (int i = 0; i < 256; i++) {
		    layer = layers[i];
		    if (layer != null) {
				layer.drawTrails(g);
		    }
		}
	}

	public void collectInRect(
			ArrayList dest,
			Coordinate min,
			Coordinate max) {

		ElementList layer;
		for (int i = 0; i < 256; i++) {
		    layer = layers[i];
		    if (layer != null) {
		    	layer.collectInRect( dest, min, max);
		    }
		}
	}

}
