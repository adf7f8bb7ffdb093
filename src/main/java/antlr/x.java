/*
 * Holds per-instance flags and a reader over standard input, plus static settings; the static
 * a(String, int) forwards its arguments to the shared j instance created at class load.
 */
package antlr;

import app.ui.LongBitSet;

import java.io.InputStreamReader;
import java.io.Reader;

public class x {

    k a;
    protected boolean b = false;
    boolean c = false;

    boolean d = false;

    protected static String e = ".";

    /**
     * Transient, so serialization skips this reader of System.in.
     */
    transient Reader f = new InputStreamReader(System.in);


    protected static String g = "LITERAL_";
    protected static boolean h = false;
    protected static String i = null;
    private static LongBitSet k;

    static {
        k = new LongBitSet();
    }

    public x() {
        a = new c();
    }

    public static i j = new I();

    public static String a(String name, int value) {
        return j.a(name, value);
    }

}
