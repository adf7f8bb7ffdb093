/*
 * Value that stands in for a ViewPort. Every listener and attribute call is forwarded unchanged to
 * the delegate, and its text is the delegate's built title. As a Numeric it reports type 15. It is
 * never empty, read-only or dirty. Its content is null, its value is Undefined and it equals no
 * other value.
 */
package de.telnetec.geometry.formula;

import de.telnetec.geometry.ChangeListener2;
import de.telnetec.geometry.LabeledElement;
import de.telnetec.geometry.ValueFormat;
import de.telnetec.math.Undefined;
import de.telnetec.math.Numeric;
import de.telnetec.ports.ViewPort;

import java.util.Vector;

class DelegatingValue extends FormulaValue implements app.ui.Subsystem, Numeric {
  private ViewPort delegate; // like it or not - we're just a proxy...
  final CurrentPageFormula owner;
  
  public DelegatingValue(CurrentPageFormula owner, ViewPort delegate) {
		this.owner = owner;
		this.delegate = delegate;
  }

  public void addListener(ChangeListener2 f) {
    delegate.addListener(f);
  }

  public Object getAttribute(app.ui.CommandKey key, ValueFormat ef) throws app.ui.CommandException {
    return delegate.getAttribute(key, ef);
  }
  public Vector getAttributes() {
    return delegate.getAttributes();
  }
  public app.ui.Subsystem[] getSubsystems() {
    return delegate.getSubsystems();
  }
  
  public void removeListener(ChangeListener2 f) {
    delegate.removeListener(f);
  }
  public void setAttribute(app.ui.CommandKey key, app.ui.CommandArgument arg) throws app.ui.CommandException, app.ui.ScriptException {
    delegate.setAttribute(key, arg);
  }
  public void setStringAttribute(String id, String string) {
    delegate.setStringAttribute(id, string);
  }
  public void setAttribute(LabeledElement a, LabeledElement v) {
  	delegate.setAttribute(a,v);
  }

  @Override
  public FormulaList getContent() {
    return null;
  }
  @Override
  public Numeric getValue() {
  	return Undefined.VALUE;
  }

  /**
   * The new instance keeps the same delegate, so listeners added through either one reach the same
   * ViewPort.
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
  	// Returns false even when compared with itself.
  	return false;
  }

  /**
   * The cast makes the null argument resolve to the String overload of buildTitle.
   */
  public String getText() {
    return delegate.buildTitle((String) null);
  }
}
