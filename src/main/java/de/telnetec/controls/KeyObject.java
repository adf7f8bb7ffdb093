package de.telnetec.controls;

/**
*	An object that is identified by a key.
*/
public interface KeyObject
{



/*	Returns this objects key, being defined in the GUIStrings.
*/
public String getKey();



}
