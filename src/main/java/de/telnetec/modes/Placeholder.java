/*
 * Empty class with no members or behaviour.
 */
package de.telnetec.modes;

class Placeholder
{
}
