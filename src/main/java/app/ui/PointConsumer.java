/*
 * Callback that receives one point as integer x and y coordinates.
 */
package app.ui;

public interface PointConsumer {
    public void accept(int x, int y);
}
