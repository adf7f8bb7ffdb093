/*
 * Keeps implication rules over boolean observables: when a rule's first two variables hold given
 * values, its third is set to a given value. On each notification, every rule is checked before
 * any rule fires.
 */
package de.telnetec.controls;

import de.telnetec.toolkit.ObservableBool;

import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

/**
 * class to describe implications of ObservableBool
 * 
 */
public class Logic implements Observer{
    Vector conditions = new Vector();

    public Logic(Observable b){
	b.addObserver(this);
    }

    public void update(Observable o, Object arg){
	for(int i=0; i< conditions.size() ;i++){
	    ((Condition)conditions.elementAt(i)).checkCondition((ObservableBool)o);
	}
	for(int i=0; i< conditions.size() ;i++){
	    ((Condition)conditions.elementAt(i)).doit();
	}
    }

    public void add(ObservableBool a, boolean av,
		    ObservableBool b, boolean bv,
		    ObservableBool c, boolean cv){
	conditions.addElement(new Condition(a,av,b,bv,c,cv));
    }

    class Condition{
	ObservableBool[] vars;
	boolean[] vals;
	Condition(ObservableBool a, boolean av,
		  ObservableBool b, boolean bv,
		  ObservableBool c, boolean cv){
	    vars = new ObservableBool[]{a,b,c};
	    vals = new boolean[]{av,bv,cv};
	}
	boolean doit=false;
	/**
	 * A rule fires only if both premises match and the changed observable is one of them; a change
	 * to the target alone never triggers it.
	 */
	void checkCondition(ObservableBool b){
	    boolean cond=true;
	    boolean valid=false;
	    doit = false;
	    for(int i=0;i<vars.length-1;i++){
		cond &= vars[i].value == vals[i];
		valid |= b == vars[i];
	    }
	    if(cond && valid)
		doit = true;
	}
	void doit(){
	    if(doit){
		vars[vars.length-1].setValue(vals[vals.length-1]);
	    }
	    doit=false;
	}
    }

}
