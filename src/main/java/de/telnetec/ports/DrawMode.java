package de.telnetec.ports;

/**
 * How the views of a dispatcher paint the scene. mode 0 paints normally, 1 while an element is
 * dragged, 2 sorts the cache and paints every layer, 3 while a mode switch runs. level is raised
 * to 1 while a move is in progress.
 */
public class DrawMode {

	public int mode;

	public int level;
}
