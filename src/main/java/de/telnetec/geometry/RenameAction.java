/*
 * Undoable rename. The element's current name is captured at construction, and execute renames the
 * element back to it. inverse captures the name the element has at that moment.
 */
package de.telnetec.geometry;

public class RenameAction extends Operation {

    private String oldName;
    private Construction construction;
    private PGElement element;

    @Override
    public boolean execute() {
        construction.renameElement(element, oldName);
        return true;
    }

    @Override
    public Operation inverse() {
        return new RenameAction(construction, element);
    }

    public RenameAction(Construction c, PGElement e) {
        construction = c;
        element = e;
        oldName = e.name;
    }

}
