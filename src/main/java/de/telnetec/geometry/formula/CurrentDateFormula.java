package de.telnetec.geometry.formula;

import de.telnetec.math.Complex;
import de.telnetec.math.Numeric;

import java.util.Calendar;

/** FORMULA <b>currentDate</b> (<i>no args</i>) -&gt; list value with year, calendar week and calendar day.
*  
*  <p> returns a list with 3 values: the current year (eg. 2008), the current week in the year (1-53),
*  and the current day of the month (1-31).
* 
*/
public class CurrentDateFormula extends Formula {
    public CurrentDateFormula (FormulaContext c) {
        super(c);
    }

    Complex day = new Complex();
    Complex week = new Complex();
    Complex year = new Complex();
    
    @Override
    public Numeric compute() {
        // The same three Complex fields are added on every call and then updated in place, so any
        // list returned earlier shows the newer values.
        FormulaList result = listResult();
        result.add(year);
        result.add(week);
        result.add(day);
        
		Calendar c = Calendar.getInstance();
		year.re = c.get(Calendar.YEAR);
		// Week numbering follows the rules of the default locale's Calendar.
		week.re = c.get(Calendar.WEEK_OF_YEAR);
		day.re = c.get(Calendar.DAY_OF_MONTH);
		
        return result;
    }
}
