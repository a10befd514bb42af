// Stands in for Google Maps' com.google.android.gms.maps.model.Marker (Play services maps are not on these machines).
package com.google.android.gms.maps.model;

import java.util.Collection;

/**
 * A marker kept in its map's marker collection until removed; nothing is drawn.
 */
public final class Marker {
    private final Collection<Marker> map;
    private LatLng position;
    private final BitmapDescriptor icon;
    private final String title;
    private final String snippet;
    private float anchorU;
    private float anchorV;
    private float rotation;

    public Marker(MarkerOptions options, Collection<Marker> map) {
        this.map = map;
        position = options.position;
        icon = options.icon;
        title = options.title;
        snippet = options.snippet;
        anchorU = options.anchorU;
        anchorV = options.anchorV;
        map.add(this);
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public void setAnchor(float u, float v) {
        anchorU = u;
        anchorV = v;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public void remove() {
        map.remove(this);
    }
}
