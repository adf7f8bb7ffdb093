package app.ui;

import java.util.Vector;

/**
 * Deletes the element of a popup menu's delete item (DeleteMenuItem) from its kernel, as Edit >
 * Delete does: with the elements that depend on it, as one undoable step.
 */
class DeleteElementJob extends BaseJob {

    final DeleteMenuItem item;

    DeleteElementJob(DeleteMenuItem item) {
        this.item = item;
    }

    @Override
    public void execute() {
        // deleteElements takes a list, so the single element goes the same way as a multiple
        // deletion.
        Vector elements = new Vector(1);
        elements.add(item.element);
        item.construction.deleteElements(elements);
    }
}
