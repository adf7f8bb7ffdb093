/*
 * Collects exercise settings from parsed labeled values and complex numbers, then turns them into
 * steps on the dispatcher's selection state when loaded is called. The first step is an optional
 * text hint, followed by a delay. The second is an element hint over the collected elements,
 * followed by a delay unless the exercise is interactive. The setters must run before loaded,
 * because loaded reads only the fields.
 */
package de.telnetec.geometry;

import app.ui.Widgets;

import de.telnetec.geometry.exercises.DelayStep;
import de.telnetec.geometry.exercises.ElementHint;
import de.telnetec.geometry.exercises.Step;
import de.telnetec.geometry.exercises.TextHint;
import de.telnetec.math.Complex;
import de.telnetec.ports.Dispatcher;

import java.util.Vector;

public class Exercise2 {
	private boolean interactive;

	private String title;

	private String preText;

	private double waitBefore;

	private ElementCollection elements;

	private String successText;

	private String elementHintText;

	private double waitAfter;

	public Exercise2(Dispatcher aPort, boolean interactive, int extractContext) {
		this.interactive = interactive;
	}

	public void setName(LabeledElement labeledElement) {
		title = labeledElement.label;
	}

	public void setPreText(LabeledElement labeledElement) {
		preText = labeledElement.label;
	}

	/**
	 * Only the real part of the complex value is kept; the imaginary part is dropped.
	 */
	public void setWaitBefore(Complex z) {
		waitBefore = z.getReal();
	}

	/**
	 * Each entry is unwrapped to its element, so the vector must hold only LabeledElement objects
	 * or the cast throws.
	 */
	public void setElements(Vector elements) {
		ElementCollection g = new ElementCollection();
		for (int i = 0; i < elements.size(); i++) {
			g.add(((LabeledElement) elements.elementAt(i)).element);
		}
		this.elements = g;
	}

	public void setElementHintText(LabeledElement labeledElement) {
		elementHintText = labeledElement.label;
	}

	public void setSuccessText(LabeledElement labeledElement) {
		successText = labeledElement.label;
	}

	public void setWaitAfter(Complex z) {
		waitAfter = z.getReal();
	}

	public void loaded(Dispatcher port) {
		// the older blocks carry no arrows: their steps follow one another as they are read
		port.getSelectionState().setAutoLayout(true);
		port.getSelectionState().setActive(true);
		// The text hint is skipped when an interactive step is already pending and this exercise
		// is interactive too.
		if (preText != null
				&& !preText.equals("")
				&& !(port.getSelectionState().interactiveStep && interactive)) {
			addStep(new TextHint(title, preText.concat(Widgets.lineSeparator)),
					port);
			if (waitBefore > 0) {
				String nextLabel = port.getSelectionState().getNextLabel();
				addStep(new DelayStep(title, waitBefore, nextLabel.concat(
						Widgets.lineSeparator)), port);
			}
		}
		if (elements != null && elements.size() > 0) {
			// elementHintText and successText must both be set by this point, since concat is
			// called on them.
			Step ehint = new ElementHint(title, elements,
					elementHintText.concat(Widgets.lineSeparator), successText
							.concat(Widgets.lineSeparator));
			if (interactive) {
				ehint.setInteractive(true);
				// Setting this flag makes the pre-text of any later interactive exercise be
				// skipped by the check above.
				port.getSelectionState().interactiveStep = true;
			}
			addStep(ehint, port);
			// Interactive exercises get no trailing delay, even when waitAfter is positive.
			if (!interactive && waitAfter > 0) {
				String nextLabel = port.getSelectionState().getNextLabel();
				addStep(new DelayStep(title, waitAfter, nextLabel
						.concat(Widgets.lineSeparator)), port);
			}
		}
	}

	private void addStep(Step hint, Dispatcher port) {
		port.getSelectionState().addStep(hint);
	}
}
