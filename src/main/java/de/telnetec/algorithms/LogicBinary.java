/*
 * Two-input logic element whose output is a new PGLogic made by createOutput, which also keeps
 * that output as out and its Bool as flag. setInput or createInput fixes the two masters, and
 * prepareRecalc reads each master's truth value and writes their conjunction to out. Its own
 * recalc does nothing, so subclasses such as LogicOr call prepareRecalc and then overwrite out.
 * drawMe paints both input names, the subclass symbol and a lamp showing flag.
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

public class LogicBinary extends LogicAlgorithm
	implements Definable, DisplayableAlgorithm {

    Bool flag;

    PGElement master1;
    PGElement master2;
    PGLogic out;
    boolean b1, b2;
        
    public void recalc() {
    }

    public void prepareRecalc() {
	// A master that is itself a logic element contributes its flag; any other element contributes
	// getVisiBool.
	b1=master1.getVisiBool();
	if (master1 instanceof PGLogic) {
	    b1=(((PGLogic) master1).flag.b);
	}
	b2=master2.getVisiBool();
	if (master2 instanceof PGLogic) {
	    b2=(((PGLogic) master2).flag.b);
	}
	out.set(b1&&b2);
    }

    public void setInput(PGElement pge[]) {
        // The array is cloned; with fewer than two entries the exception is printed and the
        // missing master keeps its previous value.
        input=(PGElement[]) pge.clone();
	try {
	    master1=(PGElement) input[0];
	    master2=(PGElement) input[1];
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
        return output;
    }

    public void createInput(PGVector pgs) {
        setInput(new PGElement[] {(PGElement) pgs.elementAt(0),
				  (PGElement) pgs.elementAt(1)});
    }

    public boolean valid(PGVector pgs) {
        return ((pgs.size()==2));
    }

    public int message(PGVector p) {
        return 0;
    }
    
    private void drawTrans(int xp, int yp, PGElement el, ViewPort vp, Graphics g) {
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
	drawTrans(x+9, y-2, input[0], vp, g);
	drawTrans(x+9, y+12, input[1], vp, g);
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
