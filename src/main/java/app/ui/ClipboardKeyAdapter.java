/*
 * Gives a JTextArea cut, copy and paste on X, C and V when these keys are released with the
 * platform's menu shortcut modifier.
 */
package app.ui;

import java.awt.Toolkit;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JTextArea;

class ClipboardKeyAdapter extends KeyAdapter {

    public void keyReleased(KeyEvent ke) {
        // Modifiers must equal the mask exactly, so holding Shift as well disables these keys.
        if (ke.getModifiers() == Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()) {
            if (ke.getKeyCode() == KeyEvent.VK_X) {
                ((JTextArea) ke.getSource()).cut();
            } else if (ke.getKeyCode() == KeyEvent.VK_C) {
                ((JTextArea) ke.getSource()).copy();
            } else if (ke.getKeyCode() == KeyEvent.VK_V) {
                ((JTextArea) ke.getSource()).paste();
            }
        }
    }
}
