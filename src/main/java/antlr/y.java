/*
 * Abstract base whose subclasses supply the a(int) and b(int) lookups and C() to advance. The
 * concrete methods use a(1) to skip ahead or to match an expected value, throwing on mismatch.
 */
package antlr;

import app.ui.LongBitSet;

public abstract class y {

    protected e y = new e();
    protected G w;
    protected String[] x;
    private boolean a = false;

    public y() {
        w = new G();
    }

    public abstract void C();

    public abstract int a(int k) throws D;

    public abstract F b(int k) throws D;


    /**
     * Calls C() while a(1) is neither 1 nor a member of set; returns at once if a(1) already
     * qualifies.
     */
    public void a(LongBitSet set) throws D {
        while (a(1) != 1 && !set.isSet(a(1))) {
            C();
        }
    }

    public String D() {
        return w.c;
    }

    public void c(int i) throws D, a {
        if (a(1) != i) {
            throw new a(x, b(1), i, false, D());
        } else {
            C();
        }
    }


    public void a(j error) {
        System.err.println(error);
    }

    public void a(g state) {
        w.a = state;
    }


}
