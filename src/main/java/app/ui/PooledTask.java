/*
 * A pooled command. obtain takes an instance from a shared static pool and binds a view and a
 * refresher to it, and undo returns it to the pool. execute runs an ExecuteRunnable on the Swing
 * event thread and waits for it, but only while the refresher's size is below 10.
 */
package app.ui;

import de.telnetec.ports.ViewPort;

import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

public class PooledTask extends Command {
	private int minSize = 10;
	private static ObjectPool pool = new ObjectPool(new PoolFactory());
	ViewPort canvas;
	private Refresher context;

	PooledTask() {
	}

	/**
	 * takes a task from the pool and binds it to the given view and refresher
	 */
	public static Command obtain(ViewPort canvas, Refresher context) {
		PooledTask job = (PooledTask) pool.acquire();
		job.canvas = canvas;
		job.context = context;
		return job;
	}

	@Override
	public void execute() {
		if (context.size() < minSize) {
			try {
				// invokeAndWait throws an Error if called from the event dispatch thread itself.
				SwingUtilities.invokeAndWait(new ExecuteRunnable(this));
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void undo() {
		pool.release(this);
	}
}
