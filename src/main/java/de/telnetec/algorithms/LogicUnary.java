/*
 * One-input logic element: setInput fixes master1, and createOutput builds a PGLogic, keeps it as
 * out and its Bool as flag, and exports it. prepareRecalc reads master1's truth value into b1 for
 * subclass recalc methods, which do the output update since recalc here is empty. drawMe paints
 * the subclass symbol, the input's name and a lamp reflecting flag.
 */
package de.telnetec.algorithms;

import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PGLogic;
import de.telnetec.geometry.PGVector;
import de.telnetec.math.Bool;
import de.telnetec.ports.ViewPort;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

public class LogicUnary extends LogicAlgorithm
	implements Definable, DisplayableAlgorithm {

    Bool flag;

    PGElement master1;
    PGLogic out;
    boolean b1;
        
    public void recalc() {
    }

    public void prepareRecalc() {
	b1=master1.getVisiBool();
	// A PGLogic input is judged by its flag, overriding the visibility-based value read just
	// before.
	if (master1 instanceof PGLogic) {
	    b1=(((PGLogic) master1).flag.b);
	}
    }

    public void setInput(PGElement pge[]) {
        input=(PGElement[]) pge.clone();
	try {
	    master1=(PGElement) input[0];
	} catch (Exception ec) {
	    ec.printStackTrace();
	}
    }

    public PGElement[] createOutput() {
        output=new PGElement[1];
        output[0]=new PGLogic();
	out=((PGLogic) output[0]);
	flag=((PGLogic) output[0]).flag;
        output[0].algorithm=this;
	out.export();
        return output;
    }

    public void createInput(PGVector pgs) {
        setInput(new PGElement[] {(PGElement) pgs.elementAt(0)});
    }

    public boolean valid(PGVector pgs) {
        return ((pgs.size()==1));
    }

    public int message(PGVector p) {
        return 0;
    }
    
    private void drawTrans(int xp, int yp, PGElement el, ViewPort vp, Graphics g) {
	// The caller's font is saved and restored so the tiny label font does not carry over into
	// later drawing.
	Font ofont=g.getFont();
	g.setFont(vp.kernel.defaults.fontData.tinyFont);
	g.setColor(vp.colorSpace.getBlack());
	g.drawString(el.name, xp-8, yp+14);
    g.setFont(ofont);
    }

    public void drawSymbol(Graphics g, int x, int y, ViewPort vp) {
    }
    
    public void drawMe(Graphics g, int x, int y, ViewPort vp) {
	g.setColor(vp.colorSpace.getHighlight(8));
    g.getFont();
	g.setFont(vp.kernel.defaults.fontData.tinyFont2);
	drawSymbol(g, x, y, vp);
	drawTrans(x+9, y+5, input[0], vp, g);
	// Yellow lamp for true, dark for false, outlined in black either way.
	if (flag.b) {
	    g.setColor(Color.yellow);
	} else {
	    g.setColor(vp.colorSpace.getBlack(1));
	} 
      
    g.fillOval(x+41,y+12,6,6);
    g.setColor(vp.colorSpace.getBlack());
    g.drawOval(x+41,y+12,6,6);
    }
}
