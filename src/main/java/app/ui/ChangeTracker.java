package app.ui;

/**
 * Records whether the most recent change altered the construction: adds, moves, geometry,
 * property, script and construction changes set the flag, while selection, view, zoom, mode,
 * scroll, cursor, focus, label and text changes clear it.
 */
class ChangeTracker implements ChangeVisitor {

    /**
     * Reflects only the last visited change, not any earlier ones; a move followed by a zoom reads
     * as unchanged.
     */
    boolean changed;
    final Workspace owner;

    ChangeTracker(Workspace owner) {
        this.owner = owner;
    }

    public boolean isChanged() {
        return changed;
    }

    public void onSelectionChange(SelectionChange change) {
        changed = false;
    }

    public void onViewChange(ViewChange change) {
        changed = false;
    }

    public void onZoomChange(ZoomChange change) {
        changed = false;
    }

    public void onModeChange(ModeChange change) {
        changed = false;
    }

    public void onElementAdded(ElementChange change) {
        changed = true;
    }

    public void onElementSelected(ElementChange change) {
        changed = false;
    }

    public void onElementMoved(ElementChange change) {
        changed = true;
    }

    public void onGeometryChange(GeometryChange change) {
        changed = true;
    }

    public void onLabelChange(LabelChange change, String s) {
        changed = false;
    }

    public void onTextChange(TextChange change, String s) {
        changed = false;
    }

    public void onPropertyChange(PropertyChange change) {
        changed = true;
    }

    public void onScrollChange(ScrollChange change) {
        changed = false;
    }

    public void onScriptChange(ScriptChange change) {
        changed = true;
    }

    public void onConstructionChange(ConstructionChange change) {
        changed = true;
    }

    public void onCursorChange(CursorChange change) {
        changed = false;
    }

    public void onFocusChange(FocusChange change) {
        changed = false;
    }
}
