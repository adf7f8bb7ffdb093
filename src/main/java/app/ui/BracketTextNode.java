/*
 * Delimited node that wraps its content in square brackets and separates items with one space.
 */
package app.ui;

public class BracketTextNode extends DelimitedNode implements Bracketed {
  public BracketTextNode() {
      separator = " ";

  }

  @Override
  String getPrefix() {
    return "[";
  }

  @Override
  String getSuffix() {
    return "]";
  }
}
