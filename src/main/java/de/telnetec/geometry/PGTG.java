/*
 * Builds a bracketed program of transform indices and runs it as a stack machine over transforms.
 * rebuild fills shared substitution tables from transformElements. It expands a formula of nested
 * groups by repeated substitution until maxIterations or limit stops it, drops groups whose probe
 * points coincide, and turns the result into pattern, with 'm' or 'n' marks after digits. When a
 * string is interpreted, '[' saves baseTransform into stepTransforms and ']' restores it. A digit
 * d composes transformElements[d] into baseTransform, and a mark applies the current transform to
 * a target element or records a probe point. formula and markers are parallel strings of equal
 * length; the dispatch methods share baseTransform, stepTransforms and stepIndex, so
 * initTransforms must run before any of them.
 */
package de.telnetec.geometry;

import app.ui.BooleanType;
import app.ui.CommandArgument;
import app.ui.CommandException;
import app.ui.CommandKey;
import app.ui.IntRange;
import app.ui.Logger;
import app.ui.ScriptException;

import de.telnetec.algorithms.ExtractTransform;
import de.telnetec.algorithms.MTransform;
import de.telnetec.algorithms.Transform;
import de.telnetec.math.IntValue;
import de.telnetec.math.Matrix;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.ElementHandler;
import de.telnetec.ports.ElementStyle;
import de.telnetec.ports.PortFactory3;

import java.util.Vector;

public class PGTG extends AbstractDockablePG {
	/**
	 * These keys are added in the static block below, and together they form this class's whole
	 * attribute list.
	 */
	public static final CommandKey  groupActionType = new IntRange(0, 0, 200, 65, 0, 300, true);
	public static final CommandKey  groupStepType = new IntRange(0, 0, 201, 66, 0, 300, true);
	public static final CommandKey  shapeTypeA = new BooleanType(0, 0, 202, 68, true);
	public static final CommandKey  shapeTypeB = new BooleanType(0, 0, 203, 67, true);
	public static final CommandKey  shapeTypeC = new BooleanType(0, 0, 204, 69, true);

	public PGTG(Dispatcher dispatcher) {
		super(dispatcher);
	}

	/**
	 * Static, so every PGTG returns this same Vector from getAttributes; a change to it affects
	 * all instances.
	 */
	private static Vector registeredTypes = new Vector();
	private static final Logger logger;

	/**
	 * Digit d in a formula or pattern selects transformElements[d]. The array's length sets how
	 * many groups buildIndexString and buildDashString emit, so it must be set before rebuild.
	 */
	public SizedElement transformElements[];

	@Override
	public java.util.Vector getAttributes() {
		return registeredTypes;
	}

	@Override
	public void setAttribute(CommandKey key, CommandArgument value) throws CommandException, ScriptException {
		// The refresh happens before any key is handled, including keys passed on to the
		// superclass.
		algorithm.refresh();
		switch(key.getId()) {
		case 65:
			// Settings that rebuild reads trigger a rebuild at once, so pattern matches the new
			// value.
			setMaxIterations(value.asInt());
			rebuild();
		break;

		case 66:
			setLimit(value.asInt());
			rebuild();
		break;

		case 69:
			setReverseMode(value.asBoolean());
			rebuild();
		break;

		case 67:
			// rebuild never reads reduceEnabled; the value only reaches the MTransform in
			// actionPerformed, so no rebuild is needed.
			setReduceEnabled(value.asBoolean());
		break;

		case 68:
			setAutoSimplify(value.asBoolean());
			rebuild();
		break;

		default:
			super.setAttribute(key, value);
		}
	}

	@Override
	public Object getAttribute(CommandKey key, ValueFormat formatter) throws CommandException {
		switch(key.getId()) {
		case 65:
			return new Integer(getMaxIterations());
		case 66:
			return new Integer(getLimit());
		case 69:
			return getReverseMode();
		case 67:
			return getReduceEnabled();
		case 68:
			return getAutoSimplify();
		default:
			return super.getAttribute(key, formatter);
		}
	}

