/*
 * Base node of the formula expression tree: each node holds its argument nodes in args and
 * evaluates through compute(), which subclasses override and which evaluate() and the evaluateArg
 * helpers call. The argument helpers compute a child afresh, unwrap geometric elements (type code
 * 11) and turn null into Undefined.VALUE. The new…Result factories create a fresh value, store it
 * in the result field and return it, and the many alias methods all route to these few factories.
 * The argument array and the children list (the named modifiers) are both set from outside,
 * through onItemsRemoved and onItemsAdded.
 */
package de.telnetec.geometry.formula;

import app.ui.CompileResult;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.ValueFormat;
import de.telnetec.math.BooleanValue;
import de.telnetec.math.Complex;
import de.telnetec.math.Undefined;
import de.telnetec.math.Numeric;
import de.telnetec.math.Vec;

import java.util.ArrayList;
import java.util.Vector;

/**
 * A FormulaScript represents a node of an expression tree. Depending on its
 * type (an operation, string, variable etc.) it has zero or more argument
 * nodes. compute() evaluates the node and returns its result.
 */
public class FormulaScript implements CompileResult, Numeric, app.ui.CompiledFormula {

  protected String text = "";

  public String getFormulaText(ValueFormat dep) {
	  return getDescription();
  }
  /**
   * Created lazily by getChildren; onItemsAdded replaces it with the caller's list by reference.
   */
  private ArrayList children;
  protected FormulaContext context;
  /**
   * The same context under the names the node classes read it by.
   */
  protected final FormulaContext kernel, Kernel, formulaContext, env;
  /**
   * Points at the value made by the latest factory call; it starts as Undefined.VALUE when a
   * context is given and stays null otherwise.
   */
  public Numeric result;
  private final static FormulaScript[] NO_ARGS = new FormulaScript[0];
  /**
   * Shared empty array until onItemsRemoved fills it, so a node without arguments renders "()" in
   * argsToString.
   */
  protected FormulaScript[] args = NO_ARGS;

  public FormulaScript(FormulaContext ctxt) {
    context = ctxt;
    kernel = Kernel = formulaContext = env = ctxt;
    // A null context leaves result null; reportError needs a context, while isAborted tolerates a
    // null one.
    if (ctxt!=null)
      this.result=Undefined.VALUE;
  }

  public void transform(Vec V) {
    
  }
  public void reportError(String s) {
    context.getConsole().printError(s);
  }

  public void warnTypeMismatch(String s, String prefix) {
    // Messages over 40 characters are cut to 37 plus "...", e.g. a 50-character text becomes its
    // first 37 characters and three dots.
    if (s.length()>40) {
      s = s.substring(0,37).concat("...");
    }
    reportError("Potential type mismatch in \""+prefix+"\" --> "+s);
  }
  public String getSimpleName() {
    // Class.toString gives "class " plus the qualified name; the part after the last dot is kept,
    // e.g. "class de.telnetec.geometry.formula.ListJoin" gives "ListJoin".
    String s = getClass().toString();
    String n = s.substring(s.lastIndexOf('.')+1,s.length());
    return n;
  }

  public final void onItemsRemoved(ArrayList list) {
    // The array is sized to the list so toArray fills it directly; an element that is not a
    // FormulaScript makes the store throw ArrayStoreException.
    args = (FormulaScript[]) list.toArray(new FormulaScript[list.size()]);
  }
  public Numeric asValue() {
    return this;
  }
  /**
   * Returns a new empty list and makes it the node's result.
   */
  public FormulaList asList() {
    return newListResult();
  }
  public boolean isAcceptable(Numeric returnValue) {
    return false;
  }

    /**
     *
     * @return wether a node is considered to always deliver a not null value, 
     * without the need to be asked for it.
     */
  public boolean isOptional() {
    return false;
  }

  public String getValueString() {
    return "";
  }

  public boolean isEmpty() {
    return false;
  }

  public boolean isHidden() {
    return false;
  }

  /**
   * Plain nodes report type code 10; isDeferred compares against 12, so subclasses change both by
   * overriding this.
   */
  public int getType() {
    return 10;
  }
  public void setText(String text) {
    this.text = text;
  }
  public String getText() {
    return text;
  }

  @Override
  public String toString() {
    return text;
  }
  public String toDefaultString() {
    return super.toString();
  }

  /**
   * Base nodes evaluate to Undefined.VALUE.
   */
  public Numeric compute() { return nullToEmpty(null);}

  /**
   * The node classes implement compute(); evaluate() is the name the values have for it.
   */
  @Override
  public Numeric evaluate() {
    return compute();
  }

    public boolean isDeferred() {
      return getType() == 12;
    }

  public Complex newComplex() {
    // Each call replaces result with a fresh object, so a value returned by an earlier factory
    // call is no longer the one result refers to.
    result = new Complex();
    return (Complex) result;
  }

  public Complex createValue() {
    return newComplex();
  }
  public FormulaString newTextResult() {
    result = new FormulaString(context);
    return (FormulaString) result;
  }

