/*
 * Command whose execute calls updateScene on its owner; undo does nothing.
 */
package app.ui;

class SceneUpdateCommand extends Command  {
    @Override
    public void execute() {
        owner.updateScene();
    }

    @Override
    public void undo() {
    }

    SceneUpdateCommand(final MidiSystem system) {
        super();
        owner=system;
    }

    final MidiSystem owner;
}
