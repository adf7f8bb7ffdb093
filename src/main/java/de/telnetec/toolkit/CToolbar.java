/*
 * Declares a toolbar holding components and separators, reporting its count and identifier.
 */
package de.telnetec.toolkit;

public interface CToolbar extends CComponent {
    public void addSeparator();

    public void addHorizSeparator();

    public void add(CComponent c);

    public int getComponentCount();

    public String getID();

}
