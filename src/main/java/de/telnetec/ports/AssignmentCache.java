package de.telnetec.ports;

import java.util.HashMap;
import java.util.Hashtable;

/**
 * Values the scripts of one dispatcher keep between runs, by name. A reset of the dispatcher
 * clears them; disposing of it drops them.
 */
class AssignmentCache {

	private static final Hashtable caches = new Hashtable();

	/**
	 * The map is made on first request. Synchronized so that two threads cannot make two maps for
	 * one dispatcher.
	 */
	static synchronized HashMap get(Dispatcher owner) {
		HashMap cache = (HashMap) caches.get(owner);
		if (cache == null) {
			cache = new HashMap();
			caches.put(owner, cache);
		}
		return cache;
	}

	/**
	 * The next get for this owner starts from an empty map.
	 */
	static synchronized void remove(Dispatcher owner) {
		caches.remove(owner);
	}
}
