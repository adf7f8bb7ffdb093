/*
 * Projects the points of a PGIFS onto the spherical port as one screen polygon: init appends each
 * point, and recalc later overwrites those same entries in place.
 */
package de.telnetec.ports;

import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PGIFS;

public class SphericalIFS extends GenericIFS  {
	public ViewPortElement init(PGElement pp, SphericalPort po) {
		super.init(pp, po);
		idea2 = (PGIFS) pp;
		len = idea2.n;
		for (int i=0;i<len;i++) {
			((SphericalPort)myPort).toPoint(idea2.pts[i],1,p);
			poly.addPoint(p.x, p.y);
		}
	return this;
	}


	public void recalc() {
	
		
		
		requestStop();


		
		valid = (idea.valid && (idea.real || myPort.complex));
		
		// Relies on init having filled poly with len points.
		for (int i=0;i<len;i++) {
			((SphericalPort)myPort).toPoint(idea2.pts[i],1,p);
			poly.xpoints[i] = p.x;
			poly.ypoints[i] = p.y;
			
		}
		
	    

	}
	
}
