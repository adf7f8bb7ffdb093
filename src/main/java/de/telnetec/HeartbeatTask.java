package de.telnetec;

import de.telnetec.ports.Dispatcher;

/**
 * The applet's heartbeat: once a second it makes sure the job queue has a worker thread, so
 * that posted jobs run even after the worker died. It ends when the applet is destroyed, that is
 * when the applet's kernel, once set, has been cleared.
 */
class HeartbeatTask implements Runnable {

	static final long INTERVAL = 1000;

	final CindyApplet applet;

	HeartbeatTask(CindyApplet applet) {
		this.applet = applet;
	}

	public void run() {
		boolean started = false;
		while (true) {
			try {
				Thread.sleep(INTERVAL);
			} catch (InterruptedException e) {
				// An interrupt ends the heartbeat at once.
				return;
			}
			// The heartbeat ends only after a kernel was seen once, so it keeps going while the
			// applet starts up without one.
			if (applet.kernel != null)
				started = true;
			else if (started)
				return;
			Dispatcher.refresher.ensureRunning();
		}
	}
}
