package de.telnetec.actions;

import de.telnetec.ports.ViewPort;

/**
 * Opens another view of the kernel's construction: a new view of the class the menu entry names
 * (ports.EuclideanPort, ports.HyperbolicPort, ports.SphericalPort, ports.TextPort), polar or not,
 * in its own window, as the views a construction file brings (Dispatcher.addObject).
 */
public class OpenPort extends Action
{
	/** the class of the views opened */
	private Class portClass;

	/** whether the views opened are polar (ViewPort.setPolarMode) */
	private boolean polar;

	/**
	 * Always returns null, so this action carries no key.
	 */
	public final String getKey() {
		return null;
	}

	@Override
	public Class getIconClass() {
		return String.class;
	}

	/**
	 * The view class as the menu names it (ports.EuclideanPort, relative to de.telnetec.), and
	 * ",polar" after it for polar views.
	 */
	@Override
	public void setArgument(Object argument) {
		String[] spec = ((String) argument).split(",");
		try {
			portClass = Class.forName(spec[0].startsWith("de.telnetec.") ? spec[0] : "de.telnetec." + spec[0]);
		} catch (ClassNotFoundException e) {
			throw new IllegalArgumentException(argument + " is no view", e);
		}
		polar = spec.length > 1 && spec[1].equals("polar");
	}

	/**
	 * one message key for each kind of view, e.g. de.telnetec.actions.OpenPort.EuclideanPort, and
	 * de.telnetec.actions.OpenPort.EuclideanPort.polar for the polar one
	 */
	@Override
	public String getClassName() {
		return super.getClassName() + "." + portClass.getName().substring(portClass.getName().lastIndexOf('.') + 1)
			+ (polar ? ".polar" : "");
	}

	@Override
	public void perform(ViewPort v, boolean shift) {
		try {
			ViewPort view = (ViewPort) portClass.newInstance();
			view.setPolarMode(polar);
			dispatcher.addObject(view);
		} catch (InstantiationException e) {
			throw new IllegalArgumentException(portClass + " is no view", e);
		} catch (IllegalAccessException e) {
			throw new IllegalArgumentException(portClass + " is no view", e);
		}
	}
}
