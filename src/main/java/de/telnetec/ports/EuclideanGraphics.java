/*
 * Renders an element whose algorithm is an ExternalElement: init wraps the Euclidean port in an
 * EuclideanEasyGraphics adapter, and draw passes each Graphics to it before the algorithm draws.
 */
package de.telnetec.ports;

import de.telnetec.api.EasyGraphics;
import de.telnetec.api.ExternalElement;
import de.telnetec.geometry.PGElement;

import java.awt.Graphics;

public class EuclideanGraphics extends ViewPortElement {


  EasyGraphics eg;
  ExternalElement cda;

  public ViewPortElement init(PGElement p, ViewPort vp) {
    super.init(p, vp);

    eg=new EuclideanEasyGraphics((EuclideanPort)vp);
    cda=(ExternalElement)(p.algorithm);


    return this;
  }

  public void recalc(){

  }

  public void draw(Graphics g){
    eg.setGraphics(g);
    cda.draw(eg);
  }

}
