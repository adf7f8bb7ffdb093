/*
 * Lays out a container's components in rows described by short placement strings, one string per
 * added component. Adding only records the string and component; updateLayout replays every
 * recorded pair through reallyAddLayoutComponent while the modified flag is set, rebuilding the
 * per-line token vectors and the parallel per-line sizes in minWidth, maxHeight, lineSkip and
 * starV. preferredLayoutSize and layoutContainer both read these buffers, and layoutContainer
 * shares any width beyond a line's minimum among that line's '*' and 'C' tokens and spreads extra
 * height over the gaps between lines.
 */
package de.telnetec.toolkit;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.util.Vector;

import org.apache.log4j.Category;

public class EasyLayout implements LayoutManager {

    private static final Category cat = Category.getInstance("cinderella.toolkit.EasyLayout");

    /**
     * Widest finished line, updated each time a line ends.
     */
    int prefWidth = 0;

    /**
     * Sum of finished line heights, starting at border and adding another border after each line
     * ended with 'n'.
     */
    int prefHeight = 0;

    /**
     * Running width of the line being built, reset to zero at each line end.
     */
    int lineWidth = 0;

    int lineCount = 0;

    int tab = 0;

    /**
     * Finished lines, each a Vector of Components and the marker strings "C", "-", "+" and "*";
     * index i here matches entry i of minWidth, maxHeight, lineSkip and starV.
     */
    Vector lines = new Vector();

    Vector minWidth = new Vector();

    Vector maxHeight = new Vector();

    Vector lineSkip = new Vector();

    /**
     * Line still being built; null until the first component is measured after a buffer reset.
     */
    Vector line = null;

    Vector starV = new Vector();

    /**
     * True when the last token measured ended a line, which tells preferredLayoutSize whether a
     * terminating "*n" is needed.
     */
    private boolean hasNAtEnd = false;
    
    /**
     * Set by every add and remove and by zero-sized components; updateLayout rebuilds the buffers
     * only while it is true.
     */
    private boolean modified = true;

    public int border = 4;

    /**
     * Horizontal gap inserted by each '+' token.
     */
    int strut = 15;

    /**
     * Width taken back by each '-' token, pulling the next item left.
     */
    int komma = 3;

    /**
     * Count of '*' and 'C' tokens in the current line, later the divisor for sharing spare width.
     */
    int stars = 0;

    int lineHeight = 0;

    /**
     * Minimum line height from '+' and '-' tokens, computed once from border's initial value,
     * giving 8.
     */
    int struth = 2 * border;
    
    /**
     * Parallel lists of every added name and component, replayed in order on each rebuild.
     */
    private Vector storeNames = new Vector();
    private Vector storeComponents = new Vector();

    public EasyLayout() {

    }

    public void addLayoutComponent(String s, Component c) {
      cat.debug(s+" + "+c);
        modified = true;
      // A null component becomes a zero-sized placeholder so its string still contributes tokens.
      if (c == null) c = new NullComponent();
      if (cat.isDebugEnabled())
        cat.debug("Adding "+c+" at "+s);
      storeNames.addElement(s);
      storeComponents.addElement(c);
    }
    
    private void reallyAddLayoutComponent(String s, Component c) {
      
        
        // The name "0" contributes nothing to the layout.
        if (s.equals("0")) return;

        if (cat.isDebugEnabled())
            cat.debug("Really adding " + c + " at " + s);

        // The top margin is added once, before the first measured component.
        if (prefHeight == 0) prefHeight = border;
        Dimension d = c.getPreferredSize();
        // NullComponent also reports zero size, so any placeholder keeps modified set and forces a
        // full rebuild on the next update.
        if (d.height == 0 && d.width == 0)
            // component not yet in screen-tree:
            modified = true;
            
        if (cat.isDebugEnabled())
            cat.debug("Dimension is " + d);

        if (line == null)
            line = new Vector();

        // Each character is one token, so "*c+N" adds flexible space, the component, a strut and a
        // line end without extra gap; unknown characters are ignored.
        for (int i = 0; i < s.length(); i++) {
            char a = s.charAt(i);
            switch (a) {
                case 'c' :
                    line.addElement(c);
                    lineWidth += d.width;
                    lineWidth += border;
                    if (d.height > lineHeight)
                        lineHeight = d.height;
                    hasNAtEnd = false;
                    break;
                // The "C" marker placed before the component tells layoutContainer to stretch it,
                // and it counts as a star.
                case 'C' :
                    line.addElement("C");
                    line.addElement(c);
                    stars++;
                    lineWidth += d.width;
                    lineWidth += border;
                    if (d.height > lineHeight)
                        lineHeight = d.height;
                    hasNAtEnd = false;
                    break;
                case '-' :
                    line.addElement("-");
                    lineWidth -= komma;
                    if (struth > lineHeight)
                        lineHeight = struth;
                    hasNAtEnd = false;
                    break;
                case '+' :
                    line.addElement("+");
                    lineWidth += strut;
                    if (struth > lineHeight)
                        lineHeight = struth;
                    hasNAtEnd = false;
                    break;
                case '*' :
                    line.addElement("*");
                    stars++;
                    hasNAtEnd = false;
                    break;
                case 'n' :
                // A line end adds a trailing border; e.g. components 50 and 80 wide added with "c"
                // then "+cn" give 54+15+84+4 = 157, exactly where layoutContainer's cursor stops
                // after the second component.
                case 'N' :
                    lineWidth += border;
                    if (lineWidth > prefWidth)
                        prefWidth = lineWidth;
                    // 'n' adds a border below the line, 'N' does not.
                    prefHeight += lineHeight + (a == 'n' ? border : 0);
                    maxHeight.addElement(new Integer(lineHeight));
                    lineSkip.addElement(new Boolean(a == 'n'));
                    minWidth.addElement(new Integer(lineWidth));
                    starV.addElement(new Integer(stars));
                    lineHeight = 0;
                    lines.addElement(line);
                    line = new Vector();
                    lineWidth = 0;
                    stars = 0;
                    hasNAtEnd = true;
                    break;
            }
        }
    }

