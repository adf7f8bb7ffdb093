/*
 * Holds two integer attributes, a size index and a style index, each paired with a scale derived
 * as 2 to the power (index − 1). For example, index 1 gives 1.0, index 2 gives 2.0 and index 3
 * gives 4.0. Callers read and write the indices through the command keys SIZE_ATTRIBUTE and
 * STYLE_ATTRIBUTE. getAttribute and setAttribute dispatch on the key's id. Every write path
 * recomputes the matching scale so the two never drift apart.
 */
package app.ui;

import java.util.Vector;

import de.telnetec.geometry.ChangeListener2;
import de.telnetec.geometry.LabeledElement;
import de.telnetec.geometry.ValueFormat;

public class AttributeOwner extends Command implements Subsystem {
    public int sizeIndex = 2;
	/**
	 * With the default size index 2, this starts at 2.0.
	 */
	public double sizeScale = Math.pow(2.0,sizeIndex-1);
    public int styleIndex=1;
    /**
     * With the default style index 1, this starts at 1.0.
     */
    public double styleScale = Math.pow(2.0,styleIndex-1);

    /**
     * Id 56 here and 57 below must match the case labels in getAttribute and setAttribute.
     */
    public static final CommandKey SIZE_ATTRIBUTE = 
    	new IntRange(4,0,0,56,1,9);
    public static final CommandKey STYLE_ATTRIBUTE = 
    	new IntRange(4,0,1,57,1,9);
    /**
     * This list is shared by every instance, and getAttributes returns it itself.
     */
    protected static Vector attributes;
    private ElementListeners helper; 
    static {
    	// The static block fills the shared list once, in size-then-style order.
    	attributes = new Vector();
    	attributes.add(SIZE_ATTRIBUTE);
		attributes.add(STYLE_ATTRIBUTE);
    };

    public AttributeOwner() {
        helper=new ElementListeners();
    }
	public void removeListener(ChangeListener2 listener) {
		helper.remove(listener);
	}
	public void addListener(ChangeListener2 listener) {
		helper.add(listener);
	}

	public void setAttribute(LabeledElement key, LabeledElement value) {
		// Attributes can only be set through CommandKey; this variant and the string variant both
		// throw.
		throw new UnsupportedOperationException();
	}
	public void setStringAttribute(String key, String value) {
		throw new UnsupportedOperationException();
	}
	public Vector getAttributes() {
		return attributes;
	}
	/**
	 * Returns the index, not the scale, boxed as an Integer. The format argument is not used.
	 */
	public Object getAttribute(CommandKey att, ValueFormat t) throws CommandException {
		switch(att.getId()) {
		case 56: return new Integer(sizeIndex);
		case 57 : return new Integer(styleIndex);
		// Any id other than 56 or 57 throws, with a null value.
		default: throw new CommandException(this, att, null);
		}
	}
	public void setAttribute(CommandKey att, CommandArgument value) throws CommandException, ScriptException {
		switch(att.getId()) {
		case 56:
        	sizeIndex = value.asInt();
        	System.err.println(sizeIndex);
        	// The scale must be recomputed here, because other code reads sizeScale directly as a
        	// public field.
        	sizeScale = Math.pow(2.0,sizeIndex-1);
        	break;
        case 57:
            styleIndex = value.asInt();
        	styleScale = Math.pow(2.0,styleIndex-1);
			break;
		// Unknown ids throw, carrying the rejected value.
		default: throw new CommandException(this, att, value);
		}
	}

	/**
	 * Keeps sizeScale in step with the new index, as setAttribute does.
	 */
	public void setSizeIndex(int index) {
		sizeIndex = index;
		sizeScale = Math.pow(2,sizeIndex-1);
	}
	/**
	 * Keeps styleScale in step with the new index; for example, index 3 gives 4.0.
	 */
	public void setStyleIndex(int index) {
		styleIndex = index;
		styleScale = Math.pow(2, styleIndex-1);
	}

	/**
	 * One shared empty array, returned on every call, since this subsystem has no children.
	 */
	private static final Subsystem[] NO_CHILDREN=new Subsystem[0];
	public Subsystem[] getSubsystems() {
		return NO_CHILDREN;
	}
	/**
	 * execute and undo do nothing for this command.
	 */
	@Override
	public void execute() {
	}
	@Override
	public void undo() {
	}
}
