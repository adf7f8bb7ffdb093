/*
 * Drag interactor for a VectorFieldAnimation. project binds the dragged position to the namespace
 * placeholders, evaluates the owner's first argument and turns the result into a coordinate.
 * constrain optionally maps a source position through defaultColorValue to a point list. The
 * scratch objects used belong to the owner and are reused on each call.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Complex;
import de.telnetec.math.Coordinate;
import de.telnetec.math.Numeric;
import de.telnetec.math.Vec;
import de.telnetec.math.Vec2;
import de.telnetec.ports.Interactor;

class DragHandler2 implements Interactor
{
    DragHandler2(VectorFieldAnimation v)
    {
        owner = v;
    }
    
    final VectorFieldAnimation owner;
    
    public Coordinate project(Vec target)
    {
        // invertThird changes the caller's vector in place before its components are read, and the
        // y component is then negated. If re1 is 3 and re2 is 2 afterwards, #1 becomes 3, #2
        // becomes -2 and # the list [3, -2].
        target.invertThird();
        
        owner.tempA.setReal(target.re1);
        owner.tempB.setReal(-target.re2);
                        
        owner.results.clear();
        owner.results.add(owner.tempA);
        owner.results.add(owner.tempB);
        
        owner.context.namespace.hashPlaceholder1.assignCopy(owner.tempA);
        owner.context.namespace.hashPlaceholder2.assignCopy(owner.tempB);
        owner.context.namespace.hashPlaceholder.assignCopy((Numeric)owner.results);                     

        Numeric value = owner.args[0].compute();
        
        if(value.getType() == 14 && ((FormulaList)value).isPoint())
        {
            Vec2 v = ((FormulaList)value).toVec2();
            owner.projected.x = v.re1;
            owner.projected.y = v.re2;
            // Every branch returns the same owner.projected object, so a caller holding it sees
            // the next call's values.
            return owner.projected;
        }
        else if(value.getType() == 2)
        {
            owner.projected.x = 1.0;
            owner.projected.y = ((Complex)value).re;
            return owner.projected;
        }
        else
        {
            owner.projected.x = 0.0;
            owner.projected.y = 0.0;
            return owner.projected;
        }

    }
    
    public void begin() { }
    public void end() { }

    public FormulaList constrain(Vec source, Coordinate target)
    {
        if (!owner.defaultColorValue.isNull())
        {       
            owner.context.namespace.hashPlaceholder.assignCopy(
                    (Numeric)FormulaList.of(source.re1, -source.re2));
            Numeric value = owner.defaultColorValue.compute();
            if (value.getType() == 14 && ((FormulaList)value).isPointList())
                return (FormulaList)value;
        }
        
        // do nothing
        return null;
    }
}
