/*
 * Mutable complex number made of real and imaginary doubles, with static and instance arithmetic
 * that returns a new object and leaves the operands as they are. Multiplication and division read
 * the class-wide checkInfinity flag, which the static initializer turns on. With the flag on, a
 * product with an infinite part and a nonzero factor becomes infinite in both parts, and a finite
 * value divided by an infinite one gives zero. Division and magnitude divide by the larger
 * component so that no squares of large parts are formed.
 */
package de.telnetec.geometry.formula;

public class ComplexNumber {

    private double real;

    private double imag;

    /**
     * Character printed in front of the imaginary magnitude by toString; the static initializer
     * sets it to 'j'.
     */
    private static char imaginaryUnit;

    /**
     * When true, multiply, multiplyScalar and the complex-by-complex divide return shortcut
     * results for infinite operands before doing any arithmetic.
     */
    private static boolean checkInfinity;

    public ComplexNumber() {
        real = 0.0;
        imag = 0.0;
    }

    public ComplexNumber(double r, double i) {
        real = r;
        imag = i;
    }

    public void setReal(double r) {
        real = r;
    }

    public void setImag(double i) {
        imag = i;
    }

    public void setValue(double r, double i) {
        real = r;
        imag = i;
    }

    public double getReal() {
        return real;
    }

    public double getImag() {
        return imag;
    }

    public String toString() {
        // The sign comes from imag and the magnitude is printed unsigned, so real 3 with imag -2
        // prints as "3.0 - j2.0".
        char pm = '+';
        if (imag < 0)
            pm = '-';
        String st = "" + real + " " + pm + " " + imaginaryUnit + Math.abs(imag);
        return st;
    }

    public int hashCode() {
        long hr = Double.doubleToLongBits(real);
        long hi = Double.doubleToLongBits(imag);
        // Folds each part's 64 bits into an int by XOR of the two halves, divides by 10, and
        // weights the real part by 7 and the imaginary part by 3, with int overflow wrapping. 0.0
        // and -0.0 have different bits and so hash differently.
        return (7 * ((int) (hr ^ (hr >>> 32)) / 10) + 3 * ((int) (hi ^ (hi >>> 32)) / 10));
    }

    static {
        imaginaryUnit = 'j';
        checkInfinity = true;
    }

    /**
     * Fills every slot with its own fresh zero, so callers get no null entries and no shared
     * instances.
     */
    public static ComplexNumber[] newArray(int n) {
        ComplexNumber d[] = new ComplexNumber[n];
        for (int i = 0; i < n; i++) {
            d[i] = zero();
        };
        return d;
    }

    /**
     * Null in gives null out; otherwise both parts are copied into a new object.
     */
    public static ComplexNumber copy(ComplexNumber c) {
        if (c == null)
            return null;
        ComplexNumber ret = new ComplexNumber();
        ret.real = c.real;
        ret.imag = c.imag;
        return ret;
    }

    public ComplexNumber duplicate() {
        if (this == null)
            return null;
        ComplexNumber ret = new ComplexNumber();
        ret.real = real;
        ret.imag = imag;
        return ret;
    }

    /**
     * Builds a new instance directly instead of calling Object.clone, so no
     * CloneNotSupportedException can arise.
     */
    public Object clone() {
        ComplexNumber ret = null;
        if (this != null) {
            ComplexNumber ret0 = new ComplexNumber();
            ret0.real = real;
            ret0.imag = imag;
            ret = ret0;
        }
        return ret;
    }

    public static ComplexNumber add(ComplexNumber a, ComplexNumber b) {
        ComplexNumber result = new ComplexNumber();
        result.real = a.real + b.real;
        result.imag = a.imag + b.imag;
        return result;
    }

    public ComplexNumber add(ComplexNumber b) {
        ComplexNumber result = new ComplexNumber();
        result.real = real + b.real;
        result.imag = imag + b.imag;
        return result;
    }

    public static ComplexNumber subtract(ComplexNumber a, ComplexNumber b) {
        ComplexNumber result = new ComplexNumber();
        result.real = a.real - b.real;
        result.imag = a.imag - b.imag;
        return result;
    }

    public ComplexNumber subtract(ComplexNumber b) {
        ComplexNumber result = new ComplexNumber();
        result.real = real - b.real;
        result.imag = imag - b.imag;
        return result;
    }

    /**
     * With checkInfinity on, an infinite factor times a nonzero factor returns infinity in both
     * parts, which avoids NaN from inf - inf terms. Infinity times zero falls through to the
     * formula, where inf * 0 gives NaN.
     */
    public static ComplexNumber multiply(ComplexNumber a, ComplexNumber b) {
        ComplexNumber result = new ComplexNumber(0.0, 0.0);
        if (checkInfinity) {
            if (a.isInfinite() && !b.isZero()) {
                result.setValue(1.0 / 0.0, 1.0 / 0.0);
                return result;
            }
            if (b.isInfinite() && !a.isZero()) {
                result.setValue(1.0 / 0.0, 1.0 / 0.0);
                return result;
            }
        }
        // (a+bi)(c+di) = (ac-bd) + (ad+bc)i; for example (1+2i)(3+4i) = -5+10i.
        result.real = a.real * b.real - a.imag * b.imag;
        result.imag = a.real * b.imag + a.imag * b.real;
        return result;
    }

