/*
 * Creates a point animator for a point moving along another element, and paints a play or pause
 * icon with a caption naming both inputs. setElements loads the icons and must run before
 * createElements, which reads the two inputs to choose the animator's mode.
 */
package de.telnetec.algorithms;

import app.ui.Application;
import app.ui.Fonts;

import de.telnetec.geometry.ArcPoints;
import de.telnetec.geometry.Circle;
import de.telnetec.geometry.EuclideanBasis;
import de.telnetec.geometry.GeometryElement;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PointAnimator;
import de.telnetec.geometry.PointPosition;
import de.telnetec.geometry.Segment2;
import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.ViewPort;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;

public class AnimationAlg extends Algorithm implements Drawable2 {
   public void recompute() {
   }

   private Image playIcon;
   private Image pauseIcon;

   @Override
   public void setElements(PGElement[] elements) {
      super.setElements(elements);
      this.playIcon = Application.loadImage("play.png");
      this.pauseIcon = Application.loadImage("pause.png");
      System.out.println("buffer1 = "+playIcon);
   }

   public PGElement[] createElements(Dispatcher g) {
      PointAnimator pointAnimator = new PointAnimator(g);
      this.outputs = new PGElement[]{pointAnimator};
      pointAnimator.algorithm = this;
      PGElement first = this.inputs[0];
      PGElement second = this.inputs[1];
      // The first matching test fixes the mode, so order matters. A point with a Segment2 gets 8
      // when the point's algorithm has a style and 4 otherwise, and the Circle tests apply only to
      // pairs that no earlier test caught. If nothing matches, the animator keeps its own default
      // mode.
      if (first instanceof PointPosition && second instanceof Segment2 && first.algorithm.getStyle() != null) {
         pointAnimator.mode = 8;
      } else if (first instanceof PointPosition && second instanceof Segment2) {
         pointAnimator.mode = 4;
      } else if (first instanceof GeometryElement && second instanceof PointPosition && first.algorithm.getFrame() instanceof EuclideanBasis) {
         pointAnimator.mode = 7;
      } else if (first instanceof PointPosition && second instanceof GeometryElement) {
         pointAnimator.mode = 1;
      } else if (first instanceof GeometryElement && second instanceof PointPosition) {
         pointAnimator.mode = 2;
      } else if (first instanceof PointPosition && second instanceof ArcPoints) {
         pointAnimator.mode = 3;
      } else if (first instanceof PointPosition && second instanceof Circle && first.algorithm instanceof PointOnCircleBasis) {
         pointAnimator.mode = 5;
      } else if (first instanceof PointPosition && second instanceof Circle) {
         pointAnimator.mode = 0;
      }

      // The animated point is stored as construction and the element it moves on as target;
      // playback starts switched on.
      pointAnimator.target = second;
      pointAnimator.construction = first;
      pointAnimator.playState.setValue(true);
      return this.outputs;
   }

   public boolean playing = false;

   protected void drawLabel(int x, int y, String text, ViewPort view, Graphics g) {
      // The caption's font is swapped for the tiny font and restored afterwards.
      Font old = g.getFont();
      g.setFont(Fonts.tinyFont);
      g.setColor(view.palette.getColor());
      g.drawString(text, x+4, y+28);
      g.setFont(old);
   }

   public void paint(Graphics g, int x, int y, ViewPort view) {
      g.setColor(view.palette.getShade(.8));
      // Shows the play icon while playing is true and the pause icon otherwise; the caption sits 4
      // pixels right of and 28 pixels below the icon's corner.
      g.drawImage(playing ? playIcon : pauseIcon, x, y, view);
      drawLabel(x, y, inputs[0].name+" on "+inputs[1].name, view, g);
   }
}
