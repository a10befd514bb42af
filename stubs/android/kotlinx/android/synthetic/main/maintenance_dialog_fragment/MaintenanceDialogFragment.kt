// Stands in for the Kotlin Android Extensions synthetic accessors of layout maintenance_dialog_fragment
// (Fragment receiver), as that compiler plugin would generate them.
package kotlinx.android.synthetic.main.maintenance_dialog_fragment

import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.zenberel.delivery.client.R

val Fragment.titleTextView: TextView get() = requireView().findViewById<TextView>(R.id.titleTextView)!!
val Fragment.bodyTextView: TextView get() = requireView().findViewById<TextView>(R.id.bodyTextView)!!
val Fragment.optionalTextView: TextView get() = requireView().findViewById<TextView>(R.id.optionalTextView)!!
val Fragment.imageImageView: ImageView get() = requireView().findViewById<ImageView>(R.id.imageImageView)!!
val Fragment.actionEditText: TextView get() = requireView().findViewById<TextView>(R.id.actionEditText)!!
