package app.ui;

import java.awt.Component;

/**
    An empty component.
*/
public class BlankComponent extends Component implements ViewComponent {
}
