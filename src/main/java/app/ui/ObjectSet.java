/*
 * Set of objects with membership test, add, remove and a copy that is another ObjectSet.
 */
package app.ui;

public interface ObjectSet {

    public boolean contains(Object o);

    public void add(Object r);

    public void remove(Object r);

    public ObjectSet copy();
}
