/*
 * Change that, when applied, gives a stored value to an Assignable. It is obsolete once there is
 * no assignee or the assignee no longer accepts the value. copy binds a duplicate of the assignee
 * to the same value.
 */
package app.ui;

import de.telnetec.geometry.Change;

public class ObjectAssignment extends Change  {


    public ObjectAssignment(final Assignable assignable,final Object elementValue) {
        this.value=elementValue;
        this.assignee =assignable;
    }

    @Override
    public boolean apply() {
        // Always returns true.
        assignee.assign(this.value);
        return true;
    }

    @Override
    public String toString() {
        return assignee+" ---> "+value;
    }

    @Override
    public boolean isObsolete() {
        return assignee ==null||!assignee.accepts(value);
    }

    @Override
    public Change copy() {
        final Assignable assignable2= assignee.duplicate();
        assignable2.bind(this.value);
        return new ObjectAssignment(assignable2,value);
    }

    @Override
    public boolean sameAs(final Change other) {
        // Compares only the value, by reference; two assignments of the same object to different
        // assignees count as the same.
        return other instanceof ObjectAssignment&&((ObjectAssignment)other).value==value;
    }

    private Object value;
    private Assignable assignee;
}