	public boolean showOutline = true;
	public boolean showLabels = true;
	public boolean snapToGrid = true;
	/**
	 * When both flags are true, every transform method takes the matrix branch; with both false,
	 * push, pop, reset and blend do nothing.
	 */
	public boolean useArrayMode = true;
	public boolean useMatrixMode = true;
	public boolean reduceEnabled = true;
	public boolean reverseMode = false;
	public boolean autoSimplify = true;
	/**
	 * maxIterations caps the expansion rounds in iterateReduce; limit ends expansion once the
	 * count of marked digits exceeds it.
	 */
	public int maxIterations = 100;
	public int limit = 300;

	public int getMaxIterations() {
		return maxIterations;
	}

	public void setMaxIterations(int v) {
		maxIterations = v;
	}

	public int getLimit() {
		return limit;
	}

	public void setLimit(int v) {
		limit = v;
	}

	public boolean getReduceEnabled() {
		return reduceEnabled;
	}

	public void setReduceEnabled(boolean v) {
		reduceEnabled = v;
	}

	public boolean getReverseMode() {
		return reverseMode;
	}

	public void setReverseMode(boolean v) {
		reverseMode = v;
	}

	public boolean getAutoSimplify() {
		return autoSimplify;
	}

	public void setAutoSimplify(boolean v) {
		autoSimplify = v;
	}

	/**
	 * A stack of saved transforms, filled by pushTransform at stepIndex; nesting deeper than 50
	 * '[' runs past the array.
	 */
	SizedElement[] stepTransforms = new SizedElement[50];
	/**
	 * The transform accumulated so far while a string is interpreted; marks and probe points use
	 * its current value.
	 */
	SizedElement baseTransform;
	int stepIndex = 0;
	/**
	 * points and pointIndices are parallel and reused between computeVectors runs; only the first
	 * vectorCount entries belong to the latest run.
	 */
	Vector points = new Vector();
	Vector pointIndices = new Vector();
	/**
	 * A random probe vector that is mapped through baseTransform to give each recorded point.
	 */
	Vec scratchVec = new Vec();

	/**
	 * Set by rebuild; actionPerformed counts the marks in it.
	 */
	String pattern;

	public String getPattern() {
		return pattern;
	}

	public void setPattern(String pattern) {
		this.pattern = pattern;
	}

	// Replaces each bracket pair whose ']' is directly followed by ']' or '>' with '<' and '>'.
	public String convertBrackets(String s) {
		String openPattern = "]]";
		String closePattern = "]>";

		String workingStr = s;

		int pos1 = workingStr.indexOf(openPattern);
		int pos2 = workingStr.indexOf(closePattern);

		// If only one of the two patterns occurs, both positions take its index; if neither
		// occurs, both stay -1 and the loop never starts.
		if(pos1 == -1) {
			pos1 = pos2;
		}

		if(pos2 == -1){
			pos2 = pos1;
		}

		int i = Math.min(pos1,pos2);

		// Example: "[[0]]" has "]]" at 3. The backward scan finds the matching '[' at 1, giving
		// "[<0>]", which holds neither pattern, so the loop stops.
		while(i != -1) {
			int bc = 1;
			int j = i - 1;
			// bc counts unmatched ']' while scanning left from i and reaches 0 at the matching
			// '['. A string with no such '[' drives j below 0, and charAt throws.
			while(bc > 0) {
				if(workingStr.charAt(j) == ']') {
					bc++;
				}
				if(workingStr.charAt(j) == '[') {
					bc--;
				}
				j--;
			}
			// The loop leaves j one place left of the '[', so this step moves it back onto the
			// bracket.
			j++;
			String beforeNode = workingStr.substring(0,j);
			String iteratedNode = workingStr.substring(j+1,i);
			String afterNode = workingStr.substring(i+1,workingStr.length());
			// Only the matched pair is replaced; the ']' or '>' after i stays in afterNode.
			workingStr = beforeNode + "<" +  iteratedNode + ">" + afterNode;

			pos1 = workingStr.indexOf(openPattern);
			pos2 = workingStr.indexOf(closePattern);

			if(pos1 == -1) {
				pos1 = pos2;
			}

			if(pos2 == -1){
				pos2 = pos1;
			}

			i = Math.min(pos1,pos2);
		}

		return workingStr;

	}

