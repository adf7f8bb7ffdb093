/*
 * Pooled port node that paints one styled text string at a position through the PortPainter.
 * create takes an instance from the class pool and fills it through setup. copyNode builds a
 * pooled copy the same way. attachChild overwrites this node's text and style with another
 * TextElement's. onDetach returns the node to the pool, so a later create may hand the same object
 * out again.
 */
package de.telnetec.ports;

import app.ui.ObjectPool;
import java.awt.Graphics2D;

public class TextElement extends PortNode {
    @Override
    public int nodeCount()
    {
        return 17;
    }
	
	private String	text			= "";
	private double	posX			= 0;
	private double	posY			= 0;
	
	private double	fontSize		= 12;
	private boolean	bold			= false;
	private boolean	italic			= false;
	/**
	 * Has no default value, so it stays null until setup assigns it.
	 */
	private String	fontName;
	private int		align			= 0;
	
	private static ObjectPool pool = new ObjectPool(new ScriptEntry());
	
	/**
	 * @see de.telnetec.ports.PortNode#onDetach()
	 */
	@Override
	public void onDetach()
	{
		pool.release(this);
	}
		
	@Override
	public void paintNode(Graphics2D g, PortPainter painter) {
		painter.drawStyledText(g, text, posX, posY, align, fontSize, bold, italic, fontName);
	}
	
	public static TextElement create(
		String	text, 
		double	posX, 
		double	posY, 
		int		align,
		double	fontSize,
		boolean	bold,
		boolean	italic,
		String	fontName)
	{
		TextElement e = (TextElement)pool.acquire();
		e.setup(text, posX, posY, align, fontSize, bold, italic, fontName);
		return e;
	}
	
	public void setup(
		String	text, 
		double	posX, 
		double	posY, 
		int		align,
		double	fontSize,
		boolean	bold,
		boolean	italic,
		String	fontName)
	{
		this.text = text;
		this.posX = posX;
		this.posY = posY;
		
		this.align 		= align;
		this.fontSize 	= fontSize;
		this.bold 		= bold;
		this.italic 	= italic;
		this.fontName 	= fontName;

	}
	
	/**
	 * @see de.telnetec.ports.PortNode#copyNode()
	 */
	@Override
	public PortNode copyNode()
	{
		return create(text, posX, posY, align, fontSize, bold, italic, fontName);
	}

	/**
	 * @see de.telnetec.ports.PortNode#attachChild(de.telnetec.ports.PortNode)
	 */
	@Override
	public void attachChild(PortNode node)
	{
		// The node must be a TextElement, or the cast throws ClassCastException. Its fields
		// replace this node's own, and nothing is kept as a child.
		TextElement t = (TextElement)node;
		setup(t.text, t.posX, t.posY, t.align, t.fontSize, t.bold, t.italic, t.fontName );
	}

	
}
