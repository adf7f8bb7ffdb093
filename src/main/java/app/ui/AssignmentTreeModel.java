/*
 * Keeps a document's scripts grouped by category, runs them when the dispatcher reports an
 * occasion code, recompiles them, writes them out as script-building calls, and shows them to
 * Swing as a tree. Messages pass through emit or emitWarning. These add a line separator first
 * when the previous message left its line open, append to a shared buffer and forward the text to
 * every registered MessageListener. Scripts live in per-category lists reached through
 * listScripts, and the tree methods read the same lists. init must run before any script is
 * created, since it creates the category lists, the custom action list and the Simple Script
 * table.
 */
package app.ui;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class AssignmentTreeModel implements TreeModel {

    private static final Logger log = Logger.getLogger("de.telnetec.api.scripting.Assignments");

    private de.telnetec.ports.Dispatcher app;

    /**
     * Only the message listener vector is set here; the category lists and nodes come from init.
     */
    public AssignmentTreeModel(de.telnetec.ports.Dispatcher app) {
        this.app = app;
        messageListeners = new Vector(1);
    }

    /**
     * Starts a new message: the buffer is replaced by s, and listeners get it through reportError.
     * A non-empty s leaves the line open, so the next emit or emitWarning starts with a line
     * separator; an empty s closes the line.
     */
    public void beginMessage(String s) {
        prefixPending = s.length() > 0;
        notifyWarning(s);
    }

    public void logInfo(String s) {
        logMessage(s);
    }


    /**
     * Leaves the line open afterwards, so the next message begins on a new line; logPlain instead
     * lets the next message continue on the same line.
     */
    public void logMessage(String s) {
        emit(s, true);
    }

    /**
     * Prints at most eleven warnings per recompile: counts 0 to 10 are printed, and at count 10
     * the suppression note follows. Later calls only raise the count, which recompile resets to
     * zero.
     */
    public void logWarning(String s) {
        if (warningCount <= 10) {
            emitWarning("WARNING: " + s, false);
        }
        if (warningCount == 10) {
            emitWarning("Further warning output will be suppressed!", false);
        }
        warningCount++;
    }

    public void logPlain(String s) {
        emit(s, false);
    }


    /**
     * Adds a line separator in front when the previous message left its line open, sends the text
     * through notifyMessage, then records whether this message leaves its own line open.
     */
    private void emit(String msg, boolean newPrefixPending) {
        if (prefixPending) {
            notifyMessage(Widgets.lineSeparator + msg);
        }
        else {
            notifyMessage(msg);
        }
        prefixPending = newPrefixPending;
    }


    /**
     * Uses the same line handling as emit, but sends the text through notifyInfo, which listeners
     * receive as appendError.
     */
    private void emitWarning(String msg, boolean newPrefixPending) {
        if (prefixPending) {
            notifyInfo(Widgets.lineSeparator + msg);
        }
        else {
            notifyInfo(msg);
        }
        prefixPending = newPrefixPending;
    }

    private Vector messageListeners;

    /** true while the last message left its line open */
    private boolean prefixPending;

    /** the messages since the last new one, for a listener that comes later (the script window) */
    private final StringBuffer messages = new StringBuffer();

    public String getMessages() {
        return messages.toString();
    }

    /**
     * A listener that is already present is not added again, so it is never notified twice.
     */
    public void registerListener(MessageListener ml) {
        if (!messageListeners.contains(ml)) {
            messageListeners.add(ml);
        }
    }

    /**
     * Appends instead of replacing, so text builds up in the buffer until the next beginMessage.
     */
    private void notifyMessage(String s) {
        messages.append(s);
        for (MessageListener messageListener : (Vector<MessageListener>) messageListeners) {
            messageListener.notifyInfo(s);
        }
    }

    private void notifyInfo(String s) {
        messages.append(s);
        for (MessageListener messageListener : (Vector<MessageListener>) messageListeners) {
            messageListener.appendError(s);
        }
    }

    private void notifyWarning(String s) {
        messages.replace(0, messages.length(), s);
        for (MessageListener messageListener : (Vector<MessageListener>) messageListeners) {
            messageListener.reportError(s);
        }
    }


    /**
     * Maps an occasion code to the scripts of one category. Code 1 runs Init and then Move, while
     * code 3 runs only Move. Any code outside 0 to 14 throws.
     */
    public void run(int ac) {
        switch (ac) {
        case 0:
            runScriptsFor("Tick");
            break;

        case 1:
            runScriptsFor("Init");
            // falls through: Init also runs the Move scripts
        case 3:
            runScriptsFor("Move");
            break;

        case 2:
            runScriptsFor("Simple Script");
            runScriptsFor("Draw");
            break;

        case 4:
            runScriptsFor("Simulation start");
            break;

        case 5:
            runScriptsFor("Simulation stop");
            break;

        case 6:
            runScriptsFor("Mouse down");
            break;

        case 7:
            runScriptsFor("Mouse drag");
            break;

        case 8:
            runScriptsFor("Mouse click");
            break;

        case 9:
            runScriptsFor("Mouse up");
            // The release comes after the scripts, so the Mouse up scripts run while the selection
            // is still active.
            if (app.getSelectionState().isActive()) {
                app.getSelectionState().release();
            }
            break;

        case 10:
            runScriptsFor("Key typed");
            break;

        case 11:
            runScriptsFor("Simulation step");
            break;

        case 12:
            runScriptsFor("Mouse move");
            break;

        case 13:
            runScriptsFor("Key type");
            break;

        case 14:
            runScriptsFor("Key up");
            break;

        default:
            throw new RuntimeException("Unknown occasion:" + ac);
        }
    }

    /**
     * A category without a list, such as one init never added, runs nothing. Entries run in
     * insertion order with no script context.
     */
    private void runScriptsFor(String name) {
        ArrayList l = (ArrayList) scriptsByOccasion.get(name);

        if (l != null) {
            for (ScriptEntry entry : (ArrayList<ScriptEntry>) l) {
                runScript(entry, (de.telnetec.ports.ScriptContext) null);
            }
        }
    }

    /**
     * An entry without a compiled result is skipped; otherwise its result is computed and stored
     * as the entry's result text.
     */
    private void runScript(ScriptEntry se, de.telnetec.ports.ScriptContext cScript) {
        CompileResult s = se.getCompiled();

        de.telnetec.math.Numeric result = s == null ? null : s.compute();

        if (s != null) {
            se.setResultText(result.asString());
        }
    }

    /**
     * Category names in the order init added them. write and recompile walk the categories in this
     * order, and pathFor uses a name's position here as its index into categoryNodes.
     */
    private ArrayList scriptNames = new ArrayList(12);
    /**
     * Holds nodes for every category except Simple Script, which init adds last, so the leading
     * positions here match those of scriptNames. This match holds only while Simple Script is the
     * last category added.
     */
    private ArrayList categoryNodes = new ArrayList(12);
    /**
     * Script lists of the built-in occasions, keyed by category name.
     */
    private Hashtable scriptsByOccasion = new Hashtable(12);
    /**
     * listScripts checks these lists before the occasion lists; init puts only the custom action
     * list here.
     */
    private Hashtable scriptsByName = new Hashtable(10);
    /**
     * Category nodes that sit directly under the root; when pathFor finds a node here it builds
     * the shorter path.
     */
    private Hashtable nodesByName = new Hashtable(10);
    private Vector treeListeners = new Vector(1);
    private ArrayList pendingScripts = new ArrayList(2);


    /**
     * Recompiles while the port manager is suspended, with the slots cleared first, and refreshes
     * state only after resuming.
     */
    public void rebuild() {
        app.portManager.suspend();
        app.clearSlots();

        recompile();

        app.portManager.resume();
        app.refreshState();
    }

    /**
     * Animation object that runs while a Tick script has text; handleTick adds or removes it.
     */
    private de.telnetec.geometry.PGConstrainedPoint geometryHelper = new de.telnetec.geometry.PGConstrainedPoint(app);

    /**
     * Resets the warning count and the formula runtime. A full pass then resets every entry's
     * compiler, and only a second pass compiles, so no compile runs before all resets are done.
     * Only the categories in scriptNames are covered, not the custom action list.
     */
    private void recompile() {
        warningCount = 0;
        ((de.telnetec.geometry.formula.FormulaContext) app.getAssignment("de.telnetec.geometry.formula.CindyScriptCompiler")).runtime.reset();

        for (String category : (ArrayList<String>) scriptNames) {
            final ArrayList l = (ArrayList) scriptsByOccasion.get(category);
            if (l != null) {
                for (ScriptEntry entry : (ArrayList<ScriptEntry>) l) {
                    entry.getCompiler().reset();
                }
            }
        }

        for (String category : (ArrayList<String>) scriptNames) {
            final ArrayList l = (ArrayList) scriptsByOccasion.get(category);
            if (l != null) {
                for (ScriptEntry entry : (ArrayList<ScriptEntry>) l) {
                    entry.compile();
                    CompileResult compiled = entry.getCompiled();

                    if (compiled instanceof CompileError) {
                        compileScript(entry, (CompileError) compiled);
                    }

                    // This runs for each entry, so with several Tick scripts the last one decides:
                    // if the first has text and the second is empty, the helper ends up removed.
                    handleTick(category, entry.getSource());
                }
            }
        }

        for (de.telnetec.algorithms.Algorithm algorithm : (Vector<de.telnetec.algorithms.Algorithm>) app.geometryManager.algorithms()) {
            algorithm.recompile();
        }

        app.clearSlots();
        app.setScriptMode(1);
        de.telnetec.ports.Dispatcher.refresher.refresh(app);
    }

    private void compileScript(ScriptEntry entry, CompileError s) {
        notifyCompiled(entry, s);

        String location = entry.getName() + ", line " + s.getLine();
        emit(s.getErrorMessage() + " in " + location, true);
    }

    /**
     * ActionHandlers that notifyCompiled calls with each entry whose compile failed, together with
     * its error.
     */
    private Vector scriptHooks = new Vector(2);

    private void notifyCompiled(ScriptEntry se, CompileResult s) {
        for (ActionHandler hook : (Vector<ActionHandler>) scriptHooks) {
            hook.handle(se, s);
        }
    }

    /**
     * The index is read back from the model, so the entry must already be in its list when this
     * runs.
     */
    private void fireNodesInserted(TreePath nodePath) {
        TreePath parentPath = nodePath.getParentPath();

        int index = getIndexOfChild(
                parentPath.getLastPathComponent(),
                nodePath.getLastPathComponent());
        int[] childIndices = {index};
        Object[] children = {nodePath.getLastPathComponent()};

        TreeModelEvent e =
                new TreeModelEvent(this, parentPath, childIndices, children);

        for (TreeModelListener listener : (Vector<TreeModelListener>) treeListeners) {
            listener.treeNodesInserted(e);
        }
    }

    /**
     * The caller supplies the index, because once the node is removed indexOf no longer finds it.
     */
    private void fireNodeRemoved(TreePath nodePath, int index) {
        TreePath parentPath = nodePath.getParentPath();
        int[] childIndices = {index};
        Object[] children = {nodePath.getLastPathComponent()};

        TreeModelEvent e =
                new TreeModelEvent(this, parentPath, childIndices, children);

        for (TreeModelListener listener : (Vector<TreeModelListener>) treeListeners) {
            listener.treeNodesRemoved(e);
        }
    }


    /**
     * Only this script's text decides whether the Tick helper is added or removed.
     */
    public void addScript(String text, String assignment, String category, String compiler) {
        createScript(compiler, assignment, category, text);
        handleTick(category, text);
    }

    /**
     * Does nothing for other categories. For Tick, null or empty text removes the helper and any
     * other text adds it.
     */
    private void handleTick(String category, String text) {
        if (category.equals("Tick")) {
            if (text != null && !text.equals("")) {
                addGeometry();
            } else {
                removeGeometry();
            }
        }
    }

    private void removeGeometry() {
        app.animationManager.remove(geometryHelper);
    }

    private void addGeometry() {
        geometryHelper.attachObservers(app);
        app.animationManager.add(geometryHelper);
        geometryHelper.animRunning.setValue(true);
    }

    /**
     * Writes the categories in scriptNames order, then the custom action list last.
     */
    public void write(PrintWriter writer) {
        for (String category : (ArrayList<String>) scriptNames) {
            writeScriptsFor(category, writer);
        }
        writeScriptsFor("customActionScripts", writer);
    }

    public void writeScriptsFor(String category, PrintWriter writer) {
        writeList(writer, category, listScripts(category));
    }

    /**
     * The compiler's name is passed as the assignment argument of writeScript, so it ends up in
     * setCompiler.
     */
    private void writeList(PrintWriter writer, String category, ArrayList l) {
        if (l != null) {
            for (ScriptEntry entry : (ArrayList<ScriptEntry>) l) {
                writeScript(entry.getSource(), writer, category, entry.getCompiler().getName(), entry.getName());
            }
        }
    }

    /**
     * Writes nothing for null or empty text. Otherwise it writes one appendScript per line, split
     * on the line separator, and always writes the piece after the last separator. "a", separator,
     * "b" gives calls for "a" and "b", and text that ends in a separator gives a final empty
     * appendScript.
     */
    private static void writeScript(String text, PrintWriter writer, String category, String assignment, String name) {
        int lineEnd;

        if (text != null && !text.equals("")) {
            writer.println("kernel.newScript(" + FileIO.quoteString(category) + "," + FileIO.quoteString(name) + ");");
            int start = 0;
            while ((lineEnd = text.indexOf(Widgets.lineSeparator, start)) != -1) {
                writer.print("kernel.appendScript(");
                writer.print(FileIO.quoteString(text.substring(start, lineEnd)));
                // Skips the whole separator, which may be longer than one character.
                start = lineEnd + Widgets.lineSeparator.length();
                writer.println(");");
            }
            writer.print("kernel.appendScript(");
            writer.print(FileIO.quoteString(text.substring(start)));
            writer.println(");");
            writer.println("kernel.setCompiler(" + FileIO.quoteString(assignment) + ");");
            writer.println("kernel.endScript();");
        }
    }

    /**
     * The order here sets the order of categories in the tree and in written output; Simple Script
     * must stay last for pathFor.
     */
    public void init() {
        addCategory("Draw");
        addCategory("Move");
        addCategory("Init");
        addCategory("Tick");
        addCategory("Simulation step");
        addCategory("Simulation start");
        addCategory("Simulation stop");
        addCategory("Mouse down");
        addCategory("Mouse up");
        addCategory("Mouse click");
        addCategory("Mouse drag");
        addCategory("Mouse move");
        addCategory("Key typed");
        addCategory("Key up");
        addCategory("Key type");
        addCategory("Simple Script");

        simpleScriptContext = new ScriptTableModel(app, this);

        // The custom action list goes into scriptsByName, not scriptsByOccasion, so run never
        // reaches it.
        scriptsByName.put("customActionScripts", new ArrayList(2));
        customNode = new CategoryNode(this, "customActionScripts");
        nodesByName.put("customActionScripts", customNode);
    }

    private CategoryNode customNode;
    private ScriptTableModel simpleScriptContext;

    /** the table of the "Simple Script" list, which the script window shows under Shell */
    public ScriptTableModel getSimpleScripts() {
        return simpleScriptContext;
    }

    /**
     * Simple Script gets a list but no tree node.
     */
    private void addCategory(String name) {
        scriptNames.add(name);
        scriptsByOccasion.put(name, new ArrayList(1));
        if (!name.equals("Simple Script")) {
            categoryNodes.add(new CategoryNode(this, name));
        }
    }

    private int warningCount;

    /**
     * A Simple Script entry gets the current number of Simple Scripts as its index, which is the
     * position it takes: with two present, the new one gets 2. Other categories get a plain
     * ScriptEntry. Both kinds get their compiler through the dispatcher.
     */
    public TreePath createScript(String compiler, String assignment, String category, String text) {
        ScriptEntry entry;

        if (category.equals("Simple Script")) {
            entry =
                    new SimpleScript(text,
                            app.getAssignment(compiler),
                            simpleScriptContext,
                            getScripts("Simple Script").size());
        } else {
            entry =
                    new ScriptEntry(text, app.getAssignment(compiler));
        }

        return insertScript(assignment, category, entry);
    }

    /**
     * Simple Scripts are not in the tree, so no event fires for them and the returned path is
     * null. Every insert marks the geometry dirty.
     */
    public TreePath insertScript(String assignment, String category, ScriptEntry script) {
        script.setAssignment(assignment);
        listScripts(category).add(script);
        TreePath path = null;
        if (!category.equals("Simple Script")) {
            path = pathFor(category, script);
            fireNodesInserted(path);
        }
        app.geometryManager.dirty = true;
        return path;
    }

    /**
     * Returns null for a name found in neither table.
     */
    private ArrayList listScripts(String category) {
        ArrayList scripts = (ArrayList) scriptsByName.get(category);

        if (scripts == null) {
            scripts = (ArrayList) scriptsByOccasion.get(category);
        }
        return scripts;
    }

    /**
     * A custom action's path is root, custom node, entry; an occasion script's path is root,
     * events node, category node, entry.
     */
    private TreePath pathFor(String category, ScriptEntry entry) {
        CategoryNode categoryNode = (CategoryNode) nodesByName.get(category);

        if (categoryNode != null) {
            return new TreePath(new Object[]{getRoot(), categoryNode, entry});
        } else {
            return new TreePath(new Object[]{getRoot(), scriptsNode,
                    categoryNodes.get(scriptNames.indexOf(category)), entry});
        }
    }

    public ScriptEntry getScript(String category, int index) {
        return (ScriptEntry) listScripts(category).get(index);
    }


    /**
     * These three objects are compared by identity in the tree methods.
     */
    private Object rootObject = new Object();
    private Object scriptsNode = new EventsLabelItem(this);
    private Object placeholderNode = new ShellScriptLabel();


    public Object getRoot() {
        return rootObject;
    }


    /**
     * The root always has three children: the events node, the custom node and the placeholder, at
     * indices 0 to 2, and any other root index returns null. The category nodes sit below the
     * events node, and each category node holds its scripts.
     */
    public Object getChild(Object parent, int index) {
        if (parent == rootObject) {
            switch (index) {
            case 0:
                return scriptsNode;
            case 1:
                return customNode;
            case 2:
                return placeholderNode;
            }
            return null;
        }

        if (parent == scriptsNode) {
            return categoryNodes.get(index);
        }
        return listScripts(((CategoryNode) parent).getName()).get(index);
    }

    /**
     * An unknown parent is logged and treated as having no children.
     */
    public int getChildCount(Object parent) {
        if (parent == rootObject) {
            return 3;
        }
        if (parent == scriptsNode) {
            return categoryNodes.size();
        }
        if (parent instanceof CategoryNode) {
            String categoryName = ((CategoryNode) parent).getName();

            return listScripts(categoryName).size();
        }
        if (parent instanceof ScriptEntry) {
            return 0;
        }
        if (parent == placeholderNode) {
            return 0;
        }
        log.debug("um? Assignments.getChildCount");
        log.debug("parent = " + parent);
        return 0;
    }

    /**
     * Category nodes count as non-leaf even when their list is empty.
     */
    public boolean isLeaf(Object node) {
        return (node == placeholderNode || node instanceof ScriptEntry);
    }

    /**
     * Edits made in the tree are logged and dropped.
     */
    public void valueForPathChanged(TreePath tp, Object newValue) {
        log.debug("ignore valueForPathChanged");
    }

    /**
     * An unknown child under the root throws; anywhere else, an absent child gives -1 from
     * indexOf.
     */
    public int getIndexOfChild(Object parent, Object child) {
        if (parent == rootObject) {
            if (child == scriptsNode) {
                return 0;
            } else if (child == customNode) {
                return 1;
            } else if (child == placeholderNode) {
                return 2;
            } else throw new IllegalArgumentException();

        } else if (parent == scriptsNode) {
            return categoryNodes.indexOf(child);
        } else {
            return listScripts(((CategoryNode) parent).getName()).indexOf(child);
        }
    }

    public void addTreeModelListener(TreeModelListener l) {
        treeListeners.add(l);
    }

    public void removeTreeModelListener(TreeModelListener l) {
        treeListeners.remove(l);
    }

    /**
     * The index is taken before removal because fireNodeRemoved needs it. Removing a custom action
     * also refreshes the application's custom actions, and removing a Simple Script fires no tree
     * event.
     */
    public void removeScript(ScriptEntry script, String category) {
        int index;

        app.geometryManager.dirty = true;
        ArrayList scripts = listScripts(category);
        index = scripts.indexOf(script);
        scripts.remove(script);

        if (category.equals("customActionScripts")) {
            de.telnetec.Application.getInstance().updateCustomActions();
        }
        if (!category.equals("Simple Script")) {
            fireNodeRemoved(pathFor(category, script), index);
        }
    }

    public ArrayList getScripts(String category) {
        return listScripts(category);
    }

    public boolean modified;
}
