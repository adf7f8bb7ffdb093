package app.ui;

/**
 * Marker view type that adds no members.
 */
public interface Renderable extends ViewComponent {
}
