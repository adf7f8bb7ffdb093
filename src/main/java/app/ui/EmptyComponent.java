package app.ui;

import java.awt.Component;
import java.awt.Dimension;

/**
 * Placeholder component with a zero preferred size.
 */
public class EmptyComponent extends Component implements ViewComponent {
    /**
     * A zero width and height keep SpecLayout reparsing on each pass.
     */
    private static final Dimension zeroSize = new Dimension(0, 0);

    @Override
    public Dimension getPreferredSize() {
        return zeroSize;
    }
}
