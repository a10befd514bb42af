// Stands in for Google Maps' com.google.android.gms.maps.model.BitmapDescriptor (Play services maps are not on these machines).
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/**
 * A marker image.
 */
public final class BitmapDescriptor {
    final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
