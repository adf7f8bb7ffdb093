/*
 * Adds an integer kind and a HitFilter port to the Definable contract.
 */
package de.telnetec.algorithms;

import de.telnetec.ports.HitFilter;

public interface AlgorithmHandle extends Definable {
   int getKind();

   HitFilter getPort();
}
