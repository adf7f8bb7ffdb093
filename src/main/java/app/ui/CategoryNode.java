/*
 * A script category node of an AssignmentTreeModel, keeping the raw name and showing its localized
 * text.
 */
package app.ui;

public class CategoryNode {
    private String scriptName;
    final AssignmentTreeModel owner;
    
    public CategoryNode(AssignmentTreeModel owner, String name) {
		this.owner = owner;
		scriptName=name;
    }

	/**
	 * Shows the Messages text under the key "scripts.<name>".
	 */
	public String toString() {
	    return Messages.lookup("scripts."+scriptName);
	}

	public String getName() {
		return scriptName;
	}

}
