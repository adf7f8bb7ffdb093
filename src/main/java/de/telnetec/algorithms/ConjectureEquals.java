/*
 * Conjecture that two elements coincide: the boolean output starts true and stays true only while
 * every recalc with valid coordinates finds the inputs almost projectively equal. sure turns true
 * after the first such recalc, and toString picks a translated message from these two flags.
 */
package de.telnetec.algorithms;

import de.telnetec.controls.Intl;
import de.telnetec.geometry.PGBoolean;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PGLocus;
import de.telnetec.geometry.PGVector;

import java.util.StringTokenizer;

public class ConjectureEquals extends Conjecture {

  public void recalc() {
    boolean valid = (!input[0].isInvalidCoord()
        && !input[1].isInvalidCoord());
    // Once set, sure stays true; a single differing valid state makes the output false until
    // createOutput runs again.
    sure = sure || valid;
    if (valid) {
      ((PGBoolean) output[0]).bool.b
      = ((PGBoolean) output[0]).bool.b
      && input[0].almostProjEquals(input[1]);
    }
  }

  public PGElement[] createOutput() {
    output = new PGElement[] { new PGBoolean() };
    sure = false;
    output[0].algorithm = this;
    ((PGBoolean) output[0]).bool.b = true;
    return output;
  }

  public void createInput(PGVector elements) {
    setInput(new PGElement[] { (PGElement) elements.elementAt(0),
        (PGElement) elements.elementAt(1) });
    if ((PGElement) elements.elementAt(0) instanceof PGLocus) {
      locus = (PGLocus) elements.elementAt(0);
    }
    // If both inputs are loci, the second one wins.
    if ((PGElement) elements.elementAt(1) instanceof PGLocus) {
      locus = (PGLocus) elements.elementAt(1);
    }
  }

  public String toString() {
    return intlmessage(!sure ? "unsure" : (output[0] != null && !((PGBoolean) output[0]).bool.b ? "differs"
        : (input[0].name == null || input[1].name == null ? "known"
            : "equals")));
  }
  
    private String intlmessage(String s) {
      // The named input becomes $A: if input[0] has no name, a is input[1] and b is input[0].
      int xx=(input[0].name != null) ?0:1;
      PGElement a=input[0+xx];
      PGElement b=input[1-xx];
      String txt=Intl.getMessage(s);
      // Delimiters come back as tokens, so spacing and punctuation pass through while only whole
      // $A and $B tokens are replaced.
      StringTokenizer st=new StringTokenizer(txt," .,!?",true);
      StringBuffer sb=new StringBuffer(txt.length()+20);
      while (st.hasMoreTokens()) {
        String str=st.nextToken();
        if(str.equals("$A")) {
          str=a.toString();
        } else if(str.equals("$B")) {
          str=b.toString();
        }
        sb.append(str);
      }
      return sb.toString();
    }

}
