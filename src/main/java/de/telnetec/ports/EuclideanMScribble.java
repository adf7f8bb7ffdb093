/*
 * Keeps one EuclideanScribble renderer per stroke: recalc appends renderers for strokes added
 * since the last call, sharing render type and alias, then recalculates every renderer.
 */
package de.telnetec.ports;

import de.telnetec.animations.ScribbledShape;

import java.util.Vector;

public class EuclideanMScribble extends EuclideanMShape {
  public ScribbledShape idea;

  public void recalc() {
    for (int i = shapes.size(); i < idea.strokes.size(); i++) {
      EuclideanScribble renderer = new EuclideanScribble();
      renderer.setRenderType(renderType);
      renderer.setAlias(alias);
      renderer.shape = (Vector) idea.strokes.elementAt(i);
      shapes.addElement(renderer);
    }

    for (int i = 0; i < shapes.size(); i++) {
      ((EuclideanShape) shapes.elementAt(i)).recalc();
    }
  }
}
