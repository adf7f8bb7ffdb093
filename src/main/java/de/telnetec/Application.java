package de.telnetec;

import app.ui.ApplicationWindow;
import app.ui.BooleanType;
import app.ui.CommandException;
import app.ui.CommandKey;
import app.ui.PortFrame;
import app.ui.Settings;

import de.telnetec.geometry.ValueFormat;
import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.ViewPort;

import java.awt.Frame;

/**
 * The desktop program: its windows are kept by the Registry. The kernels tell it when the user
 * interface must follow a change (language, toolbar, modes, custom actions) and hand it the views
 * a construction file brings. An applet has no Application: getInstance then returns null.
 */
public class Application {

    /**
     * Whether the toolbar of a construction is saved with it: true when custom toolbars are
     * enabled (setting cinderella.toolbar.enabled).
     */
    public static final CommandKey TOOLBAR_OPTION = new BooleanType(0, 0, 0, 298);

    private static Application instance;

    final Registry registry;

    /**
     * Becomes the instance getInstance returns; its windows are kept by the given registry.
     */
    Application(Registry registry) {
        this.registry = registry;
        instance = this;
    }

    /**
     * @return the desktop program, or null when none was made (in an applet)
     */
    public static Application getInstance() {
        return instance;
    }

    /**
     * @return the main frame, the owner of the program's dialogs
     */
    public static Frame getMainFrame() {
        return app.ui.Application.getMainFrame();
    }

    /**
     * Builds the menus and toolbars of all windows anew, after the language, the menu set or the
     * toolbar of a kernel changed.
     */
    public void refreshUi() {
        registry.reload();
    }

    /**
     * A mode of the kernel was set other than by its buttons: the windows show it.
     */
    public void modeChanged(Dispatcher kernel) {
        registry.updateAll();
    }

    /**
     * The custom action scripts changed: the menus that list them are built anew.
     */
    public void updateCustomActions() {
        registry.reload();
    }

    /**
     * Opens a window for a view that a construction file brings for the kernel.
     */
    public void addPort(ViewPort port, Dispatcher kernel) {
        port.initWith(kernel);
        port.attachContext(kernel);
        kernel.addPort(port);
        port.createInputListener(kernel);
        port.addDockingStrategy(kernel);
        PortFrame frame = new PortFrame(port.buildTitle(kernel.getFileName()));
        frame.addComponent("Center", port);
        frame.pack();
        ApplicationWindow window = new ApplicationWindow();
        window.setEditor(kernel);
        window.setDocument(port);
        window.setFrame(frame);
        Dispatcher.jobQueue.post(new WindowOpenJob(registry, window));
    }

    /**
     * The values the kernels ask of the program; only TOOLBAR_OPTION is known.
     */
    public Object getCustomValue(CommandKey key, ValueFormat context) throws CommandException {
        if (key == TOOLBAR_OPTION)
            return Boolean.valueOf(Settings.getBoolean("cinderella.toolbar.enabled"));
        throw new CommandException(this, key, context);
    }
}
