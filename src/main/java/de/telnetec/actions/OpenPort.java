package de.telnetec.actions;

public class OpenPort extends Action
{
	/**
	 * Always returns null, so this action carries no key.
	 */
	public final String getKey() {
		return null;
	}
}
