/*
 * Single interface joining the key, mouse button and mouse motion listener callbacks for one
 * implementor.
 */
package de.telnetec.ports;

import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

public interface InputListener2
	extends KeyListener, MouseListener, MouseMotionListener {

}
