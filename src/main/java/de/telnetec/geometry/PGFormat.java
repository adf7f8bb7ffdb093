/*
 * Turns complex-valued geometric objects (numbers, angles, lengths, homogeneous point and line
 * vectors, and 3×3 conic matrices) into readable text appended to a caller's StringBuffer. Most
 * writers pass their numbers through the shared two-decimal formatter df, either by format(buf,
 * re, im) or by the four term helpers, which write a coefficient together with its sign so an
 * equation reads "a x + b y". The dispatchers formatPoint, formatLine, formatCircle, formatAngle,
 * formatDistance and formatArea choose a style from the current value of the matching
 * ObservableInt setting; a value outside their cases writes nothing. Vectors are read with their
 * second component negated, and matrix entries are combined as the quadratic form of (x, -y, 1);
 * any object whose flag is nonzero gets the localized invalid marker appended.
 */
package de.telnetec.geometry;

import de.telnetec.controls.Intl;
import de.telnetec.controls.ObservableInt;
import de.telnetec.math.Complex;
import de.telnetec.math.Matrix;
import de.telnetec.math.Vec;

import java.text.DecimalFormat;
import java.text.FieldPosition;

/**
 * All members are static, so the formatter, the field position and the style settings are shared
 * by every caller.
 */
public class PGFormat {

    /**
     * Pattern with no grouping and at most two fraction digits, so 3.14159 becomes 3.14; used by
     * every writer except the overload that takes its own DecimalFormat.
     */
    public final static DecimalFormat df = new DecimalFormat("###.##");
    /**
     * Passed only because DecimalFormat.format(double, StringBuffer, FieldPosition) needs one; the
     * position it reports is never read here.
     */
    public final static FieldPosition fp = new FieldPosition(0);
    /**
     * The leading space separates the localized marker from the value it follows.
     */
    public static String invalid = " " + Intl.getMessage("formatInvalid");
    /**
     * Written by formatLineXY when the y coefficient is exactly zero, so y cannot be solved for.
     */
    public static String horizontal = Intl.getMessage("formatHorizontal");
    /**
     * Written by formatLineYX when the x coefficient is exactly zero, so x cannot be solved for.
     */
    public static String vertical = Intl.getMessage("formatVertical");
    /**
     * Written instead of any line equation when both the x and y coefficients are close to zero.
     */
    public static String infinity = Intl.getMessage("formatInfinity");

    /**
     * formatCircle reads this value: 0 selects the expanded equation and 1 the centre-radius form.
     */
    public static ObservableInt circleFormat = new ObservableInt(
        "circleFormat",
        1,
        true
    );
    /**
     * formatPoint reads this value: 0 selects homogeneous (x:y:z) output and 1 affine (x|y) output
     * with a homogeneous fallback.
     */
    public static ObservableInt pointFormat = new ObservableInt(
        "pointFormat",
        1,
        true
    );
    /**
     * formatLine reads this value: 0 selects the normalized a x + b y = c form, 1 the form y = m x
     * + t and 2 the form x = m y + t.
     */
    public static ObservableInt lineFormat = new ObservableInt(
        "lineFormat",
        1,
        true
    );
    /**
     * formatAngle reads this value: 0 selects degrees with a degree sign and 1 plain radians.
     */
    public static ObservableInt angleFormat = new ObservableInt(
        "angleFormat",
        0,
        true
    );
    /**
     * formatDistance and formatArea both read this value: 0 means no unit, 1 cm, 2 mm and 3 inch,
     * with squared units for areas.
     */
    public static ObservableInt distanceFormat = new ObservableInt(
        "distanceFormat",
        0,
        true
    );

    /**
     * Writes a complex number as "re" or "re + i*im". A negative imaginary part keeps its own
     * sign, so 1 - 2i becomes "1 + i*-2".
     */
    public static void format(StringBuffer buf, double real, double imag) {
        // A squared modulus below 1e-16, that is a modulus below 1e-8, prints as a bare "0" with
        // no imaginary part.
        if (imag * imag + real * real < 1e-16) {
            buf.append("0");
            return;
        }

        int o = buf.length();
        df.format(real, buf, fp);
        // If the formatter appended nothing, "0" is written so the real slot is never empty.
        if (buf.length() == o) buf.append("0");

        // The imaginary part is shown only when its square exceeds 1e-7, about |im| > 0.000316; so
        // (3.14159, 0.0001) prints as "3.14".
        if (imag * imag > 1e-07) {
            buf.append(" + i*");

            int m = buf.length();
            df.format(imag, buf, fp);
            if (buf.length() == m) buf.append("0");
        }
    }

