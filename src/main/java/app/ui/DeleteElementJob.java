package app.ui;

/**
 * Deletes the element of a popup menu's delete item (DeleteMenuItem) from its kernel.
 */
class DeleteElementJob extends BaseJob {

    final DeleteMenuItem item;

    DeleteElementJob(DeleteMenuItem item) {
        this.item = item;
    }

    @Override
    public void execute() {
        item.construction.removeElement(item.element);
    }
}
