/*
 * Result of compiling a term: compute evaluates it to a Numeric, and CdyScriptCommand answers
 * isDeferred with false.
 */
package app.ui;

import de.telnetec.math.Numeric;

public interface CompileResult
{
    Numeric compute();
    boolean isDeferred();
}
