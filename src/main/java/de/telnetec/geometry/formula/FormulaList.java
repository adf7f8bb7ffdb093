package de.telnetec.geometry.formula;

import de.telnetec.math.BooleanValue;
import de.telnetec.math.Complex;
import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;
import de.telnetec.math.Vec;
import de.telnetec.math.Vec2;
import de.telnetec.math.VectorValue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * The list value of the script language (type 14). Its items are values; the script indices
 * of item and getElement count from 1, and negative ones from the end. kind tells how a list of
 * two or three numbers is read: 0 plain, 1 a point, 2 a line (in homogeneous coordinates).
 * position is the index (from 1) of the item read last through item or getElement, -1 before
 * any.
 */
public class FormulaList implements Numeric, VectorValue, Iterable {

    public int kind;

    /**
     * Only clear() resets it; getElement and currentPosition treat a position past the end as
     * none.
     */
    private int position = -1;

    protected ArrayList items = new ArrayList();

    public FormulaList() {
    }

    public static FormulaList of(double x, double y) {
        // kind stays 0: the pair is a plain list, which isPoint still accepts.
        FormulaList l = new FormulaList();
        l.add(new Complex(x));
        l.add(new Complex(y));
        return l;
    }

    @Override
    public int getType() {
        return 14;
    }

    // --- items

    public int size() {
        return items.size();
    }

    public Complex sizeValue() {
        return new Complex(size());
    }

    /**
     * A 0-based index, unlike item; out of range it throws IndexOutOfBoundsException.
     */
    public Numeric get(int i) {
        return (Numeric) items.get(i);
    }

    public void set(int i, Numeric n) {
        items.set(i, n);
    }

    public void add(Numeric n) {
        items.add(n);
    }

    public void addAll(FormulaList l) {
        // Items are shared, not copied; copy() makes copies.
        items.addAll(l.items);
    }

    public void addAll(Collection c) {
        items.addAll(c);
    }

    public void clear() {
        items.clear();
        position = -1;
    }

    public ArrayList getItems() {
        // The live list: changes through it change this list.
        return items;
    }

    public Iterator iterator() {
        return items.iterator();
    }

    /**
     * The item at a script index (from 1, negative from the end), or undefined out of range.
     */
    public Numeric item(int index) {
        // For four items, index 1 gives item 0 and index -1 gives item 3, while index 0, 5 or -5
        // give undefined. A miss leaves position unchanged.
        int i = index < 0 ? size() + index : index - 1;
        if (i < 0 || i >= size())
            return Undefined.VALUE;
        position = i + 1;
        return get(i);
    }

    public Numeric getElement(int index) {
        return item(index);
    }

    /**
     * The item read last, or undefined.
     */
    public Numeric getElement() {
        // Also covers -1, before any read.
        return position < 1 || position > size() ? Undefined.VALUE : get(position - 1);
    }

    public int currentPosition() {
        return position > size() ? -1 : position;
    }

    public Numeric first() {
        return size() == 0 ? Undefined.VALUE : get(0);
    }

    /**
     * The list without its first item.
     */
    public FormulaList tail() {
        FormulaList l = new FormulaList();
        // The tail of an empty list is an empty list, while sublist and getPart give null.
        for (int i = 1; i < size(); i++)
            l.add(get(i));
        return l;
    }

    /**
     * The list without its last item, or null when it is empty.
     */
    public FormulaList sublist() {
        if (size() == 0)
            return null;
        FormulaList l = new FormulaList();
        for (int i = 0; i < size() - 1; i++)
            l.add(get(i));
        return l;
    }

    /**
     * The items between the first and the last one, or null when there are fewer than two.
     */
    public FormulaList getPart() {
        if (size() < 2)
            return null;
        FormulaList l = new FormulaList();
        for (int i = 1; i < size() - 1; i++)
            l.add(get(i));
        return l;
    }

    /**
     * The items from script index a to b, both included, in either order.
     */
    public FormulaList slice(int a, int b) {
        // Clamped to the list: on five items slice(4, 2) gives items 2 to 4 and slice(0, 9) gives
        // all five. A range wholly outside, or negative indices, give an empty list; negatives do
        // not count from the end here.
        int from = Math.max(1, Math.min(a, b));
        int to = Math.min(size(), Math.max(a, b));
        FormulaList l = new FormulaList();
        for (int i = from; i <= to; i++)
            l.add(get(i - 1));
        return l;
    }

    public FormulaList join(FormulaList other) {
        FormulaList l = new FormulaList();
        l.addAll(this);
        l.addAll(other);
        return l;
    }

