/*
 * Describes an algorithm to the user: a title, subtitle, help text and command key, plus a setter
 * for a Complex value.
 */
package de.telnetec.algorithms;

import app.ui.CommandKey;

import de.telnetec.math.Complex;

public interface AlgorithmInfo {
  public String getTitle();

  public void setComplex(Complex c);

  public CommandKey getStyle2();

  public String getSubtitle();

  public String getHelpText();
}
