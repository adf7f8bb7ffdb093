package de.telnetec.geometry;

/**
 * This class contains information that allows to find a certain
 * parent point again. It is used with antecessors of a point,
 * each of this antecessors gets such a docking info.
 *
 */

public class DockingInfo {
    /**
     * Both values are stored exactly as given, with no range check, so the caller must pass
     * indices that are valid for the algorithm's slots.
     */
    private int slot;
    private int positionInSlot;
    
    /**
     * @param slot of the ant in its algorithm
     * @param positionInSlot ant is at position <code>positionInSlot</code>
     * in its slot
     */
    public DockingInfo(int slot, int positionInSlot) {
	this.slot=slot;	
	this.positionInSlot=positionInSlot;
    }
    
    /**
     * @return slot
     */
    public int getSlot() {
	return slot;
    }
    
    /**
     * @return position in the slot.
     */
    public int getPositionInSlot() {
	return positionInSlot;
    }
}
