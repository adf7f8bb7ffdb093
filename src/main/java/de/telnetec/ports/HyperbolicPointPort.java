/*
 * Updates a point shown in a hyperbolic view. It takes the point's screen position, tests it
 * against the model's disc and shrinks its drawn size on small discs before the base update runs;
 * the point counts as visible at scale only inside the disc.
 */
package de.telnetec.ports;

import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PointElement;

public class HyperbolicPointPort extends PointPortBase {

    private boolean inSphere;

    public HyperbolicPointPort(PGElement element, ViewPort canvas) {
        super(element, canvas);
    }

    @Override
    public void update() {

        if (!released) {
            ((PointElement) element).coordinate.assign(((PointElement) element).coordinate);
        }
        released = ghost;

        canvas.toScreen(((PointElement) element).coordinate, start);
        inSphere = canvas.toScreen(((PointElement) element).coordinate, start);

        double dxm = start.getX() - ((HyperbolicPort) canvas).model.center.x;
        double dym = start.getY() - ((HyperbolicPort) canvas).model.center.y;

        // The +1.0 lets points lying on the rim count as inside.
        inSphere = dxm * dxm + dym * dym < ((HyperbolicPort) canvas).model.radius
                * ((HyperbolicPort) canvas).model.radius + 1.0;

        moduloIndex = element.appearance.getSize();

        // The size shrinks only when the radius is under 150: size 5 at radius 90 gives 5 × 90 /
        // 150 = 3, while at radius 300 it stays 5.
        moduloIndex = Math.min(moduloIndex, (int) (moduloIndex
                * (int) ((HyperbolicPort) canvas).model.radius / 150.0));

        super.update();
    }

    @Override
    protected boolean isVisibleAtScale() {
        return super.isVisibleAtScale() && inSphere;
    }
}
