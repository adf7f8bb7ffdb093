/*
 * Draws a point of a viewport as filled concentric circles with an optional name label, and
 * answers hit tests on the point and on its label. recalc derives validity and the label offsets
 * offx/offy from the PGFlat behind it. draw paints at dp1 in front mode or at dp2 with dimmed
 * colors otherwise, and drawLabel places the name at dp1 shifted by offx/offy. Label dragging
 * needs setLabelMouseOffset at grab time, which fixes lmoffx/lmoffy, before the updateLabelOffset
 * calls that follow the mouse. isLabelHot relies on lwidth, which draw resets to zero and
 * drawLabel sets again.
 */
package de.telnetec.ports;

import de.telnetec.controls.Defaults;
import de.telnetec.geometry.PGFlat;
import de.telnetec.math.Point2D;
import de.telnetec.math.Vec;
import de.telnetec.toolkit.CGraphics;
import de.telnetec.toolkit.MixColor;

import java.awt.Color;
import java.awt.Graphics;

public abstract class GenericPoint extends ViewPortElement {
   Vec coord0;
   Point2D dp1;
   Point2D dp2;
   int size;
   int innerSize;
   /**
    * Pixel width of the label text from the latest drawLabel; zero after draw until drawLabel runs
    * again.
    */
   int lwidth;
   int offx;
   int offy;
   boolean front;

   public GenericPoint() {
      super();
      this.coord0 = new Vec();
      this.dp1 = new Point2D();
      this.dp2 = new Point2D();
      this.lwidth = 0;
      this.front = true;
   } 

   public int getDefaultPlane() {
      return 2;
   } 

   public void drawLabel(Graphics g) {
      // While the label is dragged, a highlight line joins the point to the label anchor.
      if (this.labelIsMoving) {
         Color shc = this.myPort.colorSpace.getHighlight(3);

         g.setColor(shc);
         g.drawLine((int) this.dp1.getX(), (int) this.dp1.getY(), 
                  (int) this.dp1.getX() + this.offx, 
                  (int) this.dp1.getY() - this.offy);         
      } 
      // Stored so isLabelHot can test against the label's real width.
      lwidth = Defaults.fontData.labelFM.stringWidth(this.idea.name);
      g.setColor(proposedBlack()); 
      g.drawString(this.idea.name, 
                  (int) this.dp1.getX() + this.offx, 
                  (int) this.dp1.getY() - this.offy);
   } 

   public Color originalColor() {
      Appearance app = getAppearance();

      return this.idea.proposedColor(this.myPort.pointCT, app);
   } 

   double count = 0;

   public void draw(Graphics g, boolean front) {

      Color main = proposedMainColor(); 
      Color bg = proposedBlack();
      Color sel = proposedHighlight();

      // Both colors are made pure against the background; the selection color is not.
      main = MixColor.convertToPure(main, this.myPort.colorSpace.getBackground());
      bg = MixColor.convertToPure(bg, this.myPort.colorSpace.getBackground());
       
      lwidth = 0;

      // The selection halo is two pixels wider than the point and is drawn first, so the point
      // covers its middle.
      if (drawSelected() && front) {
         g.setColor(sel);
         CGraphics.fillCircle(g, this.size + 2, this.dp1); 
      }

      if (isVisible()) {
         if (isATrace) {
            size = (int)(size * dim);
            if (size < 3) size = 3;

            calcInnerSize();
         }

         if (front) {
            // With borders on, the outer circle takes the background-like color and the smaller
            // inner circle leaves a ring; otherwise both circles share the main color.
            if (this.idea.getAppearance().getBorderP()) {               
               g.setColor(bg);
            } else {                          
               g.setColor(main);
            }
            CGraphics.fillCircle(g, this.size, this.dp1); 
            g.setColor(main);  
            CGraphics.fillCircle(g, this.innerSize, this.dp1);
         } else {
            sel = dimToBack(sel);
            bg = dimToBack(bg);
            main = dimToBack(main);           

            if (drawSelected()) {
               g.setColor(sel);
               CGraphics.fillCircle(g, this.size + 2, this.dp2); 
            }

            g.setColor(bg);  // sets the border color
            CGraphics.fillCircle(g, this.size, this.dp2); // draws a border
            g.setColor(main);
            CGraphics.fillCircle(g, this.innerSize, this.dp2);
         }
      }
   } 

