package app.ui;

import de.telnetec.actions.Action;
import de.telnetec.actions.MacroButton;

import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/**
 * {@link Toolbar} class extends the Container class. It holds tool items,
 * can be collapsed by a double click and offers its actions in a popup menu.
 *
 */
public class Toolbar extends Container implements PanelHost, CollapsibleBar, MouseListener, ComponentContainer {

    static final Logger log = Logger.getLogger("cinderella.toolkit.toolbar");

    private boolean collapsed;

    private boolean collapsible = true;

    private Dimension preferredSize;

    private String id;

    PopupMenu popupMenu;

    private Action[] items;

    /**
     * The saved components initially occur as null.
     */
    private Component[] savedComponents;

    /**
     * This takes in an id and a list of actions to fill the popup menu with.
     *
     */
    public Toolbar(String id, Action[] items) {
        this.items = items;
        // Items flow from the right in right-to-left locales, with 2 pixel gaps both ways.
        FlowLayout flowLayout = new FlowLayout(Messages.rightToLeft ? FlowLayout.RIGHT : FlowLayout.LEFT, 2, 2);
        setLayout(flowLayout);
        applyComponentOrientation(ComponentOrientation.getOrientation(Messages
                .getLocale()));
        setBackground(Color.lightGray);

        addMouseListener(this);
        this.id = id;
    }

    /**
     * Adds a {@link SimpleDraw} component.
     */
    public void addFirstItem() {
        addComponent(new SimpleDraw());
    }

    /**
     * Adds a {@link SimpleDraw2} component.
     */
    public void addSecondItem() {
        addComponent(new SimpleDraw2());
    }

    /**
     * This return whether it collapsed or not.
     *
     * @return return true if {@link #collapsed}, false otherwise.
     */
    public boolean isCollapsed() {
        return collapsed;
    }

    /**
     * This adds a {@link ToolItem} component to this toolbar; null is ignored.
     *
     * @param component the item to add
     */
    public void addComponent(ToolItem component) {

        if (component != null) {
            super.add((Component) component);
        }
    }

    /**
     * Shows the popup menu when the press is a popup trigger.
     *
     * @see java.awt.event.MouseListener
     */
    public void mousePressed(MouseEvent e) {
        if (e.isPopupTrigger()) {
            showPopup(e);
        }
    }

    private void showPopup(MouseEvent e) {
        if (popupMenu == null) {
            buildPopup();
        }
        // Logs items[0], so an empty item array throws here before the popup is shown.
        log.debug("ID = " + id + "; pup=" + items[0].getName());
        // The popup has to be attached to a frame before it can show; it is shown later on the UI
        // thread so the press or release handler returns first.
        Application.getMainFrame().add(popupMenu);
        DialogLayout.invokeLater(new Runnable() {
            public void run() {
                popupMenu.show((Component) e.getSource(), e.getX(), e.getY());
            }
        });
    }

    /**
     * Built lazily on the first trigger and kept, so later changes to items are not reflected.
     */
    private void buildPopup() {
        popupMenu = new PopupMenu();
        Action item;
        MenuItem menuItem;
        for (int i = 0; i < items.length; ++i) {
            item = items[i];

            // a custom action (MacroButton) is named by its script, which no message names
            menuItem = new MenuItem(item instanceof MacroButton ? item.getName() : Messages.menuLabel(item
                    .getName()));
            menuItem.addActionListener(new ToolbarItemListener(this, item));
            popupMenu.add(menuItem);
        }
    }


    /**
     * Shows the popup menu when the release is a popup trigger.
     *
     * @see java.awt.event.MouseListener
     */
    public void mouseReleased(MouseEvent e) {
        if (e.isPopupTrigger()) {
            showPopup(e);
        }
    }

    /**
     * Always throws, so the layout can only be set once, in the constructor.
     */
    public void setLayout2(LayoutManager mgr) {
        throw new IllegalAccessError("cannot set layout on Toolbar");
    }

    public void setTitle(String title) {
    }

    public void pack() {
    }

