package de.telnetec.algorithms;

import app.ui.FileIO;

import de.telnetec.geometry.AbstractDockablePG;
import de.telnetec.geometry.ValueFormat;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.TextElement;
import de.telnetec.geometry.TextHelper;
import de.telnetec.ports.Dispatcher;

import java.io.PrintWriter;

public class Text extends Algorithm implements Labelable {

    TextElement textElement;
    
    public PGElement[] createElements(Dispatcher port) {
    	textElement = new TextElement(port);
    	outputs = new PGElement[] { textElement }; 
    	textElement.algorithm = this;
    	return outputs;
    }
    
    int lastLength=10;
    public void recompute() {
    	// Docking type 1 follows the dock parent's position. text must be non-null for the length
    	// below.
    	if (textElement.getDockingType() == 1)
    		textElement.floatingPosition.copyFrom(
    				textElement.dockParent.dockPosition(textElement));
    	lastLength = textElement.text.length();
    }

    public void setFormat(ValueFormat form) {
    	textElement.text = helper.format(form);
    }

    /** rebuild the text when an element is added */  
    @Override
    public void addElement(PGElement e) {
    	// e itself is not used. The inputs are rebuilt from the current label text.
    	setText(getLabelText());
    }
    
    TextHelper helper=new TextHelper();
    /** build the inputs and labels from the text and set them up */
	public void setText(String text) {
		PGElement dock= textElement.dockParent;
		// The style is set before build, and labels are read after build so they match newIn.
		// setElements comes last.
		helper.init(textElement.textStyle);
		// the names are those of the text's own construction (not of another window's)
		helper.setDispatcher(textElement.dispatcher);
		PGElement[] newIn= helper.build(text, dock);
		textElement.labels=helper.labels();
		setElements(newIn);
	}


    public void setIndex(int index) {
    }
    
    /** get the current label text */
    public String getLabelText() {    	
    	return helper.currentText();
    }
    
    @Override
    public String formatResult(ValueFormat rdef) {
    	// For label text a and formatted text 3, this gives "Text: a = 3".
    	return "Text: "+getLabelText()+" = "+ textElement.text;
    }	
    
    public AbstractDockablePG getSubtitle(){
    	return textElement;
    }

    /**
     * After the definition: the text's place, then the text as it was typed (TextElement.setText
     * reads it and, the dock being known, builds the inputs).
     */
    @Override
    public void writeExtra(PrintWriter out, PGElement element) {
    	textElement.writeState(out);
    	out.println(element + ".setText(" + FileIO.quoteString(getLabelText()) + ");");
    }

    @Override
    public void stop() {
      // Stopping rebuilds the inputs and labels from the current label text.
      setText(getLabelText());
    } 
}
