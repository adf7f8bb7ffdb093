/*
 * Lays out a container's components in rows described by a specification string for each
 * component. addLayoutComponent and removeLayoutComponent only keep specs and components in two
 * parallel vectors and mark the layout dirty. ensureLayout then parses every spec in order,
 * producing for each finished row a list of markers and components plus its preferred width,
 * height, stretch count and trailing-gap flag. preferredLayoutSize reports the widest row and the
 * summed heights, while layoutContainer gives spare width to stretchable items in each row, spare
 * height to all "M" components, and mirrors x positions in right-to-left containers.
 */
package app.ui;

import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.util.Vector;

/**
 * A layout manager that places components in rows according to a
 * specification string given for each component.
 * The width of the layout is determined from the widest row,
 * the height from the sum of the row heights.
 * <p>
 * SpecLayout should be initialized with a constructor (optional)
 * and any number of addLayoutComponent() calls
 * for each Component to be added to the layout.
 * <p>
 * The following characters may be used in a specification:
 * <dl><dt>"M"<dd>Stretch the component horizontally and vertically
 * <dt>"C"<dd>Stretch the component horizontally, using the row height
 * <dt>"c"<dd>Place the component at its preferred size, centered vertically in the row
 * <dt>"*"<dd>Insert stretchable space
 * <dt>"+"<dd>Insert space or a gap. to adjust the gap, use the constructor.
 * <dt>"-"<dd>Remove space or a gap.
 * <dt>"&lt;"<dd>Halve the scale of the next "c" component
 * <dt>"n"<dd>End the row and add a gap below it
 * <dt>other<dd>End the row
 * </dl>
 * A specification of "0" leaves the component out of the layout.
 */
public class SpecLayout implements LayoutManager {
    private static final Logger log=Logger.getLogger("de.telnetec.toolkit.EasyLayout");

    /** Total width of the grid (maximum value from all rows). */
    private int maxRowWidth;

    /** Total height of the grid (fixed). */
    private int totalHeight;

    /** Temporary. */
    private int currentRowWidth;

    /**
     * One Vector per closed row, holding the markers "M", "C", "+", "-" and "*", Double scales and
     * Components in spec order; an "M" or "C" marker is always followed by its component.
     */
    private Vector rows = new Vector();
    /**
     * rowWidths, rowHeights, rowBreaks and rowCounts each hold one entry per element of rows, at
     * the same index.
     */
    private Vector rowWidths = new Vector();
    private Vector rowHeights = new Vector();
    private Vector rowBreaks = new Vector();
    /**
     * The row being built; parseSpec creates it lazily, and it moves into rows only when a
     * row-ending character is read.
     */
    private Vector currentRow;
    private Vector rowCounts = new Vector();
    /**
     * While true, the next size or layout call parses all specs again from scratch.
     */
    private boolean dirty = true;

    /** Gap between components */
    private int gap;
    /** Default space for a + **/
    private int plusSpace = 15;
    /** Default space for a - **/
    private int minusSpace = 3;
    /** Number of stretchable components per width. */
    private int stretchCount;
    /** Largest height of the current row. */
    private int rowMaxHeight;

    /**
     * Minimum row height that a "+" or "-" forces, which is twice the gap.
     */
    private int defaultHeight;

    /**
     * Specifications and components in the order they were added.
     */
    private Vector labels = new Vector();
    /**
     * Kept index-aligned with labels, so a component's spec is found at the same position.
     */
    private Vector components = new Vector();
    /**
     * Count of "M" entries over the whole layout; layoutContainer divides the spare height among
     * them.
     */
    private int mCount;
    /** Scale for the next "c" component. */
    private double scaleFactor = 1.0;
    /**
     * Scale last read from a Double in a row during layoutContainer, applied to the plain
     * components that follow it.
     */
    private double currentScale = 1.0;


    public SpecLayout() {
        this(4);
    }

    /**
     * The gap is placed before and after components and rows, and twice the gap becomes the
     * default row height for "+" and "-".
     */
    public SpecLayout(int gap) {
        this.gap = gap;
        defaultHeight = gap*2;
    }

