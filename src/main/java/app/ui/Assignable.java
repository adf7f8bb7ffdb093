package app.ui;

/**
 * A place that a stored value can be written back to (ObjectAssignment).
 */
public interface Assignable {
    /** writes the value here */
    public void assign(Object value);

    /** true when the value can still be written here */
    public boolean accepts(Object value);

    /** a place of the same kind */
    public Assignable duplicate();

    /** ties the place to the value */
    public void bind(Object value);
}
