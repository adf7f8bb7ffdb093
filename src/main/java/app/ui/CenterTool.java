/*
 * Keeps a running, length-weighted center of the points fed to a stroke set, and the smallest,
 * largest and mean distance from each stroke to that center. attach must run before updateStats,
 * since it stores the stroke set, creates the Bounds record, registers it under "Center" and
 * clears the sums. The Bounds fields are reused: startIndex and endIndex hold the center's x and
 * y, and minValue, maxValue and step hold the minimum, maximum and mean distance.
 */
package app.ui;

import de.telnetec.strokes.StrokePoint;
import de.telnetec.strokes.StrokeSet;

public class CenterTool extends StrokeFeature  {
    private Bounds center;
    private StrokeSet strokes;
    private StrokePoint prev;




    public  String getName() { return "Center"; }

    public void attach(StrokeSet strokes) {
        this.strokes = strokes;
        this.center = new Bounds(this);
        strokes.putFeature("Center",center);
        this.sumX=0;
        this.sumY=0;
        this.sumWeight=0;
        prev = null;
    }

    /**
     * Running sums built by recalc2 and cleared by attach; sumX and sumY are ints, so each
     * segment's share is cut to a whole number before it is added.
     */
    private double sumWeight=0.0;
    private int sumX, sumY;

    // Updates the running, distance-weighted center with the new point.
    private void recalc2(StrokePoint point) {
        if (prev!=null) {
            // Returning early on a repeated point keeps sumWeight from staying zero after the
            // first segment, where 0/0.0 would give NaN and the cast would move the center to 0.
            if (point.getX() == prev.getX() && point.getY() == prev.getY()) return;

            // Each segment adds its midpoint weighted by its length: prev (0,0) to point (3,4)
            // gives w=5, sumX 15 and sumWeight 10, so the center x is (int)1.5 = 1.
            double w = Math.sqrt(point.squaredDistance(prev));
            int dsumx = (int)( w*(point.getX() + prev.getX()) );
            sumX += dsumx;
            int dsumy = (int)( w*(point.getY() + prev.getY()) );
            sumY += dsumy;
            sumWeight += 2*w;

            center.startIndex  = (int)(sumX/sumWeight);
            center.endIndex  = (int)(sumY/sumWeight);

            prev = point;
        } else {
            prev = point;
            center.startIndex = point.getX();
            center.endIndex =point.getY();
        }
    }

    public void updateStats(StrokePoint point) {
        recalc2(point);

        // smallest, largest and mean value of all strokes at the center
        double min=Double.POSITIVE_INFINITY;
        double max=Double.NEGATIVE_INFINITY;
        double sum = 0.0;

        // With no strokes the loop is skipped, so min stays +infinity, max stays -infinity and the
        // mean is 0/0.0, which is NaN.
        for (int i=0;i<strokes.size();i++) {
            double v = strokes.getStroke(i).distanceTo( center.startIndex, center.endIndex);
            if (v>max) max=v;
            if (v<min) min=v;
            sum+=v;
        }
        center.minValue = min;
        center.maxValue = max;
        center.step = (sum/strokes.size());
    }



    public static Bounds getCenter (StrokeSet strokes) {
        return (Bounds)strokes.getFeature("Center");
    }



}
