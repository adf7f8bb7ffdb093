package app.ui;

import de.telnetec.geometry.PGElement;

/**
 * Chooses, for a selected element, the part that takes a changed default (the element itself, or
 * a style it holds); null leaves the element unchanged.
 */
interface TargetFilter {
    /**
     * The key names the default being changed, so one filter may pick different parts for
     * different keys.
     */
    Subsystem select(PGElement e, CommandKey key);
}
