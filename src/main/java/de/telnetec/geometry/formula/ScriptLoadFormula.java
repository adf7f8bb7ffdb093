package de.telnetec.geometry.formula;

import app.ui.FileIO;
import de.telnetec.math.Undefined;
import de.telnetec.math.Value;

import java.io.IOException;

public class ScriptLoadFormula extends Formula {

    public ScriptLoadFormula(FormulaContext r) {
        super(r);
    }

    String lastSource = "";
    FormulaScript cachedScript;
    
    @Override
    public Value evaluate() {
        if (arguments[0].isEmpty()) return Undefined.INSTANCE;
        Value url = arguments[0].evaluate();

        if (url.getType() != 13) {
            fail();
            return Undefined.INSTANCE;
        }
        
        if (lastSource.equals(url.asText()))
            return Undefined.INSTANCE;
        
        
        String name = url.asText();
        byte[] b;
        try {
            b = FileIO.downloadBytes(name);
        } catch (IOException e) {
            fail("Cannot load URL "+name);
            return Undefined.INSTANCE;
        }
            
        String source = new String(b);
        
        System.out.println("input = "+source); 
        // recompile only when the loaded text has changed
        if (!lastSource.equals(source)) {
            cachedScript = (FormulaScript) formulaContext.compileScript(source, name);
            lastSource = source;
        }
        
        return cachedScript.evaluate();
    }

}