    /**
     * Writes a trailing additive term with its own leading operator. A real value becomes " - 2.5"
     * or " + 2.5", and a complex one becomes " + (re + i*im)".
     */
    public static void formatTermConstant(
        StringBuffer buf,
        double real,
        double imag
    ) {
        int o;

        if (imag * imag > 1e-07) {
            buf.append(" + (");
            o = buf.length();
            df.format(real, buf, fp);
            if (buf.length() == o) buf.append("0");
            buf.append(" + i*");
            o = buf.length();
            df.format(imag, buf, fp);
            if (buf.length() == o) buf.append("0");
            buf.append(")");
        } else {
            // Real values within ±1e-13 of zero print as " + 0"; a negative value is written as
            // its magnitude after " - ", so the sign is never doubled.
            if (real < -1e-13) {
                buf.append(" - ");
                o = buf.length();
                df.format(-real, buf, fp);
                if (buf.length() == o) buf.append("0");
            } else if (real > 1e-13) {
                buf.append(" + ");
                o = buf.length();
                df.format(real, buf, fp);
                if (buf.length() == o) buf.append("0");
            } else buf.append(" + 0");
        }
    }

    /**
     * Same as formatTermConstant, except that a complex coefficient is closed with ")*" so the
     * caller's variable name reads as a product, for example " + (1 + i*2)*x". A real coefficient
     * gets no "*", giving " - 3x".
     */
    public static void formatTermFactor(
        StringBuffer buf,
        double real,
        double imag
    ) {
        int o;

        if (imag * imag > 1e-07) {
            buf.append(" + (");
            o = buf.length();
            df.format(real, buf, fp);
            if (buf.length() == o) buf.append("0");
            buf.append(" + i*");
            o = buf.length();
            df.format(imag, buf, fp);
            if (buf.length() == o) buf.append("0");
            buf.append(")*");
        } else {
            if (real < -1e-13) {
                buf.append(" - ");
                o = buf.length();
                df.format(-real, buf, fp);
                if (buf.length() == o) buf.append("0");
            } else if (real > 1e-13) {
                buf.append(" + ");
                o = buf.length();
                df.format(real, buf, fp);
                if (buf.length() == o) buf.append("0");
            } else buf.append(" + 0");
        }
    }

    /**
     * First-term variant of formatTermFactor: it writes no leading " + ", a negative real gets a
     * bare "-" such as "-0.6", and values near zero print as "0".
     */
    public static void formatFrontTermFactor(
        StringBuffer buf,
        double real,
        double imag
    ) {
        int o;

        if (imag * imag > 1e-07) {
            buf.append("(");
            o = buf.length();
            df.format(real, buf, fp);
            if (buf.length() == o) buf.append("0");
            buf.append(" + i*");
            o = buf.length();
            df.format(imag, buf, fp);
            if (buf.length() == o) buf.append("0");
            buf.append(")*");
        } else {
            if (real < -1e-13) {
                buf.append("-");
                o = buf.length();
                df.format(-real, buf, fp);
                if (buf.length() == o) buf.append("0");
            } else if (real > 1e-13) {
                o = buf.length();
                df.format(real, buf, fp);
                if (buf.length() == o) buf.append("0");
            } else buf.append("0");
        }
    }

    /**
     * First-term variant of formatTermConstant, used for a value standing alone on one side of an
     * equation; a complex value is wrapped in parentheses with no trailing "*".
     */
    public static void formatFrontTermConstant(
        StringBuffer buf,
        double real,
        double imag
    ) {
        int o;

        if (imag * imag > 1e-07) {
            buf.append("(");
            o = buf.length();
            df.format(real, buf, fp);
            if (buf.length() == o) buf.append("0");
            buf.append(" + i*");
            o = buf.length();
            df.format(imag, buf, fp);
            if (buf.length() == o) buf.append("0");
            buf.append(")");
        } else {
            if (real < -1e-13) {
                buf.append("-");
                o = buf.length();
                df.format(-real, buf, fp);
                if (buf.length() == o) buf.append("0");
            } else if (real > 1e-13) {
                o = buf.length();
                df.format(real, buf, fp);
                if (buf.length() == o) buf.append("0");
            } else buf.append("0");
        }
    }

