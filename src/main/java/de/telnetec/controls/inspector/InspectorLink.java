/*
 * Binds one property of an object to the inspector through reflection. The constructor resolves a
 * public no-argument getter and a one-argument setter by name, and getValue and setValue invoke
 * them on the alias object, running the optional action after each successful set. Lookup failures
 * are reported on standard error, and invocation failures are logged rather than thrown.
 */
package de.telnetec.controls.inspector;

import java.lang.reflect.Method;

import org.apache.log4j.Category;

/**
 * an inspector link setter and getter object
 */

public final class InspectorLink
{
  public Object alias;
  public InspectAction action;
  public final static Category cat = Category.getInstance("cinderella.inspector.link");
  Class[] gettypes = new Class[0];
  Class[] settypes = new Class[1];
  public Method setter;
  public Method getter;
  private Object[] getArglist = new Object[0];
  private Object[] setArglist = new Object[1];
  
  public InspectorLink(Object alias, InspectAction action, String getSetName)
  {
    this.alias = alias;
    this.action = action;
    
    Class cls = alias.getClass();
    try
    {
      // For getSetName "Color" this looks up getColor(). The setter is then sought as setColor
      // taking exactly the getter's return type, so a setter declared with a different parameter
      // type is not found.
      getter = cls.getMethod("get" + getSetName, gettypes);
    } catch(Throwable e)
    {
  		System.err.println("please add this (or something similar for a superclass) to the .dop");
      System.err.print(cls.getName() + ":get" + getSetName + ":");
      showClasses(gettypes);
    }
    // Without a getter the setter is never looked up and stays null, so setValue later fails
    // inside its try and is only logged.
    if(getter != null)
    {
      try
      {
        settypes[0] = getter.getReturnType();
        setter = cls.getMethod("set" + getSetName, settypes);
      } catch(Throwable e)
      {
    		System.err.println("please add this (or something similar for a superclass) to the .dop");
        System.err.print(cls.getName() + ":set" + getSetName + ":");
        showClasses(settypes);
      }
    }
  }
  
  private void showClasses(Class[] gt)
  {
    for(int i = 0, ic = gt.length; i < ic; i ++)
    {
      Class gettype = gt[i];
      if(i != 0)
      System.err.print(",");
      System.err.print(gettype.getName());
    }
    System.err.println();
  }
  
  public void setValue(Object arg)
  {
    try
    {
      setArglist[0] = arg;
      setter.invoke(alias,setArglist);
      // The action runs only if invoke returned normally, since any exception skips straight to
      // the catch.
      if(action != null)
        action.doIt();
    }
    catch(Throwable e)
    {
      cat.debug(e + " in set of value");
    }
  }
  
  public Object getValue()
  {
    Object val = null;
    try
    {
      val = getter.invoke(alias,getArglist);
    }
    catch(Throwable e)
    {
      cat.debug(e + " While get of value");
  		System.err.println(e + "<<<" + alias + " " + (getter != null ? getter.getName() : null));
    }
    return val;
  }
}
