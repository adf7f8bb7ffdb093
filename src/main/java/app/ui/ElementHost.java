package app.ui;

import de.telnetec.geometry.AttributeSetAction;
import de.telnetec.geometry.Operation;
import de.telnetec.geometry.ValueFormat;
import de.telnetec.ports.Dispatcher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;

/**
 * The subsystems shown in one inspector tab, by attribute. attributeMaps holds one map per
 * heading of the tab (index = header id); each map goes from a CommandKey, in display order, to
 * the set of subsystems that have the attribute.
 */
public class ElementHost {

	private static final Logger log = Logger.getLogger("de.telnetec.inspector.ElementHost");

	final Vector attributeMaps = new Vector();

	private final Vector listeners = new Vector();

	public void addListener(InspectorCallbacks listener) {
		listeners.add(listener);
	}

	private TreeMap mapOf(CommandKey key) {
		// Negative header ids fall under heading 0.
		int header = Math.max(key.getHeaderId(), 0);
		// Fills every missing heading up to this one with an empty map; header 3 in an empty list
		// adds 4 maps.
		while (attributeMaps.size() <= header) {
			attributeMaps.add(new TreeMap(new ZOrderComparator(this)));
		}
		return (TreeMap) attributeMaps.get(header);
	}

	/**
	 * Adds a subsystem that has the attribute. The listeners hear of the attribute when it gets
	 * its first subsystem.
	 */
	public void add(CommandKey key, Subsystem s) {
		TreeMap map = mapOf(key);
		TreeSet set = (TreeSet) map.get(key);
		if (set == null) {
			set = new TreeSet(new HashCodeComparator(this));
			map.put(key, set);
		}
		// Tested before the add. An emptied set stays in the map, so its next subsystem again
		// counts as the first.
		boolean first = set.isEmpty();
		set.add(s);
		if (first) {
			for (int i = 0; i < listeners.size(); i++) {
				((InspectorCallbacks) listeners.get(i)).onAttributeAdded(key);
			}
		}
	}

	/**
	 * Removes a subsystem. The listeners hear of the attribute when its last subsystem leaves.
	 */
	public void remove(CommandKey key, Subsystem s) {
		TreeSet set = (TreeSet) mapOf(key).get(key);
		// Only the removal that empties the set notifies. An unknown key or subsystem changes
		// nothing, and the empty set stays in the map.
		if (set == null || !set.remove(s) || !set.isEmpty()) return;
		for (int i = 0; i < listeners.size(); i++) {
			((InspectorCallbacks) listeners.get(i)).onAttributeLost(key);
		}
	}

	/**
	 * @return the attributes that at least one subsystem has, heading by heading
	 */
	public Iterator attributes() {
		return new AttributeIterator(this);
	}

	/**
	 * @return the value all subsystems share for the attribute, or null if they differ or none
	 *         can give it
	 */
	public Object getValue(CommandKey key) {
		TreeSet set = (TreeSet) mapOf(key).get(key);
		if (set == null) return null;
		Object value = null;
		for (Iterator i = set.iterator(); i.hasNext();) {
			Subsystem s = (Subsystem) i.next();
			try {
				Object v = s.getAttribute(key, ValueFormat.DEFAULT);
				// A null value from one subsystem is skipped, so values [null, 5] give 5 while [5,
				// 6] give null.
				if (value == null) {
					value = v;
				} else if (v != null && !v.equals(value)) {
					return null;
				}
			} catch (CommandException e) {
				// A subsystem that cannot give the value is logged and left out of the comparison.
				log.error("cannot read " + key + " of " + s, e);
			}
		}
		return value;
	}

	/**
	 * Gives the value to every subsystem with the attribute. A key that runs as a command
	 * (CommandKey.execute) takes the value itself; the others set it on the subsystem. A final
	 * change (transitory false; true are the steps of a slider drag) is recorded for undo, which
	 * sets the old values again (AttributeSetAction): the value before the drag (original), else
	 * the values the subsystems have now.
	 */
	public void apply(CommandKey key, CommandArgument value, boolean transitory, Object original,
			Dispatcher dispatcher) {
		TreeSet set = (TreeSet) mapOf(key).get(key);
		if (set == null) return;
		// The loop runs over a copy, so commands that change the set do not disturb it.
		Object[] targets = set.toArray();
		Operation undo = null;
		for (int i = 0; i < targets.length; i++) {
			Subsystem s = (Subsystem) targets[i];
			try {
				if (!key.execute(dispatcher, value, s)) {
					// Built once, before the first setAttribute, while every subsystem still holds
					// its old value. Transitory steps record nothing.
					if (undo == null && !transitory) {
						ArrayList all = new ArrayList(Arrays.asList(targets));
						undo = original != null ? new AttributeSetAction(all, original, key)
								: new AttributeSetAction(all, null, key).inverse();
					}
					s.setAttribute(key, value);
				}
			} catch (ScriptException e) {
				// A rejected value skips only this subsystem; the others still get it, and the
				// undo is still recorded.
				log.warn("illegal value for " + key + " of " + s, e);
			} catch (CommandException e) {
				log.error(key + " is not supported by " + s, e);
			}
		}
		// Without a dispatcher the change is made but nothing is recorded for undo.
		if (undo != null && dispatcher != null) {
			dispatcher.undoManager.record(undo);
		}
	}
}
