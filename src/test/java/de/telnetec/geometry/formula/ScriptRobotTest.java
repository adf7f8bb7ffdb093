package de.telnetec.geometry.formula;

import static org.junit.Assert.assertEquals;

import de.telnetec.math.Complex;
import de.telnetec.ports.Dispatcher;

import icommand.platform.nxt.Motor;

import java.lang.reflect.Field;

import org.junit.Test;

/**
 * The robot functions of the scripts drive the motors and the navigator of the robot library's
 * stand-in (its motors keep speed and direction: 1 forward, -1 backward, 0 floating).
 */
public class ScriptRobotTest {

    /**
     * Reads the motor's private speed and direction by reflection and joins them as
     * "speed/direction", so one string checks both.
     */
    private static String motor(Motor m) throws Exception {
        Field speed = Motor.class.getDeclaredField("speed"), direction = Motor.class.getDeclaredField("direction");
        speed.setAccessible(true);
        direction.setAccessible(true);
        return speed.get(m) + "/" + direction.get(m);
    }

    @Test
    public void motorsAndWheelsFollowTheScript() throws Exception {
        FormulaContext scripts = (FormulaContext) new Dispatcher().getAssignment(FormulaContext.NAME);
        // Motors 0, 1, 2 are A, B, C. A negative speed becomes its size with direction -1, 30.7 is
        // cut to 30, and speed 0 leaves the motor floating.
        scripts.compileScript("motor(0, -50); motor(2, 30.7); motor(1, 0); motor(3, 20)", "test").evaluate();
        assertEquals("50/-1", motor(Motor.A));
        assertEquals("0/0", motor(Motor.B));
        assertEquals("30/1", motor(Motor.C));

        Complex x = (Complex) scripts.compileScript(
                "setupwheels(5.6, 11, 1); wheelspeed(40); wheeltravel(12.9); wheelx()", "test").evaluate();
        // Both wheels run at 40, but B's direction reads 0 here while C's reads 1.
        assertEquals("40/0", motor(Motor.B)); // the wheels are motors C and B
        assertEquals("40/1", motor(Motor.C));
        // 12.9 travelled counts as 12 whole units.
        assertEquals(12, x.re, 0); // whole units travelled along the heading
    }
}