    /**
     * The index of the first later item equal to the first one, -1 if there is none: a closed
     * polygon repeats its first point.
     */
    public int closingIndex() {
        // Starts at 1 so the first item is not matched with itself; for [p, q, r, p] it gives 3,
        // with the 1e-10 tolerance.
        for (int i = 1; i < size(); i++) {
            if (isEqual(get(0), get(i), false))
                return i;
        }
        return -1;
    }

    /**
     * The transposed list of a matrix, undefined for anything else.
     */
    public Numeric transform() {
        // isMatrix ensures equal-length number rows, so the casts and get(c) below hold; a 2×3
        // matrix gives 3 rows of 2.
        if (!isMatrix())
            return Undefined.VALUE;
        FormulaList t = new FormulaList();
        int cols = ((FormulaList) get(0)).size();
        for (int c = 0; c < cols; c++) {
            FormulaList row = new FormulaList();
            for (int r = 0; r < size(); r++)
                row.add(((FormulaList) get(r)).get(c));
            t.add(row);
        }
        return t;
    }

    public FormulaList toValue() {
        return this;
    }

    public FormulaList build() {
        return this;
    }

    public FormulaList toComplexVector() {
        return this;
    }

    // --- tests

    private boolean isNumber(int i) {
        // Type 2 is a number, read as Complex by the casts in this class.
        return get(i).getType() == 2;
    }

    public boolean isNumericVector() {
        // An empty list is no number vector, so it is neither a vector nor a point.
        if (size() == 0)
            return false;
        for (int i = 0; i < size(); i++) {
            if (!isNumber(i))
                return false;
        }
        return true;
    }

    public boolean isNumberList() {
        return isNumericVector();
    }

    public boolean isComplexVector() {
        return isNumericVector();
    }

    @Override
    public boolean isVector() {
        return isNumericVector();
    }

    public boolean isRealVector() {
        if (!isNumericVector())
            return false;
        for (int i = 0; i < size(); i++) {
            if (!((Complex) get(i)).isReal())
                return false;
        }
        return true;
    }

    public boolean isVector2() {
        return size() == 2 && isNumericVector();
    }

    public boolean isVec2() {
        return isVector2();
    }

    public boolean is2D() {
        return isVector2();
    }

    public boolean isPair() {
        return isVector2();
    }

    public boolean isVector3() {
        return size() == 3 && isNumericVector();
    }

    public boolean isVec() {
        return isVector3();
    }

    public boolean is3D() {
        return isVector3();
    }

    /**
     * Two numbers, or three that are not marked as a line.
     */
    public boolean isPoint() {
        // kind matters only for three numbers; a pair is a point whatever its kind.
        return isVector2() || (isVector3() && kind != 2);
    }

    public boolean isPointList() {
        // True for an empty list.
        for (int i = 0; i < size(); i++) {
            Numeric n = get(i);
            if (n.getType() != 14 || !((FormulaList) n).isPoint())
                return false;
        }
        return true;
    }

    public boolean isMatrix() {
        // Every row must be a nonempty number list of the first row's length, so [[]] is no
        // matrix.
        if (size() == 0 || get(0).getType() != 14)
            return false;
        int cols = ((FormulaList) get(0)).size();
        for (int i = 0; i < size(); i++) {
            Numeric n = get(i);
            if (n.getType() != 14 || ((FormulaList) n).size() != cols
                    || !((FormulaList) n).isNumericVector())
                return false;
        }
        return true;
    }

    /**
     * True when no item is undefined.
     */
    public boolean isValid() {
        for (int i = 0; i < size(); i++) {
            if (get(i).isNull())
                return false;
        }
        return true;
    }

    public boolean allTrue() {
        for (int i = 0; i < size(); i++) {
            Numeric n = get(i);
            // True for an empty list; only items of type 1 holding true count.
            if (n.getType() != 1 || !((BooleanValue) n).value)
                return false;
        }
        return true;
    }

    /**
     * Numbers are compared with a tolerance of 1e-10, strictly without one.
     */
    public boolean isEqual(FormulaList other) {
        return isEqual(this, other, false);
    }

    public boolean isEqualStrict(FormulaList other) {
        return isEqual(this, other, true);
    }

