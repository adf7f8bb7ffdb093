/*
 * Holds an editable TextElement whose string is kept in the text field and copied into the element
 * only by setFormat.
 */
package de.telnetec.algorithms;

import app.ui.CompileResult;

import de.telnetec.geometry.ValueFormat;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.TextElement;
import de.telnetec.ports.Dispatcher;

public class EditableText extends Algorithm implements Labelable {
	TextElement textElement;
	int length=10;
	CompileResult fontA=null;
	CompileResult fontB=null;

	String text="";
	int fontSize;
	
    public void setIndex(int i){
    	fontSize=i;
    }

    public void setText(String str){
        // After storing the text the inputs are reset: the dock parent becomes the only input, and
        // an undocked text has none.
        setValue(str);
		if(textElement.dockParent!=null){
			addElement(textElement.dockParent);
		}else{
			setElements(new PGElement[]{});
		}
    }

    public String getLabelText(){
        return text;
    }
	
	public String getText(){
		return text;
	}

    public void setValue(String s){
	text=s;
    }
	
	public PGElement[] createElements(Dispatcher d){
		textElement = new TextElement(d);
		textElement.editable=true;
		outputs=new PGElement[]{textElement};
		textElement.algorithm=this;
		textElement.setSize(300);
		return outputs;
	}
	
	public void recompute() {
		// Only docking type 1 follows the parent's dock position.
		if(textElement.getDockingType()==1){		
			textElement.floatingPosition.copyFrom(textElement.dockParent.dockPosition(textElement));
		}
	
		// length counts the element's own text, which lags text until setFormat runs.
		length = textElement.text.length();
	}

    public void setFormat(ValueFormat options) {
		// Before createElements there is no element, so the call does nothing.
		if(textElement==null){
			return;
		}
        textElement.text=text;
    }
		
	@Override
	public void addElement(PGElement t){
		setElements(new PGElement[]{t});
	}

	@Override
	public String formatResult(ValueFormat options) {
		return text;
	}

}