    public static ComplexNumber multiplyScalar(double a, ComplexNumber b) {
        ComplexNumber result = new ComplexNumber();
        if (checkInfinity) {
            if (b.isInfinite() && a != 0.0) {
                result.setValue(1.0 / 0.0, 1.0 / 0.0);
                return result;
            }
            if (InfinityCheck.isInfinite(a) && !b.isZero()) {
                result.setValue(1.0 / 0.0, 1.0 / 0.0);
                return result;
            }
        }
        result.real = a * b.real;
        result.imag = a * b.imag;
        return result;
    }

    public ComplexNumber multiply(ComplexNumber b) {
        ComplexNumber result = new ComplexNumber();
        if (checkInfinity) {
            if (isInfinite() && !b.isZero()) {
                result.setValue(1.0 / 0.0, 1.0 / 0.0);
                return result;
            }
            if (b.isInfinite() && !isZero()) {
                result.setValue(1.0 / 0.0, 1.0 / 0.0);
                return result;
            }
        }
        result.real = real * b.real - imag * b.imag;
        result.imag = real * b.imag + imag * b.real;
        return result;
    }

    public ComplexNumber multiplyScalar(double a) {
        ComplexNumber result = new ComplexNumber();
        if (checkInfinity) {
            if (isInfinite() && a != 0.0) {
                result.setValue(1.0 / 0.0, 1.0 / 0.0);
                return result;
            }
            if (InfinityCheck.isInfinite(a) && !isZero()) {
                result.setValue(1.0 / 0.0, 1.0 / 0.0);
                return result;
            }
        }
        result.real = real * a;
        result.imag = imag * a;
        return result;
    }

    public static ComplexNumber divide(ComplexNumber a, ComplexNumber b) {
        ComplexNumber result = new ComplexNumber(0.0, 0.0);
        // A finite numerator over an infinite denominator returns 0 under checkInfinity. A zero
        // numerator gives 0, or NaN in both parts when the denominator is zero too.
        if (checkInfinity && !a.isInfinite() && b.isInfinite())
            return result;
        double tmp = 0.0;
        double ratio = 0.0;
        if (a.isZero()) {
            if (b.isZero()) {
                result.real = Double.NaN;
                result.imag = Double.NaN;
            } else {
                result.real = 0.0;
                result.imag = 0.0;
            }
        } else if (Math.abs(b.real) >= Math.abs(b.imag)) {
            // Divides through by the larger denominator component, so c²+d² is never formed and
            // cannot overflow.
            ratio = b.imag / b.real;
            tmp = b.real + b.imag * ratio;
            result.real = (a.real + a.imag * ratio) / tmp;
            result.imag = (a.imag - a.real * ratio) / tmp;
        } else {
            // Example (1+2i)/(3+4i): |3| < |4|, so ratio = 0.75, tmp = 3*0.75+4 = 6.25, real =
            // (0.75+2)/6.25 = 0.44 and imag = (1.5-1)/6.25 = 0.08.
            ratio = b.real / b.imag;
            tmp = b.real * ratio + b.imag;
            result.real = (a.real * ratio + a.imag) / tmp;
            result.imag = (a.imag * ratio - a.real) / tmp;
        }
        return result;
    }

    /**
     * Same scaled division as the static form but without the zero-numerator branch; a zero
     * denominator makes ratio 0/0, so both parts come out NaN.
     */
    public ComplexNumber divide(ComplexNumber b) {
        ComplexNumber result = new ComplexNumber(0.0, 0.0);
        if (checkInfinity && !isInfinite() && b.isInfinite())
            return result;
        double tmp = 0.0;
        double ratio = 0.0;
        if (Math.abs(b.real) >= Math.abs(b.imag)) {
            ratio = b.imag / b.real;
            tmp = b.real + b.imag * ratio;
            result.real = (real + imag * ratio) / tmp;
            result.imag = (imag - real * ratio) / tmp;
        } else {
            ratio = b.real / b.imag;
            tmp = b.real * ratio + b.imag;
            result.real = (real * ratio + imag) / tmp;
            result.imag = (imag * ratio - real) / tmp;
        }
        return result;
    }

    /**
     * Plain division of each part with no infinity check; dividing by 0 follows IEEE rules and
     * gives infinities or NaN in each part.
     */
    public ComplexNumber divide(double a) {
        ComplexNumber result = new ComplexNumber(0.0, 0.0);
        result.real = real / a;
        result.imag = imag / a;
        return result;
    }

