package de.telnetec.geometry;

import de.telnetec.math.Assignable;

import java.util.Vector;

/**
 * Abstrait class for saving, restoring, registering,
 * and unregistering of objects that fullfil <code>Assignable</code>
 * interface.
 *
 * @see PGVector
 *
 */
public abstract class AbstractRegister {
    private int size =0;
    private Vector[] storage;
    private int INTERNAL;

    /**
     * Creates a AbstractRegister with <code>numRegisters</code> registers.
     * <code>0</code> till <code>(numRegisters-1)</code> can be
     * freely used, other register are used internaly to register
     * objects and also save them.
     * @param numRegisters number of registers
     */
    public AbstractRegister(int numRegisters) {
	// One slot more than requested: index numRegisters is the internal register that holds the
	// live registered objects, and indices below it are user registers.
	storage = new Vector[numRegisters+1];
	INTERNAL= numRegisters;
	for (int i= 0; i<=INTERNAL; i++) storage[i]=new Vector(100);
    }
    
    /**
     * Stores registered objects in register a.
     * @param a the register to store registered objects
     */
    public void store(int a) {
	copy(INTERNAL, a);
    }
    
    /**
     * Copies objects from register a to register b, that where
     * registered, when they where copied to register a.
     * @param a register to copy from
     * @param b register to copy to
     */
    public void copy(int a, int b) {
	// Every register holds exactly size entries in the same order, so entry i in any register
	// belongs to the i-th registered object.
	for (int i= 0; i<size; i++) {
	    ((Assignable)storage[b].elementAt(i)).assign((Assignable)storage[a].elementAt(i));
	}
    }
    
    /**
     * Recalls objects stored in register a (copies them to
     * internal registers).
     * @param a
     */
    public void recall(int a) {
	copy(a, INTERNAL);
    }
    
    /**
     * Registers object.
     * @param a
     */
    public void register(Assignable a) {
	// A second registration of the same object is ignored, so size counts distinct objects.
	if (storage[INTERNAL].contains(a)) return;
	for (int i= 0; i<INTERNAL; i++) {
	    // Each user register gets a getCopy result, which keeps all registers the same length as
	    // the internal one.
	    storage[i].addElement(a.getCopy());
	}
	storage[INTERNAL].addElement(a);
	size++;
    }
	
    /**
     * Unregisters object. If object was not registered,
     * nothing happens.
     * @param a
     */
    public void unregister(Assignable a) {
	if (!storage[INTERNAL].contains(a)) return;
	int index= storage[INTERNAL].indexOf(a);
	// The same index is removed from every register, internal included, so the registers stay
	// aligned.
	for (int i= 0; i<=INTERNAL; i++)
	    storage[i].removeElementAt(index);
	size--;
    }
    
    /**
     * @return register i
     */
    public Vector getStorage(int i) {
	return storage[i];
    }
}
