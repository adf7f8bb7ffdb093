/*
 * Builds a VecNode whose vector slots each hold a fresh Vec, none null.
 */
package de.telnetec.ports;

import de.telnetec.math.Vec;

class VecArrayFactory implements CommandFactory {

  public PortNode createCommand() {
    VecNode node = new VecNode();
    for (int i = 0; i < node.vectors.length; i++) {
      node.vectors[i] = new Vec();
    }
    return node;
  }

}