	// Records a (parent, child) index pair for every marked operator, following the bracket nesting.
	public void buildPairIndices() {
		// markers must be at least as long as formula. Operators are numbered from 1 in order of
		// appearance, and 0 stands for the top level.
		pairIndices.removeAllElements();
		int operatorCount = 0;
		int parentIndex = 0;
		// Example: "[0[1]][2]" with every digit marked gives the pairs (0,1), (1,2), (0,3). A ']'
		// restores the parent saved at its '[', and '<' and '>' leave the nesting unchanged.
		for(int i = 0; i < formula.length(); i++) {
			char ch = formula.charAt(i);
			char ch2 = markers.charAt(i);
			if(ch2 == '*' || ch2 == '+') {
				operatorCount = operatorCount + 1;
				pairIndices.addElement(parentIndex);
				pairIndices.addElement(operatorCount);
				parentIndex = operatorCount;
			}
			if(ch == '[') {
				pushBracket(parentIndex);
			}
			if(ch == ']') {
				parentIndex = popBracket ();
			}
		}
	}

	/**
	 * bracketStack holds 50 entries. stackTop is never reset, so it returns to its starting value
	 * only when '[' and ']' balance.
	 */
	private void pushBracket(int i) {
		bracketStack[stackTop] = i;
		stackTop = stackTop + 1;
	}

	private int popBracket() {
		stackTop = stackTop - 1;
		return bracketStack[stackTop];
	}

	/**
	 * The char code indexes 256-entry tables. v1 replaces the character in formula and v2 replaces
	 * its marker.
	 */
	public void setSubstitution(char c, String v1, String v2) {
		substituteOpen[(int)c] = v1;
		substituteClose[(int)c] = v2;
	}

	/**
	 * Resets codes 0 to 254 in substituteOpen and identityMap to the character itself;
	 * substituteClose keeps what setSubstitution put there.
	 */
	public void initSubstitutions() {
		for(int i = 0 ; i < 255; i++) {
			substituteOpen[i] = Character.toString((char)i);
		}

		for(int i = 0 ; i < 255; i++) {
			identityMap[i] = Character.toString((char)i);
		}
	}

	/**
	 * Digits marked '*' or '.' are replaced by their substitution text, and their marker by the
	 * matching marker text; other characters and markers are copied through identityMap. Example
	 * with two transforms: '0' marked '*' becomes "0[0][1]" marked "+-*--*-". The old digit now
	 * carries '+', so only the new digits expand next round.
	 */
	public void applySubstitutions() {

		String s = formula;
		String subs = markers;

		String outStringFormula = "";
		String outStringDashes = "";
		for(int i = 0; i < s.length(); i++) {
			char ch2 = subs.charAt(i);
			if((ch2 == '*') || (ch2 == '.')) {
				outStringFormula = outStringFormula + substituteOpen[(int)s.charAt(i)];
				outStringDashes = outStringDashes + substituteClose[(int)s.charAt(i)];
			} else {
				outStringFormula = outStringFormula + identityMap[(int)s.charAt(i)];
				outStringDashes = outStringDashes + identityMap[(int)markers.charAt(i)];
			}
		}
		formula = outStringFormula;
		markers = outStringDashes;
	}

	/**
	 * Static, so all instances share these tables and each rebuild overwrites them.
	 */
	static private String[] substituteOpen = new String[256];
	static private String[] substituteClose = new String[256];
	static private String[] identityMap = new String[256];