    private static boolean isEqual(Numeric a, Numeric b, boolean strict) {
        // Values of different types are never equal, so the number 1 and the list [1] differ.
        if (a.getType() != b.getType())
            return false;
        switch (a.getType()) {
        case 2:
            Complex x = (Complex) a, y = (Complex) b;
            if (strict)
                return x.re == y.re && x.im == y.im;
            // The tolerance is absolute, per real and imaginary part; it does not grow with the
            // size of the numbers.
            return Math.abs(x.re - y.re) < 1e-10 && Math.abs(x.im - y.im) < 1e-10;
        case 14:
            FormulaList l = (FormulaList) a, m = (FormulaList) b;
            if (l.size() != m.size())
                return false;
            for (int i = 0; i < l.size(); i++) {
                if (!isEqual(l.get(i), m.get(i), strict))
                    return false;
            }
            return true;
        // Any two values of type 0 count as equal.
        case 0:
            return true;
        default:
            // Other types are equal when they are the same object or print the same text.
            return a == b || a.toText().equals(b.toText());
        }
    }

    // --- as coordinates

    /**
     * Two numbers (x, y) as the homogeneous vector (x, y, 1), three as they are; null for any
     * other list.
     */
    public Vec getVector() {
        if (isVector3()) {
            Complex a = (Complex) get(0), b = (Complex) get(1), c = (Complex) get(2);
            return new Vec(a.re, a.im, b.re, b.im, c.re, c.im);
        }
        if (isVector2()) {
            Complex a = (Complex) get(0), b = (Complex) get(1);
            // A pair gets the third coordinate 1: (3, 4) becomes (3, 4, 1).
            return new Vec(a.re, a.im, b.re, b.im, 1.0, 0.0);
        }
        return null;
    }

    public Vec asVec() {
        return getVector();
    }

    public Vec toVec() {
        return getVector();
    }

    public Vec getVec() {
        return getVector();
    }

    public Vec toVector() {
        return getVector();
    }

    /**
     * Two numbers as they are, three dehomogenized; null for any other list.
     */
    public Vec2 getVec2() {
        if (isVector2()) {
            Complex a = (Complex) get(0), b = (Complex) get(1);
            return new Vec2().assign(a.re, a.im, b.re, b.im);
        }
        if (isVector3())
            return new Vec2().copyFrom(getVector());
        return null;
    }

    public Vec2 toVec2() {
        return getVec2();
    }

    public Vec2 asVec2() {
        return getVec2();
    }

    /**
     * The list as the coordinates of a point (CreatePointFormula): two numbers, or three
     * homogeneous ones; null for any other list.
     */
    public Numeric toCoordinates() {
        return getVector();
    }

    /**
     * The point of the list (two or three coordinates, as the scripts give them) as a vector of
     * the views, whose y axis points down: y is negated, as DrawFormula and LineFormula do.
     * Another list leaves v unchanged.
     */
    public void toVec(Vec v) {
        Vec w = getVector();
        if (w != null)
            v.copyFrom(w).negateImaginary();
    }

    public void writeTo(Vec v) {
        toVec(v);
    }

    /**
     * Writes the list into v as a homogeneous vector; other lists leave v unchanged.
     */
    public void fillVec(Vec v) {
        Vec w = getVector();
        if (w != null)
            v.copyFrom(w);
    }

    public void copyInto(Vec v) {
        fillVec(v);
    }

    /**
     * The items become the three coordinates of v.
     */
    public void setVector(Vec v) {
        items.clear();
        // The old items go, while kind and position stay.
        add(new Complex(v.re1, v.im1));
        add(new Complex(v.re2, v.im2));
        add(new Complex(v.re3, v.im3));
    }

    public void setFromVec(Vec v) {
        setVector(v);
    }

    public void setValues(double a, double b, double c) {
        items.clear();
        add(new Complex(a));
        add(new Complex(b));
        add(new Complex(c));
    }

    // --- arithmetic

    /**
     * The Euclidean norm of the numbers in the list.
     */
    public double total() {
        double s = 0;
        for (int i = 0; i < size(); i++) {
            // Items that are not numbers are skipped; [3, 4] and [3+4i] both give 5.
            if (isNumber(i)) {
                Complex z = (Complex) get(i);
                s += z.re * z.re + z.im * z.im;
            }
        }
        return Math.sqrt(s);
    }

    public double norm() {
        return total();
    }

    /**
     * Each number of the list is multiplied by z, in place.
     */
    public void scale(Complex z) {
        for (int i = 0; i < size(); i++) {
            if (isNumber(i)) {
                Complex c = (Complex) get(i);
                set(i, new Complex(c.re * z.re - c.im * z.im, c.re * z.im + c.im * z.re));
            }
        }
    }

    public void divideAll(Complex z) {
        // Multiplies by 1/z = conj(z)/|z|²: z = 2i gives a factor of -0.5i. A zero z makes d zero,
        // and the numbers become infinite or NaN.
        double d = z.re * z.re + z.im * z.im;
        scale(new Complex(z.re / d, -z.im / d));
    }

