/*
 * Turns a number into a guessed closed form as text, such as a fraction times pi or a fraction
 * plus a multiple of a square root. NumericSolver.computeEigen is asked for coefficients, and a
 * pi-based candidate and a quadratic candidate are built from them. The candidate with the smaller
 * coefficients is chosen if it matches the value within 1e-12; otherwise the plain decimal string
 * is kept. Non-real values go through rationalString, which builds a string with an imaginary
 * square-root part. The helpers report their deviation through the shared error field, so each
 * candidate's error must be read before the next helper overwrites it.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Complex;
import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;

public class ExactValueFormatter extends Formula {
	public ExactValueFormatter(FormulaContext c) {
		super(c);
	}

	/**
	 * Signs are moved out of the arguments, so gcd(-6, 4) is -2 and gcd(-6, -4) is 2. gcd(6, 4)
	 * runs gcd(4, 2), then gcd(2, 0), and returns 2.
	 */
	private long gcd(long a, long b) {
		if (a < 0) {
			return -gcd(-a, b);
		} else if (b < 0) {
			return -gcd(a, -b);
		} else {
			if (a < b) {
				return gcd(b, a);
			} else {
				// a >= b
				if (b == 0)
					return a;
				else
					return gcd(b, a % b);
			}
		}
	}

	private long[] rationalApprox(double val) {
		double x0 = val;
		double a = 1.0;
		double b = 8.539734222673566;
		double[] res = NumericSolver.computeEigen(new double[] { x0, a, b },
				15);

		// The approximation only counts when the third coefficient is exactly 0.0. The first two
		// coefficients are then rounded to longs.
		if (res != null && res[2] == 0.0) {
			return new long[] { Math.round(res[0]), Math.round(res[1]) };
		}
		return null;
	}

	private String rationalString(Complex c) {
		double x = c.re;
		double y = c.im;
		long[] rx = rationalApprox(x);
		long[] rn = rationalApprox(x * x + y * y);
		if (rx == null || rn == null) {
			return c.toString();
		}
		long a0 = rx[0];
		long b0 = rx[1];
		long a1 = rn[0];
		long b1 = rn[1];
		// The coefficients combine both rational approximations, and y, the imaginary part,
		// decides which sign of the square root is taken.
		return quadraticRootLong(y, -a0 * a1, -b0 * a1 * 2L, a0 * b1);
	}

	private String exactString(Complex c) {
		if (c.isZero()) {
			return "0";
		} else if (!c.isReal()) {
			return rationalString(c);
		}
		double[] r1 = NumericSolver.computeEigen(
				new double[] { Math.PI, c.re, 1.0 }, 15);
		String exact = "" + c.re;
		String piExact = "";
		String rootExact = "";
		double drmin = 10000;
		double dmin = drmin;
		double fact = 100000;
		// fact and fact2 start at 100000, so a candidate that was not built never wins the
		// comparison below. The assignment inside the condition keeps the coefficient size for
		// that comparison.
		if (r1 != null && (fact = maxAbs(r1)) < 3000) {
			piExact = piTermString(c.re, r1[0], -r1[1], r1[2]);
			// error comes from piTermString and must be read here, before quadraticRootDouble
			// overwrites it.
			drmin = error;
		}
		double u = c.re;
		double[] r2 = NumericSolver
				.computeEigen(new double[] { u * u, u, 1.0 }, 15);
		double fact2 = 100000;
		if (r2 != null && (fact2 = maxAbs(r2) + 10) < 9000) {
			rootExact = quadraticRootDouble(c.re, r2[0], r2[1], r2[2]);
			dmin = error;
		}

		// If both sizes are equal, or the error is 1e-12 or more, the decimal string is kept.
		if (fact < fact2 && drmin < 1e-12)
			exact = piExact;
		if (fact2 < fact && dmin < 1e-12)
			exact = rootExact;
		return exact;
	}

	private double maxAbs(double[] r) {
		double d = Math.abs(r[0]);
		if (Math.abs(r[1]) > d)
			d = Math.abs(r[1]);
		if (Math.abs(r[2]) > d)
			d = Math.abs(r[2]);
		return d;
	}

	private String fractionString(long z, long n) {
		String sign = "+";
		// For example, (-6, 4) becomes sign "-" with 6 and 4, which reduces by 2 to "-3/2". (3, 1)
		// gives "+3" and (0, 5) gives "+0".
		if (z * n < 0) {
			z = Math.abs(z);
			n = Math.abs(n);
			sign = "-";
		}
		long g = gcd(z, n);
		long z1 = z / g;
		long n1 = n / g;
		// Both values are negative only when both inputs were negative, because gcd then returns a
		// positive divisor. The two signs cancel here.
		if (z1 < 0 && n1 < 0) {
			z1 = -z1;
			n1 = -n1;
		}
		String nstr;
		if (n1 == 1)
			nstr = sign + z1;
		else
			nstr = sign + z1 + "/" + n1;
		return nstr;
	}

	private long largestSquareFactor(long r) {
		// r=ab^2
		for (long k = 3000; k > 0; k--) {
			if (r % (k * k) == 0)
				return k;
		}
		return 1;
	}

	private String quadraticRootLong(double x, long a0, long b0, long c0) {
		// a0x^2+b0x+c0=0
		// a0(x+b0/a0*1/2)^2-b0^2/(4*a0)+c0=0
		// a0(x+b0/(2*a0))^2-(b0^2-4a0c0)/(4*a0)=0
		// (x+b0/(2*a0))^2-((b0^2-4a0c0)/(4*a0^2))=0
		// x=-b0/(2*a0)+sqrt((b0^2-4*a0*c0)/(4*a0^2))
		String nstr = fractionString(-b0, 2 * a0);
		long zb = b0 * b0 - (4 * c0 * a0);
		long fact = largestSquareFactor(zb);
		long share = zb / (fact * fact);
		String rootStr;
		if (fact == 2 * a0)
			rootStr = "+" + "i*sqrt(" + (-share) + ")";
		else if (fact == -2 * a0)
			rootStr = "+" + "i*sqrt(" + (-share) + ")";
		else
			rootStr = "+" + "i*" + fractionString(fact, 2 * a0).substring(1)
					+ "*sqrt(" + (-share) + ")";
		// rootStr always starts with "+", so swapping that character gives the other root.
		String rootStr2 = "-" + rootStr.substring(1);
		double nummer = ((double) b0 * b0 - 4.0 * c0 * a0);
		double nummer2 = nummer / (4.0 * a0 * a0);
		double r = Math.abs(nummer2);
		// r=ab^2
		// r=a'b'^2d^2
		// d=fact
		// a'b'^2d^2=a'b'^2fact^2
		// a'=r/(fact*fact)
		double rplus = Math.sqrt(r);
		double rminus = -rplus;
		// A zero rational part is dropped so that only the root term remains.
		if (nstr.equals("+0") || nstr.equals("-0"))
			nstr = "";
		String solution;
		if (Math.abs(x - rplus) < Math.abs(x - rminus))
			solution = (nstr + rootStr);
		else
			solution = (nstr + rootStr2);
		if (solution.startsWith("+"))
			solution = solution.substring(1);
		return solution;
	}

	private String quadraticRootDouble(double x, double a0, double b0, double c0) {
		// a0x^2+b0x+c0=0
		// a0(x+b0/a0*1/2)^2-b0^2/(4*a0)+c0=0
		// a0(x+b0/(2*a0))^2-(b0^2-4a0c0)/(4*a0)=0
		// (x+b0/(2*a0))^2-((b0^2-4a0c0)/(4*a0^2))=0
		// x=-b0/(2*a0)+sqrt((b0^2-4*a0*c0)/(4*a0^2))

		long ia0 = Math.round(a0);
		long ib0 = Math.round(b0);
		long ic0 = Math.round(c0);

		// For example, 1+sqrt(2) with coefficients 1, -2, -1: nstr is "+1", zb is 8, fact is 2 and
		// share is 2, and since fact equals 2*ia0, rootStr is "+sqrt(2)". rplus is about 2.414,
		// which is nearer to x, so the result is "1+sqrt(2)".
		String nstr = fractionString(-ib0, 2 * ia0);
		long zb = ib0 * ib0 - (4 * ic0 * ia0);
		long fact = largestSquareFactor(zb);
		long share = zb / (fact * fact);
		String rootStr;
		if (fact == 2 * ia0)
			rootStr = "+" + "sqrt(" + share + ")";
		else if (fact == -2 * ia0)
			rootStr = "-" + "sqrt(" + share + ")";
		else
			rootStr = fractionString(fact, 2 * ia0) + "*sqrt(" + share + ")";
		double xlast = -b0 / (2.0 * a0);
		double nummer = (b0 * b0 - 4.0 * c0 * a0);
		double nummer2 = Math.abs(nummer / (4.0 * a0 * a0));

		String rootStrPlus = "+" + rootStr.substring(1);
		String rootStr2 = "-" + rootStrPlus.substring(1);
		double rplus = xlast + Math.sqrt(nummer2);
		double rminus = xlast - Math.sqrt(nummer2);
		String solution = "";

		if (nstr.equals("+0") || nstr.equals("-0"))
			nstr = "";
		if (Math.abs(x - rplus) < Math.abs(x - rminus))
			solution = (nstr + rootStrPlus);
		else
			solution = (nstr + rootStr2);
		if (solution.startsWith("+"))
			solution = solution.substring(1);

		// The distance to the nearer root is stored in error, which exactString compares with
		// 1e-12.
		if (Math.abs(x - rplus) < Math.abs(x - rminus))
			error = Math.abs(x - rplus);
		else
			error = Math.abs(x - rminus);

		return solution;
	}

	double error = 0;

	private String piTermString(double c, double d, double e, double f) {
		// d*Pi/e+f/e
		// with real :f/e
		// with pi and zahl: d/e*pi

		String fpstr = "";
		if (d != 0) {
			long z = Math.round(d);
			long n = Math.round(e);
			fpstr = fractionString(z, n) + "*pi";
		}

		String nstr = "";
		if (f != 0) {
			long n = Math.round(f);
			long g = Math.round(e);
			nstr = fractionString(n, g);
		}
		// For example, d=1, e=2, f=0 gives "1/2*pi" and error |c - pi/2|. If both f and d are
		// zero, the result is "0".
		double a = f / e;
		double b = Math.PI * d / e;
		error = Math.abs(c - (a + b));
		String res = nstr + fpstr;
		if (res.equals(""))
			res = "0";
		else if (res.startsWith("+"))
			res = res.substring(1);
		return res;
	}

	@Override
	public Numeric compute() {
		Numeric v = evaluateArg(args[0]);
		if (v.getType() == 2) {
			FormulaString res = newTextResult();
			if (exactString((Complex) v) == null) {
				res.setStringValue("no guess");
			} else {
				res.setStringValue(exactString((Complex) v));
			}

			return res;
		}
		reportUndefined();
		return Undefined.VALUE;
	}
}