  public BooleanValue newMatrixResult() {
    // Creates a BooleanValue held in result; newBoolean, booleanResult and createBoolean all
    // delegate here.
    result = new BooleanValue();
    return (BooleanValue) result;
  }

  public FormulaList newListResult() {
    result = new FormulaList();
    return (FormulaList) result;
  }

  public FormulaList newList() {
    return newListResult();
  }

  public FormulaList listResult() {
    return newListResult();
  }

  public FormulaList createList() {
    return newListResult();
  }

  public Complex newNumber() {
    return newComplex();
  }

  public Complex complexResult() {
    return newComplex();
  }

  public BooleanValue newBoolean() {
    return newMatrixResult();
  }

  public BooleanValue booleanResult() {
    return newMatrixResult();
  }

  public BooleanValue createBoolean() {
    return newMatrixResult();
  }

  public FormulaString stringResult() {
    return newTextResult();
  }

  public FormulaString newString() {
    return newTextResult();
  }
  public Numeric evaluate(FormulaScript arg) {
    return evaluateArg(arg);
  }

  public Numeric evaluateArgument(FormulaScript arg) {
    return evaluateArg(arg);
  }

  public Numeric evaluateArg(FormulaScript arg) {
    // The argument is computed on every call; a null result is logged with the argument's Object
    // string and replaced by Undefined.VALUE.
    Numeric a = arg.compute();
    if (a == null){
        System.out.println("arg = "+arg.toDefaultString());
        return nullToEmpty(null);
    }
    // A geometric element is replaced by its value, so callers work with the value rather than the
    // element.
    if (a.getType()==11)
      return ((PGElement)a).getValue();
    return a;

  }
  public static Numeric unwrapPoint(Numeric a) {
    // Same unwrapping as evaluateArg for a value already computed, without the null check.
    if (a.getType()==11)
      return ((PGElement)a).getValue();
    return a;
  }
  public Numeric evaluateVectorArg(FormulaScript arg) {
    // Yields homogeneous coordinates: elements give getHomogeneous, an isVector2 list gets a 1
    // appended, an isVector3 list passes through, and anything else gives Undefined.VALUE.
    Numeric a = arg.compute();
    if (a.getType()==11)
      return ((PGElement)a).getHomogeneous();
    // two coordinates get a homogeneous 1 appended
    if (a.getType()==14 && ((FormulaList)a).isVector2()) {
      FormulaList r = (FormulaList) a.getSelf();
      r.add(new Complex(1.0));
      // kind is copied from the original list so the extended list keeps the same marker.
      r.kind = ((FormulaList)a).kind;
      return r;
    }
    if (a.getType()==14 && ((FormulaList)a).isVector3())
      return a;

    return nullToEmpty(null);
  }
  public String getDescription() {
    return "";
  }
  public String argsToString() {
    // Joins each argument's toFormulaString with commas inside parentheses; with no arguments the
    // text is "()".
    StringBuffer s = new StringBuffer();

    s.append("(");
    for (int i = 0; i < args.length; i++) {
      if (i != 0)
        s.append(",");
      s.append(args[i].toFormulaString());
    }
    s.append(")");
    return s.toString();
  }
  public String toFormulaString() {
    // A plain FormulaScript with no arguments renders as "FormulaScript()".
    return getSimpleName().concat(argsToString());
  }

  /**
   * The node written back as script source; the same text as toFormulaString.
   */
  public String toSource() {
    return toFormulaString();
  }

  public String getSourceText() {
    return toSource();
  }

  public String toSourceString() {
    return toSource();
  }

  public String describe() {
    return toSource();
  }

  public String toRawString() {
    return toText();
  }

  public String toDisplayString(ValueFormat format) {
    return toText();
  }

  public Numeric getSelf() {
    return this;
  }

  public boolean isAborted() {
    // Prints the abort message on every call made while the flag is set; without a context it
    // returns false.
    if (context!=null && context.getConsole().aborted) {
      context.getConsole().printMessage("Calculation Aborted");
      return true;
    }
    return false;
  }

  /**
   * A node keeps no result between evaluations (each compute evaluates it again), so there is
   * nothing to mark.
   */
  public void markDirty() {
  }

  public boolean isInterrupted() {
    return isAborted();
  }

  public boolean isInvalid() {
    return isAborted();
  }

  public Vector filterVector(Vector params) {
    return params;
  }

  public void setHint(String hint) {
   }

  public ArrayList getChildren() {
    // Created on first access with room for two entries, so getModifiers and the other aliases
    // never return null.
    if (children == null)
      children = new ArrayList(2);
    return children;
  }
  /**
   * The named parameters (name:value) given with the call, held as the children.
   */
  public ArrayList getModifiers() {
    return getChildren();
  }

  public ArrayList modifiers() {
    return getChildren();
  }

  public ArrayList getParameters() {
    return getChildren();
  }

  public ArrayList getParams() {
    return getChildren();
  }

  public void onItemsAdded(ArrayList items) {
    children = items;
  }

    public boolean isNull() {
        return false;
    }

    public static Numeric nullToEmpty(Numeric n) {
        // compute() implementations call nullToEmpty(null) to return the shared undefined value.
        return n==null?Undefined.VALUE:n;
    }
}
