/*
 * Base behaviour shared by construction algorithms: it holds the input and output element arrays,
 * the owning geometry and program, and the mark and done flags, and turns itself into text. Inputs
 * arrive through setInput, either as an array or as a vector whose trailing extraData() entries go
 * to readParameters. When there is more than one output, write sorts a copy of the outputs by a
 * reference vector, prints the definition and then the settings of each named output. Subclasses
 * supply recalc and createOutput, which recompute, createElements and setElements call.
 */
package de.telnetec.algorithms;

import de.telnetec.controls.Intl;
import de.telnetec.controls.inspector.ComponentWrapper;
import de.telnetec.controls.inspector.Inspector;
import de.telnetec.controls.inspector.TextEntry;
import de.telnetec.geometry.Geometry;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PGFlat;
import de.telnetec.geometry.Program;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;

import java.io.PrintWriter;
import java.util.Random;
import java.util.Vector;

import org.apache.log4j.Category;

public abstract class AbstractAlgorithm extends Algorithm {
    private static String whoAmI = "AbstractAlgorithm";
    protected static Category cat = Category.getInstance("cinderella.algorithm");

    protected Geometry geo;
    public boolean mark;
    public boolean done;
    
    /**
     * Transient, so serialization does not keep it; it starts at 1 and changes only through
     * increaseSerialNumber.
     */
    protected transient int serialNumber = 1;
    protected Program program;
    protected PGElement[] output;
    
    protected PGElement[] input = new PGElement[0];

    public boolean requiresSequence() {
      return false;
    }
    
    public void setInput(PGElement[] in) {
        // Clones the array, so later changes to the caller's array do not alter input; the
        // elements themselves are shared.
        input=(PGElement[])in.clone();
    }
    
    public boolean setInput(Vector x) {
      // The last extraData() entries are parameters, not elements: a vector of size 5 with
      // extraData 2 gives 3 inputs and hands entries 3 and 4 to readParameters.
      int s = x.size()- extraData();
      PGElement [] in=new PGElement[s];
      for (int i=0;i<s;i++) {
        in[i]=(PGElement)x.elementAt(i);
        // A null element returns before setInput, so input and the parameters stay as they were.
        if (in[i]==null) return false;
      } 
      setInput(in);
      Vector extra = new Vector();
      for (int i=s;i<s+ extraData();i++) 
	extra.addElement(x.elementAt(i));
      readParameters(extra);
      return true;
    }
    
    public void setLabels(Vector labels, Vec reference) {
      // Sorts a copy so output keeps its order; labels are matched to outputs in sorted order and
      // must hold at least output.length entries.
      PGElement[] sorted = new PGElement[output.length];
      for (int s = output.length,i=0;i<s;i++) sorted[i]=output[i];
      if (reference==null) reference=new Vec(1,0,0); 
      // A too-close failure is ignored, which leaves the copy partly sorted, and labels are still
      // assigned in that order.
      try { HeapSort.sort(reference, sorted); } 
      catch (TooCloseException exc) {}
      for (int s=sorted.length,i=0;i<s;i++) sorted[i].name =(String)labels.elementAt(i);
    }

    public void setLabels(Vector labels) {
      // Assigns labels by position; labels may be shorter than output but not longer.
      for (int s=labels.size(),i=0;i<s;i++) output[i].name =(String)labels.elementAt(i);
    }

    public String shortClassName() {
      String s =getClass().getName();
      // For a name without a dot, lastIndexOf gives -1, so the whole name is kept.
      return s.substring(s.lastIndexOf(".")+1);
    }

    public int extraData() { return 0;}      
    public PGElement[] getInput() {return input;}
    public PGElement[] getOutput() { return output; }
    public void readParameters(Vector x) {}
    public void storeData() {}    

    public void reset() {
    }

    public void write(PrintWriter out) {
      PGElement[] sorted = new PGElement[output.length];
      for (int i=0;i<output.length;i++) sorted[i]=output[i];
      Vec reference=null;
      // A reference is chosen only when there is more than one output, and it is then printed
      // inside the braces of the definition.
      if (needsSort()) reference=sortElements(sorted);
      out.println( toString(sorted, reference)+";");
      for (int i=0;i<output.length;i++) {
        // Unnamed outputs get no settings and no extra info lines.
        if (output[i].name!=null) {
          output[i].writeSettings(out);
          writeExtraInfoForAlg(out,output[i]);
        }
      }
    }

    /**
     * Tries each vector of BASIS_VECTORS in turn until the sort succeeds. After all 7 fail, it
     * tries up to 10 random six-component vectors. After 17 failures it stops and returns the last
     * vector tried, with the array left partly sorted.
     */
    private Vec sortElements(PGElement[] sorted) {
        boolean done=false;
        int i=0; // current index to ref.
        Vec reference = BASIS_VECTORS[0];
        Random rand = new Random();
        int count=0;
        while (!done) {
          try {
            HeapSort.sort(reference, sorted);
            done=true;
          } catch (TooCloseException exc) {
            i++;
            if (i<BASIS_VECTORS.length) reference=BASIS_VECTORS[i];
            else {
              if (++count>10) done=true;
              else reference=new Vec(rand.nextDouble(),rand.nextDouble(),rand.nextDouble(),
                                     rand.nextDouble(),rand.nextDouble(),rand.nextDouble());
            }
          }
        }
        return reference;
    }

    public void writeExtraInfoForAlg(PrintWriter out, PGElement el) {
        return;
    }

    public void setData(String tag, Complex data) {
        return;
    }
    
    public void writeData(PrintWriter out, PGElement el, String tag,
            Complex data) {
        // Emits a script line of the form el.setAlgData("tag",data); built from the toString of
        // the element and of the data.
        out.println(el + ".setAlgData(" +  "\"" + tag + "\"," + data + ");");
    }