	// Removes bracket groups whose transformed point coincides with another point.
	public void simplifyTerms() {
		// Fills points with the probe point after each digit, after recording the untransformed
		// probe at position -1.
		computeVectors();
		for(int i = 0 ; i < vectorCount; i++) {
			Vec v1 = (Vec)points.elementAt(i);
			int pos1 = ((IntValue)pointIndices.elementAt(i)).value;

			boolean hasBracketClosings = hasClosingAt(((IntValue)pointIndices.elementAt(i)).value);
			boolean isTrivial = false;

			if(hasBracketClosings) {
				// Only a digit directly before ']' or '>' can be dropped. A digit matched against
				// itself never counts, because its position is not earlier than its own and it
				// does close a group.
				for(int j = 0; j < vectorCount && !isTrivial; j++) {
					Vec v2 = (Vec)points.elementAt(j);
					int pos2 = ((IntValue)pointIndices.elementAt(j)).value;
					isTrivial = (!v2.equalsVec(Vec.ZERO) &&
						 v1.isCloseTo(v2) &&
						 ((pos2 < pos1) || !hasClosingAt(pos2)));
				}
			}

			if(isTrivial) {
				// A zero vector marks the group for removal below; later comparisons skip it.
				v1.setReal3(0, 0, 0);
			}
		}

		// The loop runs from the end, so earlier formula positions stay valid after each cut.
		for(int i = vectorCount-1; i >= 0; i--) {
			Vec vecAtI = ((Vec)points.elementAt(i));
			if(vecAtI.equalsVec(Vec.ZERO)) {
				int index = ((IntValue)pointIndices.elementAt(i)).value;
				// Cuts the three characters from index-1 to index+1: the opening bracket, the
				// digit and its closing character. Example: in "[0][1]", the digit at 4 removes
				// "[1]" and leaves "[0]".
				formula = formula.substring(0,index-1) + formula.substring(index+2,formula.length());
				markers = markers.substring(0,index-1) + markers.substring(index+2,markers.length());
			}
		}
	}

	/**
	 * False when i+1 lies outside formula (the base point's -1 in an empty formula).
	 */
	private boolean hasClosingAt(int i) {
		return (i+1 < formula.length()) &&
			((formula.charAt(i+1) == ']')||
			(formula.charAt(i+1) == '>'));
	}

	/**
	 * markers holds '-' under each bracket, '*' under a digit still to expand and '+' under a
	 * digit already expanded.
	 */
	String formula = "";
	String markers = "";
	/**
	 * A flat list of alternating parent and child operator numbers, filled by buildPairIndices.
	 */
	public Vector pairIndices = new Vector();

	/**
	 * Each digit i is set to expand into itself followed by one group per transform, and its
	 * marker into '+' followed by a fresh "-*-" per group. Both texts have the same length, which
	 * keeps formula and markers aligned.
	 */
	public void initFormula() {
		initSubstitutions();
		String s = buildIndexString();
		String s2 = buildDashString();
		for(int i = 0; i< transformElements.length; i++) {
			String n = i + "";
			setSubstitution(n.charAt(0), n + s, "+" + s2);
		}
	}

	/**
	 * Counts the digits, which carry the marks '*' or '+'.
	 */
	public int countOperators() {
		int operatorCount = 0;
		for(int i = 0; i < markers.length(); i++) {
			if((markers.charAt(i) == '*') ||(markers.charAt(i) == '+')) {
				operatorCount++;
			}
		}
		return operatorCount;
	}

	/**
	 * Example: three transforms give "[0][1][2]", and buildDashString gives "-*--*--*-".
	 */
	public String buildIndexString() {
		String s = "";
		for(int i = 0; i< transformElements.length; i++) {
			s = s + "[" + i  + "]";
		}
		return s;
	}

	public String buildDashString() {
		String s = "";
		for(int i = 0; i< transformElements.length; i++) {
			s = s + "-*-";
		}
		return s;
	}

	// Expands the formula until maxIterations is reached or the operator count exceeds limit;
	// the result of the last expansion is discarded.
	public void iterateReduce() {
		int iterationCount = 0;
		boolean isFinished = false;

		String oldMarkers = "";
		String oldFormula = "";

		// Starts from one group per transform; this first simplification runs whether or not
		// autoSimplify is set.
		formula = buildIndexString();
		markers = buildDashString();

		simplifyTerms();

		while((iterationCount < maxIterations)&&(!isFinished)) {
			// These values are saved before each round, so after the loop they bring back the
			// state before the last round.
			oldMarkers = markers;
			oldFormula = formula;
		 	applySubstitutions();
			formula = convertBrackets(formula);
			if(autoSimplify) simplifyTerms();
			iterationCount++;
			// Each round turns every '*' digit into '+' plus one new '*' digit per transform. With
			// two transforms and no simplification, the count goes 2, 6, 14.
			isFinished = countOperators() > limit;
		}
		// If maxIterations is 0 the loop never runs, and formula and markers end up empty.
		formula = oldFormula;
		markers = oldMarkers;
	}

