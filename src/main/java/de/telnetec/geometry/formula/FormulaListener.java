/*
 * Callbacks for added or removed items, visibility changes and renames; the abstract
 * BinaryOpFormula implements this interface without defining the methods itself.
 */
package de.telnetec.geometry.formula;

import java.util.ArrayList;

public interface FormulaListener {

	public void onItemsAdded(ArrayList addedItems);
		
	public void onItemsRemoved(ArrayList removedItems);
	
	public void onVisibilityChanged(boolean visible);
	
	public void onNameChanged(String name);
	
}
