package app.ui;

/**
 * Every provide() call returns a new PooledTask.
 */
class PoolFactory implements TaskProvider {

	public Command provide() {
		return new PooledTask();
	}
}
