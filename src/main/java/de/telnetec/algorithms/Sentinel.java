/*
 * Empty package-private class with no fields, methods or behaviour.
 */
package de.telnetec.algorithms;

class Sentinel {
}
