/*
 * Contract for an animation subsystem that a dispatcher can attach and detach. It groups lifecycle
 * control (start, stop, pause, resume, finish, reset, step), timing and direction settings, value
 * queries and interpolation between coordinates, per-index formulas and targets, endpoints, and
 * writing itself out with a GlobalSimulation. Only signatures are given, so call order and value
 * ranges are set by each implementation.
 */
package de.telnetec.animations;

import app.ui.Subsystem;

import de.telnetec.geometry.Construction;
import de.telnetec.geometry.formula.FormulaScript;
import de.telnetec.math.Coordinate;
import de.telnetec.math.Numeric;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;

import java.io.PrintWriter;

public interface Animatable extends Subsystem {

    void reset();

    void start();

    void stop();

    void step();

    void setSpeed(double v);

    void setDuration(double v);

    void pause();

    void resume();

    void finish();

    double valueAt(int v1, int v2);

    void initialize();

    void interpolate(double v1, int v2, double v3, Coordinate c1, Coordinate c2);

    void setCount(int v1);

    void fillValues(double v1, int v2, double[] ds);

    void setDirection(int v);

    void setIndex(int v);

    void update();

    void setEndpoints(Vec v1, Vec v2);

    void reverse();

    double getProgress();

    double getSpeed();

    void writeTo(PrintWriter p1, GlobalSimulation g);

    void attach(Dispatcher p);

    boolean isRunning();

    int indexOf(String v);

    void setFormula(int v, FormulaScript f);

    void setTarget(int v, Numeric n, Construction c);

    void setLoop(int v);

    void detach(Dispatcher p);

    String getLabel();
}
