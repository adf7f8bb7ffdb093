/*
 * Holds a reference to a MovableAlgorithm as a value that can be copied, compared, and saved or
 * restored as undo state. Copies share the same algorithm object rather than duplicating it.
 */
package de.telnetec.math;

import de.telnetec.algorithms.MovableAlgorithm;
import de.telnetec.toolkit.undo.Restorer;

import java.io.Serializable;

public class MovableReference implements Assignable, Restorer, Serializable{
    
    
    public MovableAlgorithm m;
    
    public void assign(Assignable a){
        m = ((MovableReference)a).m;
    }
    
    public Object clone(){
        MovableReference a = new MovableReference();
        a.assign(this);
        return a;
    }
    
    /**
     * Identity comparison: two references resemble each other only when they point at the same
     * algorithm object.
     */
    public boolean resembles(Object o){
        return m==((MovableReference)o).m;
    }

    public void restore(Object o){
        ((MovableReference)o).assign(this);
    }

    public void save(Object o){
        assign((MovableReference)o);
    }

    public Restorer newInstance(){
        return new MovableReference();
    }

	public Assignable getCopy() {
		Assignable ret = (Assignable)(new MovableReference());
		ret.assign(this);
		return ret;
	}
}
