package app.ui;

import de.telnetec.ports.CommandFactory;

import java.util.ArrayList;

/**
 * Keeps released objects for reuse, so that often made short-lived objects (jobs, draw
 * commands) need not be allocated anew. The factory makes new ones when none is free.
 */
public class ObjectPool {

	private final TaskProvider provider;
	private final CommandFactory factory;
	private final int maxFree;
	private final ArrayList free = new ArrayList();

	public ObjectPool(TaskProvider provider) {
		this(provider, 0, Integer.MAX_VALUE);
	}

	/**
	 * Makes initial objects at once and keeps at most maxFree released ones.
	 */
	public ObjectPool(TaskProvider provider, int initial, int maxFree) {
		this(provider, null, initial, maxFree);
	}

	public ObjectPool(CommandFactory factory) {
		this(factory, 0, Integer.MAX_VALUE);
	}

	public ObjectPool(CommandFactory factory, int initial, int maxFree) {
		this(null, factory, initial, maxFree);
	}

	private ObjectPool(TaskProvider provider, CommandFactory factory, int initial, int maxFree) {
		this.provider = provider;
		this.factory = factory;
		this.maxFree = maxFree;
		for (int i = 0; i < initial; i++) {
			free.add(create());
		}
	}

	private Object create() {
		return provider != null ? (Object) provider.provide() : factory.createCommand();
	}

	/** a free object, or a new one */
	public synchronized Object acquire() {
		int n = free.size();
		return n > 0 ? free.remove(n - 1) : create();
	}

	/** gives the object back for reuse; the caller must not use it any more */
	public synchronized void release(Object o) {
		if (free.size() < maxFree) {
			free.add(o);
		}
	}
}
