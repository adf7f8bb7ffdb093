/*
 * Returns the local time as the list [hours, minutes, seconds, milliseconds], read from a fresh
 * Calendar on every evaluation.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Complex;
import de.telnetec.math.Numeric;

import java.util.Calendar;

public class CurrentTime extends Formula
{
    public CurrentTime(FormulaContext dispatcher)
    {
        super(dispatcher);
    }

    /**
     * The four holders are fields reused by each call; only their real parts are overwritten.
     */
    Complex hours = new Complex();
    Complex minutes = new Complex();
    Complex seconds = new Complex();
    Complex millis = new Complex();       
       
    @Override
    public Numeric compute()
    {
        FormulaList list = newListResult();    
        list.add(hours);
        list.add(minutes);
        list.add(seconds);
        list.add(millis);            
        
        Calendar d = Calendar.getInstance();

        // HOUR_OF_DAY uses the 24-hour clock, so 2:05:09.250 pm gives [14, 5, 9, 250].
        hours.re = d.get(Calendar.HOUR_OF_DAY);
        minutes.re = d.get(Calendar.MINUTE);
        seconds.re = d.get(Calendar.SECOND);
        millis.re = d.get(Calendar.MILLISECOND); 
        
        return list;    
    }
}
