/*
 * Conic element holding its matrix ccoord, with circle-kind flags set from the current geometry.
 * It supplies inspector controls and tracks whether the conic is real. It also tests near-equality
 * with other conics or loci and incidence with points. Its coordinate text is formatted as a
 * circle when isCircle is set.
 */
package de.telnetec.geometry;

import de.telnetec.controls.inspector.ComponentWrapper;
import de.telnetec.controls.inspector.Inspector;
import de.telnetec.controls.inspector.TextEntry;
import de.telnetec.math.Complex;
import de.telnetec.math.Matrix;

public class PGConic extends PGVisible {

	private static String whoAmI = "PGConic";

	public boolean isCircle = false;
	public boolean isHCircle = false;
	public boolean isECircle = false;
	public Matrix ccoord = new Matrix();
	public ComponentWrapper inciLabel = Inspector.createStringWrapper("");
	public TextEntry inciText = new TextEntry();
	public TextEntry coordText = new TextEntry();

	public void registerInspect(Inspector ins) {
		// Nothing is registered for a null inspector, and the appearance controls appear only when
		// an appearance exists.
		if (ins == null)
			return;
		super.registerInspect(ins);

		inciText.setEditable(false);

		coordText.setEditable(false);

		kernel.program.pgelements.indexOf(this);

		if (appearance != null) {
			ins.addWrapper(this, Inspector.lineSizeLabel, whoAmI);
			ins.addController(this, Inspector.lineSizeSlider, appearance,
				"LineSize", refreshAction, whoAmI);

			ins.addWrapper(this, Inspector.interiorLabel, whoAmI);
			ins.addController(this, Inspector.interiorCheck, appearance,
				"Interior", refreshAction,  whoAmI);

			ins.addWrapper(this, Inspector.fillColorLabel, whoAmI);
			ins.addController(this, Inspector.polyColorBG, appearance,
				"Color2", refreshAction, whoAmI);
		}
	}

	public boolean isInvalidCoord() {
		return ccoord.flag != 0;
	}

	public boolean updateReality() {
		boolean tmp = ccoord.isAlmostReal();
		// schnurzPurzFlag is set only when a visible conic that was real has just become non-real.
		schnurzPurzFlag = real && !tmp && appearance != null && appearance.visibility != 0;
		real = tmp;
		return tmp;
	}

	public void register(Register r) {
		super.register(r);
		r.register(ccoord);
	}

	public void unregister(Register r) {
		super.unregister(r);
		r.unregister(ccoord);
	}

	static Class pgLocusClass;
	public boolean almostProjEquals(PGElement test) {
		// The locus class is looked up once and cached. A locus test object is handed back to the
		// locus, which then decides the comparison.
		if (test.getClass() == (pgLocusClass == null ? (pgLocusClass = classForName("de.telnetec.geometry.PGLocus")) : pgLocusClass)) {
			return test.almostProjEquals(this);
		} else {
			return (test.getClass() == getClass())
				&& ((PGConic) test).ccoord.isAlmostEqual(ccoord);
		}
	}

	public boolean almostIncident(PGElement test) {
		Complex s = new Complex();
		if (test instanceof PGPoint) {
			// Evaluates the conic's quadratic form at the point's coordinates, and a near-zero
			// value counts as incidence.
			s.matrixEval(ccoord, ((PGPoint) test).coord);
			return s.isAlmostZero();
		} else
			return false;
	}

	public String printCoord() {
		if (suppressCoords)
			return "_";
		StringBuffer sb = new StringBuffer(80);
		if (isCircle) {
			Formatter.formatCircle(sb, ccoord);
		} else
			Formatter.format(sb, ccoord);
		return sb.toString();
	}

	public void setCircleFlags(Geometry geo) {
		isCircle = (geo instanceof Euclidean)
			|| (geo instanceof EuclideanBasis && ((EuclideanBasis) geo)
					.preservesIJ());
		isHCircle = (geo instanceof Hyperbolic);
		isECircle = (geo instanceof Elliptic);
	}

	public String prefixForDefaultLabel() {
		return "C";
	}

	/**
	 * Turns a missing class into NoClassDefFoundError so that callers need not catch a checked
	 * exception.
	 */
	static Class classForName(String className) {
	      try {
	         return Class.forName(className);
	      } catch(ClassNotFoundException e) {
	         throw new NoClassDefFoundError(e.getMessage());
	      }
	}
}
