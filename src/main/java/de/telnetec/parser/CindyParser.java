/*
 * Reads a construction script with two tokens of lookahead and applies it straight to the
 * Dispatcher in kernel, so kernel must be set before program() is called. Each top-level block
 * first points the shared field actOn at a target: the kernel, a resolved element, or a newly
 * created port, object, behavior, hardware, exercise or step. setAction then parses each statement
 * "name(args);" and invokes the public method of that name on actOn through reflection. Element
 * labels are resolved through localVariables and the attribute table that construction() takes
 * from the kernel once per parse. A missing class or method is only logged; a syntax error escapes
 * as a Refusal, which program() unwraps and throws.
 */
package de.telnetec.parser;

import antlr.NoViableAltException;
import antlr.RecognitionException;
import antlr.Token;
import antlr.TokenStreamException;
import antlr.collections.impl.BitSet;

import app.ui.FileIO;
import app.ui.ScriptWriter;

import de.telnetec.algorithms.AlgorithmApi;
import de.telnetec.algorithms.Text;
import de.telnetec.api.visage.GraphAlgorithm;
import de.telnetec.geometry.Exercise;
import de.telnetec.geometry.Exercise2;
import de.telnetec.geometry.exercises.Step;
import de.telnetec.geometry.PGElement;
import de.telnetec.math.Complex;
import de.telnetec.math.Matrix;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;

import java.lang.reflect.InvocationTargetException;
import java.util.Vector;