    /**
     * A complex value as format(buf, real, imag) writes it, with the given number format in
     * place of df (the script function format(x, digits)).
     */
    public static void format(StringBuffer buf, Complex c, DecimalFormat form) {
        // Same thresholds as format(buf, re, im), but c.flag is not consulted, so no invalid
        // marker is appended here.
        if (c.im * c.im + c.re * c.re < 1e-16) {
            buf.append("0");
            return;
        }
        int o = buf.length();
        form.format(c.re, buf, fp);
        if (buf.length() == o) buf.append("0");
        if (c.im * c.im > 1e-07) {
            buf.append(" + i*");
            int m = buf.length();
            form.format(c.im, buf, fp);
            if (buf.length() == m) buf.append("0");
        }
    }

    /**
     * Appends the invalid marker directly after the number when C.flag is nonzero.
     */
    public static void format(StringBuffer buf, Complex C) {
        format(buf, C.re, C.im);
        if (C.flag != 0) buf.append(invalid);
    }

    /**
     * The unit is appended after any invalid marker that format(buf, C) has already written.
     */
    public static void formatArea(StringBuffer buf, Complex C, String unit) {
        format(buf, C);
        buf.append(unit);
    }

    /**
     * Identical to formatArea with a unit; the unit text comes after any invalid marker.
     */
    public static void formatDistance(StringBuffer buf, Complex C, String unit) {
        format(buf, C);
        buf.append(unit);
    }

    /**
     * If distanceFormat holds a value other than 0 to 3, nothing at all is written, not even the
     * number.
     */
    public static void formatDistance(StringBuffer buf, Complex C) {
        switch (distanceFormat.value) {
            case 0:
                formatDistance(buf, C, "");
                break;
            case 1:
                formatDistance(buf, C, "cm");
                break;
            case 2:
                formatDistance(buf, C, "mm");
                break;
            case 3:
                formatDistance(buf, C, "inch");
                break;
        }
    }

    /**
     * Takes its unit from distanceFormat, so areas always use the square of the current length
     * unit.
     */
    public static void formatArea(StringBuffer buf, Complex C) {
        switch (distanceFormat.value) {
            case 0:
                formatArea(buf, C, "");
                break;

            case 1:
                formatArea(buf, C, "cm\u00B2");
                break;

            case 2:
                formatArea(buf, C, "mm\u00B2");
                break;

            case 3:
                formatArea(buf, C, "inch\u00B2");
                break;
        }
    }

    /**
     * Treats A as radians and scales both parts by 180/π, so A.re = π/2 prints as "90°"; the
     * degree sign comes before any invalid marker.
     */
    public static void formatAngleDeg(StringBuffer buf, Complex A) {
        format(
            buf,
            180 * A.re / Math.PI,
            180 * A.im / Math.PI
        );
        buf.append("\u00B0");
        if (A.flag != 0) buf.append(invalid);
    }

    /**
     * Writes the stored value unchanged, with no unit suffix.
     */
    public static void formatAngleRad(StringBuffer buf, Complex A) {
        format(buf, A.re, A.im);
        if (A.flag != 0) buf.append(invalid);
    }

    public static void formatAngle(StringBuffer buf, Complex A) {
        switch (angleFormat.value) {
            case 0:
                formatAngleDeg(buf, A);
                break;
            case 1:
                formatAngleRad(buf, A);
                break;
        }
    }

