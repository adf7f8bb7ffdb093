/*
 * Stand-in for com.wolfram.jlink.KernelLink of J/Link, the Java link to the Mathematica kernel
 * (a host program that no registry serves): a link to a running kernel.
 */
package com.wolfram.jlink;

public interface KernelLink {

    void connect() throws MathLinkException;

    void discardAnswer() throws MathLinkException;

    String evaluateToInputForm(String expression, int pageWidth) throws MathLinkException;
}
