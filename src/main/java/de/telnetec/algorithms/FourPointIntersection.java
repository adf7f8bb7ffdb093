package de.telnetec.algorithms;

import de.telnetec.geometry.ElementLists;
import de.telnetec.geometry.PointElement;
import de.telnetec.geometry.StateStream;
import de.telnetec.math.Int;
import de.telnetec.math.Vec;

/**
 * Base of the algorithms with four point outputs. Subclasses compute the candidates in points;
 * getPointCount matches each previous checkpoint greedily to its nearest candidate so the outputs
 * keep their identity across moves.
 */
public abstract class FourPointIntersection extends Algorithm {
    public Vec[] points = { new Vec(), new Vec(), new Vec(), new Vec() };

    public Vec[] checkpoints = { new Vec(), new Vec(), new Vec(), new Vec() };

    public int[] order = { 0, 1, 2, 3 };

    /**
     * One flag per pair of outputs (01, 02, 03, 12, 13, 23); 2 once the pair has collided.
     */
    private Int[] tooClose = { new Int(), new Int(), new Int(), new Int(), new Int(), new Int() };

    public void invalidate() {
        for (Int flag : tooClose) {
            flag.i = 0;
        }
    }

    /**
     * Returns 0 when the matching is clear and 1 when not, or-ed with 2 when a pair collided.
     */
    public int getPointCount() {
        // distances between the old checkpoints, before any reordering
        double[] before = new double[6];
        int pair = 0;
        for (int a = 0; a < 4; a++) {
            for (int b = a + 1; b < 4; b++) {
                // Pair index order 01, 02, 03, 12, 13, 23, the same as the tooClose flags.
                before[pair++] = checkpoints[a].minDistance(checkpoints[b]);
            }
        }
        for (int k = 0; k < 4; k++) {
            // The order is reset each call, so matching is against the checkpoints, not the
            // previous order.
            order[k] = k;
        }
        // Greedy matching: checkpoint k takes its nearest remaining candidate; on ties a later
        // candidate wins over the one already in place.
        double sum = 0;
        for (int k = 0; k < 4; k++) {
            int best = k;
            double bestDist = checkpoints[k].minDistance(points[order[k]]);
            for (int j = k + 1; j < 4; j++) {
                double d = checkpoints[k].minDistance(points[order[j]]);
                // On a tie only the first later candidate wins, since best is then no longer k.
                if (d < bestDist || (d == bestDist && best == k)) {
                    best = j;
                    bestDist = d;
                }
            }
            int h = order[k];
            // Swapping keeps order a permutation of 0 to 3.
            order[k] = order[best];
            order[best] = h;
            // The sum is the total distance the four matched points moved.
            sum += bestDist;
        }
        for (int k = 0; k < 4; k++) {
            ((PointElement) outputs[k]).coordinate.copyFrom(points[order[k]]);
        }
        // A pair that was apart before and now falls under 0.001 is marked with 2 until
        // invalidate. The smallest separation of the other distinct pairs decides the result.
        double lastDist = 1000;
        int flags = 0;
        pair = 0;
        for (int a = 0; a < 4; a++) {
            for (int b = a + 1; b < 4; b++, pair++) {
                double now = points[order[a]].minDistance(points[order[b]]);
                // A pair that coincided before never gets flagged.
                if (before[pair] > 0.001 && now < 0.001) {
                    tooClose[pair].i = 2;
                }
                // Pairs that coincided before or have collided do not set the separation.
                if (before[pair] > 0.001 && tooClose[pair].i == 0) {
                    lastDist = Math.min(lastDist, now);
                }
                flags |= tooClose[pair].i;
            }
        }
        // Example: nearest separation 0.3 and move sum 0.05 give 0.1 > 0.05, so the result is 0.
        return (lastDist / 3.0 > sum ? 0 : 1) | flags;
    }

    /**
     * Takes the outputs as they stand as checkpoints.
     */
    public void cleanup() {
        for (int k = 0; k < 4; k++) {
            // The outputs are already in matched order, so the checkpoints keep each output's
            // identity.
            checkpoints[k].copyFrom(((PointElement) outputs[k]).coordinate);
        }
    }

    public void recalculate() {
        // Same as cleanup: the checkpoints come from the outputs.
        cleanup();
    }

    public void addPoints(StateStream stream, ElementLists lists) {
        super.addPoints(stream, lists);
        for (int k = 0; k < 4; k++) {
            stream.add(checkpoints[k]);
            lists.add(checkpoints[k]);
        }
    }

    public void removePoints(StateStream stream, ElementLists lists) {
        super.removePoints(stream, lists);
        for (int k = 0; k < 4; k++) {
            stream.remove(checkpoints[k]);
            lists.remove(checkpoints[k]);
        }
    }

    public int getLineCount() {
        return 1;
    }
}