	/**
	 * Counts 'm' and 'n' in pattern, so pattern must be built first.
	 */
	public int countMarks() {
		int count = 0;
		for(int i = 0; i < pattern.length(); i++) {
			if((pattern.charAt(i) == 'm') || (pattern.charAt(i) == 'n')) {
				count++;
			}
		}
		return count;
	}

	public int markCount = 0;

	/**
	 * Copies formula and appends 'm' after every marked digit. Example: "[0[1]]" becomes
	 * "[0m[1m]]", which convertBrackets turns into "[0m<1m>]".
	 */
	public String buildLeftPattern() {
		String result = "";
		markCount = 0;
		for(int i = 0; i < formula.length(); i++) {
			char ch = formula.charAt(i);
			char ch2 = markers.charAt(i);
			result = result + identityMap[ch];
			if((ch2 == '*') || (ch2 == '+')) {
				result = result + "m";
				markCount++;
			}
		}
		// Refreshes pairIndices from the same formula; the returned string does not depend on it.
		buildPairIndices();
		return convertBrackets(result);
	}

	/**
	 * A marked digit that closes its group (next character ']' or '>', or the end of formula) gets
	 * 'm'; any other marked digit gets 'n'.
	 */
	public String buildPatternWithMarks() {
		String s2 = "";
		markCount = 0;
		for(int i = 0; i < formula.length(); i++) {
			char ch = formula.charAt(i);
			char ch1 = ']';
			if (i+1 != formula.length()) {
				ch1 = formula.charAt(i+1);
			}
			char ch2 = markers.charAt(i);
			s2 = s2 + identityMap[ch];

			if((ch2 == '*') || (ch2 == '+')) {
				if((ch1 == ']')||(ch1 == '>')) {
					s2 = s2 + "m";
				} else {
					s2 = s2 + "n";
				}
				markCount++;
			}
		}
		buildPairIndices();
		// Logs the pattern before bracket conversion.
		logger.info(s2);
		return convertBrackets (s2);
	}

	/**
	 * The order matters: initFormula fills the substitution tables that iterateReduce reads.
	 */
	public void rebuild() {
		formula = "";
		markers = "";
		initFormula();
		iterateReduce();
		if(reverseMode) {
			pattern = buildPatternWithMarks();
		} else {
			pattern = buildLeftPattern();
		}
	}

	/**
	 * Holds parent operator numbers for buildPairIndices, up to 50 levels deep.
	 */
	int[] bracketStack = new int[50];
	int stackTop = 0;

	/**
	 * Must run before any string is interpreted, since later methods only overwrite the contents
	 * of these objects. In array mode the step slots start from zero offsets and the base from
	 * identity, each with index 1.
	 */
	public void initTransforms() {
		if(useMatrixMode) {
			for(int i = 0; i < stepTransforms.length; i++) {
				stepTransforms[i] = new MatrixTransform(dispatcher);
				stepTransforms[i].getMatrixA().set(Matrix.IDENTITY);
				stepTransforms[i].getMatrixB().set(Matrix.IDENTITY);
			}
			baseTransform = new MatrixTransform(dispatcher);
			baseTransform.getMatrixA().set(Matrix.IDENTITY);
			baseTransform.getMatrixB().set(Matrix.IDENTITY);
		} else if(useArrayMode) {
			for(int i =0; i < stepTransforms.length; i++) {
				stepTransforms[i] = new PointMapping(dispatcher);
				stepTransforms[i].getOffsetA().set(Matrix.ZERO);
				stepTransforms[i].getOffsetB().set(Matrix.ZERO);
				stepTransforms[i].setIndex(1);
			}
			baseTransform = new PointMapping(dispatcher);
			baseTransform.getOffsetA().set(Matrix.IDENTITY);
			baseTransform.getOffsetB().set(Matrix.IDENTITY);
			baseTransform.setIndex(1);
		}
	}

	/**
	 * Sets every stack slot and the base back to identity, with index 1 in array mode, before each
	 * run.
	 */
	private void resetTransforms() {
		if(useMatrixMode) {
			for(int i =0; i<stepTransforms.length; i++) {
				stepTransforms[i].getMatrixA().set(Matrix.IDENTITY);
				stepTransforms[i].getMatrixB().set(Matrix.IDENTITY);
			}
			baseTransform.getMatrixA().set(Matrix.IDENTITY);
			baseTransform.getMatrixB().set(Matrix.IDENTITY);
		} else if(useArrayMode) {
			for(int i =0; i < stepTransforms.length; i++) {
				stepTransforms[i].getOffsetA().set(Matrix.IDENTITY);
				stepTransforms[i].getOffsetB().set(Matrix.IDENTITY);
				stepTransforms[i].setIndex(1);

			}
			baseTransform.getOffsetA().set(Matrix.IDENTITY);
			baseTransform.getOffsetB().set(Matrix.IDENTITY);
			baseTransform.setIndex(1);
		}
	}

