/*
 * Looks up a list of element names in the construction and, when any name is unknown, builds
 * elements by running a named algorithm on a list of inputs. The first argument supplies the
 * names, the second the algorithm name and the third the inputs. The result is a list in the same
 * order as the names, holding each found element or an undefined placeholder. Created elements are
 * attached to the document, and those whose slot held a string name are added under that name and
 * replace the placeholder.
 */
package de.telnetec.geometry.formula;

import app.ui.ScriptWriter;
import de.telnetec.algorithms.AlgorithmApi;
import de.telnetec.geometry.PGElement;
import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;
import de.telnetec.math.Vec;
import de.telnetec.math.Vec2;

import java.util.Vector;

public class AlgorithmFormula extends Formula {

    public AlgorithmFormula(FormulaContext c) {
        super(c);
    }

    Vec2 tempPoint;

    boolean valid;

    {
        tempPoint = new Vec2();
        valid = true;
    }

    @Override
    public Numeric compute() {
        if (args[0].isNull() || args[1].isNull() || args[2].isNull())
            return Undefined.VALUE;
        Numeric h0 = args[0].compute();
        Numeric h1 = args[1].compute();
        Numeric h2 = args[2].compute();
        // The name list must have type code 14; anything else is reported and gives undefined.
        if (h0.getType() != 14) {
            reportUndefined();
            return Undefined.VALUE;
        }
        FormulaList list = h0.toList();
        FormulaList ret = new FormulaList();
        // Set once any name fails to resolve; if every name resolves, the found elements are
        // returned and no algorithm runs.
        boolean isDefaultargs = false;
        for (Numeric arg : (Iterable<Numeric>) list) {
            if (arg.getType() == 13) {
                PGElement e = Kernel.getConstruction().findElement(((FormulaString) arg).stringValue);
                if (e == null) {
                    isDefaultargs = true;
                    ret.add(Undefined.VALUE);
                } else {
                    ret.add(e);
                }
            } else {
                // Entries that are not strings get an undefined slot but do not by themselves
                // cause algorithm creation.
                ret.add(Undefined.VALUE);
            }
        }
        if (!isDefaultargs) {
            return ret;
        }
        if (h1.getType() != 13) {
            warnTypeMismatch("should be algorithm name (string)", getLabel());
            return Undefined.VALUE;
        }
        AlgorithmApi algo = ScriptWriter.createAlgorithm(h1.getString(), Kernel.getDocument());
        if (algo == null) {
            warnTypeMismatch("not a valid algorithm", getLabel());
            return Undefined.VALUE;
        }
        // If the third argument is not type code 14, nothing is built and the list of found
        // elements and placeholders is returned as it is.
        if (h2.getType() == 14) {
            FormulaList lst = (FormulaList) h2;
            Vector args = new Vector();
            for (int i = 0; i < lst.size(); i++) {
                Numeric n0 = (Numeric) lst.get(i);
                // Elements pass through unchanged; other values are resolved first, and vectors
                // have their imaginary parts negated before they reach the algorithm.
                if (n0 instanceof PGElement) {
                    args.add(n0);
                } else {
                    n0 = n0.resolve();
                    if (n0 instanceof Vec) {
                        n0 = ((Vec) n0).negateImaginary();
                    }
                    args.add(n0);
                }
            }
            // The calls run in this order: validate the inputs, create the elements, recompute,
            // then clean up. Any exception prints, reports an error naming the algorithm and gives
            // undefined.
            try {
                algo.validateElements(args);
                PGElement[] elems = algo.createElements(Kernel.getDocument());
                algo.recompute();
                algo.cleanup();
                algo.getPointCount();
                for (int i = 0; i < elems.length; i++) {
                    PGElement e = elems[i];
                    e.attach(Kernel.getDocument());
                    // Created element i is matched to name slot i, so elements past the end of the
                    // name list, or whose slot was not a string, are attached but not added or
                    // named. Example: names ["A", 5] with two created elements: only the first is
                    // added, named A and stored at index 0.
                    if (list.size() > i && ((Numeric) list.get(i)).getType() == 13) {
                        e.requestedName = ((Numeric) list.get(i)).getString();
                        PGElement newe = Kernel.getDocument().addElement(e);
                        ret.set(i, newe);
                        newe.setName(((Numeric) list.get(i)).getString());
                    }
                }
            } catch (Exception e1) {
                System.err.println(e1);
                reportError("Wrong parameters for algorithm " + h1.getString());
                return Undefined.VALUE;
            }
        }
        return ret;
    }
}
