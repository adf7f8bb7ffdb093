/*
 * A FractionBar whose isActive always answers true, whatever the superclass decides.
 */
package app.ui;

public class EnabledOverride extends FractionBar {

  @Override
  public boolean isActive() {
    return true;
  }

}
