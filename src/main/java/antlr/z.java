/*
 * Wraps an IOException as a D, keeping its message and the original exception in field a.
 */
package antlr;

import java.io.IOException;

public class z extends D {
    public IOException a;

    public z(IOException cause) {
        super(cause.getMessage());
        this.a = cause;
    }
}
