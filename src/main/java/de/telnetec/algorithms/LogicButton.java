/*
 * Push-button logic source tied to one text element: createOutput makes a PGButton and keeps it as
 * out with its Bool as flag, and press flips that flag and asks the program to recalculate from
 * this algorithm. recalc and all movement hooks are empty, so the value changes only through
 * press.
 */
package de.telnetec.algorithms;

import de.telnetec.geometry.PGButton;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PGLogic;
import de.telnetec.geometry.PGText;
import de.telnetec.geometry.PGVector;
import de.telnetec.math.Bool;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec;

public class LogicButton extends LogicAlgorithm
                         implements Definable, MovableAlgorithm {

    public Bool flag;
    public PGText master;
    PGLogic out;

    public void recalc() {}

    public void setInput(PGElement pge[]) {
        input=(PGElement[]) pge.clone();
	try {
	    master=(PGText)input[0];
	} catch (Exception ec) {
	    ec.printStackTrace();
	}
    }

    public PGElement[] createOutput() {
        output=new PGElement[1];
	output[0]=new PGButton();
	// The cast requires PGButton to be a PGLogic; flag is that output's Bool, so press reads the
	// live state.
	flag=((PGLogic) output[0]).flag;
	out=((PGLogic) output[0]);
        output[0].algorithm=this;
        return output;
    }

    public void createInput(PGVector pgs) {
        setInput( new PGElement[] { (PGElement) pgs.elementAt(0) });
    }

    public boolean valid(PGVector pgs) {
        return ((pgs.TextNumb==1));
    }

    public int message(PGVector p) {
        return 0;
    }
    
    public void press() {
	out.set2(!flag.b);
	program.recalc(this);
    }

    public void initMove(PGElement pge, Vec start) {
    }
    
    public void initMove2() {
    }

    public void initRandomMove() {
    }
    
    public void goTo(Complex done2) {}
    public void goEnd() {}
    public boolean guessEqual(Algorithm a) {
        return false;
    }
}
