// Stands in for the Kotlin Android Extensions synthetic accessors of layout card_view
// (View receiver), as that compiler plugin would generate them.
package kotlinx.android.synthetic.main.card_view.view

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.zenberel.delivery.client.R

val View.tvCardName: TextView get() = findViewById<TextView>(R.id.tvCardName)!!
val View.tvCardExpiration: TextView get() = findViewById<TextView>(R.id.tvCardExpiration)!!
val View.llBody: LinearLayout get() = findViewById<LinearLayout>(R.id.llBody)!!
val View.ivSelector: ImageView get() = findViewById<ImageView>(R.id.ivSelector)!!
val View.flDelete: FrameLayout get() = findViewById<FrameLayout>(R.id.flDelete)!!