    /**
     * Prints a homogeneous vector either as affine coordinates "(x|y)" or as raw "(x:y:z)". Unlike
     * formatPointHomo, it does not divide the components by 4.
     */
    public static void format(StringBuffer buf, Vec V) {

        double r1r = 0.0;
        double r1i = 0.0;
        double r2r = 0.0;
        double r2i = 0.0;

        double x_ = V.re1;
        double x__ = V.im1;

        // The second component is read with its sign flipped, matching every other vector and
        // matrix reader in this class.
        double y_ = -V.re2;
        double y__ = -V.im2;

        double z_ = V.re3;
        double z__ = V.im3;

        double z__z_z__z_ = z_ * z_ + z__ * z__;

        // Complex division x/z and y/z, multiplying by conj(z)/|z|². For real (2, -4, 2) this
        // gives x_ = 2, y_ = 4, z_ = 2 and the result 1 and 2, printed as "(1|2)".
        if (z__z_z__z_ != 0.0) {
            r1r = (x_ * z_ + x__ * z__) / z__z_z__z_;
            r1i = (-x_ * z__ + x__ * z_) / z__z_z__z_;

            r2r = (y_ * z_ + y__ * z__) / z__z_z__z_;
            r2i = (-y_ * z__ + y__ * z_) / z__z_z__z_;
        }

        buf.append("(");

        // The affine form is used only when z is nonzero and the squared magnitudes of both
        // coordinates sum to less than 10000. A NaN sum fails this test and falls to the
        // homogeneous branch.
        if (
            z__z_z__z_ != 0.0 &&
            r1r * r1r + r1i * r1i + r2r * r2r + r2i * r2i < 10000.0
        ) {
            format(buf, r1r, r1i);
            buf.append("|");
            format(buf, r2r, r2i);
        } else {
            format(buf, x_, x__);
            buf.append(":");
            format(buf, y_, y__);
            buf.append(":");
            format(buf, z_, z__);
        }

        buf.append(")");
        if (V.flag != 0) buf.append(invalid);
    }

    /**
     * Writes the line x_·x + y_·y + z_ = 0 as "a x + b y = -c", divided by the length of (a, b).
     * The sign of the divisor is chosen from the real part of c only.
     */
    public static void formatLineNormal(StringBuffer buf, Vec l) {

        double a_ = l.re1;
        double a__ = l.im1;

        double b_ = -l.re2;
        double b__ = -l.im2;

        double c_ = l.re3;
        double c__ = l.im3;

        // n is the Euclidean length of the complex pair (a, b), so that a² + b² = 1 after division
        // when both are real.
        double n = Math.sqrt(a_ * a_ + a__ * a__ + b_ * b_ + b__ * b__);
        // normiere immer so dass c_ <= 0

        if (c_ > 0) n *= -1.0;

        // When n is exactly zero the coefficients are left undivided; the next test then writes
        // the infinity text.
        if (n != 0.0) {
            a_ /= n;
            a__ /= n;
            b_ /= n;
            b__ /= n;
            c_ /= n;
            c__ /= n;
        }

        // The infinity branch returns before the flag check, so no invalid marker follows it here.
        if (n * n < 1e-17) {
            buf.append(infinity);
            return;
        } else {
            // Example: real (3, -4, 10) gives a = 3, b = 4, c = 10 and n = -5, printed as "-0.6x
            // - 0.8y = 2".
            formatFrontTermFactor(buf, a_, a__);
            buf.append("x ");

            formatTermFactor(buf, b_, b__);
            buf.append("y = ");

            formatFrontTermFactor(buf, -c_, -c__);
        }

        if (l.flag != 0) buf.append(invalid);
    }

    /**
     * Writes the line x_·x + y_·y + z_ = 0 solved for y, as y = -(x_/y_)x - z_/y_, using complex
     * division.
     */
    public static void formatLineXY(StringBuffer buf, Vec l) {
        double a_r = 0.0;
        double a_i = 0.0;
        double b_r = 0.0;
        double b_i = 0.0;

        double x_ = l.re1;
        double x__ = l.im1;

        double y_ = -l.re2;
        double y__ = -l.im2;

        double z_ = l.re3;
        double z__ = l.im3;

        // Only the x and y coefficients count toward n; a line with both near zero prints the
        // infinity text, followed by the invalid marker when the flag is set.
        double n = Math.sqrt(x_ * x_ + x__ * x__ + y_ * y_ + y__ * y__);

        if (n * n < 1e-17) {
            buf.append(infinity);

            if (l.flag != 0) buf.append(invalid);

            return;
        }

        // The vertical case needs the y coefficient to be exactly zero; a tiny nonzero value gives
        // a huge slope instead.
        double y_y_y__y_ = y_ * y_ + y__ * y__;

        if (y_y_y__y_ != 0.0) {
            a_r = (x_ * y_ + x__ * y__) / y_y_y__y_;
            a_i = (-x_ * y__ + x__ * y_) / y_y_y__y_;

            b_r = (z_ * y_ + z__ * y__) / y_y_y__y_;
            b_i = (-z_ * y__ + z__ * y_) / y_y_y__y_;
        }

        // Example: real (2, 1, -6) gives x_ = 2, y_ = -1 and z_ = -6, printed as "y = 2x  - 6".
        if (y_y_y__y_ != 0.0) {
            buf.append("y = ");
            formatFrontTermFactor(buf, -a_r, -a_i);
            buf.append("x ");
            formatTermConstant(buf, -b_r, -b_i);
        } else {
            buf.append(vertical);
        }

        if (l.flag != 0) buf.append(invalid);
    }

