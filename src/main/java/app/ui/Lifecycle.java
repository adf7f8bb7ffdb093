/*
 * init and shutdown are static hooks with empty bodies, so calling them has no effect.
 */
package app.ui;

public class Lifecycle {

    public static final void init() {
    }


    public static void shutdown() {
    }

}
