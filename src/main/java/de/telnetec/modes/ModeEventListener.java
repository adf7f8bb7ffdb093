/*
 * Callbacks for mouse and key events; each mouse event also comes with the mouse position as a Vec
 * and the view port it happened in.
 */
package de.telnetec.modes;

import de.telnetec.math.Vec;
import de.telnetec.ports.ViewPort;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

interface ModeEventListener {
    void mousePressed(MouseEvent e, Vec mouse, ViewPort vp);
    void mouseReleased(MouseEvent e, Vec mouse, ViewPort vp);
    void mouseDragged(MouseEvent e, Vec mouse, ViewPort vp);
    void keyReleased(KeyEvent e);
    void keyTyped(KeyEvent e);
    void keyPressed(KeyEvent e);
}
