/*
 * Splits a text into nested lists, one level per separator. The first separator splits the whole
 * text, each piece is split by the next separator, and so on. Pieces at the last level become
 * complex numbers when they parse as a Double, and strings otherwise. Separators come from the
 * second argument, as one string or a list, and stay in the separators field between calls.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Complex;
import de.telnetec.math.Undefined;
import de.telnetec.math.Numeric;

import java.util.Vector;

public class SplitFormula extends Formula {
	public SplitFormula(FormulaContext x) {
		super(x);
	}

	String lastInput = "";
	boolean trimmed = false;
	boolean quoted = false;
	Vector results = new Vector();

	char quoteChar = '"';
	boolean escaped = false;

	String[] separators;

	@Override
	public Numeric compute() {
		if (args[0].isEmpty()) {
			return Undefined.VALUE;
		}
		readSeparators();

		Numeric left = args[0].evaluate();
		if (left.getType() == 13) {
			// lastInput is only ever reset to an empty string, so an empty text gives Undefined
			// and any other text is split.
			if (!lastInput.equals(left.getText())) {
				String input = left.getText();

				String to_parse = "";
				for (int i = 0, n = input.length(); i < n; i++) {
					char ch = input.charAt(i);
					to_parse += (char) ch;
					// Tab, newline and carriage return found in the input are stored as the text
					// of the tab and newline operator variables. For the newline variable, the
					// last newline or carriage return seen wins.
					if (ch == '\t') {
						((FormulaString) context.variables.tabOperator.evaluate()).stringValue = ""
								+ (char) ch;
					}
					if (ch == '\n') {
						((FormulaString) context.variables.newlineOperator
								.evaluate()).stringValue = ""
								+ (char) ch;
					}
					if (ch == '\r') {
						((FormulaString) context.variables.newlineOperator
								.evaluate()).stringValue = ""
								+ (char) ch;
					}
				}
				return splitFrom(0, to_parse);
			}
		} else {
			reportError();
		}
		return Undefined.VALUE;
	}

	private void readSeparators() {
		// With an empty second argument the previous call's separators are reused, so a separator
		// must have been set by this call or an earlier one.
		if (!args[1].isEmpty()) {
			Numeric right = args[1].evaluate();
			if (right.getType() == 13) {
				separators = new String[1];
				separators[0] = ((FormulaString) right).stringValue;
			}
			if (right.getType() == 14) {
				FormulaList fl = (FormulaList) right;
				separators = new String[fl.size()];
				for (int i = 0; i < fl.size(); i++) {
					Numeric element = (Numeric) fl.get(i);
					if (element.getType() == 13) {
						separators[i] = ((FormulaString) element).stringValue;
					} else {
						// A list entry that is not a string becomes "#" plus its index, for
						// example "#2", so every slot holds a string.
						separators[i] = "#" + i;
					}
				}
			}
		}
	}

	private FormulaList splitFrom(int index, String s) {
		FormulaList output = new FormulaList();
		String separator = separators[index];

		lastInput = "";

		int last = 0;
		int start = 0;
		int sl = separator.length();
		// An empty separator leaves the text as one part. Example: "1,2;3" with separators [";",
		// ","] gives [[1, 2], [3]].
		while (sl > 0 && (last = s.indexOf(separator, start)) != -1) {
			String part = s.substring(start, last);
			addPart(index, output, part);
			start = last + sl;
		}
		// The text after the last separator is always added, so a trailing separator yields an
		// empty final part; "a," gives ["a", ""].
		String part = s.substring(start, s.length());
		addPart(index, output, part);

		return output;
	}

	private void addPart(int index, FormulaList output, String part) {
		if (index < separators.length - 1) {
			output.add(splitFrom(index + 1, part));
		} else {
			try {
				// Parsing uses the Double string constructor, so "2.5" or "NaN" becomes a Complex.
				// Anything that throws, such as an empty part, is kept as a FormulaString.
				Double no = new Double(part);
				output.add(new Complex(no.doubleValue()));
			} catch (Exception e) {
				FormulaString s = new FormulaString(context);
				s.setText(part);
				output.add(s);
			}
		}
	}
}
