/*
 * Holds three complex numbers as six public doubles, plus an invalid flag and a mode tag, and does
 * in-place arithmetic on them for plane geometry in homogeneous coordinates. Cross products join
 * points or meet lines, invertThird and toPoint dehomogenize, and minDistance compares vectors up
 * to a complex scale. center, intersectConic and setPointOf work with a conic held in a Matrix and
 * its intersect methods. Nearly every mutator changes this and returns it, so calls chain, and
 * many public names just forward to a small core of methods. FormulaList conversion carries the
 * mode tag both ways, and several methods share static scratch objects across all instances.
 */
package de.telnetec.math;

import app.ui.ObjectSet;

import de.telnetec.geometry.PGFormat;
import de.telnetec.geometry.ValueFormat;
import de.telnetec.geometry.formula.FormulaList;

import java.awt.Color;
import java.awt.Point;
import java.text.DecimalFormat;

/**
 * A generic 3-component vector of complex numbers.
 */
public final class Vec implements ObjectSet, VectorValue, ComplexVector, Interpolatable, MutableValue, Assignable,
    app.ui.Assignable
{
  // Three complex entries (re/im) in row-vector layout
  public double re1, im1, re2, im2, re3, im3;
  // flag: nonzero = invalid (e.g. degenerate division result)
  public int flag;
  // tag exchanged with FormulaList
  public int mode = 0;

  public String describe(ValueFormat r) { return formatCompact(); }
  public boolean matches(Numeric other) { return false; }
  public boolean isScalar()       { return false; }
  public boolean isVector()       { return true;  }
  public int     kind()           { return 0;     }
  public Numeric   self()           { return this;  }
  /**
   * Builds a three-entry list, one Complex per entry, and stores mode in its kind; setFromFormula
   * reads kind back into mode, so a round trip keeps the tag but drops the flag.
   */
  public FormulaList toFormula()  {
    FormulaList f = new FormulaList();
    f.add(new Complex(re1, im1));
    f.add(new Complex(re2, im2));
    f.add(new Complex(re3, im3));
    f.kind = mode;
    return f;
  }

  /**
   * These constants are ordinary instances with public fields, so a mutating call on one of them
   * (scale, setCross, normalizeLargest) changes it for every user; copy with new Vec(...) before
   * changing one.
   */
  public static final Vec UNIT_X = new Vec(1.0, 0.0, 0.0);
  public static final Vec UNIT_Y = new Vec(0.0, 1.0, 0.0);
  public static final Vec UNIT_Z = new Vec(0.0, 0.0, 1.0);
  /**
   * With the interleaved six-argument order, NEG_Y is (-i, 1, 0) and POS_Y is (i, 1, 0); MIXED_A
   * is (1, 0, i) and MIXED_B is (i, 0, 1).
   */
  public static final Vec NEG_Y = new Vec(0.0, -1.0, 1.0, 0.0, 0.0, 0.0);
  public static final Vec POS_Y = new Vec(0.0, 1.0, 1.0, 0.0, 0.0, 0.0);
  public static final Vec ONES = new Vec(1.0, 1.0, 1.0);
  public static final Vec ZERO = new Vec();
  public static final Vec MIXED_A = new Vec(Complex.ONE, Complex.ZERO, Complex.I);
  public static final Vec MIXED_B = new Vec(Complex.I, Complex.ZERO, Complex.ONE);

  public Vec()
  {
    // The six parts and mode keep Java's default of zero, so the new vector is the zero vector and
    // not marked invalid.
    flag = 0;
  }

  /**
   * Arguments come in storage order re1, im1, re2, im2, re3, im3, not three real parts followed by
   * three imaginary ones; new Vec(1, 2, 3, 4, 5, 6) is (1+2i, 3+4i, 5+6i).
   */
  public Vec(double a1, double b1, double c1, double a2, double b2, double c2)
  {
    re1 = a1;
    im1 = b1;
    re2 = c1;
    im2 = a2;
    re3 = b2;
    im3 = c2;
    flag = 0;
  }

  /**
   * Real entries only; the imaginary parts keep their default zero.
   */
  public Vec(double a1, double a2, double a3)
  {
    re1 = a1;
    re2 = a2;
    re3 = a3;
    flag = 0;
  }

  /**
   * Copies mode and flag as well as the six parts, so the copy is also invalid when src is.
   */
  public Vec(Vec src)
  {
    re1 = src.re1;
    re2 = src.re2;
    re3 = src.re3;
    im1 = src.im1;
    im2 = src.im2;
    im3 = src.im3;
    mode = src.mode;
    flag = src.flag;
  }

  public Vec(Complex a, Complex b, Complex c)
  {
    re1 = a.re;
    re2 = b.re;
    re3 = c.re;
    im1 = a.im;
    im2 = b.im;
    im3 = c.im;
    flag = 0;
  }

  public void assign(MutableValue other)
  {
    // The cast throws ClassCastException for any MutableValue that is not a Vec.
    Vec v = (Vec) other;
    copyFrom(v);
  }

  public void assign(Assignable other)
  {
    copyFrom((Vec) other);
  }

  public Vec assign(Vec other)
  {
    return copyFrom(other);
  }

  public Assignable getCopy()
  {
    return new Vec(this);
  }

  /**
   * Accepts a list holding either a three-vector or a two-vector; for any other list this is left
   * unchanged. In both accepted branches mode ends as f.kind, which overrides the mode 1 that
   * setFromVec2 writes, and the flag is cleared.
   */
  public Vec setFromFormula(FormulaList f)
  {
    if (f.isVec())
    {
      copyFrom(f.getVec());
      mode = f.kind;
      flag = 0;
    }
    else if (f.isVec2())
    {
      setFromVec2(f.getVec2());
      mode = f.kind;
      flag = 0;
    }
    return this;
  }

  /**
   * Copies every field including mode and flag and returns this; src may be this.
   */
  public Vec copyFrom(Vec src)
  {
    re1 = src.re1;
    re2 = src.re2;
    re3 = src.re3;
    im1 = src.im1;
    im2 = src.im2;
    im3 = src.im3;
    mode = src.mode;
    flag = src.flag;
    return this;
  }

  /**
   * Lifts a two-entry vector to (x, y, 1), so a Vec2 (3, 4) becomes (3, 4, 1). It takes the source
   * flag and sets mode to 1.
   */
  public Vec setFromVec2(Vec2 v)
  {
    this.re1 = v.re1;
    this.re2 = v.re2;
    this.re3 = 1.0;
    this.im1 = v.im1;
    this.im2 = v.im2;
    this.im3 = 0.0;
    this.flag = v.flag;
    this.mode = 1;
    return this;
  }

  public boolean equalsVec(Vec other)
  {
    // Exact comparison that includes flag but not mode; equalsExact compares the parts only.
    return re1 == other.re1 &&
           re2 == other.re2 &&
           re3 == other.re3 &&
           im1 == other.im1 &&
           im2 == other.im2 &&
           im3 == other.im3 &&
           flag == other.flag;
  }

  public Object clone()
  {
    return new Vec(this);
  }

  public boolean contains(Object o)
  {
    // Membership here means exact equality of parts and flag through equalsVec; a non-Vec argument
    // throws ClassCastException.
    return equalsVec((Vec) o);
  }

  public void add(Object o)
  {
    Vec v = (Vec) o;
    // The copy runs from this into the argument: the given vector is overwritten and this stays
    // unchanged.
    v.copyFrom(this);
  }

  public void remove(Object o)
  {
    Vec v = (Vec) o;
    // Overwrites this with the given vector, mode and flag included.
    copyFrom(v);
  }

  /**
   * Sets three real entries, clears the imaginary parts and the flag, and leaves mode as it was.
   */
  public Vec setReal3(double a, double b, double c)
  {
    re1 = a;
    im1 = 0.0;
    re2 = b;
    im2 = 0.0;
    re3 = c;
    im3 = 0.0;
    flag = 0;
    return this;
  }

  /**
   * Same interleaved argument order as the six-argument constructor; the assignments are grouped
   * differently but the mapping is identical.
   */
  public Vec setComplex6(double a1, double b1, double c1, double a2, double b2, double c2)
  {
    re1 = a1;
    re2 = c1;
    re3 = b2;
    im1 = b1;
    im2 = a2;
    im3 = c2;
    flag = 0;
    return this;
  }

  public Vec setComplex3(Complex a, Complex b, Complex c)
  {
    re1 = a.re;
    re2 = b.re;
    re3 = c.re;
    im1 = a.im;
    im2 = b.im;
    im3 = c.im;
    flag = 0;
    return this;
  }

  /**
   * An invalid vector is always zeroed too, so it also reads as zero through isZero and
   * normSquared.
   */
  public Vec setInvalid()
  {
    re1 = 0.0;
    re2 = 0.0;
    re3 = 0.0;
    im1 = 0.0;
    im2 = 0.0;
    im3 = 0.0;
    flag = 1;
    return this;
  }

  /**
   * Copies the row with first index 2 (m.re20, m.re21, m.re22 and their imaginary parts); flag and
   * mode are left unchanged.
   */
  public Vec setFromMatrix(Matrix m)
  {
    re1 = m.re20;
    re2 = m.re21;
    re3 = m.re22;
    im1 = m.im20;
    im2 = m.im21;
    im3 = m.im22;
    return this;
  }

  /**
   * Scales all six parts by a real factor; flag is untouched, so a factor of 0 yields a zero
   * vector that is still valid.
   */
  public Vec scale(double factor)
  {
    re1 *= factor;
    im1 *= factor;
    re2 *= factor;
    im2 *= factor;
    re3 *= factor;
    im3 *= factor;
    return this;
  }

  public Vec multiplyComplex(Complex c)
  {
    // Each entry z becomes z·c. Both new parts are computed into locals before either is stored,
    // because the imaginary part still needs the old real part; (2+i)·i gives -1+2i.
    double cr = c.re;
    double ci = c.im;
    double ar = re1 * cr - im1 * ci;
    double ai = im1 * cr + re1 * ci;
    re1 = ar;
    im1 = ai;
    ar = re2 * cr - im2 * ci;
    ai = im2 * cr + re2 * ci;
    re2 = ar;
    im2 = ai;
    ar = re3 * cr - im3 * ci;
    ai = im3 * cr + re3 * ci;
    re3 = ar;
    im3 = ai;
    return this;
  }

  public Vec multiplyByParts(double cr, double ci)
  {
    // Same per-entry complex product as multiplyComplex, with c given as its real and imaginary
    // parts.
    double ar = re1 * cr - im1 * ci;
    double ai = im1 * cr + re1 * ci;
    re1 = ar;
    im1 = ai;
    ar = re2 * cr - im2 * ci;
    ai = im2 * cr + re2 * ci;
    re2 = ar;
    im2 = ai;
    ar = re3 * cr - im3 * ci;
    ai = im3 * cr + re3 * ci;
    re3 = ar;
    im3 = ai;
    return this;
  }

  public Vec divide(double d)
  {
    // d = 0 gives infinite or NaN parts and does not set the flag; normalize avoids that by
    // checking for a zero norm first.
    re1 /= d;
    im1 /= d;
    re2 /= d;
    im2 /= d;
    re3 /= d;
    im3 /= d;
    return this;
  }

  public Vec add(Vec other)
  {
    // Entry-wise sum; flag and mode of this are kept, whatever other's flag is.
    re1 += other.re1;
    re2 += other.re2;
    re3 += other.re3;
    im1 += other.im1;
    im2 += other.im2;
    im3 += other.im3;
    return this;
  }

  public Vec subtract(Vec other)
  {
    re1 -= other.re1;
    re2 -= other.re2;
    re3 -= other.re3;
    im1 -= other.im1;
    im2 -= other.im2;
    im3 -= other.im3;
    return this;
  }

  public Vec setCross(Vec a, Vec b)
  {
    // this = a × b in complex arithmetic without conjugation. re1 is written before a.re1 and
    // b.re1 are read, so this must not be a or b; cross(a, b) handles that case.
    re1 = a.re2 * b.re3 - a.im2 * b.im3 - a.re3 * b.re2 + a.im3 * b.im2;
    im1 = a.re2 * b.im3 + a.im2 * b.re3 - a.re3 * b.im2 - a.im3 * b.re2;
    re2 = a.re3 * b.re1 - a.im3 * b.im1 - a.re1 * b.re3 + a.im1 * b.im3;
    im2 = a.re3 * b.im1 + a.im3 * b.re1 - a.re1 * b.im3 - a.im1 * b.re3;
    re3 = a.re1 * b.re2 - a.im1 * b.im2 - a.re2 * b.re1 + a.im2 * b.im1;
    im3 = a.re1 * b.im2 + a.im1 * b.re2 - a.re2 * b.im1 - a.im2 * b.re1;
    return this;
  }

  public Vec crossWith(Vec other)
  {
    // Computes all six results into locals before storing, so this × this is safe;
    // UNIT_X.crossWith(UNIT_Y) gives (0, 0, 1).
    double a = re2 * other.re3 - im2 * other.im3 - re3 * other.re2 + im3 * other.im2;
    double b = re2 * other.im3 + im2 * other.re3 - re3 * other.im2 - im3 * other.re2;
    double c = re3 * other.re1 - im3 * other.im1 - re1 * other.re3 + im1 * other.im3;
    double d = re3 * other.im1 + im3 * other.re1 - re1 * other.im3 - im1 * other.re3;
    double e = re1 * other.re2 - im1 * other.im2 - re2 * other.re1 + im2 * other.im1;
    double f = re1 * other.im2 + im1 * other.re2 - re2 * other.im1 - im2 * other.re1;
    re1 = a;
    re2 = c;
    re3 = e;
    im1 = b;
    im2 = d;
    im3 = f;
    return this;
  }

  public Vec multiplyMatrix(Matrix m)
  {
    // Treats this as a row vector: result entry j is the sum over i of entry i times m_ij, so
    // m.re10 multiplies the second entry. All results go to locals before any field is
    // overwritten.
    double r1 = m.re00 * re1 + m.re10 * re2 + m.re20 * re3 - m.im00 * im1 - m.im10 * im2 - m.im20 * im3;
    double i1 = m.re00 * im1 + m.re10 * im2 + m.re20 * im3 + m.im00 * re1 + m.im10 * re2 + m.im20 * re3;
    double r2 = m.re01 * re1 + m.re11 * re2 + m.re21 * re3 - m.im01 * im1 - m.im11 * im2 - m.im21 * im3;
    double i2 = m.re01 * im1 + m.re11 * im2 + m.re21 * im3 + m.im01 * re1 + m.im11 * re2 + m.im21 * re3;
    double r3 = m.re02 * re1 + m.re12 * re2 + m.re22 * re3 - m.im02 * im1 - m.im12 * im2 - m.im22 * im3;
    double i3 = m.re02 * im1 + m.re12 * im2 + m.re22 * im3 + m.im02 * re1 + m.im12 * re2 + m.im22 * re3;
    re1 = r1;
    re2 = r2;
    re3 = r3;
    im1 = i1;
    im2 = i2;
    im3 = i3;
    return this;
  }

  public Vec transform(Matrix m)
  {
    return multiplyMatrix(m);
  }

  public Vec multiplyMatrixTransposed(Matrix m)
  {
    // The other orientation: result entry i is the sum over j of m_ij times entry j, which is the
    // same product setProduct computes, but done in place.
    double r1 = m.re00 * re1 + m.re01 * re2 + m.re02 * re3 - m.im00 * im1 - m.im01 * im2 - m.im02 * im3;
    double i1 = m.re00 * im1 + m.re01 * im2 + m.re02 * im3 + m.im00 * re1 + m.im01 * re2 + m.im02 * re3;
    double r2 = m.re10 * re1 + m.re11 * re2 + m.re12 * re3 - m.im10 * im1 - m.im11 * im2 - m.im12 * im3;
    double i2 = m.re10 * im1 + m.re11 * im2 + m.re12 * im3 + m.im10 * re1 + m.im11 * re2 + m.im12 * re3;
    double r3 = m.re20 * re1 + m.re21 * re2 + m.re22 * re3 - m.im20 * im1 - m.im21 * im2 - m.im22 * im3;
    double i3 = m.re20 * im1 + m.re21 * im2 + m.re22 * im3 + m.im20 * re1 + m.im21 * re2 + m.im22 * re3;
    re1 = r1;
    re2 = r2;
    re3 = r3;
    im1 = i1;
    im2 = i2;
    im3 = i3;
    return this;
  }

  public Vec setProduct(Matrix m, Vec v)
  {
    // Same product as multiplyMatrixTransposed, but read from v and written straight into this
    // field by field; re1 is stored before v.re1 is read again, so v must not be this.
    // multiply(Matrix, Vec) copies v in that case.
    re1 = m.re00 * v.re1 - m.im00 * v.im1 +
          m.re01 * v.re2 - m.im01 * v.im2 +
          m.re02 * v.re3 - m.im02 * v.im3;
    re2 = m.re10 * v.re1 - m.im10 * v.im1 +
          m.re11 * v.re2 - m.im11 * v.im2 +
          m.re12 * v.re3 - m.im12 * v.im3;
    re3 = m.re20 * v.re1 - m.im20 * v.im1 +
          m.re21 * v.re2 - m.im21 * v.im2 +
          m.re22 * v.re3 - m.im22 * v.im3;
    im1 = m.re00 * v.im1 + m.im00 * v.re1 +
          m.re01 * v.im2 + m.im01 * v.re2 +
          m.re02 * v.im3 + m.im02 * v.re3;
    im2 = m.re10 * v.im1 + m.im10 * v.re1 +
          m.re11 * v.im2 + m.im11 * v.re2 +
          m.re12 * v.im3 + m.im12 * v.re3;
    im3 = m.re20 * v.im1 + m.im20 * v.re1 +
          m.re21 * v.im2 + m.im21 * v.re2 +
          m.re22 * v.im3 + m.im22 * v.re3;
    return this;
  }

  public Vec invertFirst()
  {
    // Clearing the flag first lets a previously invalid vector become valid again when the
    // division succeeds.
    flag = 0;
    if ((re1 == 0.0) && (im1 == 0.0))
    {
      setInvalid();
    } else
    {
      // Division by z is done as multiplication by conj(z)/|z|²; after the other entries are
      // divided, the first is set to exactly 1. Example: (2, 4, 6) becomes (1, 2, 3).
      double denom = re1 * re1 + im1 * im1;
      double r2 = (re2 * re1 + im2 * im1) / denom;
      double i2 = (-re2 * im1 + im2 * re1) / denom;
      re2 = r2;
      im2 = i2;
      r2 = (re3 * re1 + im3 * im1) / denom;
      i2 = (-re3 * im1 + im3 * re1) / denom;
      re3 = r2;
      im3 = i2;
      re1 = 1.0;
      im1 = 0.0;
    }
    return this;
  }

  public Vec invertSecond()
  {
    flag = 0;
    // Same as invertFirst with the second entry as divisor; a zero second entry zeroes the vector
    // and marks it invalid.
    if ((re2 == 0.0) && (im2 == 0.0))
    {
      setInvalid();
    } else
    {
      double denom = re2 * re2 + im2 * im2;
      double r1 = (re1 * re2 + im1 * im2) / denom;
      double i1 = (-re1 * im2 + im1 * re2) / denom;
      re1 = r1;
      im1 = i1;
      r1 = (re3 * re2 + im3 * im2) / denom;
      i1 = (-re3 * im2 + im3 * re2) / denom;
      re3 = r1;
      im3 = i1;
      re2 = 1.0;
      im2 = 0.0;
    }
    return this;
  }

  public Vec invertThird()
  {
    flag = 0;
    // Dehomogenizes: (4, 6, 2) becomes (2, 3, 1). A third entry of exactly zero, a point at
    // infinity, zeroes the vector and sets the flag.
    if ((re3 == 0.0) && (im3 == 0.0))
    {
      setInvalid();
    } else
    {
      double denom = re3 * re3 + im3 * im3;
      double r2 = (re2 * re3 + im2 * im3) / denom;
      double i2 = (-re2 * im3 + im2 * re3) / denom;
      re2 = r2;
      im2 = i2;
      r2 = (re1 * re3 + im1 * im3) / denom;
      i2 = (-re1 * im3 + im1 * re3) / denom;
      re1 = r2;
      im1 = i2;
      re3 = 1.0;
      im3 = 0.0;
    }
    return this;
  }

  /**
   * Divides by the Euclidean length, the square root of the sum of all six squared parts; (3, 4,
   * 0) becomes (0.6, 0.8, 0). A zero vector is marked invalid.
   */
  public Vec normalize()
  {
    double n;
    flag = 0;
    n = normSquared();
    if (n != 0.0) 
    {
      n = Math.sqrt(n);
      divide(n);
    } else
    {
      setInvalid();
    }
    return this;
  }

  public Vec normalizeLargest()
  {
    double a = re1;
    double b = im1;
    flag = 0;
    // Strict comparisons keep the earlier entry when moduli are equal.
    if (re2 * re2 + im2 * im2 > a * a + b * b) 
    {
      a = re2;
      b = im2;
    }
    if (re3 * re3 + im3 * im3 > a * a + b * b) 
    {
      a = re3;
      b = im3;
    }
    // The divisor is a quarter of |a|², so each entry becomes 4·entry/a and the largest entry
    // becomes exactly 4, not 1. Example: (2, 8, 4) becomes (1, 4, 2), while normalizeMax would
    // give (0.25, 1, 0.5).
    double denom = (a * a + b * b) / 4.0;
    if (denom != 0.0)
    {
      double r1 = (re1 * a + im1 * b) / denom;
      double i1 = (-re1 * b + im1 * a) / denom;
      re1 = r1;
      im1 = i1;
      r1 = (re2 * a + im2 * b) / denom;
      i1 = (-re2 * b + im2 * a) / denom;
      re2 = r1;
      im2 = i1;
      r1 = (re3 * a + im3 * b) / denom;
      i1 = (-re3 * b + im3 * a) / denom;
      re3 = r1;
      im3 = i1;
    } else
      setInvalid();
    return this;
  }

  /**
   * Scales like normalizeLargest, so the largest entry becomes 4. It marks the vector invalid and
   * returns false when mode is nonzero or a quarter of the largest squared modulus is below 1e-17.
   * Otherwise it clears the flag and returns true.
   */
  public boolean invertChecked(int mode)
  {
    double a = re1;
    double b = im1;
    if (re2 * re2 + im2 * im2 > a * a + b * b) 
    {
      a = re2;
      b = im2;
    }
    if (re3 * re3 + im3 * im3 > a * a + b * b) 
    {
      a = re3;
      b = im3;
    }
    double denom = (a * a + b * b) / 4.0;
    if ((mode != 0) || (denom < 1.0E-17))
    {
      setInvalid();
      return false;
    }
    flag = 0;
    if (denom != 0.0) 
    {
      double r1 = (re1 * a + im1 * b) / denom;
      double i1 = (-re1 * b + im1 * a) / denom;
      re1 = r1;
      im1 = i1;
      r1 = (re2 * a + im2 * b) / denom;
      i1 = (-re2 * b + im2 * a) / denom;
      re2 = r1;
      im2 = i1;
      r1 = (re3 * a + im3 * b) / denom;
      i1 = (-re3 * b + im3 * a) / denom;
      re3 = r1;
      im3 = i1;
    }
    return true;
  }

  public String toString()
  {
    // Writes "[re+i*im,re+i*im,re+i*im]" with Java's default double formatting and no rounding.
    StringBuffer sb = new StringBuffer();
    sb.append("[");
    sb.append(re1);
    sb.append("+i*");
    sb.append(im1);
    sb.append(",");
    sb.append(re2);
    sb.append("+i*");
    sb.append(im2);
    sb.append(",");
    sb.append(re3);
    sb.append("+i*");
    sb.append(im3);
    sb.append("]");
    return sb.toString();
  }

  public boolean thirdIsZero()
  {
    return (re3 == 0.0 && im3 == 0.0);
  }

  public boolean thirdNearZero()
  {
    // Both parts must lie strictly inside (-1e-6, 1e-6); the bound is absolute, so it does not
    // scale with the other entries.
    return ((re3 < 1.0E-6) && (re3 > -1.0E-6) &&
            (im3 < 1.0E-6) && (im3 > -1.0E-6));
  }

  public boolean firstLessThanSecond()
  {
    // Compares only the absolute real parts of the first two entries; imaginary parts play no
    // role.
    double a = re1 < 0 ? -re1 : re1;
    double b = re2 < 0 ? -re2 : re2;
    return a < b;
  }

  public boolean isCloseTo(Vec other)
  {
    // Goes through minDistance, so two vectors that differ by a nonzero complex factor count as
    // close, and a zero vector counts as close to every vector.
    return (distance(other) < 0.0000001);
  }

  public boolean imaginaryNearZero()
  {
    return ((im1 < 1.0E-6) && (im1 > -1.0E-6)
         && (im2 < 1.0E-6) && (im2 > -1.0E-6)
         && (im3 < 1.0E-6) && (im3 > -1.0E-6));
  }

  public boolean equalsExact(Vec other)
  {
    // Compares the six parts only; flag and mode are ignored, unlike equalsVec.
    return other.re1 == re1
        && other.re2 == re2
        && other.re3 == re3
        && other.im1 == im1
        && other.im2 == im2
        && other.im3 == im3;
  }

  public boolean isZero()
  {
    return re1 == 0.0 &&
           re2 == 0.0 &&
           re3 == 0.0 &&
           im1 == 0.0 &&
           im2 == 0.0 &&
           im3 == 0.0;
  }

  public boolean isNonZero()
  {
    return re1 != 0.0 ||
           re2 != 0.0 ||
           re3 != 0.0 ||
           im1 != 0.0 ||
           im2 != 0.0 ||
           im3 != 0.0;
  }

  public int dominantIndex()
  {
    // Returns 1, 2 or 3 for the entry of largest squared modulus. Ties go to the later index:
    // equal first and second moduli above the third give 2, and the zero vector gives 3.
    double a1 = re1 * re1 + im1 * im1;
    double a2 = re2 * re2 + im2 * im2;
    double a3 = re3 * re3 + im3 * im3;
    if ((a1 > a2) && (a1 > a3))
      return 1;
    if (a2 > a3)
      return 2;
    return 3;
  }

  public double normSquared()
  {
    return re1 * re1 + im1 * im1 +
           re2 * re2 + im2 * im2 +
           re3 * re3 + im3 * im3;
  }

  public double distance(Vec other)
  {
    return minDistance(other);
  }

  public double minDistance(Vec other)
  {
    // Measures the distance between the lines this and other span: both are scaled to unit length,
    // this is turned by the complex phase that best aligns it with other, and the smaller of the
    // distances to other and to -other is returned. If either vector is zero, the result is 0.
    double otherLen = Math.sqrt(other.normSquared());
    double thisLen = Math.sqrt(normSquared());
    if (otherLen == 0.0 || thisLen == 0.0)
      return 0.0;
    // dot and det are the real and imaginary parts of the sum of conj(this_k)·other_k; their phase
    // is the rotation that makes this closest to other.
    double dot = re1 * other.re1 + im1 * other.im1 +
            re2 * other.re2 + im2 * other.im2 +
            re3 * other.re3 + im3 * other.im3;

    double det = re1 * other.im1 - im1 * other.re1 +
            re2 * other.im2 - im2 * other.re2 +
            re3 * other.im3 - im3 * other.re3;

    double mag = Math.sqrt(dot * dot + det * det);
    double ca, sa;
    // When that sum is zero the vectors are orthogonal, no rotation helps, and the identity phase
    // is used.
    if (mag != 0) {
            ca = dot / mag;
            sa = det / mag;
    } else {
            ca = 1.0;
            sa = 0.0;
    }

    // d1 is the squared distance of the rotated unit this to -other, and d2 further down is its
    // squared distance to +other. Example: this = (2, 0, 0) and other = (3i, 0, 0) give dot 0 and
    // det 1, this turns to (i, 0, 0), d2 is 0, and the distance is 0.
    double tr1 = (re1 * ca - im1 * sa) / thisLen + other.re1 / otherLen;
    double ti1 = (im1 * ca + re1 * sa) / thisLen + other.im1 / otherLen;
    double tr2 = (re2 * ca - im2 * sa) / thisLen + other.re2 / otherLen;
    double ti2 = (im2 * ca + re2 * sa) / thisLen + other.im2 / otherLen;
    double tr3 = (re3 * ca - im3 * sa) / thisLen + other.re3 / otherLen;
    double ti3 = (im3 * ca + re3 * sa) / thisLen + other.im3 / otherLen;
    double d1 = tr1*tr1 + ti1*ti1 + tr2*tr2 + ti2*ti2 + tr3*tr3 + ti3*ti3;
    tr1 = (re1 * ca - im1 * sa) / thisLen - other.re1 / otherLen;
    ti1 = (im1 * ca + re1 * sa) / thisLen - other.im1 / otherLen;
    tr2 = (re2 * ca - im2 * sa) / thisLen - other.re2 / otherLen;
    ti2 = (im2 * ca + re2 * sa) / thisLen - other.im2 / otherLen;
    tr3 = (re3 * ca - im3 * sa) / thisLen - other.re3 / otherLen;
    ti3 = (im3 * ca + re3 * sa) / thisLen - other.im3 / otherLen;
    double d2 = tr1*tr1 + ti1*ti1 + tr2*tr2 + ti2*ti2 + tr3*tr3 + ti3*ti3;

    if (d1 < d2)
            d1 = Math.sqrt(d1);
    else
            d1 = Math.sqrt(d2);
    return d1;
}

  /**
   * Plain Euclidean squared distance over the six parts, with no scaling; unlike minDistance it
   * depends on how each vector is scaled.
   */
  public double squaredDistance(Vec other)
  {
    double d, r;
    r = re1 - other.re1;
    d = r * r;
    r = im1 - other.im1;
    d += r * r;
    r = re2 - other.re2;
    d += r * r;
    r = im2 - other.im2;
    d += r * r;
    r = re3 - other.re3;
    d += r * r;
    r = im3 - other.im3;
    d += r * r;
    return d;
  }

  public Vec setFromFourComplex(Complex t, Complex a, Complex b, Complex c)
  {
    // t, a, b and c become the coefficient pairs a, b, c and d of setCubicRoots, in that order.
    return setCubicRoots(t.re, t.im, a.re, a.im, b.re, b.im, c.re, c.im);
  }

  public Vec setCubicRoots(double ar, double ai,
                           double br, double bi,
                           double cr, double ci,
                           double dr, double di)
  {
    // With coefficients a, b, c, d, q below is (4ac - b²)·c - 18·ab·d, and s is 27a²d + 4b³.
    double acr = ar * cr - ai * ci;
    double aci = ar * ci + ai * cr;
    double pr = 4.0 * acr - (br * br - bi * bi);
    double pim = 4.0 * aci - 2.0 * br * bi;
    double abr = ar * br - ai * bi;
    double abi = ar * bi + ai * br;
    double qr = pr * cr - pim * ci - 18.0 * (abr * dr - abi * di);
    double qi = pr * ci + pim * cr - 18.0 * (abr * di + abi * dr);
    double aar = 27.0 * (ar * ar - ai * ai);
    double aai = 54.0 * (ai * ar);
    double adr = aar * dr - aai * di;
    double adi = aar * di + aai * dr;
    double bbr = br * br - bi * bi;
    double bbi = 2.0 * br * bi;
    double bbbr = bbr * br - bbi * bi;
    double bbbi = bbr * bi + bbi * br;
    double sr = adr + 4.0 * bbbr;
    double si = adi + 4.0 * bbbi;
    // disc = q·c + s·d, and w = -2b³ + 9abc - 27a²d; z = 27·disc is the value whose square root is
    // taken next.
    double discr = qr * cr - qi * ci + sr * dr - si * di;
    double disci = qr * ci + qi * cr + sr * di + si * dr;
    double wr = bbbr * -2.0 + 9.0 * (abr * cr - abi * ci) - adr;
    double wi = bbbi * -2.0 + 9.0 * (abr * ci + abi * cr) - adi;
    double zr = discr * 27.0;
    double zi = disci * 27.0;
    // complex square root of zr + i*zi
    double root = Math.sqrt(Math.sqrt(zr * zr + zi * zi));
    double angle = Math.atan2(zi, zr);
    double sqi = root * Math.sin(angle / 2.0);
    double sqr = root * Math.cos(angle / 2.0);
    // u = w + a·sqrt(z). The square root above and the cube root below take the principal branch,
    // halving or thirding the atan2 angle.
    double ur = wr + (sqr * ar - sqi * ai);
    double ui = wi + (sqr * ai + sqi * ar);
    // complex cube root of ur + i*ui and its square
    double cbe = Math.exp(Math.log(Math.sqrt(ur * ur + ui * ui)) / 3.0);
    double cbeAngle = Math.atan2(ui, ur);
    double sincbe = cbe * Math.sin(cbeAngle / 3.0);
    double coscbe = cbe * Math.cos(cbeAngle / 3.0);
    double sq = cbe * cbe;
    double sqAngle = cbeAngle * 2.0;
    double sqIm = sq * Math.sin(sqAngle / 3.0);
    double sqRe = sq * Math.cos(sqAngle / 3.0);
    // The first entry starts as 2(b² - 3ac), the second as -2^(2/3)·b·u^(1/3) and the third as
    // 2^(1/3)·u^(2/3).
    re1 = 2.0 * bbr - 6.0 * acr;
    im1 = 2.0 * bbi - 6.0 * aci;

    // factors 2^(2/3), 2^(1/3) and 3 * 2^(2/3)
    re2 = -1.5874010519681996 * (br * coscbe - bi * sincbe);
    im2 = -1.5874010519681996 * (br * sincbe + bi * coscbe);
    re3 = 1.2599210498948732 * sqRe;
    im3 = 1.2599210498948732 * sqIm;
    double nr = 4.762203155904599 * (coscbe * ar - sincbe * ai);
    double ni = 4.762203155904599 * (coscbe * ai + sincbe * ar);

    // Every entry is then divided by n = 3·2^(2/3)·a·u^(1/3). When a or u is zero, nn is zero and
    // the entries come out NaN or infinite, and no flag is set.
    double nn = nr * nr + ni * ni;
    double b = (re1 * nr + im1 * ni) / nn;
    double c = (-re1 * ni + im1 * nr) / nn;
    re1 = b;
    im1 = c;
    b = (re2 * nr + im2 * ni) / nn;
    c = (-re2 * ni + im2 * nr) / nn;
    re2 = b;
    im2 = c;
    b = (re3 * nr + im3 * ni) / nn;
    c = (-re3 * ni + im3 * nr) / nn;
    re3 = b;
    im3 = c;

    return this;
  }

  public Vec nearestTo(Vec a, Vec b, double fac)
  {
    // Prefers a when it is nearly real and closer by the factor fac, or when the distance to b is
    // NaN; b needs a strict margin, so with fac = 1 a tie goes to a. It returns null when neither
    // qualifies.
    double aDist = distance(a);
    double bDist = distance(b);
    if ((a.imaginaryNearZero() && (fac*aDist <= bDist)) || (Double.isNaN(bDist)))
      return a;
    if ((b.imaginaryNearZero() && (fac*bDist < aDist)) || (Double.isNaN(aDist)))
      return b;
    return null;
  }

  public Vec nearestOf(Vec a, Vec b, Vec c, Vec d, double fac)
  {
    // Works on copies so that this and the four candidates keep their values; the method returns
    // one of the original arguments, not a copy.
    Vec thisCopy = new Vec();
    Vec aCopy = new Vec();
    Vec bCopy = new Vec();
    Vec cCopy = new Vec();
    Vec dCopy = new Vec();

    thisCopy.copyFrom(this);
    aCopy.copyFrom(a);
    bCopy.copyFrom(b);
    cCopy.copyFrom(c);
    dCopy.copyFrom(d);

    // Every copy is divided by the entry at this vector's dominant index, so the comparison
    // ignores scale. A candidate whose entry there is zero is zeroed and marked invalid, and its
    // distance becomes the squared norm of the scaled this.
    switch (thisCopy.dominantIndex()) {
      case 1:
        thisCopy.invertFirst();
        aCopy.invertFirst();
        bCopy.invertFirst();
        cCopy.invertFirst();
        dCopy.invertFirst();
        break;
      case 2:
        thisCopy.invertSecond();
        aCopy.invertSecond();
        bCopy.invertSecond();
        cCopy.invertSecond();
        dCopy.invertSecond();
        break;
      case 3:
        thisCopy.invertThird();
        aCopy.invertThird();
        bCopy.invertThird();
        cCopy.invertThird();
        dCopy.invertThird();
        break;
    }

    // compare squared distances after scaling all by the dominant coordinate of this
    double aDist = thisCopy.squaredDistance(aCopy);
    double bDist = thisCopy.squaredDistance(bCopy);
    double cDist = thisCopy.squaredDistance(cCopy);
    double dDist = thisCopy.squaredDistance(dCopy);
    
    // The first candidate, in the order a, b, c, d, whose scaled distance times fac is no larger
    // than all the others wins. With fac > 1 a clear margin is needed, and null means no candidate
    // had it.
    if ((fac*aDist <= bDist) && (fac*aDist <= cDist) && (fac*aDist <= dDist))
      return a;
    if ((fac*bDist <= aDist) && (fac*bDist <= cDist) && (fac*bDist <= dDist))
      return b;
    if ((fac*cDist <= aDist) && (fac*cDist <= bDist) && (fac*cDist <= dDist))
      return c;
    if ((fac*dDist <= aDist) && (fac*dDist <= bDist) && (fac*dDist <= cDist))
      return d;
    return null;
  }

  public Vec setFromLeft(Matrix m)
  {
    // this = row 1 × row 0 of m, using the rows with first index 1 and 0.
    re1 = m.re11 * m.re02 - m.im11 * m.im02 - m.re12 * m.re01 + m.im12 * m.im01;
    im1 = m.re11 * m.im02 + m.im11 * m.re02 - m.re12 * m.im01 - m.im12 * m.re01;
    re2 = m.re12 * m.re00 - m.im12 * m.im00 - m.re10 * m.re02 + m.im10 * m.im02;
    im2 = m.re12 * m.im00 + m.im12 * m.re00 - m.re10 * m.im02 - m.im10 * m.re02;
    re3 = m.re10 * m.re01 - m.im10 * m.im01 - m.re11 * m.re00 + m.im11 * m.im00;
    im3 = m.re10 * m.im01 + m.im10 * m.re01 - m.re11 * m.im00 - m.im11 * m.re00;

    // When that cross product is negligible (every part within 1e-10), it falls back to the first
    // two entries of row 2 with a zero third entry.
    if (isNearZero())
    {
      re1 = m.re20;
      im1 = m.im20;
      re2 = m.re21;
      im2 = m.im21;
      re3 = 0.0;
      im3 = 0.0;
    }

    return this;

  }

  public Vec setFromRotation(Matrix m)
  {
    // this = row 1 × row 2, a vector whose product with both of those rows is zero.
    re1 = m.re11 * m.re22 - m.im11 * m.im22 - m.re12 * m.re21 + m.im12 * m.im21;
    im1 = m.re11 * m.im22 + m.im11 * m.re22 - m.re12 * m.im21 - m.im12 * m.re21;
    re2 = m.re12 * m.re20 - m.im12 * m.im20 - m.re10 * m.re22 + m.im10 * m.im22;
    im2 = m.re12 * m.im20 + m.im12 * m.re20 - m.re10 * m.im22 - m.im10 * m.re22;
    re3 = m.re10 * m.re21 - m.im10 * m.im21 - m.re11 * m.re20 + m.im11 * m.im20;
    im3 = m.re10 * m.im21 + m.im10 * m.re21 - m.re11 * m.im20 - m.im11 * m.re20;


    // If that cross product is not negligible, it is the result. Otherwise each fallback below is
    // built to cancel the product with one nonzero row; for example m21·(-m22) + m22·m21 = 0 for
    // row 2.
    if (normSquared() > 0.0000000001)
      return this;

    if (m.re22 * m.re22 + m.im22 * m.im22 > 0.0000000001)
    {
      re1 = 0.0;
      im1 = 0.0;
      re2 = -m.re22;
      im2 = -m.im22;
      re3 = m.re21;
      im3 = m.im21;
      return this;
    }

    if (m.re11 * m.re11 + m.im11 * m.im11 > 0.0000000001)
    {
      re1 = 0.0;
      im1 = 0.0;
      re2 = -m.re12;
      im2 = -m.im12;
      re3 = m.re11;
      im3 = m.im11;
      return this;
    }

    // If all of m22, m11 and m00 are negligible, (1, 0, 0) is returned. Otherwise the last branch
    // cancels row 0 with (0, -m02, m01).
    if (m.re00 * m.re00 + m.im00 * m.im00 < 0.0000000001)
    {
      re1 = 1.0;
      im1 = 0.0;
      re2 = 0.0;
      im2 = 0.0;
      re3 = 0.0;
      im3 = 0.0;
      return this;
    }

    re1 = 0.0;
    im1 = 0.0;
    re2 = -m.re02;
    im2 = -m.im02;
    re3 = m.re01;
    im3 = m.im01;
    return this;
  }

  public Vec rotateNinety()
  {
    // Maps (x, y, z) to (-y, x, z) for both parts; the third entry is not touched.
    double h = re1;
    re1 = -re2;
    re2 = h;
    h = im1;
    im1 = -im2;
    im2 = h;
    return this;
  }

  public Vec reflectInto(Vec p, Vec out)
  {
    // For p = (x, y, z) the first step gives (y, -x, 0), which rotateNinety turns into (x, y, 0).
    // That vector is crossed with this and then with p. The result is left in out, and this is
    // unchanged.
    out.setCross(p, UNIT_Z);
    out.rotateNinety();
    out.crossWith(this);
    out.crossWith(p);
    return this;
  }

  public Vec mapThroughChecked(Matrix m, Vec s, Vec out1, Vec out2)
  {
    new Vec();
    new Vec();
    new Vec();
    Vec ini = new Vec();
    Vec vec = new Vec();
    // s is copied before normalizeLargest, so neither s nor this changes. vec = this × normalized
    // s is scaled the same way, and m.intersect writes its two results into out1 and out2.
    ini.copyFrom(s).normalizeLargest();
    m.isValid();
    vec.setCross(this, ini);
    vec.normalizeLargest();
    m.intersect(vec, out1, out2);
    return this;
  }

  public Vec mapThrough(Matrix m, Vec s, Vec out1, Vec out2)
  {
    Vec ini = new Vec();
    Vec vec = new Vec();
    // Same as mapThroughChecked: the cross product of this with the normalized s goes to
    // m.intersect, and the results land in out1 and out2.
    ini.copyFrom(s).normalizeLargest();
    vec.setCross(this, ini);
    vec.normalizeLargest();
    m.intersect(vec, out1, out2);
    return this;
  }

  /**
   * Shared by all instances: each call that uses one of these overwrites what the previous call
   * left there, so results must be copied out before the next such call, and calls from different
   * threads would share them.
   */
  private static Vec scratchVecA = new Vec();
  private static Vec scratchVecB = new Vec();
  private static Vec scratchVecC = new Vec();

  public Vec mapRandom(Matrix m)
  {
    // random real point, replaced by the first point that transformInto finds
    randomReal();
    normalizeLargest();

    // transformInto writes into scratchVecA, while scratchVecB and scratchVecC receive the two
    // intersection points, so none of the three overlaps.
    transformInto(m, scratchVecB, scratchVecC);
    copyFrom(scratchVecB);

    return this;
  }

  public Vec transformReverse(Matrix m)
  {
    // A random real vector, normalized, goes to m.intersect, and its first result is written into
    // this; the previous content of this plays no part.
    scratchVecB.randomReal().normalizeLargest();
    m.intersect(scratchVecB, this, scratchVecC);
    normalizeLargest();
    return this;
  }

  public Vec mapRandomized(Vec s)
  {
    // The result is r × s for a random complex r, so the old content of this is discarded; s is
    // not changed.
    randomize();
    crossWith(s);
    return this;
  }

  public Vec transformInto(Matrix m, Vec axis, Vec out)
  {
    double q15 = m.re20;
    double q16 = m.im20;
    double q17 = m.re21;
    double q18 = m.im21;
    double negHa = -m.re00;
    double negHb = -m.im00;

    // scratchVecA = this × (m20, m21, -m00), built from the entries copied into q15–q18 and the
    // negated m00 parts. It is normalized, then m.intersect writes two points into axis and out;
    // this is returned unchanged.
    scratchVecA.re1 = re2 * negHa - im2 * negHb - re3 * q17 + im3 * q18;
    scratchVecA.im1 = re2 * negHb + im2 * negHa - re3 * q18 - im3 * q17;
    scratchVecA.re2 = re3 * q15 - im3 * q16 - re1 * negHa + im1 * negHb;
    scratchVecA.im2 = re3 * q16 + im3 * q15 - re1 * negHb - im1 * negHa;
    scratchVecA.re3 = re1 * q17 - im1 * q18 - re2 * q15 + im2 * q16;
    scratchVecA.im3 = re1 * q18 + im1 * q17 - re2 * q16 - im2 * q15;

    scratchVecA.normalizeLargest();
    m.intersect(scratchVecA, axis, out);
    return this;
  }

  public String formatNormalized()
  {
    String s;

    // Near the line at infinity all three entries are printed as they stand; otherwise a copy is
    // divided by its third entry and only the first two are printed.
    if (thirdNearZero())
    {
      s = "[";
      s += Complex.format(re1, im1, ValueFormat.FORMATS[2]);
      s += ",";
      s += Complex.format(re2, im2, ValueFormat.FORMATS[2]);
      s += ",";
      s += Complex.format(re3, im3, ValueFormat.FORMATS[2]);
      s += "]";
      return s;
    }

    // Divides a static copy, so this keeps its scale; the text is built from scratchVecD
    // immediately after the division.
    scratchVecD.copyFrom(this);

    scratchVecD.invertThird();
    s = "[";
    s += Complex.format(scratchVecD.re1, scratchVecD.im1, ValueFormat.FORMATS[2]);
    s += ",";
    s += Complex.format(scratchVecD.re2, scratchVecD.im2, ValueFormat.FORMATS[2]);
    s += "]";
    return s;
  }

  public String formatMirrored()
  {
    String s;

    // Like formatNormalized, but the second entry is printed with its sign flipped in both
    // branches.
    if (thirdNearZero())
    {
      s = "[";
      s += Complex.format(re1, im1, ValueFormat.FORMATS[2]);
      s += ",";
      s += Complex.format(-re2, -im2, ValueFormat.FORMATS[2]);
      s += ",";
      s += Complex.format(re3, im3, ValueFormat.FORMATS[2]);
      s += "]";
      return s;
    }

    scratchVecD.copyFrom(this);
    scratchVecD.invertThird();
    s = "[";
    s += Complex.format(scratchVecD.re1, scratchVecD.im1, ValueFormat.FORMATS[2]);
    s += ",";
    s += Complex.format(-scratchVecD.re2, -scratchVecD.im2, ValueFormat.FORMATS[2]);
    s += "]";
    return s;
  }

  public Point toPoint()
  {
    int x = 0;
    int y = 0;
    // Takes Re(x/z) and Re(y/z) and truncates them toward zero: (10, 20, 2) gives Point(5, 10),
    // and (7, 3, 2) gives (3, 1). A zero third entry gives (0, 0).
    if (re3 != 0.0 || im3 != 0.0)
    {
      double r3 = re3 * re3 + im3 * im3;
      y = (int)((re2 * re3 + im2 * im3)/r3);
      x = (int)((re1 * re3 + im1 * im3)/r3);
    }
    return new Point(x,y);
  }

  public String formatCompact()
  {
    String s;
    s =  "[";
    // Each entry is printed through Complex.formatCompact as it stands, with no division by the
    // third entry.
    s += Complex.formatCompact(re1, im1);
    s += ",";
    s += Complex.formatCompact(re2, im2);
    s += ",";
    s += Complex.formatCompact(re3, im3);
    s += "]";
    return s;
  }

  public String toText()
  {
    StringBuffer sb = new StringBuffer(40);
    // Text produced by PGFormat.format for this vector; toTextFormatted instead takes the number
    // of fraction digits from nf.
    PGFormat.format(sb, this);
    return sb.toString();
  }

  public String toTextFormatted(DecimalFormat nf)
  {
    StringBuffer sb = new StringBuffer(40);
    new ValueFormat(nf.getMaximumFractionDigits()).formatPoint(sb, this);
    return sb.toString();
  }

  public Vec addNoise(double gain)
  {
    // Only the real parts change. Each gets uniform noise in [-0.5, 0.5) times gain times the
    // vector's length, so a zero vector gets no noise.
    double noiseGain = gain * Math.sqrt(normSquared());
    re1 = re1 + noiseGain * (Math.random() - 0.5);
    re2 = re2 + noiseGain * (Math.random() - 0.5);
    re3 = re3 + noiseGain * (Math.random() - 0.5);
    return this;
  }

  public Vec randomize()
  {
    // All six parts are drawn uniformly from [0, 1), and the flag is cleared.
    re1 = Math.random();
    re2 = Math.random();
    re3 = Math.random();
    im1 = Math.random();
    im2 = Math.random();
    im3 = Math.random();
    flag = 0;
    return this;
  }

  public Vec randomReal()
  {
    re1 = Math.random();
    re2 = Math.random();
    re3 = Math.random();
    im1 = 0.0;
    im2 = 0.0;
    im3 = 0.0;
    flag = 0;
    return this;
  }

  public void interpolateComplex(Interpolatable a, Interpolatable b, Complex p)
  {
    Vec aa = (Vec)a;
    Vec bb = (Vec)b;
    // this = (1 - p)·a + p·b with complex p, written out per part; p = 0 gives a and p = 1 gives
    // b. flag and mode are not touched.
    re1 = (1.0 - p.re) * aa.re1 + p.im * aa.im1 + p.re * bb.re1 - p.im * bb.im1;
    im1 = (1.0 - p.re) * aa.im1 - p.im * aa.re1 + p.re * bb.im1 + p.im * bb.re1;
    re2 = (1.0 - p.re) * aa.re2 + p.im * aa.im2 + p.re * bb.re2 - p.im * bb.im2;
    im2 = (1.0 - p.re) * aa.im2 - p.im * aa.re2 + p.re * bb.im2 + p.im * bb.re2;
    re3 = (1.0 - p.re) * aa.re3 + p.im * aa.im3 + p.re * bb.re3 - p.im * bb.im3;
    im3 = (1.0 - p.re) * aa.im3 - p.im * aa.re3 + p.re * bb.im3 + p.im * bb.re3;
  }

  public void interpolate(Interpolatable a, Interpolatable b, double t)
  {
    Vec aa = (Vec)a;
    Vec bb = (Vec)b;
    // Real linear blend of the six parts: t = 0.5 gives the midpoint of a and b; flag and mode are
    // not touched.
    re1 = (1.0 - t) * aa.re1 + t * bb.re1;
    im1 = (1.0 - t) * aa.im1 + t * bb.im1;
    re2 = (1.0 - t) * aa.re2 + t * bb.re2;
    im2 = (1.0 - t) * aa.im2 + t * bb.im2;
    re3 = (1.0 - t) * aa.re3 + t * bb.re3;
    im3 = (1.0 - t) * aa.im3 + t * bb.im3;
  }

  public boolean isNearZero()
  {
    // All six parts must lie strictly inside (-1e-10, 1e-10); setFromLeft uses this to detect a
    // vanishing cross product.
    return (im1 < 0.0000000001 && im1 > -0.0000000001)
        && (im2 < 0.0000000001 && im2 > -0.0000000001)
        && (im3 < 0.0000000001 && im3 > -0.0000000001)
        && (re1 < 0.0000000001 && re1 > -0.0000000001)
        && (re2 < 0.0000000001 && re2 > -0.0000000001)
        && (re3 < 0.0000000001 && re3 > -0.0000000001);
  }

  /**
   * Shared scratch objects like the ones above: interpolateBetween uses scratchComplexA, and
   * interpolateBetween, formatNormalized and formatMirrored use scratchVecD.
   */
  static final Complex scratchComplexA = new Complex();
  static final Complex scratchComplexB = new Complex();

  static final Vec scratchVecD = new Vec();

  public Vec reduceToReal()
  {
    // Divides by the third entry only when it has an imaginary part; a real third entry such as 2
    // is left undivided.
    if (im3 != 0.0) {
      invertThird();
    }
    // Replaces the first two entries with the real and imaginary parts of w = x + i·y, where x and
    // y are the first two entries; all imaginary parts end at zero.
    re1 -= im2;
    re2 += im1;
    im1 = 0.0;
    im2 = 0.0;
    return this;
  }

  public Vec interpolateBetween(Vec v1, Vec v2, Vec out1, Vec out2, double h1, double h2)
  {
    Complex cone = scratchComplexA;
    // The first coefficient is -h1·det(v1, out1, out2), applied to a copy of v2. The second,
    // h2·det(v1, v2, out2), is computed before this is overwritten with out1, so the result is
    // h2·det(v1, v2, out2)·out1 - h1·det(v1, out1, out2)·v2.
    cone.setDeterminant(v1, out1, out2).scale(h1).negate();
    scratchVecD.copyFrom(v2);
    scratchVecD.multiplyComplex(cone);

    cone.setDeterminant(v1, v2, out2).scale(h2);
    this.copyFrom(out1);
    this.multiplyComplex(cone);

    add(scratchVecD);
    return this;
  }

  public Vec copy()
  {
    return new Vec(this);
  }

  public Vec duplicate()
  {
    // Goes through assign(MutableValue), which is copyFrom, so mode and flag are copied as well.
    MutableValue other = new Vec();
    other.assign(this);
    return (Vec) other;
  }

  // As the saved value of an undo (ObjectAssignment): bind takes the target's current value,
  // assign writes the saved value back into the target.

  public void assign(Object target)
  {
    ((Vec) target).copyFrom(this);
  }

  public boolean accepts(Object target)
  {
    // Only Vec targets are accepted, which matches the casts in assign(Object) and bind.
    return target instanceof Vec;
  }

  public void bind(Object target)
  {
    copyFrom((Vec) target);
  }

  public Numeric copyAsValue()
  {
    return (Vec) duplicate();
  }

  public boolean isDegenerate()
  {
    return false;
  }

  public void copyTo(Vec out)
  {
    out.copyFrom(this);
  }

  public boolean isSet()
  {
    // True when any of the six parts is nonzero; an invalid vector is zeroed, so it reads as not
    // set.
    return isNonZero();
  }

  public String toLatex()
  {
    String s;
    // The entries become rows of a parray environment; the Java literal "\\\\" writes the two
    // backslashes that end a LaTeX row.
    s =  "\\begin{parray}";
    s += Complex.toLatex(re1, im1);
    s += "\\\\";
    s += Complex.toLatex(re2, im2);
    s += "\\\\";
    s += Complex.toLatex(re3, im3);
    s += "\\end{parray}";
    return s;
  }

  public void reset()
  {
  }

  public Vec negateImaginary()
  {
    // Negates both parts of the second entry only; the first and third entries and all other
    // imaginary parts stay as they are.
    re2 *= -1;
    im2 *= -1;
    return this;
  }

  public Vec setFromHue(double hue)
  {
    hue = (float)hue;
    // Uses only the fractional part of the hue, so 1.25 acts like 0.25, at full saturation and
    // brightness.
    float fraction = (float)hue - (float)Math.floor(hue);
    fraction = Math.min(Math.max(fraction, 0.0f), 1.0f);
    
    float B = 1;
    float S = 1;
    S = Math.min(Math.max(S, 0.0f), 1.0f);
    B = Math.min(Math.max(B, 0.0f), 1.0f);

    // The packed RGB channels are scaled to [0, 1] and stored as real entries: hue 0 gives (1, 0,
    // 0) and hue 1/3 gives (0, 1, 0). The flag is left as it was.
    int col = Color.HSBtoRGB(fraction, S, B);
    int r = (col>>16)&0xff;
    int g = (col>>8)&0xff;
    int b = (col>>0)&0xff;

    re1 = r / 255.0;
    im1 = 0;

    re2 = g / 255.0;
    im2 = 0;

    re3 = b / 255.0;
    im3 = 0;

    return this;
  }

  public boolean isInvalid()
  {
    return (flag != 0);
  }

  public static final int FIRST_ROOT = 0;
  public static final int SECOND_ROOT = 1;

  /**
   * The type code is kind(), as it was for the value types before Numeric.
   */
  public int getType()
  {
    return kind();
  }

  public FormulaList asList()
  {
    return toFormula();
  }

  public FormulaList toList()
  {
    return toFormula();
  }

  public FormulaList toRawList()
  {
    return toFormula();
  }

  public Numeric asNumeric()
  {
    return toFormula();
  }

  public String format(ValueFormat fmt)
  {
    StringBuffer sb = new StringBuffer(40);
    // fmt.formatPoint writes this vector into sb, so the choice of digits is left to fmt.
    fmt.formatPoint(sb, this);
    return sb.toString();
  }

  public String toPrintString()
  {
    // Prints the dehomogenized form: two entries unless the third is near zero.
    return formatNormalized();
  }

  public Vec setFromList(FormulaList f)
  {
    return setFromFormula(f);
  }

  public Vec setFrom(FormulaList f)
  {
    return setFromFormula(f);
  }

  public Vec assign(double a, double b, double c)
  {
    // Like set and setReal below, forwards to setReal3: imaginary parts and flag are cleared.
    return setReal3(a, b, c);
  }

  public Vec set(Vec v)
  {
    return copyFrom(v);
  }

  public Vec set(double a, double b, double c)
  {
    return setReal3(a, b, c);
  }

  public Vec setReal(double a, double b, double c)
  {
    return setReal3(a, b, c);
  }

  public Vec set(double a1, double b1, double c1, double a2, double b2, double c2)
  {
    return setComplex6(a1, b1, c1, a2, b2, c2);
  }

  public Vec setComplex(double a1, double b1, double c1, double a2, double b2, double c2)
  {
    return setComplex6(a1, b1, c1, a2, b2, c2);
  }

  public Vec setCoordinates(double a1, double b1, double c1, double a2, double b2, double c2)
  {
    return setComplex6(a1, b1, c1, a2, b2, c2);
  }

  public Vec setCubic(Complex a, Complex b, Complex c, Complex d)
  {
    return setFromFourComplex(a, b, c, d);
  }

  public Vec setHue(double hue)
  {
    return setFromHue(hue);
  }

  /**
   * Scales the three colour channels by b.
   */
  public Vec setBrightness(double b)
  {
    return scale(b);
  }

  /**
   * The join of two points or the meet of two lines: this = a × b.
   */
  public Vec cross(Vec a, Vec b)
  {
    // setCross would overwrite an input while still reading it, so an aliased call computes into a
    // fresh vector first. That path also resets flag and mode to 0, while the direct path leaves
    // them as they were.
    if (a == this || b == this)
      return copyFrom(new Vec().setCross(a, b));
    return setCross(a, b);
  }

  public Vec cross(Vec other)
  {
    return crossWith(other);
  }

  /**
   * Divides by the third entry, so a finite point becomes (x, y, 1). A point at infinity has a
   * zero third entry and is marked invalid.
   */
  public Vec dehomogenize()
  {
    // Same as invertThird, so the flag is cleared when the division succeeds.
    return invertThird();
  }

  public Vec normalizeZ()
  {
    return invertThird();
  }

  /**
   * Divides by the entry of largest modulus, which becomes 1. A zero vector is marked invalid.
   */
  public Vec normalizeMax()
  {
    double a = re1, b = im1;
    if (re2 * re2 + im2 * im2 > a * a + b * b)
    {
      a = re2;
      b = im2;
    }
    if (re3 * re3 + im3 * im3 > a * a + b * b)
    {
      a = re3;
      b = im3;
    }
    double n = a * a + b * b;
    if (n == 0.0)
      return setInvalid();
    // Multiplies by conj(a)/|a|², which is 1/a. Example: (2, 8, 4) gives (0.25, 1, 0.5). Ties keep
    // the earlier entry, and the flag is not cleared on success.
    return multiplyByParts(a / n, -b / n);
  }

  public Vec canonicalize()
  {
    return normalizeMax();
  }

  public Vec normalizeAbs()
  {
    return normalize();
  }

  public Vec mul(Complex c)
  {
    return multiplyComplex(c);
  }

  public Vec mul(double d)
  {
    return scale(d);
  }

  public Vec multiply(Complex c)
  {
    return multiplyComplex(c);
  }

  public Vec multiply(Matrix m, Vec v)
  {
    // setProduct reads v after writing into this, so an aliased v is copied first.
    if (v == this)
      v = new Vec(v);
    return setProduct(m, v);
  }

  /**
   * Solves m · x = 0 for a singular m; see setFromRotation.
   */
  public Vec solveLinearEquation(Matrix m)
  {
    return setFromRotation(m);
  }

  public Vec combine(Vec a, Vec b)
  {
    // The sum is built in a fresh copy of a, so a or b may be this; this takes a's flag and mode.
    return copyFrom(new Vec(a).add(b));
  }

  /**
   * a + z·b.
   */
  public Vec combine(Vec a, Vec b, Complex z)
  {
    // Built in a copy of b, so the result carries b's flag and mode.
    return copyFrom(new Vec(b).multiplyComplex(z).add(a));
  }

  public Vec setFlags(int f)
  {
    flag = f;
    return this;
  }

  public Vec setState(int f)
  {
    flag = f;
    return this;
  }

  public Vec applyFlag(int f)
  {
    // The boolean from applyFlags is dropped; check isInvalid afterwards instead.
    applyFlags(f);
    return this;
  }

  public Vec setTo(Vec v)
  {
    return copyFrom(v);
  }

  public Vec toReal()
  {
    return makeReal();
  }

  /**
   * Takes over the flags f of the inputs: as invertChecked, normalized and valid only when f is
   * zero and the vector is not degenerate.
   */
  public boolean applyFlags(int f)
  {
    return invertChecked(f);
  }

  public Vec makeReal()
  {
    // Drops the imaginary parts without checking how large they are; isAlmostReal tells whether
    // that loses anything.
    im1 = 0.0;
    im2 = 0.0;
    im3 = 0.0;
    return this;
  }

  public Vec homogeneous()
  {
    return this;
  }

  /**
   * The centre of the conic m, the pole of the line at infinity: adj(m) · (0, 0, 1).
   */
  public Vec center(Matrix m)
  {
    // Column 2 of the adjoint, with entries a02, a12, a22, in setComplex6 order, which also clears
    // the flag.
    Matrix a = new Matrix().setAdjoint(m);
    return setComplex6(a.re02, a.im02, a.re12, a.im12, a.re22, a.im22);
  }

  public Vec assignCenter(Matrix m)
  {
    return center(m);
  }

  /**
   * Intersects the conic m with the line through this and the centre of m; for a circle these
   * are the two points of m nearest to and farthest from this. This is unchanged.
   */
  public Vec intersectConic(Matrix m, Vec out1, Vec out2)
  {
    // The line through this and the conic's centre, normalized. If this is the centre, the cross
    // product is zero and normalizeLargest marks the line invalid before it reaches m.intersect.
    Vec line = new Vec().center(m).crossWith(this);
    line.normalizeLargest();
    m.intersect(line, out1, out2);
    return this;
  }

  public Vec project(Matrix m, Vec out1, Vec out2)
  {
    return intersectConic(m, out1, out2);
  }

  public double abs2()
  {
    return normSquared();
  }

  public boolean isAlmostZero()
  {
    return isNearZero();
  }

  /**
   * True when the imaginary parts are negligible against the whole vector.
   */
  public boolean isAlmostReal()
  {
    // Relative test: the squared imaginary parts must be at most 1e-12 of the squared norm, so a
    // zero vector counts as real.
    double i = im1 * im1 + im2 * im2 + im3 * im3;
    return i <= 1.0E-12 * normSquared();
  }

  public boolean isReal()
  {
    return isAlmostReal();
  }

  /**
   * True for a point whose third entry is negligible against the first two.
   */
  public boolean isAlmostInfinity()
  {
    // Relative test like isAlmostReal; a zero vector also passes, since 0 ≤ 0.
    double z = re3 * re3 + im3 * im3;
    double xy = re1 * re1 + im1 * im1 + re2 * re2 + im2 * im2;
    return z <= 1.0E-12 * xy;
  }

  /**
   * A line a·x + b·y + c = 0 with |a| > |b| is closer to vertical than to horizontal.
   */
  public boolean isSteep()
  {
    // Equal moduli give false.
    return re1 * re1 + im1 * im1 > re2 * re2 + im2 * im2;
  }

  public double projectiveDistMinScal(Vec other)
  {
    return minDistance(other);
  }

  public double projectiveDist(Vec other)
  {
    return minDistance(other);
  }

  public boolean sameAs(Vec other)
  {
    return isCloseTo(other);
  }

  public boolean almostEquals(Vec other)
  {
    return isCloseTo(other);
  }

  public boolean approxEquals(Vec other)
  {
    return isCloseTo(other);
  }

  /**
   * Of a and b the one nearer to this; with fac > 1 it must be nearer by that factor, else the
   * result is null.
   */
  public Vec getNearest(Vec a, Vec b, double fac)
  {
    // Unlike nearestTo, there is no realness test; if either distance is NaN, both comparisons
    // fail and the result is null.
    double da = distance(a);
    double db = distance(b);
    if (fac * da <= db)
      return a;
    if (fac * db <= da)
      return b;
    return null;
  }

  public Vec getNearest(Vec a, Vec b, Vec c, Vec d, double fac)
  {
    return nearestOf(a, b, c, d, fac);
  }

  /**
   * A fixed generic vector, the third vector against which setInterpolated splits its weight
   * point; it lies on no line through two of the usual points such as the unit vectors.
   */
  public static final Vec REFERENCE = new Vec(0.5773, 0.3141, 0.7535);

  /**
   * A point of the segment from a to b that holds n: n = alpha·a + beta·b, read with Cramer's
   * rule against ref, and this = s·alpha·a + t·beta·b. s = 1, t = 0 gives a and s = 0, t = 1
   * gives b; for s, t >= 0 the point runs along the part of the line that holds n.
   */
  public Vec setInterpolated(Vec ref, Vec a, Vec b, Vec n, double s, double t)
  {
    Vec r = ref;
    Complex d = new Complex().setDeterminant(r, a, b);
    // When ref is nearly coplanar with a and b (|det|² below 1e-20), the conjugate of a × b is
    // used instead of ref, and the determinant is computed again.
    if (d.abs2() < 1e-20)
    {
      r = new Vec().setCross(a, b);
      r.im1 = -r.im1;
      r.im2 = -r.im2;
      r.im3 = -r.im3;
      d.setDeterminant(r, a, b);
    }
    Complex alpha = new Complex().setDeterminant(r, n, b).divide(d).scale(s);
    Complex beta = new Complex().setDeterminant(r, a, n).divide(d).scale(t);
    Vec part = new Vec(b).multiplyComplex(beta);
    copyFrom(a).multiplyComplex(alpha).add(part);
    // The result is invalid when any of the three inputs is.
    flag = a.flag | b.flag | n.flag;
    return this;
  }

  /**
   * Changes the sign of all entries when the entry of largest modulus has a negative real part,
   * so a point and its negative give the same vector.
   */
  public Vec normalizeSign()
  {
    int k = dominantIndex();
    // Example: (-2, 1, 0) has dominant index 1 with real part -2, so it becomes (2, -1, 0).
    double r = k == 1 ? re1 : k == 2 ? re2 : re3;
    if (r < 0.0)
      scale(-1.0);
    return this;
  }

  /**
   * The three entries as numbers.
   */
  public Complex[] arrayForm()
  {
    return new Complex[] { new Complex(re1, im1), new Complex(re2, im2), new Complex(re3, im3) };
  }

  public Vec div(double d)
  {
    return divide(d);
  }

  /**
   * normalizeMax, or invalid when f (the flags of the inputs) is nonzero.
   */
  public Vec normalizeMaxValid(int f)
  {
    // A nonzero f discards the vector; otherwise it behaves as normalizeMax.
    if (f != 0)
      return setInvalid();
    return normalizeMax();
  }

  /**
   * "[x,y,z]", the entries as they stand.
   */
  public String toCoordinateString()
  {
    return formatCompact();
  }

  public Vec negate()
  {
    return scale(-1.0);
  }

  /**
   * The first two entries turned by a right angle, (x, y, z) to (-y, x, z), as rotateNinety.
   */
  public Vec perpendicular()
  {
    return rotateNinety();
  }

  public Vec setCenterOf(Matrix m)
  {
    return center(m);
  }

  /**
   * A point of the conic m: one of the two where the line through its centre parallel to the x
   * axis meets it (for a conic without a finite centre, the line through the origin).
   */
  public Vec setPointOf(Matrix m)
  {
    Vec c = new Vec().center(m);
    // A centre that is almost zero or almost at infinity is replaced by (0, 0, 1), the origin.
    if (c.isAlmostZero() || c.isAlmostInfinity())
      c.copyFrom(UNIT_Z);
    // For a centre (x, y, 1), c × (1, 0, 0) = (0, 1, -y), the horizontal line through it.
    // m.intersectConicWithLine writes the first intersection into this, and the second, in other,
    // is discarded.
    Vec line = new Vec().setCross(c, UNIT_X);
    Vec other = new Vec();
    m.intersectConicWithLine(line, this, other);
    return this;
  }

  /**
   * Multiplies by the complex number re + i·im.
   */
  public Vec scale(double re, double im)
  {
    return multiplyByParts(re, im);
  }

  /**
   * m · this.
   */
  public Vec multiply(Matrix m)
  {
    // Same in-place product as mul(Matrix); both use multiplyMatrixTransposed, not multiplyMatrix.
    return multiplyMatrixTransposed(m);
  }

  public Vec mul(Matrix m)
  {
    return multiplyMatrixTransposed(m);
  }

  public void interpolate(Interpolatable a, Interpolatable b, Complex t)
  {
    interpolateComplex(a, b, t);
  }

  public Vec copyFrom(FormulaList f)
  {
    return setFromFormula(f);
  }

  public Vec sub(Vec other)
  {
    return subtract(other);
  }

  public Vec disturb(double gain)
  {
    return addNoise(gain);
  }

  public Vec scale(Complex c)
  {
    return multiplyComplex(c);
  }

  /**
   * The product of two points or two lines of the plane: the join of two points, the meet of two
   * lines (this = this × v); the flags of both are kept.
   */
  public Vec multiply(Vec v)
  {
    // crossWith leaves the flag alone, so the combined flag is saved first and restored after the
    // product.
    int f = flag | v.flag;
    crossWith(v);
    flag = f;
    return this;
  }
}
