package de.telnetec.geometry.formula;

import app.ui.AbstractEditor;
import app.ui.AssignmentTreeModel;
import app.ui.CompileResult;
import de.telnetec.geometry.Construction;
import de.telnetec.geometry.ValueFormat;
import de.telnetec.math.Complex;
import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;
import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.ViewPort;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Hashtable;

/**
 * The script compiler of one Dispatcher and the context its formulas are created with and
 * evaluate in. It is registered with the dispatcher's editors under NAME. It holds the namespace
 * of variables and functions, the console the formulas print to, and the settings they format
 * with; the kernel parts it hands on (construction, view, dispatcher) are the owner's.
 */
public class FormulaContext extends AbstractEditor {

    public static final String NAME = "de.telnetec.geometry.formula.CindyScriptCompiler";

    /**
     * The drawing state that the drawing formulas paint with, shared by all contexts.
     */
    public static final ScriptGraphics painter = new ScriptGraphics();
    /**
     * painter is static, so every context and every alias here draws on the same state; clear() in
     * one context removes what all of them drew.
     */
    public static final ScriptGraphics renderer = painter;
    public static final ScriptGraphics display = painter;

    /**
     * Variables and functions. The formulas reach the one namespace under several names.
     */
    public final FunctionNamespace namespace;
    /**
     * These are the same object as namespace, so a change or reset through any of the names shows
     * under all.
     */
    public final FunctionNamespace variables;
    public final FunctionNamespace scope;
    public final FunctionNamespace runtime;

    /**
     * Per-name counters for the names VariableNode.getSimpleName prints.
     */
    public Hashtable nameIndices = new Hashtable();

    /**
     * Set to stop a running calculation; isAborted reports it.
     */
    public boolean aborted;

    /**
     * Only stored here; setUpdatesEnabled sets it.
     */
    public boolean updatesEnabled = true;

    /**
     * Raised once per script run; plots compare it to restart their series.
     */
    public int runId;

    /**
     * The format the scripts print numbers with.
     */
    public ValueFormat precision = ValueFormat.DEFAULT;

    /**
     * The text of the value being edited.
     */
    public String currentValue = "";

    /**
     * The result of the last script run through createView.
     */
    public Numeric lastResult = Undefined.VALUE;

    public FormulaContext() {
        namespace = new FunctionNamespace(this);
        variables = namespace;
        scope = namespace;
        runtime = namespace;
    }

    // --- the editor

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public String getPath() {
        return "CindyScript";
    }

    @Override
    public void reset() {
        namespace.reset();
        // Only the namespace and the abort flag are cleared; runId, nameIndices, lastResult and
        // precision stay.
        aborted = false;
    }

    @Override
    public void close() {
    }

    @Override
    public CompileResult createView(String text, String path) {
        // Goes through compileScript, so each view raises runId; the path becomes the script name.
        return compileScript(text, path);
    }

    // --- parsing (see ScriptParser)

    public FormulaScript parse(String expression, String name) {
        return ScriptParser.parse(this, expression, name);
    }

    public FormulaScript parse(Reader in, String name) throws IOException {
        StringBuffer text = new StringBuffer();
        // Reads until read returns -1 and holds the whole input in memory; the reader is not
        // closed here.
        char[] buf = new char[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            text.append(buf, 0, n);
        }
        return parse(text.toString(), name);
    }

    public FormulaScript compileScript(String text, String name) {
        // runId is raised before parsing, while parse() does not raise it, so parsing a single
        // expression never counts as a new run.
        runId++;
        return ScriptParser.parse(this, text, name);
    }

    // --- the console

    public FormulaContext getConsole() {
        return this;
    }

    public FormulaContext getOutput() {
        return this;
    }

    private AssignmentTreeModel log() {
        // Without an owner, output goes to System.out and System.err.
        return owner == null ? null : owner.getAssignments();
    }

    public void print(String s) {
        AssignmentTreeModel log = log();
        if (log == null)
            System.out.print(s);
        else
            log.logPlain(s);
    }

    public void println(String s) {
        AssignmentTreeModel log = log();
        if (log == null)
            System.out.println(s);
        else
            log.logMessage(s);
    }

    public void write(String s) {
        println(s);
    }

    public void show(String s) {
        println(s);
    }

