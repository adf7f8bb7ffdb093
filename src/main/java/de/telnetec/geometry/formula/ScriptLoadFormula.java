/*
 * Downloads a script from the URL given as a string argument, compiles it through the context and
 * evaluates it. The last source text and compiled script are kept, so unchanged text is not
 * recompiled. A load failure or a non-string argument fails with Undefined.
 */
package de.telnetec.geometry.formula;

import app.ui.FileIO;
import de.telnetec.math.Undefined;
import de.telnetec.math.Numeric;

import java.io.IOException;

public class ScriptLoadFormula extends Formula {

    public ScriptLoadFormula(FormulaContext r) {
        super(r);
    }

    String lastSource = "";
    FormulaScript cachedScript;
    
    @Override
    public Numeric compute() {
        if (args[0].isEmpty()) return Undefined.VALUE;
        Numeric url = args[0].evaluate();

        if (url.getType() != 13) {
            fail();
            return Undefined.VALUE;
        }
        
        if (lastSource.equals(url.asText()))
            return Undefined.VALUE;
        
        
        String name = url.asText();
        byte[] b;
        try {
            b = FileIO.downloadBytes(name);
        } catch (IOException e) {
            fail("Cannot load URL "+name);
            return Undefined.VALUE;
        }
            
        // The bytes are decoded with the platform's default charset.
        String source = new String(b);
        
        System.out.println("input = "+source); 
        // recompile only when the loaded text has changed
        if (!lastSource.equals(source)) {
            cachedScript = (FormulaScript) formulaContext.compileScript(source, name);
            lastSource = source;
        }
        
        // The cached script is evaluated again on every call, even when its text has not changed.
        return cachedScript.evaluate();
    }

}
