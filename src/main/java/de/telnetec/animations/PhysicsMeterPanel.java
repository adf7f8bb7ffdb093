/*
 * Feeds three values to a Meter. Each value can be set directly through setValue, or come from a
 * formula typed into one of three text fields: actionPerformed compiles the formula, and
 * updateFromFormulas evaluates it before pushing all three values. A value without a formula keeps
 * its last setting. The type parameter and the option chooser forward the meter's type and mode,
 * and the clear button empties the meter.
 */
package de.telnetec.animations;

import app.ui.Button;
import app.ui.BasePanel;
import app.ui.CompiledFormula;
import app.ui.ValueControl;
import app.ui.IntParameter;
import app.ui.Logger;
import app.ui.Messages;
import app.ui.Meter;
import app.ui.OptionChooser;
import app.ui.TextInput;
import app.ui.Widgets;

import de.telnetec.math.Complex;
import de.telnetec.ports.Dispatcher;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Observable;
import java.util.Observer;

public class PhysicsMeterPanel extends BasePanel implements ActionListener,
		ItemListener, Observer {

	static Logger logger = Logger.getLogger("PhysMeter");

	TextInput xField, yField, zField;

	final IntParameter oszilloscopeType = new IntParameter("OsziType", 0);

	ValueControl typeItem0 = Widgets.createIntControl(oszilloscopeType, 0);
	ValueControl typeItem1 = Widgets.createIntControl(oszilloscopeType, 1);
	ValueControl typeItem2 = Widgets.createIntControl(oszilloscopeType, 2);

	Button clearButton = Widgets.createButton(Messages
			.menuLabel("clearOszi"), Messages.tooltip("clearOszi"));

	Dispatcher kernel;

	/**
	 * Static, so every panel writes to the same meter.
	 */
	static Meter meter;

	double value1 = 0.0, value2 = 0.0, value3 = 0.0;

	CompiledFormula formulaX, formulaY, formulaZ;

	/**
	 * Slots 1 to 3; any other number is ignored.
	 */
	public void setValue(int nr, double value) {
		switch (nr) {
		case 1:
			value1 = value;
			break;
		case 2:
			value2 = value;
			break;
		case 3:
			value3 = value;
			break;
		}
	}

	public void push() {
		meter.addValues(value1, value2, value3);
	}

	/**
	 * Takes only the real part of each result. Slots without a compiled formula keep their value,
	 * and the three values are pushed even when none changed.
	 */
	public void updateFromFormulas(Dispatcher kernel) {
		if (formulaX != null)
			setValue(1, ((Complex) formulaX.evaluate()).re);
		if (formulaY != null)
			setValue(2, ((Complex) formulaY.evaluate()).re);
		if (formulaZ != null)
			setValue(3, ((Complex) formulaZ.evaluate()).re);
		push();
	}

	public void update(Observable o, Object arg) {
		if (o == oszilloscopeType) {
			meter.setType(oszilloscopeType.getValue());
		}
	}

	public void itemStateChanged(ItemEvent e) {
		int mode = ((OptionChooser) e.getSource()).getSelectedIndex();
		meter.setMode(mode);
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == clearButton) {
			meter.clear();
		} else {
			// Any source other than the clear button is taken as a text field. Its text is
			// compiled, and the result replaces the formula of whichever field sent the event.
			CompiledFormula s = kernel
					.getAssignment("de.telnetec.geometry.formula.CindyScriptCompiler")
					.compile(((TextInput) e.getSource()).getText(), "PhysicsMeter");
			if (e.getSource() == xField)
				formulaX = s;
			if (e.getSource() == yField)
				formulaY = s;
			if (e.getSource() == zField)
				formulaZ = s;
		}
	}
}
