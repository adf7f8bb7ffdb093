package de.telnetec.geometry;

/**
 * The registers of a program: the state of all registered objects can be stored in
 * one of seven registers and recalled from it (moves use 0, animations 5 and 6).
 */
public class Register extends AbstractRegister {
    public Register() {
        // Seven registers, numbered 0 to 6; the numbers used by moves and animations must stay
        // below this.
        super(7);
    }
}