   public void recalc() {
      PGFlat idea = (PGFlat) this.idea;

      // Outside the viewport's complex mode, only real points count as valid.
      valid = idea.valid && (idea.real || this.myPort.complex);
      // Label offsets add the point size so the label clears the disc; offy is subtracted in
      // drawing, so positive values move the label up.
      offx = idea.labelPos.poffx + this.size; 
      offy = idea.labelPos.poffy + this.size; 
   }

   public boolean isHot(int x, int y) { 
      int dx = x - (int) this.dp1.getX(), dy = y - (int) this.dp1.getY();

      dx = dx < 0 ? -dx : dx;
      dy = dy < 0 ? -dy : dy;

      // Hit box is a square of half-width size + 6 around dp1, and only counts for valid points
      // visible above the port's hot threshold.
      return (dx < 6 + this.size)
              && (dy < 6 + this.size)
              && this.idea.appearance.visibility 
              > this.myPort.hotVisibility && valid;
   } 

   public boolean isAt(int x, int y,boolean onlyPointer) { 
      int dx = x - (int) this.dp1.getX(), dy = y - (int) this.dp1.getY();

      dx = dx < 0 ? -dx : dx;
      dy = dy < 0 ? -dy : dy;

      // A pointer-only test widens the margin from 6 to 20 pixels.
      return (dx < this.size + (onlyPointer ? 20 : 6))
               && (dy < this.size + (onlyPointer ? 20 : 6))
               && this.idea.appearance.visibility 
               > this.myPort.hotVisibility && valid;
   } 

   public boolean isLabelHot(int x, int y) { 
      int lx = (int) this.dp1.getX() + offx;
      int ly = (int) this.dp1.getY() - offy;
      
      // Box runs 5 pixels past the label's left and right ends and 5 past its ascent above and
      // descent below the baseline.
      return (this.idea.appearance.labeled) 
               && (this.idea.appearance.visibility 
               > this.myPort.hotVisibility)&& (lx - x < 5) && (x - lx < lwidth + 5) 
               && (y - ly < Defaults.fontData.labelD + 5) 
               && (ly - y < Defaults.fontData.labelA + 5);
   }

   private int lmoffx,lmoffy;

   /**
    * Moves the label with the mouse but keeps the label's horizontal center within 60 pixels plus
    * half the text width of the point.
    */
   public void updateLabelOffset(int xx, int yy) {
      cat.debug("lo" + xx + "," + yy);
      PGFlat idea = (PGFlat) this.idea;
      int width = Defaults.fontData.labelFM.stringWidth(idea.name) / 2;
      int maxrad = 60 + width;

      idea.labelPos.poffx = (int) -this.dp1.getX() + xx + lmoffx; 
      idea.labelPos.poffy = (int) this.dp1.getY() - yy + lmoffy;

      int xe = idea.labelPos.poffx + width;
      long  dist2 = xe * xe + idea.labelPos.poffy * idea.labelPos.poffy;

      // Clamping scales the center vector onto the circle: with half-width 20, maxrad is 80, so
      // poffx 100 and poffy 0 give xe 120, which becomes 80, and poffx ends at 60.
      if (dist2 > maxrad * maxrad) {
         idea.labelPos.poffx = (int) (maxrad * xe / Math.sqrt(dist2)) - width;
         idea.labelPos.poffy = (int) (maxrad * idea.labelPos.poffy/Math.sqrt(dist2));
      }
      cat.debug("pos " + idea.labelPos.poffx + "," + idea.labelPos.poffy);
   } 

   public void setLabelMouseOffset(int mausx, int mausy) {
      cat.debug("slmo " + mausx + "," + mausy);
      PGFlat idea = (PGFlat) this.idea;

      // Remembers where inside the label the mouse grabbed, so updateLabelOffset moves the label
      // without jumping.
      this.lmoffx = idea.labelPos.poffx - (int)(-this.dp1.getX() + mausx);
      this.lmoffy = idea.labelPos.poffy - (int)(this.dp1.getY() - mausy);

      cat.debug("lmoff " + this.lmoffx + "," + this.lmoffy);
   } 

   /**
    * Inner circle shrinks by 1, 2 or 3 pixels as the size grows: size 4 gives 3, size 7 gives 5,
    * size 10 gives 7.
    */
   public void calcInnerSize() {
      this.innerSize = this.size - 1;

      if (this.size > 5) {
         this.innerSize = this.size - 2;

         if (this.size > 8) {
            this.innerSize = this.size - 3;
         }
      } 
   }
	
	public Point2D getReferencePoint(){
		return dp1;
	}
}
