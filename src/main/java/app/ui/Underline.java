/*
 * Draws a horizontal line under exactly one content element, stroked at 7% of the font ascent.
 * Layout reserves three space widths before the content, places the content after them, and
 * advances the layout state past both. `update` extends the descent so the line has room below the
 * content.
 */
package app.ui;

import java.awt.BasicStroke;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.GeneralPath;
import java.util.Vector;

public class Underline extends TextElement implements Drawable{

	
	/**
	 * Holds a single space as its own text.
	 */
	public Underline() {text = " ";}

	@Override
	public void draw(double x, double y, Graphics2D g) {
		drawHighlight(false,g,x,y);
		
		
		GeneralPath gp = new GeneralPath();
		float x1 = (float)(x + shiftX) + (float) width;
		// The line runs at the content's bottom edge: the baseline plus its descent.
		float y1 = (float)(y + shiftY) + (float) content.getDescent();
		
		float x2 = (float)(x + shiftX) + (float) width + (float) content.getTextWidth();
		float y2 = (float)(y + shiftY) + (float) content.getDescent();
		
		
		gp.moveTo(x1, y1);
		gp.lineTo(x2, y2);
		
		
		Font f = g.getFont();
		g.setFont(createFont(fontStyle,fontSize));
		
		Stroke oldStroke = g.getStroke();
		// Thickness scales with the font. For example, an ascent of 20 gives a 1.4 pixel stroke.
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
			// Adds 15% of the font ascent below the content. For example, a font ascent of 20 and
			// a content descent of 5 give 8.
			descent =  (ascent*0.15)+content.getDescent();
			ascent = content.getAscent();
		}
		
	}
	
	@Override
	protected void layout(LayoutState ls, Vector triads) {
			// Acts only when exactly one element is pending; otherwise the element stays unplaced.
			if (triads.size()==1){
				content = (TextElement2) triads.get(0);
				
				setOffset(ls.x, ls.y);
				// `update` needs `content` set first, and the content's offset uses the width it
				// computes.
				update();
				content.setOffset(ls.x + width, offsetY);
				
				ls.placed.add(this);
				ls.placed.add(content);
				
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
