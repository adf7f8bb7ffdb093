/*
 * Dockable Boolean element. When its flag changes, it updates the blocked state of its blockers'
 * behaviors and triggers a visibility update and a recalculation. Influenced elements get this
 * element as their visibility controller, and both lists are written out as addInfluence and
 * addBlocker lines.
 */
package de.telnetec.geometry;

import de.telnetec.algorithms.LogicButton;
import de.telnetec.animations.Behavior;
import de.telnetec.math.Bool;

import java.io.PrintWriter;
import java.util.Vector;

public class PGLogic extends AbstractDockablePG
{
	private static String whoAmI="PGLogic";
	public Bool flag=new Bool();

    public void register(Register r)
     {
        super.register(r);
     }

    public void unregister(Register r)
     {
        super.unregister(r);
     }

    public boolean almostProjEquals(PGElement test)
     {
        // Never treated as a duplicate of another element.
        return false;
     }

    public void updateVisiBool()
     {
        // Always marks itself visible.
        visiBool=true;
     }

    public Vector influences=new Vector();
    public Vector blockers=new Vector();

    public void setBlock(PGElement el)
     {
        // Null elements and elements without a behavior are left alone; a true flag unblocks, e.g.
        // flag true calls setBlock(false).
        if(el==null)
          return;
        if(el.behavior!=null)
          {
            Behavior beh=el.behavior;
            beh.setBlock(!flag.b);
          }
     }

    public void set2(boolean b)
     {
        // set2 and set do the same thing: an unchanged value, or a missing kernel, skips the
        // propagation.
        boolean changed=(b!=flag.b);
        flag.b=b;
        if(changed&&kernel!=null)
         {
           for(int i=0;i<blockers.size();i++)
            setBlock((PGElement)blockers.elementAt(i));
           kernel.program.updateVisiBoolAll();
           kernel.ports.forceRecalc();
         }
     }

    public void set(boolean b)
     {
        boolean changed=(b!=flag.b);
        flag.b=b;
        if(changed&&kernel!=null)
         {
           for(int i=0;i<blockers.size();i++)
            setBlock((PGElement)blockers.elementAt(i));
           kernel.program.updateVisiBoolAll();
           kernel.ports.forceRecalc();
         }
     }

    public void addInfluence(PGElement el)
     {
        el.visiController=this;
        influences.addElement(el);
     }

    public void writeAfter(PrintWriter out)
     {
        super.writeAfter(out);
        for(int i=0;i<influences.size();i++)
          out.println("\""+name+"\".addInfluence("+influences.elementAt(i)+");");
        for(int i=0;i<blockers.size();i++)
          out.println("\""+name+"\".addBlocker("+blockers.elementAt(i)+");");
     }

    public void setSelected(boolean x)
     {
        super.setSelected(x);
        // Selecting or deselecting this element always deselects the master of its LogicButton
        // algorithm.
        if(algorithm instanceof LogicButton)
          ((LogicButton)algorithm).master.setSelected(false);
     }

	public boolean needsPortButton()
	{
		return true;
	}

	public String prefixForDefaultLabel() { return "B"; }

    public void export()
    {
	try {
	    // Any exception from the hardware view is swallowed.
	    if(algorithm.getProgram().kernel.hardwareview!=null)
		algorithm.getProgram().kernel.hardwareview.newGeo(this);
        }catch(Exception e){}
    }

}
