/*
 * Draws a free text string of a PGText at a screen reference point and tests whether a position
 * falls on it. init maps the text's floating coordinate to referencePoint. recalc then caches the
 * integer position and text width that draw and isAt read, so it has to run between init and them.
 */
package de.telnetec.ports;

import de.telnetec.controls.Defaults;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PGText;
import de.telnetec.math.Point2D;

import java.awt.Graphics;

public class GenericText extends DockableViewPortElement{
	private int px, py;
   private int width;
	public GenericText(PGElement pe, ViewPort po){
		super(pe,po);
      init(pe,po);
	}

	public ViewPortElement init(PGElement pe, ViewPort po){
      super.init(pe,po);
		po.toPoint(((PGText) idea).floatingCoord, referencePoint);
		return this;
   }

   public void recalc() {
	   super.recalc();
	   px = (int) referencePoint.getX();
	   py = (int) referencePoint.getY();
      // Width is measured in the text font, the font draw uses.
      width = Defaults.fontData.textFM.stringWidth(((PGText)idea).text);
	}

	public void draw(Graphics g) {
      PGText idea = (PGText)this.idea;
      g.setFont(Defaults.fontData.textfont);
      g.setColor(idea.isSelected() ? proposedHighlight() : proposedBlack());
      g.drawString(idea.text, px, py);
      // Switches back to the label font so later label drawing is unaffected.
      g.setFont(Defaults.fontData.labelfont);
   }

	public boolean isAt(int x, int y,boolean onlyPointer) {
      // Horizontally the hit must lie on the text's side of the reference point, within width + 3;
      // vertically it spans ascent + 3 above and descent + 3 below the baseline.
      return Math.abs(x - referencePoint.getX()) < Math.abs(width + 3)
              && (x - referencePoint.getX()) * width >= 0
              && y - referencePoint.getY() - 3 < Defaults.fontData.textD
              && referencePoint.getY() - y - 3 < Defaults.fontData.textA;
	}

	public boolean isHotAll(int x, int y) {
		return isAt(x, y,true);
	}
	
	int getHeight(){
		return Defaults.fontData.textA+Defaults.fontData.textD;
	}
	int getWidth(){
		return width;
	}
	/**
	 * Turns a top-left anchor into a baseline anchor by moving down one ascent.
	 */
	void translateReferencePointFromUpperLeftCorner(){
		referencePoint.translate(0, Defaults.fontData.textA);
	}
}
