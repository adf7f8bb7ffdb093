/*
 * Shows a multi-element geometry object as child view handlers, one per enabled sub-element, each
 * looked up from the viewport. On update, the transform is recomputed when flagged, and the
 * children are rebuilt when its counter changes. Each enabled child is then updated with
 * Construction.resetFlag forced on and afterwards restored. Hit testing records the first hit
 * child in hitIndex.
 */
package de.telnetec.ports;

import de.telnetec.algorithms.MTransform;
import de.telnetec.geometry.Construction;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PGMElement;

import java.awt.Graphics2D;

public class ElementGroup extends ElementHandler {
	public ElementHandler children[]			= new ElementHandler[10];
	public int childCount;
	
	public ElementGroup(PGElement element, ViewPort canvas)
	{
		super(element, canvas);
		this.build(element, canvas);
	}
		
	private void build(PGElement element, ViewPort canvas)
	{
		// The array is sized to the element's count, replacing the initial ten slots. Disabled
		// slots stay null, so every loop checks enabled before touching a child.
		childCount = ((PGMElement)element).count;
		children = new ElementHandler[childCount];
		this.element = element;
		this.canvas = canvas;
		for (int i = 0; i < childCount; i++)
		{
			
			if (((PGMElement)this.element).enabled[i])
			{
				children[i] = canvas.findView(((PGMElement)this.element).elements[i]);
				// Extra indices of the transform take the multi-element's own style; the rest take
				// the element's style.
				if (((MTransform)element.algorithm).isExtraIndex(i))
				{
					children[i].setStyle(((PGMElement)this.element).style);			
				}
				else
				{
					children[i].setStyle(element.getStyle());
				}

			}
		}
	}
	
	int lastTransform = -1;
	@Override
	public void update()
	{
		if (((MTransform)element.algorithm).dirty2)
		{
			element.algorithm.recompute();
			((MTransform)element.algorithm).dirty2 = false;
		}
		
		boolean wasReset = Construction.resetFlag;
		Construction.resetFlag = true;
		
		if (element.algorithm instanceof MTransform)
		{
			int c = ((MTransform)element.algorithm).counter;
			if (c != this.lastTransform)
			{				
				build(element, canvas);
				this.lastTransform = ((MTransform)element.algorithm).counter;
			}
		}
		

		for (int i = 0; i < childCount; i++)
			if (((PGMElement)element).enabled[i])
				children[i].update();
		
		Construction.resetFlag = wasReset;
	}
	
	@Override
	public void drawFill(Graphics2D g)
	{
		// Painting last to first puts low indices on top, matching hitTestWide, which checks them
		// first.
		for (int i = childCount-1; i >= 0; i--) {
			if (((PGMElement)element).enabled[i])
				children[i].drawFill(g);				
		}
	}
	
	@Override
	public void drawBody(Graphics2D g)
	{
		for (int i = childCount-1; i >= 0; i--) {
			if (((PGMElement)element).enabled[i])
				children[i].drawBody(g);			
		}		
	}
	
	@Override
	public boolean hitTest(int x, int y)
	{
		return hitTestWide(x, y);
	}

	@Override
	public boolean hitTestWide(int x, int y)
	{
		((PGMElement)element).hitIndex = -1;
		for (int i = 0; i < childCount; i++)
		{
			if (((PGMElement)element).enabled[i] 
				&& children[i].hitTestWide(x, y))
			{
				((PGMElement)element).hitIndex = i;
				return true;
			}
		}
		
		return false;
	}
	
}