    public void removeLayoutComponent(Component c) {
        cat.debug(" - "+c);
        modified = true;
        // Only the first matching entry is removed.
        int i = storeComponents.indexOf(c);
        if (i!=-1) {
          storeComponents.removeElementAt(i);
          storeNames.removeElementAt(i);
        }
    }

    public java.awt.Dimension preferredLayoutSize(java.awt.Container parent) {
        Insets is = parent.getInsets();
        // Ends an unterminated last line so its components get measured. The components are
        // measured first, so the flag checked is that of the components held now.
        updateLayout();
        if (!hasNAtEnd)
            addLayoutComponent("*n", null);
        updateLayout(); // should be ok: this should not change screen-structure
        Dimension dime = new Dimension(
            prefWidth + is.left + is.right,
            prefHeight + is.top + is.bottom);
        cat.debug(this+" pref layout size "+dime);
        return dime;
    }
    
    /**
     * Rebuilds from scratch, so removals are reflected in every buffer.
     */
    private void updateLayout() {
      if (modified) {
          modified = false;
          clearBuffer();
          for (int i = 0; i < storeComponents.size(); i++) {
              Component component = (Component)storeComponents.elementAt(i);
              String s = (String)storeNames.elementAt(i);
              reallyAddLayoutComponent(s,component);
          }
      }
    }

    private void clearBuffer() {
        prefWidth = 0;
        prefHeight = 0;
        lineWidth = 0;
        lineCount = 0;
        tab = 0;
        lines = new Vector();
        minWidth = new Vector();
        maxHeight = new Vector();
        lineSkip = new Vector();
        line = null;
        starV = new Vector();
        hasNAtEnd = false;
    }

    /**
     * Minimum equals preferred, so the layout never reports a smaller size.
     */
    public java.awt.Dimension minimumLayoutSize(java.awt.Container parent) {
        return preferredLayoutSize(parent);
    }

    public void layoutContainer(java.awt.Container parent) {
        updateLayout();
        Dimension d = parent.getSize();

        Insets is = parent.getInsets();
        d.width -= (is.left + is.right);
        d.height -= (is.top + is.bottom);

        int cY = border + is.top;

        for (int i = 0; i < lines.size(); i++) {

            Vector thisLine = (Vector) lines.elementAt(i);

            int pW = ((Integer) minWidth.elementAt(i)).intValue();
            int st = ((Integer) starV.elementAt(i)).intValue();

            int cX = border + is.left;
            // Spare width for this line; negative when the container is narrower than the line's
            // minimum, which then shrinks stretched components and moves stars left.
            int rest = d.width - pW;
            int lineHeight = 0;

            for (int j = 0; j < thisLine.size(); j++) {
                Object b = thisLine.elementAt(j);

                if (b.equals("+"))
                    cX += strut;
                else if (b.equals("-"))
                    cX -= komma;
                else if (b.equals("*")) {
                    // Each star takes an equal share of what remains; e.g. rest 101 over two stars
                    // gives 50 then 51, so any remainder goes to later stars.
                    cX += rest / st;
                    rest -= rest / st;
                    st--;
                } else if (b.equals("C")) {
                    // Skips to the component stored after the "C" marker.
                    j++;
                    Component c = (Component) thisLine.elementAt(j);
                    int mH = ((Integer) maxHeight.elementAt(i)).intValue();
                    c.setLocation(cX, cY);
                    Dimension pH = c.getPreferredSize();
                    // Stretched components get their preferred width plus a share of spare width,
                    // and the full line height.
                    Dimension npH = new Dimension(pH.width + (rest / st), mH);
                    rest -= rest / st;
                    st--;
                    c.setSize(npH);
                    if (npH.height > lineHeight)
                        lineHeight = npH.height;
                    cX += npH.width;
                    cX += border;
                } else if (b instanceof Component) {
                    Component c = (Component) b;
                    Dimension pH = c.getPreferredSize();
                    int mH = ((Integer) maxHeight.elementAt(i)).intValue();
                    // Plain components keep their preferred size and are centred vertically within
                    // the line's tallest height.
                    c.setLocation(cX, cY + ((mH - pH.height) / 2));
                    c.setSize(pH);
                    if (pH.height > lineHeight)
                        lineHeight = pH.height;
                    cX += pH.width;
                    cX += border;
                }
            }
            // Extra container height is split evenly over the gaps between lines; a single line
            // gets no spreading.
            if (lines.size() > 1)
                cY
                    += lineHeight + ((d.height - prefHeight) / (lines.size() - 1));
            // Lines ended with 'n' advance by the extra border that prefHeight also counted.
            if (lineSkip.elementAt(i).equals(Boolean.TRUE))
                cY += border;
        }
    }
}