    public void setText(String s) {
        AssignmentTreeModel log = log();
        if (log == null)
            System.out.println(s);
        else
            log.beginMessage(s);
    }

    public void printMessage(String s) {
        println(s);
    }

    public void printWarning(String s) {
        AssignmentTreeModel log = log();
        if (log == null)
            System.err.println("WARNING: " + s);
        else
            log.logWarning(s);
    }

    public void printError(String s) {
        AssignmentTreeModel log = log();
        if (log == null)
            System.err.println(s);
        else
            log.logMessage(s);
    }

    public boolean isAborted() {
        return aborted;
    }

    // --- settings and environment

    public FormulaContext getSettings() {
        return this;
    }

    public FormulaContext getPreferences() {
        return this;
    }

    public FormulaContext getEnvironment() {
        return this;
    }

    public FormulaContext runtime() {
        return this;
    }

    /**
     * The runtime of the scripts, this context: it clears what they drew, keeps their animated
     * plots, selects elements and stops their sound.
     */
    public FormulaContext getRuntime() {
        return this;
    }

    /**
     * Removes what the scripts drew and their animated plots.
     */
    public void clear() {
        painter.clear();
    }

    /**
     * Adds an animated plot (a mass animation ...) with the style it is drawn with.
     */
    public void addAnimation(Object handler, Object style) {
        painter.addLayer(handler, style);
    }

    /**
     * Selects the given elements of the construction.
     */
    public void setSelection(ArrayList elements) {
        // Needs an owner; without one this throws NullPointerException, as getConstruction does.
        owner.select(elements);
    }

    /**
     * Stops the lines the tone formulas play on.
     */
    public void endPlayback() {
        FormulaRuntime.get(this).closeMixers();
    }

    // --- the kernel parts

    public Dispatcher getDispatcher() {
        return owner;
    }

    public Dispatcher getLauncher() {
        return owner;
    }

    public Dispatcher getController() {
        return owner;
    }

    public Dispatcher getSimulation() {
        return owner;
    }

    public Dispatcher getDocument() {
        return owner;
    }

    public Dispatcher getEditor() {
        return owner;
    }

    public Dispatcher application() {
        return owner;
    }

    public Construction getConstruction() {
        return owner.construction;
    }

    public Construction construction() {
        return getConstruction();
    }

    /**
     * The page the scripts run on, or null when it is no drawing view.
     */
    public ViewPort getViewPort() {
        Object page = getPage();
        return page instanceof ViewPort ? (ViewPort) page : null;
    }

    public ViewPort viewPort() {
        return getViewPort();
    }

    public ViewPort getView() {
        return getViewPort();
    }

    /**
     * Turns the view by the given number of quarter turns (the angle the angle function reads).
     */
    public void setIndex(int quarters) {
        ViewPort view = getView();
        if (view != null)
            view.angle = 90 * quarters;
    }

    public void setUpdatesEnabled(boolean enabled) {
        updatesEnabled = enabled;
    }

    // --- drawing

    public ScriptGraphics getRenderer() {
        return painter;
    }

    public ScriptGraphics getPainter() {
        return painter;
    }

    public ScriptGraphics graphics() {
        return painter;
    }

    public ScriptGraphics getDrawing() {
        return painter;
    }

    public ScriptGraphics getDisplay() {
        return painter;
    }

    public ScriptGraphics getGraphicsState() {
        return painter;
    }

    public ScriptGraphics getTransformer() {
        return painter;
    }

    /**
     * The animated plots (curves, mass layers, mapped animations) are kept with the drawing.
     */
    public ScriptGraphics getPlot() {
        return painter;
    }

    public ScriptGraphics getScene() {
        return painter;
    }

    public ScriptGraphics getScheduler() {
        return painter;
    }

    /**
     * Also the one static painter.
     */
    public final ScriptGraphics viewUpdater = painter;

    public final ScriptGraphics colorPlot = painter;

    // --- results handed on by the formulas; the last one is lastResult

    public FormulaContext getTarget() {
        return this;
    }

    public FormulaContext getStorage() {
        return this;
    }

    public void acceptNumber(double d) {
        // Wraps the real number d; lists are kept by reference, so later changes to them show in
        // lastResult.
        lastResult = new Complex(d);
    }

    public void acceptList(FormulaList l) {
        lastResult = l;
    }

    public void store(FormulaList l) {
        lastResult = l;
    }
}