    /**
     * Each number of the list is raised to the power z (principal value), in place.
     */
    public void pow(Complex z) {
        for (int i = 0; i < size(); i++) {
            if (isNumber(i)) {
                Complex c = (Complex) get(i);
                // 0^0 gives 1 and 0 raised to any other power gives 0, before a logarithm of zero
                // is taken.
                if (c.re == 0 && c.im == 0) {
                    set(i, new Complex(z.re == 0 && z.im == 0 ? 1 : 0));
                    continue;
                }
                // Principal logarithm ln|c| + i·arg c with arg in (-π, π], then c^z = exp(z·log
                // c); (-1)^0.5 gives i up to rounding in the real part.
                double lr = Math.log(Math.hypot(c.re, c.im)), li = Math.atan2(c.im, c.re);
                double er = z.re * lr - z.im * li, ei = z.re * li + z.im * lr;
                double m = Math.exp(er);
                set(i, new Complex(m * Math.cos(ei), m * Math.sin(ei)));
            }
        }
    }

    public void conjugate() {
        for (int i = 0; i < size(); i++) {
            if (isNumber(i)) {
                Complex c = (Complex) get(i);
                set(i, new Complex(c.re, -c.im));
            }
        }
    }

    private static Complex number(Numeric n) {
        return n.getType() == 2 ? (Complex) n : null;
    }

    /**
     * Item by item a+b, a-b or a/b of two lists of the same length; undefined otherwise.
     */
    private static Numeric combine(FormulaList a, FormulaList b, int op) {
        if (a.size() != b.size())
            return Undefined.VALUE;
        FormulaList r = new FormulaList();
        for (int i = 0; i < a.size(); i++) {
            Numeric x = a.get(i), y = b.get(i);
            // Nested lists are combined recursively; an inner length mismatch puts undefined in as
            // that item rather than making the whole result undefined.
            if (x.getType() == 14 && y.getType() == 14) {
                r.add(combine((FormulaList) x, (FormulaList) y, op));
                continue;
            }
            Complex p = number(x), q = number(y);
            // A number paired with a list, or any other non-number, makes the whole result
            // undefined.
            if (p == null || q == null)
                return Undefined.VALUE;
            switch (op) {
            case 0:
                r.add(new Complex(p.re + q.re, p.im + q.im));
                break;
            case 1:
                r.add(new Complex(p.re - q.re, p.im - q.im));
                break;
            default:
                // p/q as p·conj(q)/|q|²; a zero q gives infinite or NaN items.
                double d = q.re * q.re + q.im * q.im;
                r.add(new Complex((p.re * q.re + p.im * q.im) / d, (p.im * q.re - p.re * q.im) / d));
            }
        }
        // The result takes the kind of a, so a point minus a point stays a point.
        r.kind = a.kind;
        return r;
    }

    public static Numeric sum(FormulaList a, FormulaList b) {
        return combine(a, b, 0);
    }

    public static Numeric subtract(FormulaList a, FormulaList b) {
        return combine(a, b, 1);
    }

    public static Numeric divide(FormulaList a, FormulaList b) {
        return combine(a, b, 2);
    }

    /**
     * The sum of the products of the items, for two number lists of the same length.
     */
    public static Numeric innerProduct(FormulaList a, FormulaList b) {
        if (a.size() != b.size() || !a.isNumericVector() || !b.isNumericVector())
            return Undefined.VALUE;
        double re = 0, im = 0;
        for (int i = 0; i < a.size(); i++) {
            // No conjugation: [i]·[i] gives -1.
            Complex p = (Complex) a.get(i), q = (Complex) b.get(i);
            re += p.re * q.re - p.im * q.im;
            im += p.re * q.im + p.im * q.re;
        }
        return new Complex(re, im);
    }

    // --- as a value

    /**
     * A new list of copies of the items.
     */
    @Override
    public Numeric copy() {
        FormulaList l = new FormulaList();
        for (int i = 0; i < size(); i++)
            l.add(get(i).copy());
        // kind is kept; position starts over at -1.
        l.kind = kind;
        return l;
    }

    @Override
    public String toText() {
        StringBuffer s = new StringBuffer("[");
        for (int i = 0; i < size(); i++) {
            if (i > 0)
                s.append(", ");
            // Nested lists print nested, as in [1, [2, 3]].
            s.append(get(i).toText());
        }
        return s.append("]").toString();
    }

    @Override
    public String toString() {
        return toText();
    }
}
