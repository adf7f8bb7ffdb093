/*
 * Adds 1 to, or subtracts 1 from, the "cap" attribute on each click, depending on the argument.
 */
package de.telnetec.api.actions;

public class IncreaseCapacity extends AttributeIncrementAction {

  private static final String[] LEGAL_VALUES = { "1", "-1" };

  public static String[] legalParameters() {
    return LEGAL_VALUES;
  }

  @Override
  protected String attributeName() {
    return "cap";
  }

}