    public void addNamedComponent(String name, ToolItem component) {
        addComponent(component);
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    /**
     * A double click toggles the collapsed state if the toolbar is
     * collapsible.
     *
     * @see java.awt.event.MouseListener
     */
    public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2 && collapsible) {
            setCollapsed(!collapsed);
        }
    }

    public String getId() {
        return id;
    }

    /** the id, as a view's toolbar (ViewPort.setupToolbar) is named */
    public String getLabel() {
        return id;
    }

    /** A toolbar shows no selection of its own. */
    public void setSelected(boolean b) {
    }

    /** Adds a widget (a button, a switch, a field) after the others. */
    public void addChild(ViewComponent comp) {
        add((Component) comp);
    }

    /** Adds a widget after the others; the toolbar shows no captions. */
    public void addComponent(String caption, ViewComponent comp) {
        addChild(comp);
    }

    public void setLayout3(LayoutManager lm) {
        setLayout2(lm);
    }

    /** Takes all widgets out. */
    public void reset() {
        removeAll();
    }

    /** Lays the widgets out again. */
    public void refresh() {
        validate();
    }

    public boolean isEmpty() {
        return getComponentCount() == 0;
    }

    /**
     * Collapses or expands the toolbar and repacks the enclosing frame.
     *
     * @param collapsed the new state
     */
    public synchronized void setCollapsed(boolean collapsed) {
        // Returns early on no change so that saved components are never overwritten by an empty
        // array.
        if (this.collapsed == collapsed) {
            return;
        }
        this.collapsed = collapsed;
        if (this.collapsed) {
            // Collapsing removes the children but keeps them; expanding adds them back in their
            // original order.
            savedComponents = getComponents();
            removeAll();
        } else {
            for (int i = 0; i < savedComponents.length; ++i) {
                add(savedComponents[i]);
            }
            savedComponents = null;
        }
        invalidate();
        Component p = this;
        // Walks up to the nearest Frame and repacks it so the window follows the new height;
        // nothing is repacked when no Frame encloses the bar.
        while (p != null && !(p instanceof Frame)) {
            p = p.getParent();
        }
        if (p != null) {
            ((Frame) p).pack();
        }
    }

    /**
     * Returns the height for the given width; a collapsed toolbar is 7 pixels
     * high.
     *
     */
    public int getCollapsedHeight(int width) {
        int height = computeHeight(width);
        if (collapsed) {
            height = 7;
        }
        if (PlatformInfo.isMacOS) {
            // On macOS the height is rounded up to a multiple of 4, for example 7 becomes 8 and 25
            // becomes 28.
            height = ((height + 3) / 4) * 4;
        }
        return height;
    }

    @Override
    public int getComponentCount() {
        // Counts the live children only, so a collapsed bar reports 0.
        return getComponents().length;
    }

    /**
     * Computes the height needed to lay out all components in the given width.
     */
    public synchronized int computeHeight(int width) {
        int height = 0;
        int fullHeight = 0;
        int vgap = ((FlowLayout) getLayout()).getVgap();
        int hgap = ((FlowLayout) getLayout()).getHgap();
        Insets insets = getInsets();
        int fullWidth = insets.left + insets.right + hgap;
        // While collapsed the saved components are measured, so the expanded height stays known.
        Component comps[] = savedComponents == null ? getComponents()
                : savedComponents;
        for (int i = 0; i < comps.length; i++) {
            Dimension size = comps[i].getPreferredSize();
            // Starts a new row when the next component would overflow the width, adding the
            // finished row's height plus vgap. Example: insets 3+3, hgap 2, width 50 and items 20
            // wide give 8, 30, 52, so the third item wraps.
            if (fullWidth + size.width > width) {
                fullWidth = insets.left + insets.right + hgap;
                fullHeight += height + vgap;
                height = 0;
            }
            fullWidth += size.width + hgap;
            height = Math.max(height, size.height);
        }
        // An empty bar measures 0 and gets no insets or gaps.
        if (comps.length != 0) {
            fullHeight += height + insets.top + insets.bottom + 2 * vgap;
        }
        return fullHeight;
    }

    /**
     * Paints the background of the {@link app.ui.Toolbar} and, when it is
     * collapsed, a dotted grip.
     */
    @Override
    public void paint(Graphics g) {
        Dimension size = getSize();

        if (PlatformInfo.isMacOS) {
            PlatformInfo.paintBackground(g, size.width, size.height);
        } else {
            g.setColor(getBackground());
            g.fillRect(0, 0, size.width, size.height);
            g.draw3DRect(0, 0, size.width - 1, size.height - 1, true);
        }

        // collapsed
        if (!collapsed) {
            super.paint(g);
        } else {
            Color c = getBackground();
            int height = computeHeight(size.width);
            // The grip runs along x for computeHeight pixels and is 6 high; its dots are staggered
            // 4 pixels apart, light on odd rows and dark on even rows.
            g.draw3DRect(0, 0, height, 6, false);

            g.setColor(c.brighter());
            for (int y = 1; y < 6; y += 2) {
                for (int x = (y + 2) % 4; x < height; x += 4) {
                    g.drawLine(x, y, x, y);
                }
            }
            g.setColor(c.darker());
            for (int y = 2; y < 6; y += 2) {
                for (int x = (y + 2) % 4; x < height; x += 4) {
                    g.drawLine(x, y, x, y);
                }
            }

        }
    }

    @Override
    public Insets getInsets() {
        return new Insets(3, 3, 3, 3);
    }

    /**
     * Sets the preferred toolbar size.
     */
    @Override
    public void setPreferredSize(Dimension size) {
        preferredSize = size;
    }

    /**
     * Gets the preferred toolbar size.
     */
    @Override
    public Dimension getPreferredSize() {
        // Returns whatever was last set, or null until setPreferredSize is called.
        return preferredSize;
    }
}
