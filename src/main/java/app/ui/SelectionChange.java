package app.ui;

import de.telnetec.geometry.PGElement;

/**
 * Selects or deselects one element, as its popup menu's check box says (SelectionMenuItem).
 */
class SelectionChange extends BaseJob {

    final SelectionMenuItem item;
    final PGElement element;
    final boolean selected;

    SelectionChange(SelectionMenuItem item, PGElement element, boolean selected) {
        this.item = item;
        this.element = element;
        this.selected = selected;
    }

    @Override
    public void execute() {
        // The selection changes when this job runs, not when the check box was clicked; selected
        // was fixed when the job was made.
        item.app.geometryManager.select(element, selected);
    }
}
