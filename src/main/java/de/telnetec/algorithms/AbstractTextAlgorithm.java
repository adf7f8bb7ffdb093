/*
 * Text algorithms that answer an empty subtitle and empty help text unless a subclass overrides
 * them.
 */
package de.telnetec.algorithms;

public abstract class AbstractTextAlgorithm extends Algorithm implements
AlgorithmInfo {
  public String getSubtitle() {
    return "";
  }

  public String getHelpText() {
    return "";
  }
}
