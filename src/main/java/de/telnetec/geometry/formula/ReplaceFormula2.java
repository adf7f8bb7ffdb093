/*
 * Does several text substitutions in one left-to-right pass. The second argument is a list of
 * string pairs, each a text and its replacement. At each step the earliest occurrence of any text
 * is replaced, and the search resumes after the inserted replacement, so inserted text is never
 * searched again. findEarliest reports its hit through the firstIndex and matchIndex fields, which
 * compute reads right after each call.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Undefined;
import de.telnetec.math.Numeric;

import java.util.Vector;

public class ReplaceFormula2 extends Formula {
	public ReplaceFormula2(FormulaContext x) {
		super(x);
	}

	@Override
	public Numeric compute() {
		Numeric x = args[0].evaluate();
		Numeric pairs = args[1].evaluate();

		Vector texts = new Vector();
		Vector templates = new Vector();

		if (x.getType() == 13
				&& pairs.getType() == 14) {
			String input = ((FormulaString) x).stringValue;

			FormulaList plist = (FormulaList) pairs;
			// Entries that are not lists of exactly two strings are skipped without an error.
			for (int i = 0; i < plist.size(); i++) {
				Numeric pair = (Numeric) plist.get(i);
				if (pair.getType() == 14) {
					FormulaList twotemp = (FormulaList) pair;
					if ((twotemp.size() == 2)
							&& (((Numeric) twotemp.get(0)).getType() == 13)
							&& (((Numeric) twotemp.get(1)).getType() == 13)) {
						texts.addElement(((FormulaString) twotemp.get(0)).stringValue);
						templates.addElement(((FormulaString) twotemp.get(1)).stringValue);
					}
				}
			}
			

			String result = input;
			firstIndex = -1; // will be set in findEarliest...
			String earliest = findEarliest(result, texts, 0);
			
			// Example: "abab" with pairs [a→b, b→a] gives "bbab" (resume at 1), then "baab" (2),
			// then "babb" (3), then "baba", then no further hit.
			while (firstIndex != -1) {
				result = result.substring(0, firstIndex)
						+ templates.elementAt(matchIndex)
						+ result.substring(firstIndex
								+ earliest.length(), result.length());
				earliest = findEarliest(result, texts, firstIndex
						+ ((String) templates.elementAt(matchIndex)).length());
			}
			
			FormulaString out = newString();
			out.stringValue = result;
			return out;
		} else {
			reportError();
		}
		return Undefined.VALUE;
	}

	private int firstIndex;
	private int matchIndex;

	private String findEarliest(String input, Vector texts, int startFrom) {
		String earliest = "";
		firstIndex = -1;
		matchIndex = -1;
		for (int i = 0; i < texts.size(); i++) {
			String a = (String) texts.elementAt(i);
			// An empty text would match at every start position, so it is skipped.
			if (a.length() == 0) {
				continue;
			}

			int pos = input.indexOf(a, startFrom);
			if (pos != -1) {
				if (firstIndex == -1) {
					earliest = a;
					firstIndex = pos;
					matchIndex = i;
				} else {
					// On equal positions the earlier pair in the list wins, because only a
					// strictly smaller position replaces the current hit.
					if (pos < firstIndex) {
						earliest = a;
						firstIndex = pos;
						matchIndex = i;
					}
				}
			}
		}
		return earliest;
	}
}
