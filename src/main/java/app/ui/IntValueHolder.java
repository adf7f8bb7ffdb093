/*
 * Command argument holding a fixed int, returned as is by asInt and widened to double by asDouble.
 */
package app.ui;

public class IntValueHolder extends CommandArgument {

    private int value;
    public IntValueHolder(int v) { value=v; }


    @Override
    public int asInt() { return value; }

    @Override
    public double asDouble() { return asInt(); }

}
