package de.telnetec.actions;

import de.telnetec.ports.ViewPort;

/**
 * Opens another view of the kernel's construction: a new view of the class the menu entry names
 * (ports.EuclideanPort, ports.HyperbolicPort, ports.SphericalPort, ports.TextPort), in its own
 * window, as the views a construction file brings (Dispatcher.addObject).
 */
public class OpenPort extends Action
{
	/** the class of the views opened */
	private Class portClass;

	/**
	 * Always returns null, so this action carries no key.
	 */
	public final String getKey() {
		return null;
	}

	@Override
	public Class getIconClass() {
		return Class.class;
	}

	@Override
	public void setArgument(Object argument) {
		portClass = (Class) argument;
	}

	/** one message key for each kind of view, e.g. de.telnetec.actions.OpenPort.EuclideanPort */
	@Override
	public String getClassName() {
		return super.getClassName() + "." + portClass.getName().substring(portClass.getName().lastIndexOf('.') + 1);
	}

	@Override
	public void perform(ViewPort v, boolean shift) {
		try {
			dispatcher.addObject(portClass.newInstance());
		} catch (InstantiationException e) {
			throw new IllegalArgumentException(portClass + " is no view", e);
		} catch (IllegalAccessException e) {
			throw new IllegalArgumentException(portClass + " is no view", e);
		}
	}
}
