package de.telnetec.geometry.formula;

import de.telnetec.geometry.ValueFormat;
import de.telnetec.math.Numeric;

/**
 * A string literal that is both a formula node and a value of type 13.
 */
public class FormulaString extends Formula implements Numeric
{    
    String text2 = "";
    
    @Override
    public String toDisplayString(ValueFormat q)
    {
        return toText();
    }
    
    public FormulaString(FormulaContext dispatcher, String text)
    {
        super(null);
        setText3(text);
    }    
    
    public FormulaString(FormulaContext dispatcher)
    {
        super(dispatcher);
    }
    
    public String getText2()
    {
        return text2;
    }
    
    public void setText3(String s)
    {
        text2 = s;
    }

    public void setValue(String s)
    {
        text2 = s;
    }

    /**
     * The string's value, which callers read and write as the text of the value (ConcatFormula,
     * Store, SplitFormula, getText on values); the node text of FormulaScript is not used here.
     */
    @Override
    public void setText(String s)
    {
        text2 = s;
    }

    @Override
    public String getText()
    {
        return text2;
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
            String otherText = ((FormulaString)value).text2;
            return text2.compareTo(otherText) < 0;
        }
        
        return false;
    }
   
    @Override
    public String toText()
    {
        return text2;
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
        return text2;
    }
    
    /**
     * copy returns this same instance. A later setText3 is therefore seen by every holder.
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
        return "\"" + text2 + "\"";
    }
}
