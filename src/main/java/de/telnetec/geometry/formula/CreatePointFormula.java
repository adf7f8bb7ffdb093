/*
 * Places a point by name: the first argument is a name string and the second is the position list.
 * If no element of that name exists, a new free point is built at those coordinates, added to the
 * construction and given the name. If a point element already exists under the name, it is moved
 * to the new position; anything else found there yields Undefined.
 */
package de.telnetec.geometry.formula;

import de.telnetec.algorithms.FreePoint;
import de.telnetec.geometry.Construction;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PointPosition;
import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;
import de.telnetec.math.Vec;
import de.telnetec.math.Vec2;
import de.telnetec.ports.ElementStyle;

public class CreatePointFormula extends Formula {

	public CreatePointFormula(FormulaContext kernel) {
		super(kernel);
	}

	Vec2 tmpPoint=new Vec2();
	boolean enabled=true;
	/**
	 * Holds the kernel's updatesEnabled value, captured just before a new point is added.
	 */
	boolean savedFlag;
	
	@Override
	public Numeric compute() {
		if (args[0].isNull())
			return Undefined.VALUE;
		if (args[1].isNull())
			return Undefined.VALUE;
		Numeric lhs = args[0].compute();
		Numeric rhs = args[1].compute();
		// The position must be of kind 14, because it is later passed to setPosition as a
		// FormulaList.
		if (rhs.getKind() != 14) {
			reportUndefined();
			return Undefined.VALUE;
		}
		{
			Numeric  coords=rhs.toCoordinates();
			// A null from toCoordinates stops here, before any element is looked up or created.
			if (coords==null)
				return Undefined.VALUE;
			PGElement element=null;
			// A name is looked up only when the first argument is of kind 13. Otherwise element
			// stays null and a new, unnamed point is created.
			if (lhs.getKind()==13) 
				   element=kernel.getConstruction().findElement( ((FormulaString)lhs).stringValue);
			if (element==null) {
				// no element of that name yet: create a new free point
				Vec tmp = new Vec();
				// Coordinates may arrive as a Vec or a Vec2. Either way they are copied into tmp
				// with the imaginary part negated, and the point is moved there.
				if (coords instanceof Vec)
					tmp.copyFrom((Vec)coords).negateImaginary();
				if (coords instanceof Vec2)
					tmp.setFromVec2((Vec2)coords).negateImaginary();
				// The free point is created, bound to the geometry, moved, then refreshed,
				// recomputed, updated and validated, all in this order, before its first output is
				// taken as the new element.
				FreePoint fpe = new FreePoint();
				fpe.createElements(kernel.getLauncher());
				fpe.setGeometry(kernel.getConstruction().getGeometry());
				fpe.moveTo(fpe.getOutputs()[0], tmp);
				fpe.refresh();
				fpe.resetOffset();
				fpe.recompute();
				fpe.update();
				fpe.validate();
				element=fpe.getOutputs()[0];
				element.style=ElementStyle.defaultStyle;
				savedFlag=kernel.updatesEnabled;
				// Updates are switched off while the element is added, named and positioned, and
				// switched on again before returning.
				kernel.setUpdatesEnabled( false );
				element=kernel.getLauncher().addElement( element );
			    if (lhs.getKind()==13) {
          			kernel.getConstruction().setName(element,((FormulaString)lhs).stringValue);
          			// The element is looked up again by name after setName, and that looked-up
          			// element is the one positioned and returned.
          			element=kernel.getConstruction().findElement(((FormulaString)lhs).stringValue);
			    }
				Construction cons = kernel.getConstruction();
				element.setPosition( (FormulaList) rhs, cons);
				kernel.setUpdatesEnabled( true );
				return element;
			}
			// An existing element is moved only if it is a PointPosition.
			if (element instanceof PointPosition) {
				Construction cons = kernel.getConstruction();
				element.setPosition( (FormulaList) rhs, cons);
			} else				
				return Undefined.VALUE;
			return element;
			}
	}

}
