package de.telnetec.ports;

/**
 * The context a script of the assignment tree runs in. AssignmentTreeModel hands it to the
 * compiler that executes the script; the scripts of an occasion run without one (null).
 */
public interface ScriptContext {
}
