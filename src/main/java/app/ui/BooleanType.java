/*
 * A command key whose values are Booleans: it wraps them as boolean attribute values and sends
 * visitors to their boolean case.
 */
package app.ui;

public class BooleanType extends CommandKey {

  public BooleanType(int tab, int header, int index, int id) {
    this(tab, header, index, id, false);
  }

  /**
   * The four-argument constructor delegates here with persistent false.
   */
  public BooleanType(int tab, int header, int index, int id, boolean persistent) {
    super(tab, header, index, id, persistent);
  }


  @Override
  public CommandArgument toArgument(Object key) {
    // A key that is not a Boolean throws ClassCastException here; null passes the cast unchanged.
    Boolean b = (Boolean) key;
    return new BooleanAttributeValue(b);
  }

  @Override
  public void accept(ChangeVisitor v, String mod) {
    v.visitBoolean(this, mod);
  }

  @Override
  public String getTypeName() {
    return "Boolean";
  }

}
