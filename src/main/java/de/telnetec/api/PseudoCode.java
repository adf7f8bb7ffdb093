/*
 * Pseudocode listing drawn next to a graph algorithm. The constructor takes one row per line, with
 * the text and an optional name, and the class tracks one selected line that paint highlights.
 * Changing the selection by step or by name asks the visage to update. The size methods report 14
 * pixels per line and the width of the widest line in bold, and both are zero while hidden.
 * getAnchor wraps this code in a new PseudoCodeView on each call.
 */
package de.telnetec.api;

import app.ui.AnchorProvider;
import app.ui.BooleanType;
import app.ui.CommandKey;
import app.ui.Fonts;
import app.ui.InputHandler;

import de.telnetec.api.visage.GraphAlgorithm;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.util.HashMap;

public class PseudoCode implements AnchorProvider {
    public final static CommandKey
            PSEUDO_ATTRIBUTE = new BooleanType(7, 0, 12, 169);
    /**
     * Cached width of the widest line; -1 until getWidth measures it.
     */
    private int maxWidth = -1;
    /**
     * Index of the highlighted line; -1 highlights none.
     */
    private int selected = -1;
    /**
     * Maps line names to their Integer row index.
     */
    private HashMap indexByName = new HashMap();
    private String[] lines;
    private GraphAlgorithm visage;
    private boolean visible = true;

    public InputHandler getAnchor() {
        return new PseudoCodeView(this);
    }

    public Point getPosition() {
        return new Point(5, 5);
    }

    public int getIndex() {
        return 2;
    }

    public PseudoCode(String[][] varargs, GraphAlgorithm graphalgorithm) {
        visage = graphalgorithm;
        lines = new String[varargs.length];
        for (int i = 0; i < varargs.length; i++) {
            String[] args = varargs[i];
            lines[i] = args[0];
            if (args.length > 1) {
                // Rows with one entry get no name, and a repeated name maps to its last row.
                indexByName.put(args[1], new Integer(i));
            }
        }
    }

    public int getHeight() {
        if (visible) {
            // Three lines give 42 pixels.
            return lines.length * 14;
        } else {
            return 0;
        }
    }

    public int getWidth() {
        if (maxWidth == -1) {
            for (int i = 0; i < lines.length; i++) {
                String s = lines[i];
                // Measured once with bold metrics, matching the font used for the selected line.
                int l = Fonts.inspectorBoldMetrics.stringWidth(s);
                maxWidth = Math.max(maxWidth, l);
            }
        }
        if (visible) {
            return maxWidth;
        } else {
            return 0;
        }
    }

    public void selectNext() {
        // There is no upper bound: stepping past the last row leaves no line highlighted.
        selected++;
        visage.forceUpdate();
    }

    public void selectSteps(int i) {
        for (int j = 0; j < i; j++) {
            selectNext();
        }
    }

    public void selectByName(String s) {
        // The name must have been given in the constructor; the update is skipped when that line
        // is already selected.
        int n = ((Integer) indexByName.get(s)).intValue();
        if (n != selected) {
            selected = n;
            visage.forceUpdate();
        }
    }

    public void paint(Graphics2D g) {
        if (!visible) {
            return;
        }
        g.setColor(Color.black);
        for (int i = 0; i < lines.length; i++) {
            String s = lines[i];
            if (i == selected) {
                g.setFont(Fonts.inspectorBoldFont);
                g.setColor(Color.darkGray);
                // The rounded frame around the selected row spans the full measured width.
                g.drawRoundRect(0, i * 14, getWidth(), 14, 3, 3);
                g.setColor(Color.black);
            } else {
                g.setFont(Fonts.inspectorFont);
            }
            // The baseline sits 2 pixels above the row's bottom edge, so row 0 is at 12 and row 2
            // at 40.
            g.drawString(s, 0, (i + 1) * 14 - 2);
        }

    }

    public void setVisible(boolean b) {
        visible = b;
    }

    public boolean isVisible() {
        return visible;
    }

}
