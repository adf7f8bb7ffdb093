/*
 * Conjecture that a point lies on another element: the output stays true only while each valid
 * recalc finds the inputs almost incident, and toString turns the flags into a translated message.
 */
package de.telnetec.algorithms;

import de.telnetec.controls.Intl;
import de.telnetec.geometry.PGBoolean;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PGPoint;
import de.telnetec.geometry.PGVector;

import java.util.StringTokenizer;

public class ConjectureIncident extends Conjecture {

  public void recalc() {
    boolean valid = !(input[0].isInvalidCoord() || input[1]
        .isInvalidCoord());
    sure = sure || valid;
    if (valid) {
      ((PGBoolean) output[0]).bool.b = ((PGBoolean) output[0]).bool.b
          && input[0].almostIncident(input[1]);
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
  }

  public String toString() {
    return intlmessage(!sure ? "unsureI"
        : (((PGBoolean) output[0]).bool.b ? "incident" : "notincident"));
  }
  
  public boolean equals(Object x) {
    // Equal when the two inputs match in either order; x must be a Conjecture, or the cast throws.
    Conjecture y=(Conjecture) x;
    return (y.input[0].equals(input[0]) && y.input[1].equals(input[1])) ||
      (y.input[0].equals(input[1]) && y.input[1].equals(input[0]));
  }

  private String intlmessage(String s) {
    PGElement point, line;
    // The point is input[0] if it is a PGPoint, otherwise input[1]; the other input fills $LINE.
    if(input[0] instanceof PGPoint) {
      point=input[0];
      line=input[1];
    } else {
      point=input[1];
      line=input[0];
    }
    String txt=Intl.getMessage(s);
    // Delimiters come back as tokens, so only whole $POINT and $LINE tokens are replaced.
    StringTokenizer st=new StringTokenizer(txt," .,!?",true);
    StringBuffer sb=new StringBuffer(txt.length()+20);
    while (st.hasMoreTokens()) {
      String str=st.nextToken();
      if(str.equals("$POINT")) {
        str=point.toString();
      } else if(str.equals("$LINE")) {
        str=line.toString();
      }
      sb.append(str);
    }
    return sb.toString();
  }
}
