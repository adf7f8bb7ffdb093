/*
 * Turns a subsystem and a command key into a resulting subsystem.
 */
package app.ui;

interface Transformer {

    Subsystem transform(Subsystem vec, CommandKey key);
}