    /**
     * Mirror of formatLineXY that solves for x: x = -(y_/x_)y - z_/x_.
     */
    public static void formatLineYX(StringBuffer buf, Vec l) {
        double b_r = 0.0;
        double b_i = 0.0;
        double a_r = 0.0;
        double a_i = 0.0;

        double x_ = l.re1;
        double x__ = l.im1;

        double y_ = -l.re2;
        double y__ = -l.im2;

        double z_ = l.re3;
        double z__ = l.im3;

        double n = Math.sqrt(x_ * x_ + x__ * x__ + y_ * y_ + y__ * y__);

        if (n * n < 1e-17) {
            buf.append(infinity);

            if (l.flag != 0) buf.append(invalid);

            return;
        }

        // Only an x coefficient that is exactly zero selects the horizontal text.
        double x_x_x__x_ = x_ * x_ + x__ * x__;

        if (x_x_x__x_ != 0.0) {
            b_r = (y_ * x_ + y__ * x__) / x_x_x__x_;
            b_i = (-y_ * x__ + y__ * x_) / x_x_x__x_;

            a_r = (z_ * x_ + z__ * x__) / x_x_x__x_;
            a_i = (-z_ * x__ + z__ * x_) / x_x_x__x_;
        }

        // Example: real (1, 2, -4) gives x_ = 1, y_ = -2 and z_ = -4, printed as "x = 2y  + 4".
        if (x_x_x__x_ != 0.0) {
            buf.append("x = ");
            formatFrontTermFactor(buf, -b_r, -b_i);
            buf.append("y ");
            formatTermConstant(buf, -a_r, -a_i);
        } else {
            buf.append(horizontal);
        }

        if (l.flag != 0) buf.append(invalid);
    }

    /**
     * A lineFormat value outside 0 to 2 writes nothing.
     */
    public static void formatLine(StringBuffer buf, Vec l) {
        switch (lineFormat.value) {
            case 0:
                formatLineNormal(buf, l);
                break;
            case 1:
                formatLineXY(buf, l);
                break;
            case 2:
                formatLineYX(buf, l);
                break;
        }
    }

    /**
     * Prints an affine point "(x|y)" from the homogeneous vector, using the same complex division
     * and 10000 bound as format(buf, Vec).
     */
    public static void formatPointXY(StringBuffer buf, Vec aP) {
        double xr = 0.0;
        double xi = 0.0;
        double yr = 0.0;
        double yi = 0.0;

        double x_ = aP.re1;
        double x__ = aP.im1;

        double y_ = -aP.re2;
        double y__ = -aP.im2;

        double z_ = aP.re3;
        double z__ = aP.im3;

        double z__z_z__z_ = z_ * z_ + z__ * z__;

        if (z__z_z__z_ != 0.0) {
            xr = (x_ * z_ + x__ * z__) / z__z_z__z_;
            xi = (-x_ * z__ + x__ * z_) / z__z_z__z_;

            yr = (y_ * z_ + y__ * z__) / z__z_z__z_;
            yi = (-y_ * z__ + y__ * z_) / z__z_z__z_;
        }

        // Written as a negated "<" so that a NaN sum also takes the homogeneous fallback.
        // formatPointHomo appends the invalid marker itself, which is why this path returns before
        // the flag check.
        if (
            z__z_z__z_ == 0.0 || !(xr * xr + xi * xi + yr * yr + yi * yi < 10000.0)
        ) {
            // bei zu großen und unendlichen Koordinaten:

            formatPointHomo(buf, aP);
            return;
        }

        buf.append("(");
        format(buf, xr, xi);
        buf.append("|");
        format(buf, yr, yi);
        buf.append(")");

        if (aP.flag != 0) buf.append(invalid);
    }

