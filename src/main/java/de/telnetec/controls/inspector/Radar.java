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
	private ObservableDouble xValue = new ObservableDouble("d1", 0);
	private ObservableDouble yValue = new ObservableDouble("d2", 0);
	private ImageRadar radar = new ImageRadar(xValue, yValue);
	private Point2D rad = new Point2D();
	private static double CORRUPT_KEY = Double.NaN;

	public Radar(int w, Color color)
	{
		xValue.addObserver(this);
		yValue.addObserver(this);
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
			xValue.setValue(CORRUPT_KEY);
			yValue.setValue(CORRUPT_KEY);
		}
		else
		{
			xValue.setValue(((Point2D)val).getX());
			yValue.setValue(((Point2D)val).getY());
		}
	}

	/**
	 * gets value from this
	 */
	public Object getValue()
	{
		// A fresh Point2D each call, so callers can keep it.
		return new Point2D(xValue.getValue(), yValue.getValue());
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
