/*
 * Supplies a Command on request through provide.
 */
package app.ui;

public interface TaskProvider {

	public Command provide();

}
