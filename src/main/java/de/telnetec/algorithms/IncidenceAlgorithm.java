/*
 * Tracks whether a point and a line stay incident across moves. Each recompute that finds both
 * inputs defined ANDs the incidence test into a PGBoolean output, so one failed check keeps it
 * false until createElements starts over at true. toString turns the state into a localized
 * message that names both inputs.
 */
package de.telnetec.algorithms;

import app.ui.Messages;

import de.telnetec.geometry.ElementCollection;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PointPosition;
import de.telnetec.geometry.PGBoolean;
import de.telnetec.ports.Dispatcher;

import java.util.StringTokenizer;

public class IncidenceAlgorithm extends BaseAlgorithm {

	public void recompute() {
		boolean undecided = inputs[0].isUndefined()
				|| inputs[1].isUndefined();
		// decided only ever switches on, once both inputs have been defined at the same time.
		decided = decided || !undecided;
		if (!undecided) {
			((PGBoolean) outputs[0]).bool.b = ((PGBoolean) outputs[0]).bool.b
					&& inputs[0].isIncidentTo(inputs[1]);

		}

	}

	public PGElement[] createElements(Dispatcher dispatcher) {
		outputs = new PGElement[] { new PGBoolean(dispatcher) };
		decided = false;
		outputs[0].algorithm = this;
		((PGBoolean) outputs[0]).bool.b = true;
		return outputs;
	}

	public void construct(ElementCollection construction) {
		setElements(construction.toArray());
	}

	@Override
	public String toString() {
		return formatLabel(!decided ? "unsureI" : ((PGBoolean) outputs[0]).bool.b ? "incident"
				: "notincident");
	}

	@Override
	public boolean equals(Object other) {
		BaseAlgorithm o = (BaseAlgorithm) other;
		// Equality ignores input order, so the same pair given as line then point still matches.
		return (o.inputs[0].equals(inputs[0]) && o.inputs[1].equals(inputs[1]))
				|| (o.inputs[0].equals(inputs[1]) && o.inputs[1].equals(inputs[0]));
	}

	private String formatLabel(String text) {
		PGElement point, line;
		if (inputs[0] instanceof PointPosition) {
			point = inputs[0];
			line = inputs[1];
		} else {
			point = inputs[1];
			line = inputs[0];
		}
		text = Messages.lookup(text);
		// Delimiters come back as tokens, so the spacing and punctuation around $POINT and $LINE
		// are kept.
		StringTokenizer st = new StringTokenizer(text, " .,!?", true);
		StringBuffer sb = new StringBuffer(text.length() + 20);
		while (st.hasMoreTokens()) {
			String token = st.nextToken();
			if (token.equals("$POINT")) {
				token = point.toString();
			} else if (token.equals("$LINE")) {
				token = line.toString();
			}
			sb.append(token);
		}
		return sb.toString();
	}

}
