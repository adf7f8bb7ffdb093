package de.telnetec.geometry.formula;

import de.telnetec.geometry.ValueFormat;
import de.telnetec.math.Numeric;

/**
 * A string literal that is both a formula node and a value of type 13.
 */
public class FormulaString extends Formula implements Numeric
{    
    String stringValue = "";
    
    @Override
    public String toDisplayString(ValueFormat q)
    {
        return toText();
    }
    
    public FormulaString(FormulaContext dispatcher, String text)
    {
        super(null);
        setStringValue(text);
    }    
    
    public FormulaString(FormulaContext dispatcher)
    {
        super(dispatcher);
    }
    
    public String getStringValue()
    {
        return stringValue;
    }
    
    public void setStringValue(String s)
    {
        stringValue = s;
    }

    public void setValue(String s)
    {
        stringValue = s;
    }

    /**
     * The string's value, which callers read and write as the text of the value (ConcatFormula,
     * Store, SplitFormula, getText on values); the node text of FormulaScript is not used here.
     */
    @Override
    public void setText(String s)
    {
        stringValue = s;
    }

    @Override
    public String getText()
    {
        return stringValue;
    }

    @Override
    public int getType()
    {
        return 13;
    }
    
    @Override
    public boolean isNumeric()
    {
        return false;
    }

    @Override
    public boolean isReal()
    {
        return false;
    }

    

    /**
     * Ordering uses String.compareTo, so "B" sorts before "a". A non-string is never greater.
     */
    @Override
    public boolean isLessThan(Numeric value)
    {
        if (value.getType() == 13)
        {
            String otherText = ((FormulaString)value).stringValue;
            return stringValue.compareTo(otherText) < 0;
        }
        
        return false;
    }
   
    @Override
    public String toText()
    {
        return stringValue;
    }
    
    @Override
    public Numeric evaluate()
    {
        return this;
    }
        
    @Override
    public Numeric compute()
    {
        return this;
    }

    @Override
    public String toRawString()
    {
        return stringValue;
    }
    
    /**
     * copy returns this same instance. A later setStringValue is therefore seen by every holder.
     */
    @Override
    public Numeric copy()
    {
        return this;
    }
    

     /**
      * The text is wrapped in double quotes exactly as stored.
      */
     @Override
     public String toSourceString()
    {
        return "\"" + stringValue + "\"";
    }
}
