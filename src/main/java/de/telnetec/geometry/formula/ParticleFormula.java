/*
 * Sends a particle's position, taken from a two-entry real list, and its mass, charge and radius
 * from named child parameters to animations.accumulate, returning the velocity fields as a list; y
 * is negated going in and coming out.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Complex;
import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;

public class ParticleFormula extends Formula{

	public ParticleFormula(FormulaContext kernel) {
		super(kernel);
	}

	double mass = 1;
	double radius = 1;
	int charge = 1;
	
	de.telnetec.math.Coordinate position = new de.telnetec.math.Coordinate();
	de.telnetec.math.Coordinate velocity = new de.telnetec.math.Coordinate();
	
	
	@Override
	public Numeric compute(){
		readParameters();
		Numeric r = args[0].compute();
		if(r.getType() == 14 && ((FormulaList)r).isRealVector()){
			position.x = ((Complex)( (FormulaList)r ).get(0) ).re;
			position.y = -((Complex)( (FormulaList)r ).get(1) ).re;
			
			kernel.getSimulation().animations.accumulate(mass,charge,radius,position,velocity);
			
			return FormulaList.of( velocity.x ,-velocity.y);
			
			
		}
		
		// Anything but a real-vector list returns Undefined without reporting it.
		return Undefined.VALUE;
	}
	
	
	void readParameters(){
		boolean massChecked=false;
		boolean chargeChecked =false;
		boolean radiusChecked =false;
		
		for (int i = 0; i < getChildren().size(); i++) {
			ParamFormula param = (ParamFormula) getChildren().get(i);
			String name = param.getName();
			Numeric r = param.args[0].compute();
			if ("mass".equals(name) && r.getType() == 2) {
				mass = ((Complex)r).re;
				massChecked=true;
			}
			if ("charge".equals(name) && r.getType() == 2) {
				// The cast truncates toward zero, so a charge of 2.9 becomes 2.
				charge = (int)((Complex)r).re;
				chargeChecked=true;
			}
			if ("radius".equals(name) && r.getType() == 2) {
				radius = ((Complex)r).re;
				radiusChecked=true;
			}
		}
		// If any of the three is given, missing ones become 0; if none is, earlier values
		// (initially 1) stay.
		if(massChecked || chargeChecked || radiusChecked){
			if( !chargeChecked ){
				charge=0;
			}
			if(!massChecked){
				mass=0;
			}
			if(!radiusChecked){
				radius=0;
			}
		}
	
	}
}
