/*
 * Adds 1.0 to, or subtracts 1.0 from, the "weight" attribute on each click, depending on the
 * argument.
 */
package de.telnetec.api.actions;

public class IncreaseWeight extends AttributeIncrementAction {

  private static final String[] LEGAL_VALUES = { "1.0", "-1.0" };

  public static String[] legalParameters() {
    return LEGAL_VALUES;
  }

  @Override
  protected String attributeName() {
    return "weight";
  }

}
