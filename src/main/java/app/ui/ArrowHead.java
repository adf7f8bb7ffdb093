package app.ui;

import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;

/**
	An arrow head. Its defined through two points named "source" and
	target. The target is the actual tip of the arrow.
*/
public class ArrowHead extends AbstractPathElement {

    /**
        Builds the path from the source to the tip and adds the two
        barbs at the tip.
    */
    @Override
    protected void buildPath(GeneralPath _path,
            float sx, float sy, float tx, float ty, Graphics2D g) {
        _path.moveTo(sx, sy);
        _path.lineTo(tx, ty);
        // Each barb is offset 0.14 of the font ascent on both axes, so the head scales with the
        // font. For example, an ascent of 50 gives 7 pixels.
        _path.lineTo(
                (float) (tx - 0.14*getStyledMetrics(fontFamily, fontSize).getAscent()),
                (float) (ty + 0.14*getStyledMetrics(fontFamily, fontSize).getAscent()));
        _path.lineTo(
                (float) (tx - 0.14*getStyledMetrics(fontFamily, fontSize).getAscent()),
                (float) (ty - 0.14*getStyledMetrics(fontFamily, fontSize).getAscent()));
        // Returns to the tip, closing the barb triangle.
        _path.lineTo(tx, ty);
    }

}
