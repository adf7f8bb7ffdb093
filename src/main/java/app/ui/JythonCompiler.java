/*
 * Compiles Python source with Jython into a JythonScript tied to this editor's interpreter. close
 * creates a fresh interpreter and fills its scope with the cindylink object and short wrapper
 * functions. reset drops the interpreter, so the next createView builds a new one. setOwner must
 * run before createView, because initScope reads owner and reportError writes to output. A failed
 * compile writes the error to output, keeps its message in lastError and returns null.
 */
package app.ui;

import java.io.IOException;
import java.io.PrintWriter;

import org.python.core.Py;
import org.python.core.PyCode;
import org.python.util.PythonInterpreter;

import de.telnetec.api.CindyApi;
import de.telnetec.ports.Dispatcher;

public class JythonCompiler extends AbstractEditor {

    private static final Logger log = Logger.getLogger("de.telnetec.api.scripting.JythonCompiler");

    PythonInterpreter interpreter;
    private String lastError;

    public CallbackWriter output;

	@Override
	public CompileResult createView(String text, String path) {
		// close is used here to build a fresh interpreter with its scope set up.
		if(this.interpreter==null) close();
        log.debug("compiling in Jython");
		try {
			// This only compiles the source in exec mode; the returned script holds the code, and
			// nothing runs here.
			PyCode code = Py.compile_flags(text,path, org.python.core.CompileMode.exec, new org.python.core.CompilerFlags());
			// A successful compile clears any earlier error message.
			lastError = null;
			return new JythonScript(interpreter,text,this, code);
		} catch(Throwable t) {
			reportError(t);
		}
		
		return null;
	}

    private void reportError(Throwable t) {
        lastError = t.getMessage();
        try {
            // The header uses getPath, so it reads "Python error:".
            output.write(getPath() + " error:\n");
            output.write(lastError + "\n");
            t.printStackTrace(new PrintWriter(output));
        } catch (Exception e) {
            // If writing to the output fails, the stack trace goes to standard error instead.
            e.printStackTrace();
        }
    }

	@Override
	public String getName() {
		return "de.telnetec.api.scripting.JythonCompiler";
	}

	@Override
	public void reset() {
        interpreter = null;
    }
 
	@Override
	public String getPath() {
		return "Python";
	}
	
	@Override
	public void close() {
		// Each call replaces the interpreter, so any Python globals defined earlier are discarded.
		interpreter = new PythonInterpreter();
		initScope(owner);
	}
	
	@Override
	public void setOwner(Dispatcher owner) {
		super.setOwner(owner);
		output = new CallbackWriter(owner.getAssignments());
	}
	
	private void initScope(Dispatcher port)
	{
		// Scripts reach the application through the global name cindylink.
		interpreter.set("cindylink", new CindyApi( port ) );
		// Extra bindings are installed only when the dispatcher has a visage.
		if (port.getVisage()!=null) port.getVisage().installBindings(interpreter);
		
		interpreter.exec("allpoints=[]");
		interpreter.exec("def setlinecolor(_r,_g,_b): cindylink.setLineColor(_r,_g,_b)");
		interpreter.exec("def setpointcolor(_r,_g,_b): cindylink.setPointColor(_r,_g,_b)");
		interpreter.exec("def setfillcolor(_r,_g,_b): cindylink.setFillColor(_r,_g,_b)");
	
		interpreter.exec("def settextcolor(_r,_g,_b): cindylink.setTextColor(_r,_g,_b)");
		interpreter.exec("def drawsegment(_a,_b): cindylink.drawSegment(_a,_b)");
		interpreter.exec("def drawline(_x1,_y1,_x2,_y2): cindylink.drawLine(_x1,_y1,_x2,_y2)"
		);
		interpreter.exec("def drawrect(_x,_y,_w,_h): cindylink.drawRect(_x,_y,_w,_h)");
		interpreter.exec("def fillrect(_x,_y,_w,_h): cindylink.fillRect(_x,_y,_w,_h)");
		interpreter.exec("def drawtext(_s,_x,_y): cindylink.drawText(_s,_x,_y)");
		interpreter.exec("def sleep(_t): cindylink.sleep(_t)");
		interpreter.exec("def getMouseX(): return cindylink.getMouseX()");
		interpreter.exec("def getMouseY(): return cindylink.getMouseY()");
		
		// drawpoint accepts one argument, a tuple, or two arguments, x and y. Any other count does
		// nothing.
		interpreter.exec("def drawpoint(*args):\n" +
			   "  l = len(args)\n  if l == 1:\n    cindylink.drawPointTuple(args[0])"+
			   "\n  elif l == 2:\n    cindylink.drawPointXY(args[0],args[1])");
			   
		interpreter.exec("def setorigin(_a): cindylink.setOrigin(_a)");
		interpreter.exec("def err(_x): cindylink.err(_x)");
		interpreter.exec("def element(_x): return cindylink.getElementByLabel(_x)");
	}

}
