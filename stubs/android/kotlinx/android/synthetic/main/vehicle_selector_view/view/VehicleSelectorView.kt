// Stands in for the Kotlin Android Extensions synthetic accessors of layout vehicle_selector_view
// (View receiver), as that compiler plugin would generate them.
package kotlinx.android.synthetic.main.vehicle_selector_view.view

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.zenberel.delivery.client.R

val View.vehicleTypeContainerFl: FrameLayout get() = findViewById<FrameLayout>(R.id.vehicleTypeContainerFl)!!
val View.vehicleTypeIv: ImageView get() = findViewById<ImageView>(R.id.vehicleTypeIv)!!
val View.vehicleTypeTv: TextView get() = findViewById<TextView>(R.id.vehicleTypeTv)!!
