/*
 * Element port whose number of samples grows with the area of the hyperbolic view's disk.
 */
package de.telnetec.ports;

import de.telnetec.geometry.PGElement;

public class ConicPort extends ElementPort {
  
  public ConicPort(PGElement f, ViewPort c) {
    super(f, c);
    
    inverted = c.isPolar()
        != ((de.telnetec.geometry.Relaxation) f).invertTest;
  }

  @Override
  public int getSampleCount() {
    // The port must be a HyperbolicPort; a radius of 100 gives (int) (100 * 100 * 0.3) = 3000
    // samples.
    DiskModel dm = ((HyperbolicPort) port).model;
    return (int) (dm.radius * dm.radius * 0.3);
  }

}
