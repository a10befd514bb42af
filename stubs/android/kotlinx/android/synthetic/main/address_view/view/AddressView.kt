// Stands in for the Kotlin Android Extensions synthetic accessors of layout address_view
// (View receiver), as that compiler plugin would generate them.
package kotlinx.android.synthetic.main.address_view.view

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.zenberel.delivery.client.R

val View.tvAddress: TextView get() = findViewById<TextView>(R.id.tvAddress)!!
val View.llBody: LinearLayout get() = findViewById<LinearLayout>(R.id.llBody)!!
val View.ivSelector: ImageView get() = findViewById<ImageView>(R.id.ivSelector)!!
