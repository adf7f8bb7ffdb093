/*
 * Stand-in for com.wolfram.jlink.MathLinkException of J/Link, the Java link to the Mathematica
 * kernel (a host program that no registry serves): the failure of a link operation.
 */
package com.wolfram.jlink;

public class MathLinkException extends Exception {

    public MathLinkException(String message) {
        super(message);
    }
}