	/**
	 * Copies values into the slot, so blending afterwards leaves the saved copy unchanged; this is
	 * what lets '[' and ']' scope a group.
	 */
	private void pushTransform() {
		if(useMatrixMode) {
			stepTransforms[stepIndex].getMatrixA().set(baseTransform.getMatrixA());
			stepTransforms[stepIndex].getMatrixB().set(baseTransform.getMatrixB());
			stepIndex++;
		} else if(useArrayMode) {
			stepTransforms[stepIndex].getOffsetA().set(baseTransform.getOffsetA());
			stepTransforms[stepIndex].getOffsetB().set(baseTransform.getOffsetB());
			stepTransforms[stepIndex].setIndex(baseTransform.getIndex());

			stepIndex++;
		}
	}

	/**
	 * A ']' without a matching '[' drives stepIndex to -1.
	 */
	private void popTransform() {
		if(useMatrixMode) {
			stepIndex--;
			baseTransform.getMatrixA().set(stepTransforms[stepIndex].getMatrixA());
			baseTransform.getMatrixB().set(stepTransforms[stepIndex].getMatrixB());
		} else if(useArrayMode) {
			stepIndex--;
			baseTransform.getOffsetA().set(stepTransforms[stepIndex].getOffsetA());
			baseTransform.getOffsetB().set(stepTransforms[stepIndex].getOffsetB());
			baseTransform.setIndex(stepTransforms[stepIndex].getIndex());
		}
	}

	int pending = 0;
	/**
	 * dest's algorithm must be an MTransform. Its transform is pointed at the current
	 * baseTransform and the parent, given dest's element as output and recomputed, and then dest's
	 * display is refreshed.
	 */
	private void applyTransformM(PGElement source, PGMElement dest) {
		Transform transform = ((MTransform)dest.algorithm).getSubtitle();
		transform.setTargetElement(baseTransform);
		transform.setSourceElement(source);
		transform.getElements()[0] = dest.getElement();
		transform.recompute();
		dest.updateDisplay();
	}

	/**
	 * The same wiring through an ExtractTransform, with dest itself as the output and no display
	 * update.
	 */
	private void applyTransformE(PGElement source, PGElement dest) {
		Transform transform = ((ExtractTransform)dest.algorithm).getSubtitle();
		transform.setTargetElement(baseTransform);
		transform.setSourceElement(source);
		transform.getElements()[0] = dest;
		transform.recompute();
	}

	int vectorCount = 0;

	/**
	 * Reuses the Vec and IntValue at vectorCount when an earlier run created them, so the vectors
	 * only grow. i is the formula position, -1 for the untransformed probe.
	 */
	private void addVectorPoint(int i) {
		Vec myVec = null;
		de.telnetec.math.IntValue PointIndices = null;

		if(vectorCount >= points.size()) {
			myVec = new Vec();
			PointIndices = new IntValue(i);
			points.addElement(myVec);
			pointIndices.addElement(PointIndices);
		} else {
			myVec = (Vec)points.elementAt(vectorCount);
			PointIndices = (IntValue)pointIndices.elementAt(vectorCount);
		}
		if(useMatrixMode == true) {
			myVec.copyFrom(baseTransform.transform(scratchVec)).normalizeLargest();
		} else if(useArrayMode == true) {
			((PointMapping)baseTransform).updateMatrices();
			myVec.copyFrom(baseTransform.transform(scratchVec)).normalizeLargest();
		}
		PointIndices.setValue(i);
		vectorCount++;
	}

