/*
 * Looks up an attribute by key and name in a tree of subsystems. It tries the given subsystem
 * first and then its children depth-first, stopping at the first load that succeeds. The formula's
 * own result is always undefined.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Undefined;
import de.telnetec.math.Numeric;

import app.ui.KernelAttributes;
import app.ui.Subsystem;

public class AttributeSearch extends Formula
{
  public AttributeSearch(FormulaContext context)
  {
    super(context);
  }
  
  @Override
  public Numeric compute()
  {
    Numeric q=args[0].compute();
    Numeric a=args[1].compute(); 
    // Only a type 13 key is searched; any other key returns undefined before the third argument is
    // computed.
    if (a.getType()!=13) return Undefined.VALUE;
    String key=a.getText();
    if (q instanceof Subsystem) {
      Numeric astr=args[2].compute();    
      if (!astr.isNull()) {
	String attname=astr.getText();
	findAttribute((Subsystem)q, key, attname);
      }
    }
    
    return Undefined.VALUE;
  }

    /**
     * Returns true as soon as loading succeeds for this subsystem or any descendant, so later
     * sibling subtrees are not visited.
     */
    private boolean findAttribute(Subsystem subsystem, String key, String attname) {
	if (!KernelAttributes.loadAttributeByName(subsystem, key, attname)) {
	    Subsystem[] sub=subsystem.getSubsystems();
	    for (Subsystem subsystem2 : sub) {
		if (findAttribute(subsystem2, key, attname))
		    return true;
	    }
	    return false;
	} else
	    return true;
    }
}
