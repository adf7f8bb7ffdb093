/*
 * Drives one hint or solution step of an exercise, with waitAfter == -1 marking a solution.
 * giveHint first shows preText and returns waitBefore. The next call adds every hidden hint
 * element and its hidden inputs to the ports, shows elementHintText and returns waitAfter. check
 * fires successText once all elements are shown, and solved stops any further events. write
 * serialises the settings as a hint or solution block.
 */
package de.telnetec.geometry;

import de.telnetec.Cindy;
import de.telnetec.algorithms.Algorithm;
import de.telnetec.controls.FileOps;
import de.telnetec.controls.Intl;
import de.telnetec.math.Complex;
import de.telnetec.toolkit.CDialog;

import java.io.PrintWriter;
import java.util.Vector;

public class Hint {
	String name;
	String preText;
	int waitBefore;
	PGVector elements;
	String elementHintText;
	String successText;
	Cindy kernel;
	boolean texthint = false;
	boolean solved;
	int waitAfter;
	CDialog editor;

	public Hint(Cindy kernel, boolean solution, int count) {
		this.kernel = kernel;
		elements = new PGVector();
		if (solution) {
			waitAfter = -1;
		}
		String s = (solution) ? "Solution" : "Hint";
		setPreText(Intl.getMessage("defaultPreText" + s));
		setElementHintText(Intl.getMessage("defaultElementHintText" + s));
		setSuccessText(Intl.getMessage("defaultSuccessText" + s));
		setName(Intl.getMessage(s) + count);
	}

	/**
	 * Walks the inputs depth-first with no visited set, so shared inputs are revisited, and the
	 * input graph must be acyclic for the recursion to end.
	 */
	public boolean isImportant(PGElement p) {
		// true if p is one of the hint elements or among their inputs
		for (int i = 0; i < elements.size(); i++) {
			PGElement pge = (PGElement) elements.elementAt(i);
			if (pge == p || isImportant(p, pge.algorithm)) {
				return true;
			}
		}
		return false;
	}

	public boolean isImportant(PGElement p, Algorithm alg) {
		PGElement list[] = alg.getInput();
		for (int i = 0; i < list.length; i++) {
			PGElement pge = list[i];
			if (pge == p || isImportant(p, pge.algorithm)) {
				return true;
			}
		}
		return false;
	}

	public void setName(String v) {
		this.name = v;
	}

	public void setPreText(String v) {
		this.preText = v;
	}

	/**
	 * Only the real part is kept, truncated toward zero, so 2.7 becomes 2.
	 */
	public void setWaitBefore(Complex v) {
		waitBefore = (int) v.re;
	}

	public PGVector getElements() {
		return elements;
	}

	public void setElements(PGVector v) {
		elements = v;
	}

	/**
	 * Each entry is cast to PGElement, and any other type throws ClassCastException.
	 */
	public void setElements(Vector v) {
		PGVector x = new PGVector();
		for (int i = 0; i < v.size(); i++) {
			x.addElement((PGElement) v.elementAt(i));
		}
		setElements(x);
	}

	public void setElementHintText(String v) {
		this.elementHintText = v;
	}

	public void setSuccessText(String v) {
		this.successText = v;
	}

	public void setWaitAfter(Complex v) {
		waitAfter = (int) v.re;
	}

	/**
	 * Drops the text and element references and disposes an open editor.
	 */
	public void finalize() {
		preText = null;
		elements = null;
		elementHintText = null;
		if (editor != null)
			editor.dispose();
		editor = null;
	}

	public void write(PrintWriter out) {

		boolean solution = (waitAfter == -1);

		out.println((solution) ? "  solution {" : "  hint {");
		out.println("    setName(\"" + name + "\");");
		out.println("    setWaitBefore(" + waitBefore + ");");
		// A solution omits setWaitAfter because the solution block itself implies waitAfter -1.
		if (!solution) {
			out.println("    setWaitAfter(" + waitAfter + ");");
		}
		out.println("    setPreText(" + FileOps.quote(preText) + ");");
		out.println("    setElementHintText("
				+ FileOps.quote(elementHintText) + ");");
		out.println("    setSuccessText(" + FileOps.quote(successText)
				+ ");");
		out.println("    setElements(" + elements.toString2() + ");");
		out.println("  }");
	}

	public void clear() {
		if (editor != null) {
			editor.dispose();
		}
	}

	public int giveHint() {
		// When no element is hidden, including an empty list, there is nothing to hint and -1 is
		// returned.
		boolean valid = checkElements();
		if(!valid) {
			return -1;
		}
		// An empty preText skips the text phase and goes straight to adding elements.
		if (preText == null || preText.equals("")) {
			texthint = true;
		}
		if (!texthint) {
			// The event kind is 0 for hint text and 2 for solution text; element hints use 1 or 3
			// and success uses 4 or 5.
			kernel.fireExerciseEvent(
				new ExerciseEvent(kernel, preText, (waitAfter == -1) ? 2 : 0));
			texthint = true;
			return waitBefore;
		} else {
			complementElements();
			solved = true;
			kernel.fireExerciseEvent(new ExerciseEvent(kernel, elementHintText,
					(waitAfter == -1) ? 3 : 1));
			
			return waitAfter;
		}
	}
	
	/**
	 * Returns true as soon as one element is hidden, and false if all are shown or the list is
	 * empty.
	 */
	public boolean checkElements() {
		for (int i = 0; i < elements.size(); i++) {
			PGElement pge = (PGElement) elements.elementAt(i);
			if (!pge.show) {
				return true;
			}
		}
		return false;
	}
	
	public void complementElements() {
		for (int i = 0; i < elements.size(); i++) {
			PGElement pge = (PGElement) elements.elementAt(i);
			if (!pge.show) {
				// Descent stops at elements already shown, so their inputs are not visited.
				kernel.ports.addPGElement(pge);
				complementElements(pge.algorithm);
			}
		}
	}

	public void complementElements(Algorithm alg) {
		PGElement list[] = alg.getInput();
		for (int i = 0; i < list.length; i++) {
			PGElement pge = list[i];
			if (!pge.show) {
				kernel.ports.addPGElement(pge);
				complementElements(pge.algorithm);
			}
		}
	}

	/**
	 * Returns true while the task is still open. After the success event, or once giveHint has set
	 * solved, it returns false.
	 */
	public boolean check(PGElement pge) {
		if(solved) {
			return false;
		}
		if(checkElements()) {
			return true;
		}
		kernel.fireExerciseEvent(
				new ExerciseEvent(kernel, successText, (waitAfter != -1) ? 4 : 5));
		solved = true;
		return false;
	}
	
}