	/**
	 * The same steps as applyTransformM, except that dest's silent flag is cleared before
	 * recomputing.
	 */
	private void applyInverseTransform(PGElement source, PGMElement dest) {
		Transform transform = ((MTransform)dest.algorithm).getSubtitle();
		transform.setTargetElement(baseTransform);
		transform.setSourceElement(source);
		transform.getElements()[0] = dest.getElement();
		dest.setSilent(false);
		transform.recompute();
		dest.updateDisplay();
	}

	/**
	 * Scratch matrices for blendTransform.
	 */
	Matrix tmpA = new Matrix();
	Matrix tmpB = new Matrix();
	Matrix tmpC = new Matrix();
	Matrix tmpD = new Matrix();
	Matrix tmpE = new Matrix();

	static {
		// Runs once when the class loads; it fills the shared attribute list and sets the logger.
		registeredTypes.add(groupActionType);
		registeredTypes.add(groupStepType);
		registeredTypes.add(shapeTypeA);
		registeredTypes.add(shapeTypeB);
		registeredTypes.add(shapeTypeC);
		logger = Logger.getLogger("cinderella.PGElement.PGTG");
	}

	/**
	 * Composes transformElements[i] onto baseTransform.
	 */
	private void blendTransform(int i) {
		if(useMatrixMode == true) {
			tmpA.set(baseTransform.getMatrixA());
			tmpC.set(transformElements[i].getMatrixA());
			tmpB.set(baseTransform.getMatrixB());
			tmpD.set(transformElements[i].getMatrixB());
			// The products go into tmpC and tmpD and are then copied back, because the base
			// matrices are still operands.
			tmpC.multiplyBy(tmpA);
			tmpD.multiplyBy(tmpB);
			baseTransform.getMatrixA().set(tmpC);
			baseTransform.getMatrixB().set(tmpD);
		} else if(useArrayMode == true) {

			// Working copies are needed because the base offsets are overwritten below while their
			// old values are still needed for the second product.
			tmpA.set(baseTransform.getOffsetA());
			tmpC.set(transformElements[i].getOffsetA());
			tmpB.set(baseTransform.getOffsetB());
			tmpD.set(transformElements[i].getOffsetB());

			Matrix v11 = tmpC;
			Matrix v22 = tmpD;
			Matrix v1  = tmpA;
			Matrix v2  = tmpB;

			int inOffsetIndex = baseTransform.getIndex();
			int inDelIndex =  transformElements[i].getIndex();

			// With base offsets (a, b), element offsets (c, d) and element index k: new A = a·c −
			// k·b·d and new B = a·d + k·b·c, each product taken with multiplyBy in the order
			// shown.
			tmpE.set(v1).multiplyBy(v11);
			baseTransform.getOffsetA().set(v2).multiplyBy(v22).scale(-inDelIndex).add(tmpE);

			tmpE.set(v1).multiplyBy(v22);
			baseTransform.getOffsetB().set(v2).multiplyBy(v11).scale(inDelIndex).add(tmpE);

			double normA = baseTransform.getOffsetA().norm();
			double normB = baseTransform.getOffsetB().norm();

			// Both offsets are divided by the sum of their norms, so their ratio is kept and their
			// norms add up to 1.
			baseTransform.getOffsetA().scale(1/(normA + normB));
			baseTransform.getOffsetB().scale(1/(normA + normB));
			((PointMapping)baseTransform).updateMatrices();

			// The indices multiply: a base index of 1 and an element index of -1 give -1.
			baseTransform.setIndex(inOffsetIndex*inDelIndex);

		}
	}

	/**
	 * A digit character minus 48, the code of '0', gives its value, and only 0 to 9 blend. '<' and
	 * '>' fall to the default and do nothing, so converted groups neither save nor restore the
	 * transform. Brackets and marks return their character code; anything else returns the symbol
	 * minus 48.
	 */
	private int dispatchChar(char symbol, PGElement inParent, PGMElement s2) {
		switch (symbol) {
		case '[':pushTransform(); return symbol;
		case ']':popTransform();  return symbol;
		case 'm':applyTransformM(inParent, s2); return symbol;
		case 'n':applyInverseTransform (inParent, s2); return symbol;
		default:
			if((symbol-48>=0)&&(symbol-48<=9)) {
				blendTransform(symbol-48);
			}
		}
		return (int)symbol-48;
	}

