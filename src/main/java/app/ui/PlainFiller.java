package app.ui;

import java.awt.Component;
import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * A plain panel that holds other widgets; the caption of addComponent is the constraint of its
 * layout: a SpecLayout specification ("C*n", ...) unless another layout is set.
 */
public class PlainFiller extends JPanel implements LayoutContainer {

    public PlainFiller() {
        super(new SpecLayout());
    }

    public void addComponent(String caption, ViewComponent comp) {
        add((Component) comp, caption);
    }

    public void addChild(ViewComponent comp) {
        add((Component) comp);
    }

    public void setLayout3(LayoutManager lm) {
        setLayout(lm);
    }

    /** a panel has no title */
    public void setTitle(String name) {
    }

    public void pack() {
        validate();
    }
}
