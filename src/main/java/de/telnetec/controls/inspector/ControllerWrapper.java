package de.telnetec.controls.inspector;

/**
 * just as marker, will not mean something specific
 */

public interface ControllerWrapper extends Entry
{
}
