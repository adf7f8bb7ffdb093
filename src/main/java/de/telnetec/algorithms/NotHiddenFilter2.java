/*
 * A hit filter that accepts an element exactly when its hidden flag is unset.
 */
package de.telnetec.algorithms;

import de.telnetec.geometry.PGElement;
import de.telnetec.ports.HitFilter;

class NotHiddenFilter2 extends HitFilter {

    @Override
    public boolean accepts(PGElement element) {
        return !element.hidden;
    }

}
