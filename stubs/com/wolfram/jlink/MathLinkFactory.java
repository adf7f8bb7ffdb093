/*
 * Stand-in for com.wolfram.jlink.MathLinkFactory of J/Link, the Java link to the Mathematica
 * kernel (a host program that no registry serves). There is no kernel to launch here, so every
 * link is refused.
 */
package com.wolfram.jlink;

public class MathLinkFactory {

    private MathLinkFactory() {
    }

    public static KernelLink createKernelLink(String[] arguments) throws MathLinkException {
        // Always throws; the J/Link factory returns a link.
        throw new MathLinkException("no Mathematica kernel is available to connect to");
    }
}
