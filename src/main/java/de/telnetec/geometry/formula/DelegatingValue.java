package de.telnetec.geometry.formula;

import de.telnetec.geometry.Attribute;
import de.telnetec.geometry.GeoElement;
import de.telnetec.geometry.ValueFormat;
import de.telnetec.math.Undefined;
import de.telnetec.math.Numeric;
import de.telnetec.ports.ViewPort;

import java.util.Vector;

/**
 * Forwards element, property and command calls to the viewport.
 */
class DelegatingValue extends FormulaValue implements app.ui.Subsystem, Numeric {
  private ViewPort delegate; // like it or not - we're just a proxy...
  final CurrentPageFormula owner;
  
  public DelegatingValue(CurrentPageFormula owner, ViewPort delegate) {
		this.owner = owner;
		this.delegate = delegate;
  }

  public void add(GeoElement f) {
    delegate.add(f);
  }

  public Object get(app.ui.CommandKey key, ValueFormat ef) throws app.ui.CommandException {
    return delegate.get(key, ef);
  }
  public Vector getChildren() {
    return delegate.getChildren();
  }
  public app.ui.Subsystem[] getFields() {
    return delegate.getFields();
  }
  
  public void remove(GeoElement f) {
    delegate.remove(f);
  }
  public void set(app.ui.CommandKey key, app.ui.CommandArgument arg) throws app.ui.CommandException, app.ui.ScriptException {
    delegate.set(key, arg);
  }
  public void setProperty(String id, String string) {
    delegate.setProperty(id, string);
  }
  public void setAttribute(Attribute a, Attribute v) {
  	delegate.setAttribute(a,v);
  }

  /**
   * Has no list content and an empty value; it is never empty, read-only or dirty.
   */
  @Override
  public FormulaList getContent() {
    return null;
  }
  @Override
  public Numeric getValue() {
  	return Undefined.VALUE;
  }

  /**
   * The copy shares the same owner and delegate.
   */
  public Numeric copy() {
    return new DelegatingValue(owner, delegate);
  }

  @Override
  public boolean isEmpty() {
    return false;
  }

  public int getType() {
    return 15;
  }

  @Override
  public boolean isReadOnly() {
    return false;
  }

  @Override
  public boolean isDirty() {
    return false;
  }

  @Override
  public boolean equalsValue(Numeric other) {
  	// Never equal to any value, not even itself.
  	return false;
  }

  public String getText() {
    return delegate.toText((String) null);
  }
}