public class CindyParser extends antlr.LLkParser
       implements de.telnetec.parser.CindyTokenTypes
 {

/**
 * Receives every diagnostic: unknown classes, methods and elements, failed invocations and syntax
 * errors.
 */
static final org.apache.log4j.Category cat=
                      org.apache.log4j.Category.getInstance("cinderella.parser");

	public Dispatcher kernel;
	public String version;
	/** the labels of the text mapped to the names their elements have in the construction; the
	    caller may put names in first, the parser adds the elements it creates (see program()) */
	public java.util.Hashtable localVariables;
	/** false when the text is added to the construction (the caller clears it otherwise) */
	public boolean clearConstruction = true;
	/**
	 * Filled at the start of construction() and passed with localVariables to every
	 * ScriptWriter.restoreElement lookup.
	 */
	java.util.Hashtable elementHash;
	/**
	 * Target of the statements that setAction runs. Each block assigns it before its statements.
	 * While it is null, statements are still parsed but nothing is invoked.
	 */
	Object actOn=null;
	/**
	 * Index handed to each new hint Exercise2 and then incremented; it is never reset, so it
	 * counts across every program() run on this instance.
	 */
	int hintcount;
	int solutioncount;

/**
 * k is the lookahead depth. labellist() and argument() test LA(2), so k must be at least 2.
 */
protected CindyParser(antlr.TokenStream lexer, int k) {
  super(lexer,k);
  // Lets antlr print token names such as IDENT, not raw numbers, in error messages.
  tokenNames = _tokenNames;
}

public CindyParser(antlr.TokenStream lexer) {
  this(lexer,2);
}

/**
 * The entry of app.ui.FileIO: reads a construction into the kernel, resolving the labels of the
 * text through localVariables (a new map when null). The first syntax error ends the reading and
 * is thrown, so the caller refuses the text; the elements read before it stay in the kernel.
 */
	public final void program() throws RecognitionException, TokenStreamException {
		if (localVariables == null) localVariables = new java.util.Hashtable();
		try {
			construction();
		} catch (Refusal r) {
			// Unwraps the runtime carrier so the caller gets the original RecognitionException
			// with its token and position.
			throw r.error;
		}
	}

	/** carries a syntax error out of the rules, which would otherwise skip it and go on */
	static class Refusal extends RuntimeException {
		final RecognitionException error;
		Refusal(RecognitionException error) {
			super(error.getMessage());
			this.error = error;
		}
	}

	/** logs the error and ends the parse: program() throws it to the caller */
	public void reportError(RecognitionException ex) {
		cat.error("syntax error: " + ex);
		// Because this throws a RuntimeException, it skips every RecognitionException catch clause
		// in the rules. Without the throw, each rule would resync with consumeUntil and keep on
		// parsing after the error.
		throw new Refusal(ex);
	}

/**
 * Parses a whole construction. The exercise block may stand among the
 * other statements: FileIO writes the kernel's scripts and views after it.
 * The construction proves incidences and reparses its texts as each
 * element is added.
 */
	public final void construction() throws RecognitionException, TokenStreamException {
		
		try {      // for error handling
			
			// Fetched once per parse; elements the parse adds later are looked up through
			// localVariables.
			elementHash= ScriptWriter.getAttributeTable( kernel ); 
			
			
			{
			_loop3:
			do {
				// Token types, per _tokenNames: 14 "program", 22/23 LABEL or "null", 6/8 LPAREN or
				// LCURLY (an algorithm's output list), 13 "hardware", 12 "behavior", 4 "port", 5
				// IDENT (an object block), 19 "Geometry" and 16 "exercise".
				switch ( LA(1)) {
				case 14:
				{
					globalsetting();
					break;
				}
				case 22:
				case 23:
				{
					operation();
					break;
				}
				case 6:
				case 8:
				{
					algorithm();
					break;
				}
				case 13:
				{
					hardware();
					break;
				}
				case 12:
				{
					behavior();
					break;
				}
				case 4:
				{
					port();
					break;
				}
				case 5:
				{
					object();
					break;
				}
				case 19:
				{
					geometry();
					break;
				}
				case 16:
				{
					exerciseInfo();
					break;
				}
				default:
				{
					// A token that no statement starts with ends the loop, and the switch below
					// then decides whether the text is complete.
					break _loop3;
				}
				}
			} while (true);
			}
			{
			// After the statements, the only accepted token besides an exercise block is EOF (1).
			// Any other token is a syntax error, so trailing text is not silently ignored.
			switch ( LA(1)) {
			case 16:
			{
				exerciseInfo();
				break;
			}
			case 1:
			{
				break;
			}
			default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
			}
			
			
		}
		catch (RecognitionException ex) {
			reportError(ex);
			consume();
			consumeUntil(_tokenSet_0);
		}
	}
	
	public final void globalsetting() throws RecognitionException, TokenStreamException {
		
		// Taken before match(), so its text is the first token of the statement.
		Token  target = LT(1);
		try {      // for error handling
			
			match(14);
			match(15);
			
			// Text equal to "kernel" makes the kernel the target; any other text makes
			// kernel.construction the target. The single statement after the DOT is applied to it.
			actOn=target.getText().equals("kernel") ? (Object)kernel : kernel.construction;
			
			
			setAction();
		}
		catch (RecognitionException ex) {
			reportError(ex);
			consume();
			consumeUntil(_tokenSet_1);
		}
	}
	
	public final void operation() throws RecognitionException, TokenStreamException {
		
		String el;
		Vector args=new Vector();
		el=null;
		
		try {      // for error handling
			
			// Yields null for the "null" token. For a LABEL token it yields the text with its
			// delimiters removed.
			el=label();
			match(15);
			{
			
			// Unlike argument(), this takes the .element of the lookup result. An unknown label
			// leaves actOn null, so the statement that follows is parsed but has no effect.
			actOn=ScriptWriter.restoreElement(el,localVariables,elementHash).element;
			if( actOn==null ){
			
			cat.debug("Never heard of "+el+" in "+elementHash);
			
			
			
			}
			
			setAction();
			
			
			
			}
		}
		catch (RecognitionException ex) {
			reportError(ex);
			consume();
			consumeUntil(_tokenSet_1);
		}
	}
	
	public final void geometry() throws RecognitionException, TokenStreamException {
		
		Token  type = null;
		
		try {      // for error handling
			
			// Form: "Geometry" DEFINE IDENT ";". The identifier's text becomes the kernel's
			// element type.
			match(19);
			match(20);
			type = LT(1);
			match(5);
			
			String geoname=type.getText();
			ScriptWriter.setElementType(kernel, geoname);
			
			match(9);
		}
		catch (RecognitionException ex) {
			reportError(ex);
			consume();
			consumeUntil(_tokenSet_1);
		}
	}
	
	public final void algorithm() throws RecognitionException, TokenStreamException {
		
		Token  algo = null;
		Vector args=new Vector();
		
		Vector output=null;
		boolean sort=false;
		
		
		
		try {      // for error handling
			
			{
			// "(labels)" builds the outputs in order. "{labels}" sets sort, so the outputs are
			// assigned through computeFromElements with the optional hint vector.
			switch ( LA(1)) {
			case 6:
			{
				match(6);
				output=labellist();
				match(7);
				break;
			}
			case 8:
			{
				match(8);
				output=labellist();
				match(10);
				sort=true;
				break;
			}
			default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
			}
			match(20);
			algo = LT(1);
			match(5);
			match(6);
			{
				// The argument list may be empty: RPAREN (7) skips arguments() and leaves args an
				// empty Vector.
				switch ( LA(1)) {
				case 22:
				case 23:
				case 24:
				case 25:
				case 26:
				case 27:
				case 28:
				case 29:
				case 6:
				{
					args=arguments();
					break;
				}
				case 7:
				{
					break;
				}
				default:
				{
					throw new NoViableAltException(LT(1), getFilename());
				}
				}
			}
			
			// output is never null here, because both branches assign it. labellist always adds at
			// least one entry, possibly null, so outputLength is at least 1.
			int outputLength=output.size();
			Vec hintV=null;
			// A trailing vector in the label list is a hint, not a label. For "(A,B,[1,2,3])",
			// outputLength drops from 3 to 2 and hintV holds the vector.
			boolean hint=(output.elementAt(outputLength-1) instanceof Vec);
			if(hint) {
					outputLength--;
					hintV=(Vec)output.elementAt(outputLength);
					output.removeElementAt(outputLength);
					}
			// Entries from the "null" token stay null and are not unescaped.
			for(int i=0;i<outputLength;i++){
				if(output.elementAt(i)!=null)
					output.setElementAt(FileIO.unescapeBackslashes((String)output.elementAt(i)),i);
			}
					
			// an unknown class is logged by createAlgorithm; the statement is skipped
			AlgorithmApi currentAlg=ScriptWriter.createAlgorithm(algo.getText(), kernel);
			
			
			// Text algorithms skip validateElements. Every other algorithm must accept args, or no
			// elements are created and the statement's tokens are consumed without effect.
			if( currentAlg!=null && ((!(currentAlg instanceof Text) && currentAlg.validateElements(args)) ||
				currentAlg instanceof Text)){
			// The elements are created, recomputed and cleaned up before any names are assigned,
			// so naming sees the final elements.
			PGElement[] algout=currentAlg.createElements(kernel);
			currentAlg.recompute();
			currentAlg.cleanup();
			currentAlg.getPointCount();
			// the names are the labels of the text, made unique in the construction; the
			// label of each is put in localVariables with its name
			if(sort) currentAlg.computeFromElements(output,hintV,localVariables,kernel.construction);
			else currentAlg.buildFromElements(output,localVariables,kernel.construction);
			// algout is indexed by label position, so it must hold at least outputLength elements.
			// Only elements that received a name are added to the kernel.
			for(int i=0;i<outputLength;i++){
				String label=algout[i].name;
				if(label!=null) {
					kernel.addElement(algout[i]);
				}
			}
			
			
			} 
			// These are matched even when the algorithm was skipped, so the parser always stays in
			// step with the text.
			match(7);
			match(9);
		}
		catch (RecognitionException ex) {
			reportError(ex);
			consume();
			consumeUntil(_tokenSet_1);
		}
	}
	
	public final void port() throws RecognitionException, TokenStreamException {
		
		Token  objname = null;
		
		try {      // for error handling
			
			match(4);
			objname = LT(1);
			match(5);
			match(6);
			match(7);
			
			// Cleared first, so a port that cannot be created leaves the block's statements
			// without a target instead of acting on the previous block's object.
			actOn=null;
			try{
			// The identifier is resolved under the "de.telnetec.ports." prefix. Any failure is
			// only logged.
			Object o=Dispatcher.createInstance(objname.getText(), "de.telnetec.ports.");
			kernel.addObject(o);
			actOn=o;
			}catch(Exception exc){cat.debug(exc);}
			
			match(8);
			{
			_loop8:
			do {
				// Form: "port" IDENT "(" ")" "{" statements "}". Every statement starts with an
				// IDENT.
				if ((LA(1)==5)) {
					setAction();
				}
				else {
					break _loop8;
				}
				
			} while (true);
			}
			match(10);
		}
		catch (RecognitionException ex) {
			reportError(ex);
			consume();
			consumeUntil(_tokenSet_1);
		}
	}
	
	/**
	 * An object block as Dispatcher.saveState writes the graph view: the word object, the class
	 * name with its package, "()" and the object's settings. Only a GraphAlgorithm is created; the
	 * kernel takes it in place of its own (replaceObject).
	 */
	public final void object() throws RecognitionException, TokenStreamException {
		
		// Captured before match(), because "object" is lexed as a plain IDENT and is checked by
		// its text.
		Token word = LT(1);
		
		try {      // for error handling
			match(5);
			if (!word.getText().equals("object"))
				throw new NoViableAltException(word, getFilename());
			StringBuffer name = new StringBuffer(LT(1).getText());
			match(5);
			// Dotted names are joined token by token. IDENT a, DOT, IDENT b, DOT, IDENT C gives
			// "a.b.C".
			while (LA(1) == 15) {
				match(15);
				name.append('.').append(LT(1).getText());
				match(5);
			}
			match(6);
			match(7);
			// Cleared for the same reason as in port(): a failed creation leaves the settings
			// without a target.
			actOn = null;
			try {
				// Loads the class without initializing it. asSubclass throws ClassCastException
				// for anything that is not a GraphAlgorithm, and that exception is caught and
				// logged here.
				Object o = Class.forName(name.toString(), false, CindyParser.class.getClassLoader())
						.asSubclass(GraphAlgorithm.class).newInstance();
				kernel.replaceObject(o);
				actOn = o;
			} catch (Exception exc) {cat.debug(exc);}
			match(8);
			while (LA(1) == 5) {
				setAction();
			}
			match(10);
		}
		catch (RecognitionException ex) {
			reportError(ex);
			consume();
			consumeUntil(_tokenSet_1);
		}
	}
	
	public final void behavior() throws RecognitionException, TokenStreamException {
		
		Token  bename = null;
		de.telnetec.animations.Behavior beh=null;
		
		try {      // for error handling
			
			match(12);
			match(8);
			bename = LT(1);
			match(5);
			// The simple name is looked up in de.telnetec.animations. On failure beh stays null,
			// so actOn is null and the block's statements do nothing.
			try{beh=(de.telnetec.animations.Behavior)
			Class.forName("de.telnetec.animations."+
				bename.getText()).newInstance();}
			catch(Exception ex){cat.debug("unknown behavior: "+bename.getText());}
			
			// The kernel is attached before the block's statements run, so they can rely on it.
			if(beh!=null) beh.setKernel(kernel);
			actOn=beh;
			
			match(6);
			match(7);
			match(9);
			{
			_loop13:
			do {
				if ((LA(1)==5)) {
					setAction();
				}
				else {
					break _loop13;
				}
				
			} while (true);
			}
			match(10);
		}
		catch (RecognitionException ex) {
			reportError(ex);
			consume();
			consumeUntil(_tokenSet_1);
		}
	}
	
	public final void hardware() throws RecognitionException, TokenStreamException {
		
		Token  haname = null;
		
		de.telnetec.hardware.HardwareInfo hard=null;
		
		
		try {      // for error handling
			
			match(13);
			match(8);
			haname = LT(1);
			match(5);
			try{
			// The simple name is looked up in de.telnetec.hardware; on failure the message goes to
			// stderr, not to the logger.
			hard=(de.telnetec.hardware.HardwareInfo)
			Class.forName("de.telnetec.hardware."+
				haname.getText()).newInstance();}
			catch(Exception ex){
				System.err.println("cannot load hardware, missing class d.c.h."+haname.getText());
			}
			
			// The hardware is applied to the kernel before its statements run, and those
			// statements then act on the same instance.
			if(hard!=null) ScriptWriter.applyHardware(kernel, hard); 
			actOn=hard;
			
			match(6);
			match(7);
			match(9);
			{
			_loop16:
			do {
				if ((LA(1)==5)) {
					setAction();
				}
				else {
					break _loop16;
				}
				
			} while (true);
			}
			match(10);
		}
		catch (RecognitionException ex) {
			reportError(ex);
			consume();
			consumeUntil(_tokenSet_1);
		}
	}
	
	public final void exerciseInfo() throws RecognitionException, TokenStreamException {
		
		Exercise x;
		
		try {      // for error handling
			
			// Form: "exercise" "{" input-block, then any mix of solution, hint and step blocks,
			// "}". The input block must come first.
			match(16);
			match(8);
			x=inputInfo();
			
			// The Exercise built from the input block goes to the kernel before any solution, hint
			// or step is read.
			kernel.setSelectionState(x);
			
			
			{
			_loop7:
			do {
				switch ( LA(1)) {
				case 18:
				{
					// Each solution and hint is loaded into the kernel as soon as its block
					// closes, so they arrive in text order.
					solution().loaded(kernel);
					
					break;
				}
				case 11:
				{
					hint().loaded(kernel);
					
					break;
				}
				case 5:
				{
					// An IDENT starts a step block such as "arrows" or a named step class; see
					// stepInfo().
					stepInfo();
					break;
				}
				default:
				{
					break _loop7;
				}
				}
			} while (true);
			}
			match(10);
			
		}
		catch (RecognitionException ex) {
			reportError(ex);
			consume();
			consumeUntil(_tokenSet_0);
		}
	}
	
	public final void setAction() throws RecognitionException, TokenStreamException {
		
		Token  method = null;
		
		Vector args=new Vector();
		
		try {      // for error handling
			
			method = LT(1);
			match(5);
			match(6);
			{
			switch ( LA(1)) {
			case 22:
			case 23:
			case 24:
			case 25:
			case 26:
			case 27:
			case 28:
			case 29:
			case 6:
			{
				args=arguments();
				break;
			}
			case 7:
			{
				break;
			}
			default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
			}
			match(7);
			
				if(cat.isDebugEnabled())
					cat.debug("Operating on "+actOn+" with "+method);
		
				String methodname=method.getText();
			
				// Parameter types come from the arguments' runtime classes, and getMethod needs an
				// exact match. For example, setVisible(true) looks up setVisible(Boolean), so a
				// method declared with boolean or with a supertype is not found.
				Class[] argclasses= new Class[args.size()];
				Object[] argobjects= new Object[args.size()];
				for(int i=0;i<args.size();i++){
					argobjects[i]=args.elementAt(i);
					// A null argument has no class, so it is typed as PGElement, as are real
					// PGElements. A method declared with a PGElement subclass therefore never
					// matches.
					if(argobjects[i]==null ||
					(args.elementAt(i) instanceof PGElement)){
					argclasses[i]=(pgElementClass==null) 
                          ?(pgElementClass=classForName("de.telnetec.geometry.PGElement"))
                          :pgElementClass;
					}
					else argclasses[i]=args.elementAt(i).getClass();
				}
				java.lang.reflect.Method m=null;
				// Without a target, no method is looked up or invoked; the statement is only
				// consumed.
				if(actOn!=null) try{
					m=actOn.getClass().getMethod(
							methodname,
							argclasses
						);
				}catch(NoSuchMethodException exc){
					// Logs the missing signature as class:method:type:type..., one field for each
					// argument.
					cat.debug("Unknown operation, add this to .dop");
					StringBuffer sb=new StringBuffer();
					sb.append(
						actOn.getClass().getName());sb.append(":");
					sb.append(methodname);sb.append(":");
					for(int i=0;i<argclasses.length;i++)
						{ if(i>0) sb.append(":");
						sb.append(argclasses[i]);
						}
					cat.debug(sb);
						
				}catch(SecurityException exc){
					cat.debug("Security restriction on: "+methodname+"("+argclasses+")");
				}
				
				// An exception raised inside the invoked method is logged, and parsing continues
				// with the next statement.
				if(m!=null){
					try{
					m.invoke(
							actOn,
							argobjects
						);
					}catch(InvocationTargetException exc){
						cat.debug("While invoking "+methodname+"("+argclasses+"):");
						cat.debug(exc.getTargetException());
					}catch(IllegalAccessException exc){
						cat.debug("While invoking "+methodname+"("+argclasses+"):");
						cat.debug(exc);
					}
				}
			match(9);
		}
		catch (RecognitionException ex) {
			reportError(ex);
			consume();
			consumeUntil(_tokenSet_2);
		}
	}
	
	/** a hint of the older exercise format: its steps are added to the exercise when read */
	public final Exercise2  hint() throws RecognitionException, TokenStreamException {
		Exercise2  x;
		
		// Created before the block is parsed so that its statements have a target. The false flag
		// marks it as a hint; solution() passes true.
		x=new Exercise2(kernel,false,hintcount);
		hintcount++;
		actOn=x;
		
		try {      // for error handling
			
			match(11);
			match(8);
			{
			_loop21:
			do {
				if ((LA(1)==5)) {
					setAction();
				}
				else {
					break _loop21;
				}
				
			} while (true);
			}
			match(10);
		}
		catch (RecognitionException ex) {
			reportError(ex);
			consume();
			consumeUntil(_tokenSet_3);
		}
		return x;
	}
	
	public final Exercise  inputInfo() throws RecognitionException, TokenStreamException {
		Exercise  x;
		
		// Form: "input" "{" statements "}". The statements configure this new Exercise before
		// exerciseInfo hands it to the kernel.
		x=new Exercise(kernel);
		actOn=x;
		
		try {      // for error handling
			
			match(17);
			match(8);
			{
			_loop17:
			do {
				if ((LA(1)==5)) {
					setAction();
				}
				else {
					break _loop17;
				}
				
			} while (true);
			}
			match(10);
		}
		catch (RecognitionException ex) {
			reportError(ex);
			consume();
			consumeUntil(_tokenSet_3);
		}
		return x;
	}
	
	/** a solution of the older exercise format: the step the user constructs, like hint() */
	public final Exercise2  solution() throws RecognitionException, TokenStreamException {
		Exercise2  x;
		
		x=new Exercise2(kernel,true,solutioncount);
		solutioncount++;
		actOn=x;
		
		try {      // for error handling
			
			match(18);
			match(8);
			{
			_loop26:
			do {
				if ((LA(1)==5)) {
					setAction();
				}
				else {
					break _loop26;
				}
				
			} while (true);
			}
			match(10);
		}
		catch (RecognitionException ex) {
			reportError(ex);
			consume();
			consumeUntil(_tokenSet_3);
		}
		return x;
	}
	
	/**
	 * A block that the current exercise writes after its input: "arrows" with the addArrow
	 * calls, which act on the exercise, or a step (textHint, elementHint, delayStep: the class
	 * of that name in geometry.exercises), whose statements set its properties; it is then
	 * added to the exercise.
	 */
	public final void stepInfo() throws RecognitionException, TokenStreamException {
		
		Token  kind = null;
		Step step = null;
		
		try {      // for error handling
			
			kind = LT(1);
			match(5);
			
			String k = kind.getText();
			// The class name is the block word with its first letter uppercased: "textHint" loads
			// de.telnetec.geometry.exercises.TextHint. An unknown word leaves step null.
			if (!k.equals("arrows")) try {
				step = (Step) Class.forName("de.telnetec.geometry.exercises."
						+ Character.toUpperCase(k.charAt(0)) + k.substring(1)).newInstance();
			} catch (Exception e) {
				cat.debug("Unknown exercise step "+k, e);
			}
			// An "arrows" block acts on the kernel's current exercise rather than on a new step.
			// An unknown step word leaves actOn null, so its statements are parsed without effect.
			actOn=k.equals("arrows") ? kernel.getExercise() : step;
			
			match(8);
			{
			_loop27:
			do {
				if ((LA(1)==5)) {
					setAction();
				}
				else {
					break _loop27;
				}
				
			} while (true);
			}
			match(10);
			// The step is added only after its closing brace, so all its properties are set first.
			if (step != null) kernel.getExercise().addStep(step);
		}
		catch (RecognitionException ex) {
			reportError(ex);
			consume();
			consumeUntil(_tokenSet_3);
		}
	}
	
	public final Vector  arguments() throws RecognitionException, TokenStreamException {
		Vector  x;
		
		Object arg;
	 	x=new Vector();
		
	 	
		
		try {      // for error handling
			
			// The list holds at least one argument; an empty list is handled by the callers, which
			// test for RPAREN before calling this.
			arg=argument();
			
			x.addElement(arg);
			{
			_loop38:
			do {
				// A COMMA means another argument follows. Nested lists recurse through argument().
				if ((LA(1)==21)) {
					match(21);
					arg=argument();
					
					x.addElement(arg);
					
					
				}
				else {
					break _loop38;
				}
				
			} while (true);
			}
		}
		catch (RecognitionException ex) {
			reportError(ex);
			consume();
			consumeUntil(_tokenSet_4);
		}
		return x;
	}
	
	public final String  label() throws RecognitionException, TokenStreamException {
		String  l;
		Token  t = null;
		
		l=null;
		
		
		try {      // for error handling
			
			{
			// LABEL text loses its first and last characters: a four-character token yields
			// substring(1,3), the middle two. The "null" token leaves l null.
			switch ( LA(1)) {
			case 22:
			{
				t = LT(1);
				match(22);
				
				String x=t.getText();
				l=x.substring(1,x.length()-1); 
				
				break;
			}
			case 23:
			{
				match(23);
				break;
			}
			default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
			}
		}
		catch (RecognitionException ex) {
			reportError(ex);
			consume();
			consumeUntil(_tokenSet_5);
		}
		return l;
	}
	
/**
 * Parses a list of labels separated by commas. The list may end with one
 * vector, which is then added as the last element after the labels.
 *
 * <grammar>
 *  labellist:  label ("," label)* ("," vector)?
 * </grammar>
 */
	public final Vector  labellist() throws RecognitionException, TokenStreamException {
		Vector  x;
		
		String l;
	 	x=new Vector();
		Vec v;
		
		
		try {      // for error handling
			
			l=label();
			x.addElement(l);
			{
			_loop53:
			do {
				// The second token tells a label (LABEL or "null") apart from the trailing vector
				// (LBRACK) after a COMMA; this needs the lookahead of 2.
				if ((LA(1)==21) && (LA(2)==22 || LA(2)==23)) {
					match(21);
					l=label();
					x.addElement(l);
					
					
				}
				else {
					break _loop53;
				}
				
			} while (true);
			}
			{
				// After the labels, a COMMA can only introduce the hint vector. RPAREN or RCURLY
				// close the list.
				switch ( LA(1)) {
				case 21:
				{
					match(21);
					v=vector();
					
					x.addElement(v);
					
					break;
				}
				case 7:
				case 10:
				{
					break;
				}
				default:
				{
					throw new NoViableAltException(LT(1), getFilename());
				}
				}
			}
		}
		catch (RecognitionException ex) {
			reportError(ex);
			consume();
			consumeUntil(_tokenSet_6);
		}
		return x;
	}
	
	public final Object  argument() throws RecognitionException, TokenStreamException {
		Object  o;
		
		o=null;
		String x;
		
		
		try {      // for error handling
			
			switch ( LA(1)) {
			case 6:
			{
				// A parenthesized list becomes a Vector, so "()" gives an empty Vector and
				// "(1,(2))" gives a nested one.
				match(6);
				o=new Vector();
				{
				switch ( LA(1)) {
				case 22:
				case 23:
				case 24:
				case 25:
				case 26:
				case 27:
				case 28:
				case 29:
				case 6:
				{
					o=arguments();
					break;
				}
				case 7:
				{
					break;
				}
				default:
				{
					throw new NoViableAltException(LT(1), getFilename());
				}
				}
				}
				match(7);
				break;
			}
			case 22:
			case 23:
			{
				x=label();
				// "null" gives a null argument. Otherwise the whole restoreElement result is
				// passed, not its .element as in operation().
				if(x!=null) o=ScriptWriter.restoreElement(x,localVariables,elementHash);
				break;
			}
			case 24:
			case 25:
			{
				o=bool();
				break;
			}
			case 26:
			case 27:
			case 28:
			{
				o=complex();
				break;
			}
			default:
				// LBRACK followed by a sign or a NUMBER starts a vector. Two LBRACKs in a row
				// start a matrix; anything else is an error.
				if ((LA(1)==29) && (LA(2) >= 26 && LA(2) <= 28)) {
					o=vector();
				}
				else if ((LA(1)==29) && (LA(2)==29)) {
					o=matrix();
				}
				else {
					throw new NoViableAltException(LT(1), getFilename());
				}
			}
			
		}
		catch (RecognitionException ex) {
			reportError(ex);
			consume();
			consumeUntil(_tokenSet_7);
		}
		return o;
	}
	
	public final Complex  complex() throws RecognitionException, TokenStreamException {
		Complex  c;
		
		Token  re = null;
		
		// neg is the sign of the real part, flipped once by a leading MINUS.
		c=null; double im=0; double neg=1;
		
		
		try {      // for error handling
			
			c=new Complex();
			
			{
			switch ( LA(1)) {
			case 26:
			{
				match(26);
				break;
			}
			case 27:
			{
				match(27);
				
				neg=-neg;
				
				break;
			}
			case 28:
			{
				break;
			}
			default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
			}
			re = LT(1);
			match(28);
			
			// For "- 2.5 + 3 i", re is -2.5 here and im becomes 3 below; with no imaginary part,
			// im stays 0.
			c.re=neg*Double.valueOf(re.getText()).doubleValue();
			
			
			{
			// An imaginary part must begin with PLUS or MINUS. RPAREN, COMMA or RBRACK end the
			// number, so "2 3i" is rejected.
			switch ( LA(1)) {
			case 26:
			case 27:
			{
				im=imaginaryPart();
				
				c.im=im;
				
				
				
				break;
			}
			case 7:
			case 21:
			case 30:
			{
				break;
			}
			default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
			}
		}
		catch (RecognitionException ex) {
			reportError(ex);
			consume();
			consumeUntil(_tokenSet_8);
		}
		return c;
	}
	
	public final Vec  vector() throws RecognitionException, TokenStreamException {
		Vec  x;
		
		x=null;
		
		Complex c1,c2,c3;
		
		
		try {      // for error handling
			
			// Exactly three complex components: "[c1,c2,c3]".
			match(29);
			c1=complex();
			match(21);
			c2=complex();
			match(21);
			c3=complex();
			match(30);
			
			x=new Vec(c1,c2,c3);
		}
		catch (RecognitionException ex) {
			reportError(ex);
			consume();
			consumeUntil(_tokenSet_9);
		}
		return x;
	}
	
	public final Matrix  matrix() throws RecognitionException, TokenStreamException {
		Matrix  m;
		
		m=null;
		Complex c11,c12,c13,
      				c21,c22,c23,
						c31,c32,c33;
		
		
		try {      // for error handling
			
			// Rows follow each other with no comma between them: "[[a,b,c][d,e,f][g,h,i]]". The
			// nine entries are passed row by row.
			match(29);
			match(29);
			c11=complex();
			match(21);
			c12=complex();
			match(21);
			c13=complex();
			match(30);
			match(29);
			c21=complex();
			match(21);
			c22=complex();
			match(21);
			c23=complex();
			match(30);
			match(29);
			c31=complex();
			match(21);
			c32=complex();
			match(21);
			c33=complex();
			match(30);
			match(30);
			
			m=new Matrix(
			c11,c12,c13,
			c21,c22,c23,
			c31,c32,c33);
		}
		catch (RecognitionException ex) {
			reportError(ex);
			consume();
			consumeUntil(_tokenSet_7);
		}
		return m;
	}
	
	public final Boolean  bool() throws RecognitionException, TokenStreamException {
		Boolean  b;
		
		b=null;
		
		try {      // for error handling
			
			switch ( LA(1)) {
			case 24:
			{
				match(24);
				b=Boolean.TRUE;
				break;
			}
			case 25:
			{
				match(25);
				b=Boolean.FALSE;
				break;
			}
			default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
		}
		catch (RecognitionException ex) {
			reportError(ex);
			consume();
			consumeUntil(_tokenSet_7);
		}
		return b;
	}
	
	public final double  imaginaryPart() throws RecognitionException, TokenStreamException {
		double im;
		
		Token  re1 = null;
		Token  re2 = null;
		
		im=0;double neg=1;
		
		
		try {      // for error handling
			
			// The sign is required. A missing sign is a syntax error, and complex() only calls
			// this after seeing one.
			switch ( LA(1)) {
			case 26:
			{
				match(26);
				break;
			}
			case 27:
			{
				match(27);
				
				neg=-neg;
				
				break;
			}
			default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
			{
			switch ( LA(1)) {
			case 28:
			{
				re2 = LT(1);
				match(28);
				
				// Form "sign NUMBER [*] i": "-2i" gives -2 and "+ 3 * I" gives 3.
				im=neg*Double.valueOf(re2.getText()).doubleValue();
				
				
				{
				switch ( LA(1)) {
				case 31:
				{
					match(31);
					break;
				}
				case 32:
				case 33:
				{
					break;
				}
				default:
				{
					throw new NoViableAltException(LT(1), getFilename());
				}
				}
				}
				i();
				break;
			}
			case 32:
			case 33:
			{
				// Form "sign i * NUMBER": "- i * 4" gives -4. The STAR and the number are
				// required, so "+i" on its own is rejected.
				i();
				match(31);
				{
				switch ( LA(1)) {
				case 26:
				{
					match(26);
					break;
				}
				case 27:
				{
					match(27);
					
					neg=-neg;
					
					break;
				}
				case 28:
				{
					break;
				}
				default:
				{
					throw new NoViableAltException(LT(1), getFilename());
				}
				}
				}
				re1 = LT(1);
				match(28);
				
				
				im=neg*Double.valueOf(re1.getText()).doubleValue();
				
				
				
				break;
			}
			default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
			}
		}
		catch (RecognitionException ex) {
			reportError(ex);
			consume();
			consumeUntil(_tokenSet_8);
		}
		return im;
	}
	
	public final void i() throws RecognitionException, TokenStreamException {
		
		try {      // for error handling
			
			// Accepts either spelling of the imaginary unit, token "I" (32) or "i" (33).
			switch ( LA(1)) {
			case 32:
			{
				match(32);
				break;
			}
			case 33:
			{
				match(33);
				break;
			}
			default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
		}
		catch (RecognitionException ex) {
			reportError(ex);
			consume();
			consumeUntil(_tokenSet_10);
		}
	}
	
	
	/**
	 * Indexed by token type, as used in the rule switches: 5 is IDENT, 22 LABEL, 28 NUMBER. It
	 * feeds antlr's error messages.
	 */
	public static final String[] _tokenNames = {
		"<0>",
		"EOF",
		"<2>",
		"NULL_TREE_LOOKAHEAD",
		"\"port\"",
		"IDENT",
		"LPAREN",
		"RPAREN",
		"LCURLY",
		"SEMI",
		"RCURLY",
		"\"hint\"",
		"\"behavior\"",
		"\"hardware\"",
		"\"program\"",
		"DOT",
		"\"exercise\"",
		"\"input\"",
		"\"solution\"",
		"\"Geometry\"",
		"DEFINE",
		"COMMA",
		"LABEL",
		"\"null\"",
		"\"true\"",
		"\"false\"",
		"PLUS",
		"MINUS",
		"NUMBER",
		"LBRACK",
		"RBRACK",
		"STAR",
		"\"I\"",
		"\"i\"",
		"CCHAR",
		"LT",
		"GT",
		"ESC",
		"DIGIT",
		"WS",
		"SL_COMMENT",
		"ML_COMMENT",
		"EXPONENT"
	};
	
	/**
	 * Bit sets of token types that each rule's catch clause passes to consumeUntil, one set for
	 * each rule context.
	 */
	private static final long[] mk_tokenSet_0() {
		long[] data = { 2L, 0L};
		return data;
	}
	public static final BitSet _tokenSet_0 = new BitSet(mk_tokenSet_0());
	private static final long[] mk_tokenSet_1() {
		long[] data = { 13201746L, 0L};
		return data;
	}
	public static final BitSet _tokenSet_1 = new BitSet(mk_tokenSet_1());
	private static final long[] mk_tokenSet_2() {
		long[] data = { 13203314L, 0L};
		return data;
	}
	public static final BitSet _tokenSet_2 = new BitSet(mk_tokenSet_2());
	private static final long[] mk_tokenSet_3() {
		long[] data = { 265216L, 0L};
		return data;
	}
	public static final BitSet _tokenSet_3 = new BitSet(mk_tokenSet_3());
	private static final long[] mk_tokenSet_4() {
		long[] data = { 128L, 0L};
		return data;
	}
	public static final BitSet _tokenSet_4 = new BitSet(mk_tokenSet_4());
	private static final long[] mk_tokenSet_5() {
		long[] data = { 2131072L, 0L};
		return data;
	}
	public static final BitSet _tokenSet_5 = new BitSet(mk_tokenSet_5());
	private static final long[] mk_tokenSet_6() {
		long[] data = { 1152L, 0L};
		return data;
	}
	public static final BitSet _tokenSet_6 = new BitSet(mk_tokenSet_6());
	private static final long[] mk_tokenSet_7() {
		long[] data = { 2097280L, 0L};
		return data;
	}
	public static final BitSet _tokenSet_7 = new BitSet(mk_tokenSet_7());
	private static final long[] mk_tokenSet_8() {
		long[] data = { 1075839104L, 0L};
		return data;
	}
	public static final BitSet _tokenSet_8 = new BitSet(mk_tokenSet_8());
	private static final long[] mk_tokenSet_9() {
		long[] data = { 2098304L, 0L};
		return data;
	}
	public static final BitSet _tokenSet_9 = new BitSet(mk_tokenSet_9());
	private static final long[] mk_tokenSet_10() {
		long[] data = { 3223322752L, 0L};
		return data;
	}
	public static final BitSet _tokenSet_10 = new BitSet(mk_tokenSet_10());
	
	static Class pgElementClass; // cached PGElement class, loaded on first use

	/**
     * Loads a class by name; a missing class is reported as NoClassDefFoundError.
     */
    static Class classForName(String className) {
        // Turns the checked exception into an error, so the lazy lookup in setAction needs no try
        // block.
        try {
            return Class.forName(className); 
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
	
}
