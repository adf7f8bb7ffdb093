/*
 * Passes a subsystem through unchanged when its runtime class is assignable to an accepted type,
 * and returns null otherwise; setAcceptedType must run before transform.
 */
package app.ui;

class ClassFilter implements Transformer {

    private Class[] acceptedTypes;

    final DefaultSettings owner;

    ClassFilter (DefaultSettings _owner) {
        owner = _owner;
    }

    public Subsystem transform(Subsystem subsystem, CommandKey p) {
        Class clazz = subsystem.getClass();
        for ( int i = 0; i < acceptedTypes.length; ++i ) {
            if ( acceptedTypes[i].isAssignableFrom(clazz) ) return subsystem;
        }
        return null;
    }


    /**
     * Replaces any earlier list with this single type and returns this for chaining.
     */
    public ClassFilter setAcceptedType (Class type) {
        acceptedTypes = new Class[] { type };
        return this;
    }
}
