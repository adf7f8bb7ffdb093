/*
 * Base for a text decoration that draws a stroked path along the top of exactly one content
 * element. `layout` places the element, then its content three space widths to the right, and
 * advances the layout state past both. `draw` computes endpoints across the content's top edge and
 * lets a subclass build the path in `drawPath`. It then strokes the path at 7% of the font ascent
 * and restores the previous stroke and font.
 */
package app.ui;

import java.awt.BasicStroke;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.GeneralPath;
import java.util.Vector;

public abstract class AbstractPathElement extends TextElement implements Drawable{

	public AbstractPathElement() {
		text = " ";
	}

	/**
	 * Receives an empty path and two endpoints at the same height. The subclass appends segments;
	 * the font has already been set on `g`.
	 */
	abstract protected void drawPath(GeneralPath gp, float x1,float y1,float x2,float y2,Graphics2D g);
	
	@Override
	public void draw(double x, double y, Graphics2D g) {
		
		drawHighlight(false,g,x,y);
		
		// Starts at the content's left edge (this element's own width past x), at the content's
		// top, which is its ascent above the baseline.
		float x1 = (float)(x + shiftX) + (float) width;
		float y1 = (float)(y + shiftY) - (float) content.getAscent();
		float x2 = (float)(x + shiftX) + (float) width + (float) content.getTextWidth();
		float y2 = (float)(y + shiftY) - (float) content.getAscent();
		GeneralPath gp = new GeneralPath();
		
		Stroke oldStroke = g.getStroke();
		Font f = g.getFont();
		g.setFont(createFont(fontStyle,fontSize));
		
		drawPath(gp,x1,y1,x2,y2,g);
		
		// Line thickness scales with the font. For example, an ascent of 20 gives a 1.4 pixel
		// stroke.
		g.setStroke(new BasicStroke((float)(getMetrics(fontStyle,fontSize).getAscent()*0.07),BasicStroke.CAP_SQUARE,BasicStroke.JOIN_ROUND));
		g.draw(gp);
		
		g.setStroke(oldStroke);
		g.setFont(f);
		
	}

	@Override
	public void update() {
		// Reserves three space widths in front of the content.
		width = getMetrics(fontStyle,fontSize).stringWidth(" ")*3;
		ascent = getMetrics(fontStyle,fontSize).getAscent();
		descent = getMetrics(fontStyle,fontSize).getDescent();
		
		if (content!=null){
			ascent = getMetrics(fontStyle,fontSize).getAscent();
			descent = content.getDescent();
			// Raises the height by 15% of the font ascent above the content, leaving room for the
			// path. For example, a font ascent of 20 and a content ascent of 12 give 15.
			ascent =  (ascent*0.15) + content.getAscent();
		}
		
	}
	
	@Override
	protected void layout(LayoutState ls, Vector le) {
		// Acts only when exactly one element is pending; otherwise nothing is placed and `laidOut`
		// is left unchanged.
		if (le.size()==1){
			content = (TextElement2) le.get(0);
			
			setOffset(ls.x, ls.y);
			// `update` needs `content` set first, and the content's offset depends on the width it
			// computes.
			update();
			content.setOffset(ls.x + width, offsetY);
			
			ls.placed.add(this);
			ls.placed.add(content);
			
			//layout at next position
			ls.x = ls.x + width + content.getTextWidth();
			ls.ascent = Math.max(ls.ascent, ascent);
			ls.descent = Math.max(ls.descent, descent);
			
			ls.pending.clear();
			
			laidOut = true;
		}
	}



	@Override
	public boolean isSpacer() {
		return true;
	}

	public boolean isLeaf() {
		return false;
	}
}
