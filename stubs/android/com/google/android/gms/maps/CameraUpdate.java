// Stands in for Google Maps' com.google.android.gms.maps.CameraUpdate (Play services maps are not on these machines).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

/**
 * A camera move, worked out against the camera and map size at the time it is applied.
 */
public final class CameraUpdate {
    interface Move {
        /**
         * Sizes are in dp, the unit of the 256 dp wide world at zoom 0.
         */
        CameraPosition apply(CameraPosition current, float widthDp, float heightDp, float density);
    }

    final Move move;

    CameraUpdate(Move move) {
        this.move = move;
    }
}
