/*
 * Empty class declaring no fields or methods beyond those inherited from Object.
 */
package app.ui;

public class NullMarker {}