    /**
     * special addLayoutComponent.
     * If Null is added as a component, it will be converted to an EmptyComponent
     */
    public void addLayoutComponent(String prefixes, Component comp) {
        log.log(prefixes+" + "+comp);

        dirty = true;
        // Replacing null keeps the two vectors aligned and puts a zero-size component in its
        // place.
        if (comp == null) {
            comp = new EmptyComponent();
        }
        if (log.isEnabled())
            log.log("Adding "+comp+" at "+prefixes);

        labels.addElement(prefixes);
        components.addElement(comp);
    }

    /**
     * parse the labels and add the component to the grid model.
     */
    private void parseSpec(String S, Component comp) {
        int i;
        // A spec of "0" keeps the component in the vectors but gives it no place in any row.
        if(S.equals("0")) return;

        if (log.isEnabled())
            log.log("Really adding "+comp+" at "+S);

        // The first parsed spec starts the height with one gap, which matches layoutContainer
        // starting y at gap plus the top inset.
        if (totalHeight == 0) {
            totalHeight = gap;
        }

        Dimension dim = comp.getPreferredSize();
        // A 0 by 0 preferred size sets dirty back to true, so the next call parses every spec
        // again and picks up any size the component has by then.
        if (dim.height == 0 && dim.width == 0) {
            dirty = true;
        }
        if (log.isEnabled())
            log.log("Dimension is "+dim);

        if (currentRow == null) {
            currentRow = new Vector();
        }
        // Components take the orientation of the message locale, except combo boxes and selection
        // controls on macOS.
        if ((comp != null)
                && (!PlatformInfo.isMacOS
                || !((comp instanceof ComboBoxView) || (comp instanceof SelectionControl)))) {
            comp.setComponentOrientation(ComponentOrientation
                    .getOrientation(Messages.getLocale()));
        }

        // Characters act in order, so a spec such as "cn" first places the component and then
        // closes the row.
        for (i = 0; i < S.length(); i++) {
            switch (S.charAt(i)) {
                // Closes the row and leaves a gap below it: for example, a 20 pixel high row with
                // gap 4 adds 24 to totalHeight and records true in rowBreaks.
                case 'n':
                    currentRowWidth += gap;
                    if (currentRowWidth > maxRowWidth) {
                        maxRowWidth = currentRowWidth;
                    }
                    totalHeight += rowMaxHeight+gap;

                    rowHeights.addElement(rowMaxHeight);
                    rowBreaks.addElement(true);
                    rowWidths.addElement(currentRowWidth);
                    rowCounts.addElement(stretchCount);

                    rowMaxHeight = 0;
                    currentRowWidth = 0;
                    stretchCount = 0;
                    rows.addElement(currentRow);
                    currentRow = new Vector();
                    break;
                // Any character not listed closes the row like "n", but adds only the row height,
                // with no gap below, and records false in rowBreaks.
                default:
                    currentRowWidth += gap;
                    if (currentRowWidth > maxRowWidth) {
                        maxRowWidth = currentRowWidth;
                    }
                    totalHeight += rowMaxHeight;

                    rowHeights.addElement(rowMaxHeight);
                    rowBreaks.addElement(false);
                    rowWidths.addElement(currentRowWidth);
                    rowCounts.addElement(stretchCount);

                    rowMaxHeight = 0;
                    currentRowWidth = 0;
                    stretchCount = 0;
                    rows.addElement(currentRow);
                    currentRow = new Vector();
                    break;
                // Counts toward both the row's stretch count and mCount, so it can grow in width
                // and in height.
                case 'M':
                    currentRow.addElement("M");
                    currentRow.addElement(comp);
                    stretchCount++;
                    currentRowWidth += dim.width + gap;
                    if (dim.height > rowMaxHeight) {
                        rowMaxHeight = dim.height;
                    }
                    mCount++;
                    break;
                // Stretches in width like "M" but is not in mCount, so it gets no spare height;
                // layoutContainer makes it exactly the row height.
                case 'C':
                    currentRow.addElement("C");
                    currentRow.addElement(comp);
                    stretchCount++;
                    currentRowWidth += dim.width + gap;
                    if (dim.height > rowMaxHeight) {
                        rowMaxHeight = dim.height;
                    }
                    break;
                // Example: after "<<" the factor is 0.25, so a 40 by 20 component adds 10 plus gap
                // to the width and may raise the row height to 5.
                case 'c':
                    if (scaleFactor != 1.0)
                        currentRow.addElement(Double.valueOf(scaleFactor));
                    currentRow.addElement(comp);
                    currentRowWidth += dim.width*scaleFactor + gap;
                    if (dim.height*scaleFactor > rowMaxHeight) {
                        rowMaxHeight = (int)(dim.height*scaleFactor);
                    }
                    // A trailing Double 1.0 stops the scale from carrying over to later plain
                    // components in the row.
                    scaleFactor = 1;
                    currentRow.addElement(Double.valueOf(scaleFactor));
                    break;
                case '+':
                    currentRow.addElement("+");
                    currentRowWidth += plusSpace;
                    if (defaultHeight > rowMaxHeight) {
                        rowMaxHeight = defaultHeight;
                    }
                    break;
                // "-" lets the following item overlap by minusSpace pixels.
                case '-':
                    currentRow.addElement("-");
                    currentRowWidth -= minusSpace;
                    if (defaultHeight > rowMaxHeight) {
                        rowMaxHeight = defaultHeight;
                    }
                    break;
                // Adds no preferred width, only a share of the row's spare width at layout time.
                case '*':
                    currentRow.addElement("*");
                    stretchCount++;
                    break;
                // Each "<" halves the factor for the next "c" only.
                case '<':
                    scaleFactor /= 2;
                    break;
            }
        }
    }

