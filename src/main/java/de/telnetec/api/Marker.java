/*
 * Empty interface that declares no methods; implementing it adds only a type.
 */
package de.telnetec.api;

public interface Marker {
}
