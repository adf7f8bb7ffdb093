package de.telnetec.geometry;

import de.telnetec.Cindy;

import java.util.Vector;

/**
 * The loops read elementData directly up to elementCount, so every entry must be a PGElement or a
 * ClassCastException is thrown.
 */
public final class PGList extends Vector {
private boolean tmp;

	public PGList(boolean _tmp)
	{
		tmp=_tmp;
	}


    // clears 'selected' flag of ALL elements
    public void clearSelection() {
	PGElement pe;
	for(int i=0; i<elementCount; i++) {
		pe=(PGElement)elementData[i];
		pe.setSelected(false);
		}
	}

    // clears 'deletemark' flag of ALL elements
    public void clearDeleteMarks() {
        PGElement pe;
        for(int i=0; i<elementCount; i++) {
                pe = (PGElement)elementData[i];
		pe.deletemark=false;
                }
        }

    public void setKernel(Cindy kernel) {
	PGElement pe;
	for(int i=0; i<elementCount; i++) {
		pe = (PGElement)elementData[i];
			pe.setKernel(kernel);
	}
    }

    // sets all elements selected
    public void selectAll() {
	PGElement pe;
	for(int i=0; i<elementCount; i++) {
		pe = (PGElement)elementData[i];
			pe.setSelected(true);
	}
    }

    // marks elements of that class and unmarks others
    public void select(Class c) {
        PGElement pe;
        for(int i=0; i<elementCount; i++) {
                pe = (PGElement)elementData[i];
                // Subclasses of c count as matches. Every other element is deselected.
                pe.setSelected(c.isInstance(pe));
        }
    }

    // gets a selection of the selected elements
    public PGVector getSelection() {
            // Returns a new vector in list order, which is empty when nothing is selected.
            PGVector pv = new PGVector(5);
	for(int i=0; i<elementCount; i++) {
            if( ((PGElement)elementData[i]).isSelected())
                pv.addElement ( (PGElement)elementData[i] );
	    }
	return pv;
	}

    // gets the elements marked for deletion
    public PGVector getDeleteMarked() {
            PGVector pv = new PGVector(5);
	for(int i=0; i<elementCount; i++) {
            if( ((PGElement)elementData[i]).deletemark)
                pv.addElement ( (PGElement)elementData[i] );
	    }
	return pv;
	}

}