    public void removeLayoutComponent(Component comp) {
        dirty = true;

        // Only the first matching entry and its spec are removed, which keeps both vectors
        // aligned.
        int n = components.indexOf(comp);
        if (n != -1) {
            components.removeElementAt(n);
            labels.removeElementAt(n);
        }
    }

    /**
     * The size comes from the last parse plus the container insets.
     */
    public Dimension preferredLayoutSize(Container parent) {
        Insets i = parent.getInsets();
        ensureLayout();

        Dimension dim = new Dimension(maxRowWidth+i.left+i.right,
                totalHeight +i.top +i.bottom);

        log.log(this+" pref layout size "+dim);

        return dim;
    }

    private void ensureLayout() {
        if (dirty) {
            // Cleared before parsing so parseSpec can set it back for zero-size components.
            dirty = false;
            int i;
            resetLayout();
            for (i = 0; i < components.size(); i++) {
                Component c = (Component)components.elementAt(i);
                parseSpec((String) labels.elementAt(i),c);
            }
        }
    }

    /**
     * recreates the layout vectors.
     */
    private void resetLayout() {
        mCount = 0;
        maxRowWidth = 0;
        totalHeight = 0;
        currentRowWidth = 0;
        rows = new Vector();
        rowWidths = new Vector();
        rowHeights = new Vector();
        rowBreaks = new Vector();
        currentRow = null; // <= lazy initialization.
        rowCounts = new Vector();
    }

    /**
     * The minimum size is the same as the preferred size, so the layout never asks for less than
     * its preferred rows.
     */
    public Dimension minimumLayoutSize(Container parent) {
        return preferredLayoutSize(parent);
    }

