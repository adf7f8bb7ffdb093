package de.telnetec.controls.inspector;

import de.telnetec.controls.ImageRadar;
import de.telnetec.math.Point2D;
import de.telnetec.toolkit.CComponent;
import de.telnetec.toolkit.ObservableDouble;

import java.awt.Color;
import java.util.Observable;
import java.util.Observer;

import org.apache.log4j.Category;

/**
 * class that represents a dragpoint in the inspector
 */
public class Radar extends CItem implements Observer
{
	/**
	 * Two observed coordinates drive the radar; a change to either triggers an inspector update.
	 */
	public final Category cat = Category.getInstance("cinderella.radar");
	private ObservableDouble doub1 = new ObservableDouble("d1", 0);
	private ObservableDouble doub2 = new ObservableDouble("d2", 0);
	private ImageRadar radar = new ImageRadar(doub1, doub2);
	private Point2D rad = new Point2D();
	private static double CORRUPT_KEY = Double.NaN;

	public Radar(int w, Color color)
	{
		doub1.addObserver(this);
		doub2.addObserver(this);
		radar.setParameter(w, color);
	}

	/**
	 * sets value(with param ambiguous determines whether ambiguous)
	 */
	public void setValue(Object val, boolean wasambiguous)
	{
		// Both coordinates are set, so getValue reports the new point.
		if(wasambiguous)
		{
			doub1.setValue(CORRUPT_KEY);
			doub2.setValue(CORRUPT_KEY);
		}
		else
		{
			doub1.setValue(((Point2D)val).getX());
			doub2.setValue(((Point2D)val).getY());
		}
	}

	/**
	 * gets value from this
	 */
	public Object getValue()
	{
		// A fresh Point2D each call, so callers can keep it.
		return new Point2D(doub1.getValue(), doub2.getValue());
	}

	/**
	 * we implement Observer
	 */
	public void update(Observable o, Object arg)
	{
		cat.debug("Radar before update");
		inspector.update(this);
	}

	public CComponent getComponent()
	{
		return radar;
	}
}