    public static ComplexNumber negate(ComplexNumber a) {
        ComplexNumber result = new ComplexNumber();
        result.real = -a.real;
        result.imag = -a.imag;
        return result;
    }

    /**
     * Gets |a| as the larger magnitude times sqrt(1+ratio²), which avoids squaring large values. A
     * zero part returns the other part's magnitude directly. Example 3+4i: ratio = 0.75, and
     * 4*sqrt(1.5625) = 5.
     */
    public static double abs(ComplexNumber a) {
        double result = 0.0;
        double absRe = Math.abs(a.real);
        double absIm = Math.abs(a.imag);
        double ratio = 0.0;
        if (absRe == 0.0) {
            result = absIm;
        } else if (absIm == 0.0) {
            result = absRe;
        } else if (absRe >= absIm) {
            ratio = a.imag / a.real;
            result = absRe * Math.sqrt(1.0 + ratio * ratio);
        } else {
            ratio = a.real / a.imag;
            result = absIm * Math.sqrt(1.0 + ratio * ratio);
        }
        return result;
    }

    public ComplexNumber conjugate() {
        ComplexNumber result = new ComplexNumber();
        result.real = real;
        result.imag = -imag;
        return result;
    }

    /**
     * absRe holds the signed real part and ratio the imaginary part. A purely real input gives a
     * real root when it is nonnegative and a purely imaginary root when it is negative, so -4
     * gives 2i.
     */
    public static ComplexNumber sqrt(ComplexNumber a) {
        double absRe = a.real;
        double ratio = a.imag;
        ComplexNumber result = new ComplexNumber();
        if (ratio == 0.0) {
            if (absRe >= 0.0) {
                result.real = Math.sqrt(absRe);
                result.imag = 0.0;
            } else {
                result.real = 0.0;
                result.imag = Math.sqrt(-absRe);
            }
        } else {
            double real = Math.abs(absRe);
            double imag = Math.abs(ratio);
            double r = 0.0;
            // r is the larger root component's magnitude, computed from whichever part is larger
            // in size so that q stays at most 1. For 3+4i: q = 0.75 and r =
            // 2*sqrt(0.5*(0.75+1.25)) = 2.
            if (real >= imag) {
                double q = ratio / absRe;
                r = Math.sqrt(real) * Math.sqrt(0.5 * (1.0 + Math.sqrt(1.0 + q * q)));
            } else {
                double q = absRe / ratio;
                r = Math.sqrt(imag) * Math.sqrt(0.5 * (Math.abs(q) + Math.sqrt(1.0 + q * q)));
            }
            // For a nonnegative real part, r becomes the real component and the imaginary one is
            // ratio/(2r), so 3+4i gives 2+i. For a negative real part, r becomes the imaginary
            // magnitude with the input's imaginary sign, so -3+4i gives 1+2i.
            if (absRe >= 0.0) {
                result.real = r;
                result.imag = ratio / (2.0 * r);
            } else if (ratio >= 0.0) {
                result.imag = r;
                result.real = imag / (2.0 * result.imag);
            } else {
                result.imag = -r;
                result.real = ratio / (2.0 * result.imag);
            }
        }
        return result;
    }

    public static ComplexNumber square(ComplexNumber a) {
        ComplexNumber result = new ComplexNumber();
        result.real = a.real * a.real - a.imag * a.imag;
        result.imag = 2.0 * a.real * a.imag;
        return result;
    }

    public boolean isZero() {
        boolean result = false;
        // Both 0.0 and -0.0 count as zero here.
        if (Math.abs(real) == 0.0 && Math.abs(imag) == 0.0)
            result = true;
        return result;
    }

    public boolean isInfinite() {
        boolean result = false;
        // Each part is tested against positive and negative infinity; NaN parts do not count as
        // infinite.
        if (real == 1.0 / 0.0 || imag == 1.0 / 0.0)
            result = true;
        if (real == -(1.0 / 0.0) || imag == -(1.0 / 0.0))
            result = true;
        return result;
    }

    public static boolean isNaN(ComplexNumber a) {
        boolean result = false;
        // NaN is the only double that is unequal to itself, so x != x detects it in either part.
        if (a.real != a.real || a.imag != a.imag)
            result = true;
        return result;
    }

    public static boolean isEqual(ComplexNumber a, ComplexNumber b) {
        boolean result = false;
        // Two values that both contain a NaN count as equal, unlike ==; otherwise both parts must
        // match exactly, so 0.0 and -0.0 compare equal.
        if (isNaN(a) && isNaN(b))
            result = true;
        else if (a.real == b.real && a.imag == b.imag)
            result = true;
        return result;
    }

    public static ComplexNumber zero() {
        ComplexNumber result = new ComplexNumber();
        result.real = 0.0;
        result.imag = 0.0;
        return result;
    }
}
