/*
 * Hit filter that accepts only PGPolygon elements; CindyApi.polygonsAtXYHom uses it to count
 * polygons at a point.
 */
package de.telnetec.api;

import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PGPolygon;
import de.telnetec.ports.HitFilter;

class PolygonFilter extends HitFilter {

    final CindyApi owner;

    PolygonFilter(CindyApi cindyapi) {
        super();
        owner = cindyapi;
    }

    @Override
    public boolean accepts(PGElement pgel) {
        return pgel instanceof PGPolygon;
    }
}
