/*
 * An interface with no members; FlySideView keeps an optional Marker field.
 */
package com.landatia.components.view;

public abstract interface Marker {
}
