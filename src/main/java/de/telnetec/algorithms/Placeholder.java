/*
 * Declares an empty package-private class with no members.
 */
package de.telnetec.algorithms;

class Placeholder {
}
