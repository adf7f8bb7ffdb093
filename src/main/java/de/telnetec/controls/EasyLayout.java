package de.telnetec.controls;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

/**
*   A helper to provide easily laid out windows.
*/
public class EasyLayout implements java.awt.LayoutManager
{

    /**
    *  Adds the specified component to the layout.
    */
    public final void addLayoutComponent(String name, Component comp){}

    /**
    * Calculates the preferred size dimensions for the specified container,
    * given the components it contains.
    */
    public final Dimension preferredLayoutSize(Container parent){return null;}

    /**
    * Calculates the minimum size dimensions for the specified container,
    * given the components it contains.
    */
    public final Dimension minimumLayoutSize(Container parent){return null;}

    /**
    * Lays out the specified container using this easy layout.
    */
    public final void layoutContainer(Container parent){}

    /**
    * Removes the specified component from the layout.
    */
    public final void removeLayoutComponent(Component comp){}
}
