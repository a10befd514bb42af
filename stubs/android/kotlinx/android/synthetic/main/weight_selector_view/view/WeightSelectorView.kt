// Stands in for the Kotlin Android Extensions synthetic accessors of layout weight_selector_view
// (View receiver), as that compiler plugin would generate them.
package kotlinx.android.synthetic.main.weight_selector_view.view

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.zenberel.delivery.client.R

val View.weightTv: TextView get() = findViewById<TextView>(R.id.weightTv)!!
val View.weightSelectorContainerFl: FrameLayout get() = findViewById<FrameLayout>(R.id.weightSelectorContainerFl)!!
