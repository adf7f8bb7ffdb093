/*
 * Declares an empty package-private class with no fields or methods.
 */
package de.telnetec.geometry.formula;

class EmptyHolder
{
}
