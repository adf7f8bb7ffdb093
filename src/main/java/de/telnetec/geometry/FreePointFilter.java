/*
 * Hit filter that accepts only PointPosition elements whose behavior is null or not an
 * ElementBehavior.
 */
package de.telnetec.geometry;

import de.telnetec.animations.ElementBehavior;
import de.telnetec.ports.HitFilter;

public class FreePointFilter extends HitFilter {
    @Override
    public boolean accepts(PGElement pge) {
        return pge instanceof PointPosition && (pge.getBehavior() == null || !(pge.getBehavior() instanceof ElementBehavior));
    }
}
