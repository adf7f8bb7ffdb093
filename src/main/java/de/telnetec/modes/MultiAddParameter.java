/*
 * A MultiAdd variant for algorithms that take a number typed as text. clearSelection gets the
 * parameter key from the algorithm, fills in a default text, and opens a dialog in interactive
 * settings. The dialog's text field stores its edits through applyParameterText. mousePressed
 * evaluates the stored text, puts its real part into the algorithm, and then runs MultiAdd's
 * press. getAttribute and setAttribute route the parameter key to the stored text and pass other
 * keys to the superclass.
 */
package de.telnetec.modes;

import app.ui.CommandArgument;
import app.ui.CommandException;
import app.ui.CommandKey;
import app.ui.Dialogs;
import app.ui.FocusableControl;
import app.ui.Logger;
import app.ui.NoOpHandler;
import app.ui.ParameterDialog;
import app.ui.ParameterProvider;
import app.ui.ScriptException;
import app.ui.Settings;
import app.ui.DialogLayout;
import app.ui.Widgets;

import de.telnetec.Application;
import de.telnetec.algorithms.AlgorithmInfo;
import de.telnetec.geometry.ValueFormat;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec;
import de.telnetec.ports.ViewPort;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.util.Vector;

public class MultiAddParameter extends MultiAdd 
{
	private static final Logger LOG2 = Logger.getLogger("de.telnetec.modes.MultiAddParameter");
    /**
     * The qualified names reported by legalParameters.
     */
    private static final String[] parameterAlgorithmNames=new String[] {
        "algorithms.LineByFixedAngle",
        "algorithms.CircleByFixedRadius"};

    public static String[] legalParameters() {
        return parameterAlgorithmNames;
    }
	
	/**
	 * Built lazily on the first getAttributes call. It holds only the algorithm's getStyle2 key.
	 */
	private Vector parameterList;
    /**
     * Set in clearSelection. setAttribute and getAttribute dereference it, so clearSelection must
     * run before them.
     */
    private CommandKey parameterInfo; 
	
    /**
     * The raw parameter text. It is not evaluated when stored, only on the next press.
     */
    private String parameterValue;
    
	// falls back to the algorithm's default value until one has been entered
	public void initParameterValue(){
		if (parameterValue == null) { 
			parameterValue =  ((AlgorithmInfo)algorithm).getTitle();
		}
	}

	@Override
	public void mousePressed(MouseEvent evt,
			Vec position, ViewPort source){

		
			// With no parameter text, the press is ignored entirely.
			if(parameterValue != null ) {
				try{
					// The text is wrapped with the algorithm's subtitle and help text before it is
					// compiled and evaluated.
					String tmp =  ((AlgorithmInfo)algorithm).getSubtitle() + parameterValue + ((AlgorithmInfo)algorithm).getHelpText();
					Complex z = (Complex) dispatcher.getAssignment("de.telnetec.geometry.formula.CindyScriptCompiler").compile(tmp, "Parameterizable").evaluate();
		
					// Only the real part is kept; the imaginary part is dropped.
					double value = ((Double) (new Double(z.getReal()))).doubleValue();
					((AlgorithmInfo)algorithm).setComplex(new Complex(value,0));
				}
				catch (Exception e) {
					e.printStackTrace();
				}
				super.mousePressed(evt, position, source);
				// Set after the press resets it, so the release builds even when the pointer never
				// moved.
				dragged = true;
			}
	}	


    /**
     * Replaces MultiAdd's clearSelection without calling super.clearSelection or rebuildAlgorithm, so the
     * current selection is not turned into results here.
     */
    @Override
    public void clearSelection() {
        // initAlgorithm can leave algorithm null, for example without a dispatcher. parameterInfo
        // then keeps its earlier value.
        if(algorithm==null) initAlgorithm();
        if (algorithm!=null) {
            algorithm.setGeometry(dispatcher.construction.getGeometry());
            parameterInfo = ((AlgorithmInfo)algorithm).getStyle2();
        }
        initParameterValue();
        // Outside interactive settings a dialog is shown; otherwise a parameter window is built
        // around a text field.
        if (!Settings.isInteractive()) {
            Dialogs.show(Application.getMainFrame(),0);       
        } else  {
            final CommandKey key = parameterInfo;
            parameterDialog = Widgets.createDialog(key.getLabel());
            parameterDialog.setHandler(new NoOpHandler());
            // The view offset is copied here and handed to the window shower for placement.
            final Point point = new Point(dispatcher.viewOffset);
            try {
                // The field starts with parameterValue, because getAttribute returns it for this
                // key.
                final FocusableControl field = Widgets.createTextField(getAttribute(key, ValueFormat.TEXT).toString(), 20);
                parameterDialog.addField("CN", field);
				// Focus gain selects the whole text. Losing focus or pressing Enter applies it.
				field.addFocusListener(new FocusListener() {
					public void focusGained(FocusEvent e) {
						field.selectAll();
					}			
					public void focusLost(FocusEvent e) {
						applyParameterText(field);
					}	
				});
				field.addActionListener(new ActionListener() {		
					public void actionPerformed(ActionEvent event) {
						applyParameterText(field);
					}
				});
            } catch (CommandException ex) {
                System.out.println("e = "+ex); ex.printStackTrace();
                parameterDialog.addField("CN", Widgets.createLabel("INTERNAL ERROR")); 
            } 
            
            DialogLayout.invokeLater(new ParameterWindowShower(this,point));
        }
    }
    
	ParameterDialog parameterDialog;
    
    @Override
    public void reset() {
    	// Hides and drops any open parameter dialog before the superclass reset.
    	if (parameterDialog != null){
    		parameterDialog.setVisible(false);
    		parameterDialog = null;
    	}
        super.reset();
    }
 
    void applyParameterText(FocusableControl field) {

        // A ParameterProvider key edits the algorithm through the field. Any other key just stores
        // the text.
        if (parameterInfo instanceof ParameterProvider) {
            ParameterProvider provider = (ParameterProvider)parameterInfo;
            try {
                provider.edit(dispatcher,new TextFieldSource(this, field),algorithm);
                System.out.println(" it's magic!");
            } catch (ScriptException ex) {
                ex.printStackTrace();
            }
        } else {
           setParameterValue(field.getText());
        }
    }
    
        
    @Override
    public Vector getAttributes() {
        if (parameterList==null) {
            parameterList = new Vector();
            parameterList.add(((AlgorithmInfo)algorithm).getStyle2());
        }
        return parameterList;
    }
    
    @Override
    public void setAttribute(CommandKey key, CommandArgument arg) throws CommandException,ScriptException {
        // Keys are matched by id, not by identity.
        if (key.getId()==parameterInfo.getId()) {
            applyParameterText(arg.getInputField());            
        } else {
            super.setAttribute(key,arg);
        }
    }

    @Override
    public Object getAttribute(CommandKey key, ValueFormat state) throws CommandException {
        if (key.getId()==parameterInfo.getId())
            return parameterValue;
        else
            return super.getAttribute(key,state);
    }
    
    private void setParameterValue(String cinderellaScript) {
        parameterValue = cinderellaScript;
    }
}
