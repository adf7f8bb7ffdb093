/*
 * Holds the named values and user functions of one formula context. Values live as VariableNode
 * objects in one map, their initial values in a second and function definitions in a third.
 * registerConstants fills in the built-in names and caches the special nodes in public fields that
 * other formulas bind directly. reset drops everything and rebuilds, while recomputeAll keeps the
 * existing nodes and resets them.
 */
package de.telnetec.geometry.formula;

import app.ui.Logger;
import de.telnetec.math.BooleanValue;
import de.telnetec.math.Complex;
import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;

import java.util.HashMap;
import java.util.Iterator;

public class FunctionNamespace
{
	private final static Logger logger = Logger.getLogger(
			"de.telnetec.geometry.formula.Namespace");

	private HashMap values;
	private HashMap defaults;
	private HashMap functions;
	private FormulaContext dispatcher;

	public FunctionNamespace(FormulaContext d)
	{
		values = new HashMap();
		defaults = new HashMap();
		functions = new HashMap();
		dispatcher = d;

		logger.log("New Namespace for dispatcher = " + d);

		registerConstants();
	}

	public void reset()
	{
		// Clearing values first means registerConstants creates new nodes, so public fields such
		// as hashPlaceholder then point to different objects than before.
		functions.clear();
		values.clear();
		defaults.clear();

		registerConstants();
	}

	public FunctionDefinition getFunction(String name)
	{
		return (FunctionDefinition)(functions.get(name));
	}

	public FunctionDefinition removeFunction(String name)
	{
		return (FunctionDefinition)(functions.remove(name));
	}

	public void addFunction(String name, FunctionDefinition d)
	{
		logger.log("adding function " + name);
		functions.put(name, d);
	}

	public Numeric getValue(String name)
	{
		// Names that were never defined give nullToEmpty's result rather than null.
		return FormulaScript.nullToEmpty((Numeric)(values.get(name)));
	}

	public Numeric lookup(String name)
	{
		return getValue(name);
	}

	public void clear()
	{
		reset();
	}

	public void putOperator(String name, VariableNode o)
	{
		values.put(name, o);
	}

	/**
	 * The node receives a copy of value while defaults keeps value itself, so getDefault returns
	 * that same object.
	 */
	public void defineOperator(String name, VariableNode o, Numeric value)
	{
		values.put(name, o);
		o.assignCopy(value);
		defaults.put(name, value);
	}

	public Numeric getDefault(String name)
	{
		return (Numeric)(defaults.get(name));
	}

	public VariableNode defineValue(String name, Numeric value)
	{
		// An existing node under this name is reused, so references held by other formulas stay
		// bound to the same node when a name is defined again.
		VariableNode result = (VariableNode)(values.get(name));

		if (result == null)
			result = new VariableNode(dispatcher);

		result.setName(name);

		defineOperator(name, result, value);

		return result;
	}

	public void recomputeAll()
	{
		Iterator iterator = values.values().iterator();

		while (iterator.hasNext())
		{
			VariableNode node = (VariableNode)iterator.next();

			// Every entry must be a VariableNode; putOperator and defineOperator only store that
			// type.
			node.reset();
		}

		// Re-registering after the resets goes through defineValue, which finds the existing nodes
		// and assigns the constants' values again.
		registerConstants();
	}

	public void registerConstants()
	{
		defineValue("pi", new Complex(Math.PI));
		defineValue("\u03c0", new Complex(Math.PI));
		defineValue("i", new Complex(0.0, 1.0));
		defineValue("true", new BooleanValue(true));
		defineValue("false", new BooleanValue(false));
		defineValue("nil", new FormulaList());

		defineValue("simulationspeed", new Complex(0.0));
		defineValue("timestamp", new Complex(0.0));
		defineValue("loaddirectory", new FormulaString(dispatcher));

		FormulaString tab = new FormulaString(dispatcher);
		tab.stringValue = "\t";
		tabOperator = defineValue("tab", tab);

		FormulaString newline = new FormulaString(dispatcher);
		newline.stringValue = "\r";
		newlineOperator = defineValue("newline", newline);

		hashPlaceholder = defineValue("#", Undefined.VALUE);
		hashPlaceholder1 = defineValue("#1", Undefined.VALUE);
		hashPlaceholder2 = defineValue("#2", Undefined.VALUE);

		// "#" as PGFunction reads it (geometry is asked to read hashPlaceholder).
		defaultVariable = hashPlaceholder;

		// Bound by the colour plots for each sample and by the dragged curves for each move.
		xVar = defineValue("x", Undefined.VALUE);
		yVar = defineValue("y", Undefined.VALUE);
		mouse = defineValue("mouse", Undefined.VALUE);
		mouseX = defineValue("mousex", Undefined.VALUE);
		mouseY = defineValue("mousey", Undefined.VALUE);
	}
              
    public VariableNode tabOperator;
    public VariableNode newlineOperator;
    public VariableNode hashPlaceholder;
    public VariableNode hashPlaceholder1;
    public VariableNode hashPlaceholder2;    

    public VariableNode defaultVariable;
    public VariableNode xVar, yVar, mouse, mouseX, mouseY;
}
