package de.telnetec.geometry;

/**
 * Classes which move algorithms should implement this interface.
 */

public interface ProgramMover
{

}
