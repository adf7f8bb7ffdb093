/*
 * Wraps a boolean as a command argument. Numeric reads map true to 1 and false to 0, and each
 * numeric read logs a warning first.
 */
package app.ui;

public class BooleanAttributeValue extends CommandArgument {

  public BooleanAttributeValue(boolean value) {
    this.value = value;
  }

  @Override
  public boolean asBoolean() { return value; }

  @Override
  public int asInt() {
    log.warn("getting int value from BooleanValue");
    return (value ? 1 : 0); }

  @Override
  public double asDouble() {
    log.warn("getting int value from BooleanValue");
    return (value ? 1.0 : 0.0);
  }

  private boolean value;


  private static final Logger log = Logger.getLogger("de.telnetec.inspector.BooleanAttributeValue");
}
