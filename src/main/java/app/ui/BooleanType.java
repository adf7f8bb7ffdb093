package app.ui;

public class BooleanType extends CommandKey {

  public BooleanType(int name, int input, int output, int display) {
    this(name, input, output, display, false);
  }

  /**
   * The four-argument constructor delegates here with showname false.
   */
  public BooleanType(int name, int input, int output, int display, boolean showname) {
    super(name, input, output, display, showname);
  }


  @Override
  public CommandArgument toArgument(Object key) {
    // The key must be a Boolean; any other type throws ClassCastException.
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
