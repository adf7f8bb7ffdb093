/*
 * Task provider that returns a new UpdateJob on each call.
 */
package app.ui;

class DefaultFactory2 implements TaskProvider {

    public Command provide() {

        return new UpdateJob();
    }
}
