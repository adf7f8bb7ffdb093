package de.telnetec;

/**
 * Runnable that tells the owning registry to reload when run.
 */
class ReloadTask implements Runnable {
	final Registry owner;
	ReloadTask(Registry registry) {
		owner = registry;
	}
	public void run() {
		owner.reload();
	}
}
