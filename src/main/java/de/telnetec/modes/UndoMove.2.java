/*
 * Undo entry for moving elements: the constructor snapshots the program's undo register, and
 * makeActual later compares that snapshot with the current internal state, keeping one undo step
 * per changed restorer. undo replays these steps then calls register.store(0); createRedo builds
 * the reverse entry.
 */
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
 * undo for moving elements.
 */
public class UndoMove extends UndoWithRefresh
{

	private UndoList undos;
	private PGElement mover;
	private UndoRegister undoRegister;
	private Register register;
	private Cindy kernel;

	/**
	 * stores the current state of the undo register
	 */
	public UndoMove(Cindy c, UndoRefresher refresher, Object handle) {
		this(c, refresher, handle, "Move");
	}

	public UndoMove(Cindy c, UndoRefresher r, Object handle, String text) {
		super(r, handle);
		kernel = c;
		register = c.program.register;
		undoRegister = c.program.undoRegister;
		undoRegister.store();
		setText(text);
		undos = new UndoList();
	}

	public void makeActual() {
		Vector oldR = undoRegister.getStorage();
		Vector newR = undoRegister.getInternalStorage();
		Restorer oldE;
		Restorer newE;

		int size = oldR.size();
		// Old and new lists are matched by index, so the internal storage must hold at least as
		// many restorers as the snapshot.
		for (int i = 0; i < size; i++) {
			oldE = (Restorer) oldR.elementAt(i);
			newE = (Restorer) newR.elementAt(i);
			if (!oldE.resembles(newE)) {
				// The old state is copied into a new restorer before pairing it with the current
				// one in an UndoLight.
				Restorer ass = oldE.newInstance();
				ass.save(oldE);
				undos.addUndo(new UndoLight(ass, newE));
			}
		}
	}

	public UndoObject createRedo() {
		// The new entry's constructor takes another register snapshot; its undos are then replaced
		// by this entry's redo list.
		UndoMove redos = new UndoMove(kernel, refresher, handle);
		redos.undos = (UndoList) undos.createRedo();
		redos.register = register;
		redos.undoRegister = undoRegister;
		redos.mover = mover;
		return redos;
	}

	public boolean undo() {
		undos.undo();
		super.undo();
		register.store(0);
		return true;
	}

}
