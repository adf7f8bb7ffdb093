/*
 * Hit filter for Move mode that accepts an element when its hitTestWide check at the point
 * succeeds.
 */
package de.telnetec.modes;

import de.telnetec.ports.ElementHandler;
import de.telnetec.ports.HitFilter;

class MoveHitFilter extends HitFilter
{
    final Move move;

    MoveHitFilter(Move paramMove)
    {
        this.move = paramMove;
    }

    @Override
    public boolean testHit(ElementHandler paramElementHandler, int x, int y)
    {
        return paramElementHandler.hitTestWide(x, y);
    }
}
