/*
 * Mutable holder of two untyped objects, set by the constructor and open to direct field access.
 */
package app.ui;

public class Pair {

    public Object first;
    public Object second;
    
    public Pair(Object first,Object second) {
        this.first=first;
        this.second=second;
    }
    
}