    public void layoutContainer(Container parent) {
        int x, y;
        ensureLayout();

        Dimension targetSize = parent.getSize();
        Insets i = parent.getInsets();
        targetSize.width -= (i.left+i.right);
        targetSize.height -= (i.top +i.bottom);
        // y starts below the top inset plus the leading gap counted at the start of totalHeight.
        y = gap+i.top;
        int yDiv = mCount;
        // Spare height shared by all "M" components across every row; yDiv counts the "M"
        // components not yet served.
        int yDivRest = targetSize.height - totalHeight;
        // When the container is right-to-left, each x is mirrored inside the insets.
        int reOrient = !parent.getComponentOrientation().isLeftToRight() ? 1 : 0;

        for (int k = 0; k < rows.size(); k++) {
            Vector currentRow = (Vector)rows.elementAt(k);
            int currentRowWidth = ((Integer)rowWidths.get(k)).intValue();
            int stretchCount = ((Integer)rowCounts.get(k)).intValue();
            x = gap+i.left;
            // Spare width of this row, shared among its "*", "M" and "C" items.
            int xDiv = targetSize.width - currentRowWidth;
            int currentRowMaxHeight = 0;
            for (int j = 0; j < currentRow.size(); j++) {
                Object obj = currentRow.elementAt(j);
                if (obj instanceof Double) {
                    currentScale = ((Double)obj).doubleValue();
                } else if (obj.equals("+")) {
                    x += plusSpace;
                } else if (obj.equals("-")) {
                    x -= minusSpace;
                } else if (obj.equals("*")) {
                    // Each stretchable item takes an equal share of what is left: 10 spare pixels
                    // over 3 items gives 3, then 7 / 2 = 3, then 4, so the rounding remainder goes
                    // to the last item.
                    x += xDiv/stretchCount;
                    xDiv -= xDiv/stretchCount;
                    stretchCount--;
                } else if (obj.equals("M")) {
                    Component c = (Component)currentRow.elementAt(++j);
                    Dimension dim=c.getPreferredSize();
                    // The component grows by its share of the row's spare width and of the overall
                    // spare height.
                    Dimension newDim=
                            new Dimension(dim.width+xDiv/stretchCount,
                                    dim.height+yDivRest/yDiv);
                    int xNew = x;
                    if (reOrient != 0)
                        xNew = i.left + targetSize.width - newDim.width - (x - i.left);
                    c.setLocation(xNew,y);

                    xDiv -= xDiv/stretchCount;
                    stretchCount--;
                    // Reduces the spare height and the count in step, so the last "M" takes the
                    // remainder.
                    yDivRest -= yDivRest/yDiv;
                    yDiv--;

                    c.setSize(newDim);
                    if (newDim.height > currentRowMaxHeight) {
                        currentRowMaxHeight = newDim.height;
                    }
                    x = x+newDim.width+gap;
                } else if (obj.equals("C")) {
                    Component c = (Component)currentRow.elementAt(++j);
                    int rowHeight = ((Integer)rowHeights.get(k)).intValue();
                    Dimension dim=c.getPreferredSize();
                    Dimension newDim=
                            new Dimension(dim.width+xDiv/stretchCount,
                                    rowHeight);
                    int xNew = x;
                    if (reOrient != 0)
                        xNew = i.left + targetSize.width - newDim.width - (x - i.left);
                    c.setLocation(xNew,y);

                    xDiv -= xDiv/stretchCount;
                    stretchCount--;

                    c.setSize(newDim);
                    if (newDim.height > currentRowMaxHeight) {
                        currentRowMaxHeight = newDim.height;
                    }
                    x = x+newDim.width+gap;
                } else if (obj instanceof Component) {
                    Component  c = (Component)obj;
                    Dimension dim=c.getPreferredSize();
                    // The scale from the preceding Double marker also shrinks the size the
                    // component is given.
                    dim.width *= currentScale;
                    dim.height *= currentScale;
                    int rowHeight = ((Integer)rowHeights.get(k)).intValue();
                    int xNew = x;
                    if (reOrient != 0)
                        xNew = i.left + targetSize.width - dim.width - (x - i.left);
                    // Plain components are centred vertically in the row height worked out during
                    // parsing.
                    c.setLocation(xNew, y + (rowHeight - dim.height)/2);
                    c.setSize(dim);
                    if (dim.height > currentRowMaxHeight) {
                        currentRowMaxHeight = dim.height;
                    }
                    x = x+dim.width+gap;
                }
            }
            // y moves down by the tallest size actually given in this row, and only when there is
            // more than one row.
            if (rows.size() > 1){
                y += currentRowMaxHeight;
            }
            // Rows closed by "n" leave a gap below them.
            if (((Boolean)rowBreaks.elementAt(k)).equals(true)) {
                y += gap;
            }
        }
    }
}