    public void writeData(PrintWriter out, PGElement el, String tag,
            int data) {
        out.println(el + ".setAlgData(" +  "\"" + tag + "\"," + data + ");");
    }
    
    
    
   /*
    * returns a String containing <outputs>:=name(parameters) .
    */
    public String toString() {
      // Example: outputs A,B and inputs P,Q with no extra parameters give <A,B>:=ClassName(P,Q).
      StringBuffer b=new StringBuffer();
      b.append('<');
      for (int i=0;i<output.length;i++) {
          b.append(output[i].toString());
          if (i<output.length-1) b.append(",");
      }
      b.append(">:=");
      b.append(shortClassName());
      b.append("(");
      Vector x=new Vector();
      for (int i=0;i<input.length;i++) x.addElement(input[i]);
      // Subclasses append their extra parameters after the inputs here.
      extraParameters(x);
      for (int i=0;i< x.size();i++) {
        b.append(x.elementAt(i));
        if (i<x.size()-1) b.append(',');
      }
      b.append(')');
      return b.toString();
    }

    public String toString(PGElement[] output, Vec reference) {
      StringBuffer b=new StringBuffer();
      // Braces mark a sorted multi-output definition and parentheses a single output; a non-null
      // reference follows the outputs, as in {A,B,ref}:=ClassName(P).
      b.append(needsSort()? '{':'(');
      for (int i=0;i<output.length;i++) {
        b.append(output[i].toString());
        if (i<output.length-1) b.append(",");
      }
      if (reference!=null) {
        b.append(",");
        b.append(reference);
      }
      b.append(needsSort()?'}':')');
      b.append(":=");
      String s =getClass().getName();
      b.append(s.substring(s.lastIndexOf(".")+1));
      b.append("(");
      Vector x=new Vector();
      for (int i=0;i<input.length;i++) x.addElement(input[i]);
      extraParameters(x);
      for (int i=0;i< x.size();i++) {
        b.append(x.elementAt(i));
        if (i<x.size()-1) b.append(',');
      }
      b.append(')');
      return b.toString();
    }
    
    protected void extraParameters(Vector x) {
      
    }

    public String printName() {
      return Intl.getMessage(getClass().getName());
    }

    public String printParameters() {
      StringBuffer b = new StringBuffer();
      for (int i=0;i<input.length;i++) {
        b.append(input[i].printLabel());
        if (i<input.length-1) b.append(";");
      }
      return b.toString();
    }

    public String toPrintString() {
      StringBuffer b=new StringBuffer();
      b.append("<");
      for (int i=0;i<output.length;i++) {
        b.append(output[i].toString());
        // Outputs are separated by semicolons here, unlike the commas used by toString.
        if (i<output.length-1) b.append(";");
      }
      b.append(">:=");
      String s = getClass().getName();
      b.append(s.substring(s.lastIndexOf(".")+1));
      b.append("(");
      for (int i=0;i<input.length;i++) {
        b.append(input[i]);
        if (i<input.length-1) b.append(",");
      }
      b.append(")");
      // movable flats also show their coordinates.
      if((this instanceof MovableAlgorithm)
	 &&(output[0] instanceof PGFlat) ) {
	b.append(" == ");
	b.append(((PGFlat)output[0]).coord.toPrintString());
      }
      return b.toString();
    }

    
    public void register() {
      int max=output.length;
      // Registers each output with the program's register, so program must be set first.
      for (int i=0;i<max;i++) 
        output[i].register(program.register);
    }
    
    public void unregister() {
      int max = output.length;
      for (int i = 0; i < max; i++)
        output[i].unregister(program.register);
    }

    public int trace() { return 0; }
    public int needsTrace() { return 0; }
    public void appendConjectures(Vector x,PGElement p)  { }
    
    /**
     * More than one output makes write sort the outputs and print braces.
     */
    public boolean needsSort() { return (output.length>1); }
    public void setCheckpointsToCurrent() {}
    public void setCheckpointsToTraced() {}
    
    public boolean visiBool() { return true; }  
    public boolean visiBool(Vec v) { return true; }

    public boolean allowsDoubleSelectedElements() { return false; }

    public Geometry getGeo() {return geo;}

    public void setGeo(Geometry geo) {
      this.geo=geo;
    }
    /**
     * Increases the serial number by one.
     **/
    public void increaseSerialNumber() {
      serialNumber++;
    }

    public int getSerialNumber() {
      return serialNumber;
    }

    public Program getProgram() {
	return program;
    }

    public void setProgram(Program p) {
	program = p;
    }
    
    public boolean isMarked() {
	return mark;
    }

    public void setMark(boolean mark) {
        this.mark = mark;
    }

    public boolean isDone() {
	return done;
    }

    public void setDone(boolean done) {
        this.done = done;
    }

    public static TextEntry definitionText = new TextEntry();
    public static ComponentWrapper definitionLabel = Inspector.
	createStringWrapperBold("definition");

    public void registerInspect(Inspector ins, PGElement p) {
	// The definition widgets are static, so every algorithm shares one text entry and one label.
	definitionText.setEditable(false);
	ins.addWrapper(p, definitionLabel, whoAmI);
	ins.addController(p, definitionText, this, "Definition", null, whoAmI);
    }
    
    public abstract void recalc();
    public abstract PGElement[] createOutput();

    // The members the present construction calls, run on the older ones above.

    public void recompute() {
        recalc();
    }

    public PGElement[] createElements(Dispatcher d) {
        // Also stores the result of createOutput in the inherited outputs field.
        return outputs = createOutput();
    }

    public void setElements(PGElement[] in) {
        setInput(in);
        // Runs after setInput, so the inherited inputs field gets the freshly cloned array.
        inputs = input;
    }
}