    /**
     * All three components are divided by the same 4, which leaves their ratios unchanged; real
     * (8, -4, 4) prints as "(2:1:1)".
     */
    public static void formatPointHomo(StringBuffer buf, Vec aP) {
        double x_ = aP.re1 / 4.0;
        double x__ = aP.im1 / 4.0;
        double y_ = -aP.re2 / 4.0;
        double y__ = -aP.im2 / 4.0;
        double z_ = aP.re3 / 4.0;
        double z__ = aP.im3 / 4.0;

        buf.append("(");
        format(buf, x_, x__);
        buf.append(":");
        format(buf, y_, y__);
        buf.append(":");
        format(buf, z_, z__);
        buf.append(")");

        if (aP.flag != 0) buf.append(invalid);
    }

    /**
     * A pointFormat value other than 0 or 1 writes nothing.
     */
    public static void formatPoint(StringBuffer buf, Vec aP) {
        switch (pointFormat.value) {
            case 0:
                formatPointHomo(buf, aP);
                break;
            case 1:
                formatPointXY(buf, aP);
                break;
        }
    }

    /**
     * Prints a general conic "a x² + b y² + c xy + d x + e y + f = 0", scaled so that one chosen
     * coefficient becomes 1.
     */
    public static void format(StringBuffer buf, Matrix M) {
        double cx2r = 0.0;
        double cx2i = 0.0;
        double cy2r = 0.0;
        double cy2i = 0.0;
        double cxyr = 0.0;
        double cxyi = 0.0;
        double cxr = 0.0;
        double cxi = 0.0;
        double cyr = 0.0;
        double cyi = 0.0;
        double cr = 0.0;
        double ci = 0.0;

        // These are the coefficients of vᵀMv for v = (x, -y, 1); the off-diagonal pairs are summed
        // because each mixed term appears twice.
        double ax2r = M.re00;
        double ax2i = M.im00;
        double ay2r = M.re11;
        double ay2i = M.im11;
        double a1r = M.re22;
        double a1i = M.im22;
        double axyr = -M.re10 - M.re01;
        double axyi = -M.im10 - M.im01;
        double axr = M.re20 + M.re02;
        double axi = M.im20 + M.im02;
        double ayr = -M.re21 - M.re12;
        double ayi = -M.im21 - M.im12;

        // Umskalieren wegen numerischer Spezialfaelle

        double norm = a1r * a1r + a1i * a1i;
        // The divisor is the first of the constant, x², y² and xy coefficients whose squared
        // modulus reaches 1e-14. The linear coefficients are never chosen, and if all four are
        // tiny the divisor is 1.
        double dr = a1r;
        double di = a1i;

        if (norm < 1e-14) {
            norm = ax2r * ax2r + ax2i * ax2i;
            dr = ax2r;
            di = ax2i;
        }
        if (norm < 1e-14) {
            norm = ay2r * ay2r + ay2i * ay2i;
            dr = ay2r;
            di = ay2i;
        }
        if (norm < 1e-14) {
            norm = axyr * axyr + axyi * axyi;
            dr = axyr;
            di = axyi;
        }
        if (norm < 1e-14) {
            norm = 1.0;
            dr = 1.0;
            di = 0.0;
        }

        // Each coefficient is divided by the complex divisor d through multiplication by
        // conj(d)/|d|².
        if (norm != 0.0) {
            cx2r = (ax2r * dr + ax2i * di) / norm;
            cx2i = (-ax2r * di + ax2i * dr) / norm;

            cy2r = (ay2r * dr + ay2i * di) / norm;
            cy2i = (-ay2r * di + ay2i * dr) / norm;

            cr = (a1r * dr + a1i * di) / norm;
            ci = (-a1r * di + a1i * dr) / norm;

            cxyr = (axyr * dr + axyi * di) / norm;
            cxyi = (-axyr * di + axyi * dr) / norm;

            cxr = (axr * dr + axi * di) / norm;
            cxi = (-axr * di + axi * dr) / norm;

            cyr = (ayr * dr + ayi * di) / norm;
            cyi = (-ayr * di + ayi * dr) / norm;
        }

        // Example: a constant of 2 with x² and y² coefficients of -2 divide by 2 to give -1, -1
        // and 1, printed as "-1x²  - 1y²  + 0xy  + 0x  + 0y  + 1 = 0".
        formatFrontTermFactor(buf, cx2r, cx2i);
        buf.append("x\u00B2 ");
        formatTermFactor(buf, cy2r, cy2i);
        buf.append("y\u00B2 ");
        formatTermFactor(buf, cxyr, cxyi);
        buf.append("xy ");
        formatTermFactor(buf, cxr, cxi);
        buf.append("x ");
        formatTermFactor(buf, cyr, cyi);
        buf.append("y ");
        formatTermFactor(buf, cr, ci);
        buf.append(" = 0");

        if (M.flag != 0) buf.append(invalid);
    }

