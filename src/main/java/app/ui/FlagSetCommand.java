/*
 * Command whose single step just sets the owner's failed flag; the shared factory field holds a
 * VisageFactory.
 */
package app.ui;

import de.telnetec.api.visage.Graph;

class FlagSetCommand extends AbstractCommand {
    public static final ToolFactory factory = 
    new VisageFactory();
    
    public FlagSetCommand(
        InterpreterState owner, Graph graph) {
        super(owner, graph);
    }
    
    @Override
    void step() {
        owner.failed = true;
    }
}
