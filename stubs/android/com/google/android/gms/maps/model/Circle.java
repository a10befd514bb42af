// Stands in for Google Maps' com.google.android.gms.maps.model.Circle (Play services maps are not on these machines).
package com.google.android.gms.maps.model;

import java.util.Collection;

/**
 * A circle kept in its map's circle collection until removed; nothing is drawn.
 */
public final class Circle {
    private final Collection<Circle> map;
    private final LatLng center;
    private final float strokeWidth;
    private double radius;
    private int fillColor;

    public Circle(CircleOptions options, Collection<Circle> map) {
        this.map = map;
        center = options.center;
        radius = options.radius;
        strokeWidth = options.strokeWidth;
        fillColor = options.fillColor;
        map.add(this);
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }

    public void setFillColor(int color) {
        fillColor = color;
    }

    public void remove() {
        map.remove(this);
    }
}
