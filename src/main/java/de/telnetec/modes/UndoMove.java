package de.telnetec.modes;

import de.telnetec.Cindy;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.Register;
import de.telnetec.geometry.UndoObject;
import de.telnetec.geometry.UndoRegister;
import de.telnetec.toolkit.undo.Restorer;
import de.telnetec.toolkit.undo.UndoLight;
import de.telnetec.toolkit.undo.UndoList;
import de.telnetec.toolkit.undo.UndoRefresher;
import de.telnetec.toolkit.undo.UndoWithRefresh;

import java.util.Vector;

/**
 * This class generates the Undo-Object for moves. It only records the
 * Restorers of the UndoRegister that have changed.
 * 
 * @see Move
 * @see UndoRegister
 */
public class UndoMove
	extends UndoWithRefresh
{
	private UndoList undos;
	private PGElement mover;

	private UndoRegister undoRegister;
	private Register register;
	private Cindy kernel;

	
	/**
	 * Creates an UndoMove with the text "Move".
	 * 
	 * @param c - Cindy-Instance
	 * @param refresher
	 * @param handle
	 */	
	public UndoMove(Cindy c, UndoRefresher refresher, Object handle) {
		this(c, refresher, handle, "Move");
	}
/**
 * Creates an UndoMove, that got refreshed by UndoRefresher
 * and stores the current constellation of the geometry. The text is then assigned to this Undo-Instance.

 * @param c Cindy instance
 * @param r which refreshes the UndoMove
 * @param handle Object
 * @param s String
 */	
	public UndoMove(Cindy c, UndoRefresher r, Object handle, String s) {
		super(r, handle);
		kernel=c;
		register=c.program.register;
		undoRegister=c.program.undoRegister;
		// Storing at construction records the state before the move. makeActual() compares against
		// this snapshot.
		undoRegister.store();
		setText(s);
		undos=new UndoList();
	}
	/**
	 * Method makeActual.
	 * Goes through the undoregisters storage (undoregister.getStorage) and compares the saved values
	 * with the actual values. For each value that does not match, a copy of the stored value
	 * and the actual value are added to the undo list.
	 */
	public void makeActual() {
		Vector oldR=undoRegister.getStorage();
		Vector newR=undoRegister.getInternalStorage();
		// Entries are paired by index, so the internal storage must hold at least as many entries
		// as the snapshot, in the same order.
		int size=oldR.size();
		for (int i=0; i<size;i++) {
			Restorer oldE=(Restorer) oldR.elementAt(i);
			Restorer newE=(Restorer) newR.elementAt(i);
			// Only entries that differ are recorded, so unchanged elements add nothing to the undo
			// list.
			if (!oldE.resembles(newE)) {
				Restorer ass=oldE.newInstance();
				ass.save(oldE);
				undos.addUndo(new UndoLight(ass,newE));
			}
		}
	}
	/**
	 * Method createRedo.
	 * @see de.telnetec.geometry.UndoObject#createRedo()
	 */
	public UndoObject createRedo() {
		// The constructor also calls undoRegister.store() again. The list is then swapped for the
		// reversed one, and the register fields are taken from this instance.
		UndoMove redos=new UndoMove(kernel, refresher, handle);
		redos.undos=(UndoList)undos.createRedo();
		redos.register=register;
		redos.undoRegister=undoRegister;
		redos.mover=mover;	
		return redos;
	}
/**
 * Restores the old constellation and stores the register.
 * 
 * @return always true
 * 
 * @see de.telnetec.toolkit.undo.UndoWithRefresh#undo()
 */
	public boolean undo() {
		// The recorded restorers are undone first. Only then is the refresh run and the register
		// stored at 0.
		undos.undo();
		super.undo();
		register.store(0);
		return true;
	}
	

}
