/*
 * Turns a MarkerViewItem into Google Maps MarkerOptions with a rendered icon bitmap. The icon size
 * and label text are derived from the screen density given at construction. The title comes from a
 * string resource, and the snippet comes from either literal text or a resource id.
 */
package com.zenberel.delivery.client.ui.map.oder_info_map_fragment

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.MarkerOptions

class MarkerOptionsMapper(
        private val density: Float,
        private val resource: Resources) {

    fun apply(markerViewItem: MarkerViewItem): MarkerOptions = with(markerViewItem) {
        val body = body
        val bodyResourceId = bodyResourceId
        val markerOptions = MarkerOptions().position(latLng)
        val markerImage = buildBitmap(imageId, imageHeight, imageWidth, imageText)
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(markerImage))
        markerOptions.title(resource.getString(title))
        // Literal body text wins over bodyResourceId. When both are null, the marker gets no
        // snippet.
        when {
            body != null -> markerOptions.snippet(body)
            bodyResourceId != null -> markerOptions.snippet(resource.getString(bodyResourceId))
        }
        markerOptions
    }

    private fun buildBitmap(
            resourceId: Int,
            imageHeight: Int?,
            imageWidth: Int?,
            imageText: String?): Bitmap {
        val iconDrawable = resource.getDrawable(resourceId)
        // The bitmap always has the drawable's intrinsic pixel size, so a scaled target larger
        // than that is clipped at the edges.
        val markerImage = Bitmap.createBitmap(iconDrawable.intrinsicWidth, iconDrawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(markerImage)
        // A requested size is multiplied by density. For example, a width of 32 at density 2.0
        // gives 64 px, and a null width fills the canvas.
        val targetWidth = if (imageWidth == null) {
            canvas.width
        } else {
            (imageWidth * density).toInt()
        }
        val targetHeight = if (imageHeight == null) {
            canvas.height
        } else {
            (imageHeight * density).toInt()
        }
        iconDrawable.setBounds(0, 0, targetWidth, targetHeight)
        iconDrawable.draw(canvas)
        imageText?.let {
            val paint = Paint()
            // SRC replaces the icon pixels under the glyphs instead of blending over them, so the
            // text's alpha of 100 out of 255 leaves those pixels partly see-through.
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC)
            paint.textSize = 18 * density
            paint.textScaleX = 1.0f
            paint.color = Color.BLACK
            paint.alpha = 100
            paint.isAntiAlias = true
            // x shifts left by 5·density per character to roughly centre the text. With target 64,
            // "12" and density 2: 32 − 2·5·2 = 12. The baseline sits at 23·density.
            canvas.drawText(imageText, targetWidth.toFloat() / 2 - imageText.length * 5.0f * density, (23 * density), paint)
        }
        return markerImage
    }
}