    /**
     * Writes a circle as "(x - m)² + (y - n)² = r²" after scaling the x² coefficient to 1.
     */
    public static void formatCircleMP(StringBuffer buf, Matrix M) {

        // es wird der Mittelpunkt ausgerechnet

        double cx2r = 0.0;
        double cx2i = 0.0;
        double cy2r = 0.0;
        double cy2i = 0.0;
        double cxyr = 0.0;
        double cxyi = 0.0;
        double cxr = 0.0;
        double cxi = 0.0;
        double cyr = 0.0;
        double cyi = 0.0;
        double cr = 0.0;
        double ci = 0.0;

        double ax2r = M.re00;
        double ax2i = M.im00;
        double ay2r = M.re11;
        double ay2i = M.im11;
        double a1r = M.re22;
        double a1i = M.im22;
        double axyr = -M.re10 - M.re01;
        double axyi = -M.im10 - M.im01;
        double axr = M.re20 + M.re02;
        double axi = M.im20 + M.im02;
        double ayr = -M.re21 - M.re12;
        double ayi = -M.im21 - M.im12;

        // Umskalieren wegen numerischer Spezialfaelle

        double norm = ax2r * ax2r + ax2i * ax2i;
        double dr = ax2r;
        double di = ax2i;

        // An x² coefficient near zero cannot be scaled to 1, so the general conic writer is used
        // instead.
        if (norm < 1e-14) {
            format(buf, M);
            return;
        }

        if (norm != 0.0) {
            cx2r = (ax2r * dr + ax2i * di) / norm;
            cx2i = (-ax2r * di + ax2i * dr) / norm;

            cy2r = (ay2r * dr + ay2i * di) / norm;
            cy2i = (-ay2r * di + ay2i * dr) / norm;

            cr = (a1r * dr + a1i * di) / norm;
            ci = (-a1r * di + a1i * dr) / norm;

            cxyr = (axyr * dr + axyi * di) / norm;
            cxyi = (-axyr * di + axyi * dr) / norm;

            cxr = (axr * dr + axi * di) / norm;
            cxi = (-axr * di + axi * dr) / norm;

            cyr = (ayr * dr + ayi * di) / norm;
            cyi = (-ayr * di + ayi * dr) / norm;
        }

        // With x² + y² + d x + e y + f = 0, the centre is (-d/2, -e/2) and these are its
        // coordinates.
        double mcxr = -cxr / 2;
        double mcxi = -cxi / 2;

        double mcyr = -cyr / 2;
        double mcyi = -cyi / 2;

        // r² = mx² + my² - f, with each square taken in complex arithmetic as (a+bi)² = a² - b² +
        // 2abi.
        double r02r = mcxr * mcxr - mcxi * mcxi + mcyr * mcyr - mcyi * mcyi - cr;
        double r02i = 2 * mcxr * mcxi + 2 * mcyr * mcyi - ci;
        double r0r = 0.0;
        double r0i = 0.0;

        // A nearly real squared radius takes the real square root; if r02r is then negative,
        // the radius is purely imaginary.
        if (r02i * r02i < 0.0000000000001) {
            r0r = Math.sqrt(Math.max(r02r, 0.0));
            r0i = Math.sqrt(Math.max(-r02r, 0.0));
        } else {
            // Principal complex square root in polar form: the square root of the modulus, with
            // half the argument.
            double r = Math.sqrt(r02r * r02r + r02i * r02i);
            r = Math.sqrt(r);
            double ph = Math.atan2(r02i, r02r);

            r0i = r * Math.sin(ph / 2);
            r0r = r * Math.cos(ph / 2);
        }

        // Example: centre (1, 2) and radius 3 give d = -2, e = -4 and f = -4, so r² = 1 + 4 + 4 =
        // 9, printed as "(x  - 1)² + (y  - 2)² = 3²".
        buf.append("(x ");
        formatTermConstant(buf, -mcxr, -mcxi);
        buf.append(")\u00B2 + (y ");
        formatTermConstant(buf, -mcyr, -mcyi);
        buf.append(")\u00B2 = ");
        formatFrontTermConstant(buf, r0r, r0i);
        buf.append("\u00B2");

        if (M.flag != 0) buf.append(invalid);
    }