	/**
	 * Like dispatchChar, but 'm' goes to applyTransformE, and 'n' has no case, so it is ignored.
	 */
	private int dispatchCharSimple(char symbol, PGElement inParent, PGElement s2) {
		switch (symbol) {
		case '[':pushTransform(); return symbol;
		case ']':popTransform();  return symbol;
		case 'm':applyTransformE(inParent, s2); return symbol;
		default:
			if((symbol-48>=0)&&(symbol-48<=9)) {
				blendTransform(symbol-48);
			}
		}
		return (int)symbol-48;
	}

	/**
	 * Records a point after each mark and after each digit's blend, tagged with position i.
	 */
	private int dispatchVectorChar(char symbol, int i) {
		switch (symbol) {
		case '[':pushTransform(); return symbol;
		case ']':popTransform();  return symbol;
		case 'm':addVectorPoint(i); return symbol;
		case 'n':addVectorPoint(i); return symbol;
		default:
			if((symbol - 48 >= 0 ) && (symbol - 48 <= 9)) {
				blendTransform(symbol - 48);
				addVectorPoint(i);
			}
		}
		return (int)symbol-48;
	}

	public void applyTransformString(PGElement inParent, PGElement t,String s) {
		// Resets the stack and base first, so each run starts from identity whatever earlier runs
		// left.
		stepIndex = 0;
		resetTransforms();
		for(int i = 0; i < s.length(); i++) {
			dispatchCharSimple(s.charAt(i), inParent, t);
		}
	}

	public void applyTransformStringM(PGElement inParent, PGMElement t,String s) {
		stepIndex = 0;
		resetTransforms();
		// prepareTransform runs once before the string is interpreted.
		t.prepareTransform();
		for(int i = 0; i < s.length(); i++) {
			dispatchChar(s.charAt(i), inParent, t);
		}
	}

	public void computeVectors() {
		stepIndex = 0;
		resetTransforms();
		// A fresh random probe on each call, so the coincidence tests compare points from a single
		// run.
		scratchVec.randomize();
		vectorCount = 0;
		addVectorPoint(-1);
		for(int i = 0; i < formula.length(); i++) {
			dispatchVectorChar(formula.charAt(i), i);
		}
	}

	@Override
	public boolean isSameElement(PGElement element) {
		return false;
	}

	@Override
	public boolean isMovable() {
		return true;
	}

	@Override
	public boolean isIncidentTo(PGElement e) {
		return false;
	}

	public boolean actionPerformed(int index, int mask ) {
		logger.info("TG ActionPerformed by " + this);
		ElementCollection ec = dispatcher.geometryManager.elements.copy();
		ElementCollection cmp = new ElementCollection();
		ElementCollection output = new ElementCollection();
				
		// Each element is paired with this one and offered to a new MTransform set up from this
		// element's settings and the mark count of pattern, so pattern must already be built.
		for(int i = 0; i < ec.size(); i++) {
			cmp.clear();
			cmp.add(this);
				
			cmp.add(ec.getByIndex(i));
			MTransform tf = new MTransform();
			tf.setSteps(countMarks());
			tf.setParamC(maxIterations);
			tf.setParamB(limit);
			tf.setParamE(autoSimplify);
			tf.setExtra(reduceEnabled);
			tf.setParamD(reverseMode);
			if(tf.isConstructible(cmp)) {	
				tf.construct(cmp);
				tf.createElements(dispatcher);
				tf.recompute();
				tf.setFrame(dispatcher.geometryManager.getGeometry());
				tf.update();
				tf.cleanup();		
				PGElement newEl[] = tf.getElements();
				ElementStyle oldStyle = ec.getByIndex(i).getStyle();
				// The new element gets a new ElementStyle made from the source element's style.
				ElementStyle newStyle = new ElementStyle(oldStyle);
				newEl[0].setStyle(newStyle);
				output.add(dispatcher.addElement(newEl[0]));
			}
		}
		
		// Only the results collected in output are passed to replaceAll.
		dispatcher.geometryManager.replaceAll(output);
		dispatcher.undoManager.record((UndoStep) null);		
		Dispatcher.refresher.update(dispatcher);
		return true;
	}

	@Override
	public String getTypeName () {
		return ("TG");
	}

	@Override
	public ElementHandler accept(PortFactory3 factory) {
		return factory.createPort(this);
	}

}
