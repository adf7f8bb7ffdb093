/*
 * Hit filter that rejects every element reachable from the given element in the construction;
 * RedefinePoint uses it so a dragged point cannot land on its own dependents.
 */
package de.telnetec.modes;

import de.telnetec.geometry.Construction;
import de.telnetec.geometry.PGElement;
import de.telnetec.ports.HitFilter;

public class DependencyFilter extends HitFilter
{
  private PGElement element;
  private Construction mover;

  public DependencyFilter(PGElement element, Construction mover)
  {
    this.element = element;
    this.mover = mover;
  }

  @Override
  public boolean accepts(PGElement object)
  {
    return !this.mover.isReachable(this.element, object);
  }
}