    /**
     * Writes a circle as "x² + y² + d x + e y + f = 0" after dividing by the x² coefficient, the
     * same scaling that formatCircleMP uses.
     */
    public static void formatCircleEqu(StringBuffer buf, Matrix M) {
        double cx2r = 0.0;
        double cx2i = 0.0;
        double cy2r = 0.0;
        double cy2i = 0.0;
        double cxyr = 0.0;
        double cxyi = 0.0;
        double cxr = 0.0;
        double cxi = 0.0;
        double cyr = 0.0;
        double cyi = 0.0;
        double cr = 0.0;
        double ci = 0.0;

        double ax2r = M.re00;
        double ax2i = M.im00;
        double ay2r = M.re11;
        double ay2i = M.im11;
        double a1r = M.re22;
        double a1i = M.im22;
        double axyr = -M.re10 - M.re01;
        double axyi = -M.im10 - M.im01;
        double axr = M.re20 + M.re02;
        double axi = M.im20 + M.im02;
        double ayr = -M.re21 - M.re12;
        double ayi = -M.im21 - M.im12;

        // Umskalieren wegen numerischer Spezialfaelle

        double norm = ax2r * ax2r + ax2i * ax2i;
        double dr = ax2r;
        double di = ax2i;

        // An x² coefficient near zero falls back to the general conic writer, as in
        // formatCircleMP.
        if (norm < 1e-14) {
            format(buf, M);
            return;
        }

        if (norm != 0.0) {
            cx2r = (ax2r * dr + ax2i * di) / norm;
            cx2i = (-ax2r * di + ax2i * dr) / norm;

            cy2r = (ay2r * dr + ay2i * di) / norm;
            cy2i = (-ay2r * di + ay2i * dr) / norm;

            cr = (a1r * dr + a1i * di) / norm;
            ci = (-a1r * di + a1i * dr) / norm;

            cxyr = (axyr * dr + axyi * di) / norm;
            cxyi = (-axyr * di + axyi * dr) / norm;

            cxr = (axr * dr + axi * di) / norm;
            cxi = (-axr * di + axi * dr) / norm;

            cyr = (ayr * dr + ayi * di) / norm;
            cyi = (-ayr * di + ayi * dr) / norm;
        }

        // The quadratic part is written as fixed text. Example: centre (1, 2) with radius 3 prints
        // as "x² + y² - 2x  - 4y  - 4 = 0".
        buf.append("x\u00B2 + y\u00B2");
        formatTermFactor(buf, cxr, cxi);
        buf.append("x ");
        formatTermFactor(buf, cyr, cyi);
        buf.append("y ");
        formatTermConstant(buf, cr, ci);
        buf.append(" = 0");

        if (M.flag != 0) buf.append(invalid);
    }

    /**
     * A circleFormat value other than 0 or 1 writes nothing.
     */
    public static void formatCircle(StringBuffer buf, Matrix M) {
        switch (circleFormat.value) {
            case 0:
                formatCircleEqu(buf, M);
                break;
            case 1:
                formatCircleMP(buf, M);
                break;
        }
    }
}
