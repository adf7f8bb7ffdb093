/*
 * Copies the evaluated numbers, in list order, into a ComplexNumber array and hands it to
 * PolynomialSolver. It returns each result of solve() as a Complex in a new list.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Complex;
import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;

public class PolygonHullFormula extends Formula {

  public PolygonHullFormula(FormulaContext f) {
    super(f);
  }

  @Override
  public Numeric compute() {
    // A null argument returns Undefined.VALUE with no report.
    if (args[0].isNull())
      return Undefined.VALUE;

    Numeric evaled = args[0].compute().evaluate();
    // Only a type-14 list that passes isNumberList continues, since each element is then cast to
    // Complex.
    if (evaled.getType() != 14 || !((FormulaList) evaled).isNumberList()) {
      reportUndefined();
      return Undefined.VALUE;
    }

    FormulaList result = newListResult();
    FormulaList points = (FormulaList) evaled;
    
    if(points.size() == 4){
      
    }

    ComplexNumber[] p = new ComplexNumber[points.size()];
    for (int i = 0; i < points.size(); i++) {
      ComplexNumber comp = new ComplexNumber();
      comp.setReal(((Complex) points.get(i)).re);
      comp.setImag(((Complex) points.get(i)).im);
      p[i] = comp;
    }
    
    PolynomialSolver ps = new PolynomialSolver(p);
    ComplexNumber[] roots = ps.solve();
    
    for(int i = 0; i < roots.length; i++){
      result.add(new Complex(roots[i].getReal(), roots[i].getImag()));
    }
    return result;
  }
}
