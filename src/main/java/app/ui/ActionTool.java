/*
 * A tool that, when executed, writes its argument into a subsystem attribute and then updates and
 * refreshes the dispatcher; it accepts a change visitor as a string change.
 */
package app.ui;

public class ActionTool extends Tool {

    public ActionTool( int id, int group, int modKey, int modKeyCode ) {
        super( id, group, modKey, modKeyCode );
    }

    @Override
    public boolean execute( de.telnetec.ports.Dispatcher ep, CommandArgument arg, Subsystem vec ) {
        // Script and command exceptions end only the attribute write, so the update and refresh
        // below still run and execute returns true either way.
        try {
            vec.setAttribute(this,arg);
        } catch (ScriptException e) {
        } catch (CommandException e) {
        }

        ep.update();
        de.telnetec.ports.Dispatcher.refresher.refresh(ep);
        return true;
    }

    @Override
    public void accept( ChangeVisitor v, String s ) {
        v.visitString(this);
    }
}
