/*
 * Sends a string argument to a Wolfram kernel through J/Link and returns the kernel's InputForm
 * reply as a text result. The link is static, so it is shared by all instances. The first call
 * launches it with linkArgs and discards its first answer, and later calls reconnect it. Any
 * exception is printed to standard error and yields an empty string, while a non-string argument
 * yields Undefined.
 */
package de.telnetec.geometry.formula;

import com.wolfram.jlink.KernelLink;
import com.wolfram.jlink.MathLinkFactory;

import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;

public class MathematicaEvaluator extends Formula {

    String[] linkArgs =
        { "-linkmode", "launch", "-linkname",
                "\"/Applications/Mathematica.app/Contents/MacOS/MathKernel\" -mathlink"};

    static KernelLink kernelLink = null;
    
    String evaluateInputForm(String input){
		String result = "";
		
		try {
		    if (kernelLink == null) {
				kernelLink = MathLinkFactory.createKernelLink(linkArgs);
				kernelLink.discardAnswer();
		    } else {
		        kernelLink.connect();
		    }
			result = kernelLink.evaluateToInputForm(input, 0);
		} catch (Exception e) {
		    System.err.println(e);
		}
		return result;
    }

    public MathematicaEvaluator(FormulaContext c) {
        super(c);
    }

	@Override
	public Numeric compute() {
		Numeric a = args[0].compute();
		
		// 13 is the string type
		if(a.getType() == 13){
			String input = ((FormulaString)a).stringValue;
			String result = evaluateInputForm(input);
			
			FormulaString fs = newTextResult();
			fs.stringValue = result;
			return fs;
		}
		reportUndefined();
		return Undefined.VALUE;
	}
}
