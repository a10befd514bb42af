/*
 * A screen that shows one image from a URL in a zoomable PhotoView, loaded with Picasso. newItem
 * puts the URL in the arguments bundle, onCreate reads it back, and onResume loads it, so the
 * image is requested again on every resume.
 */
package com.zenberel.delivery.client.ui.utils

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.github.chrisbanes.photoview.PhotoView
import com.zenberel.delivery.client.R
import com.zenberel.delivery.client.ui.BaseFragment
import com.squareup.picasso.Picasso

class PhotoViewFragment : BaseFragment() {

    private var photoUrl: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Null when the fragment was built without newItem, and then onResume loads nothing.
        photoUrl = arguments?.getString(PHOTO_URL)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.photo_view_fragment, container, false)
    }

    override fun onResume() {
        super.onResume()
        photoUrl?.let {
            // view!! depends on onCreateView having returned the inflated layout, which holds
            // before onResume.
            Picasso.with(context).load(it).into(view!!.findViewById<PhotoView>(R.id.photoView))
        }
    }

    override fun getNavigationIcon(): Int? = R.drawable.ic_arrow_back

    override fun getTitle(): String = resources.getString(R.string.order_details_screen_photo_or_signature_title)

    override fun getAnalyticsScreenName(): String = "photo_view_fragment"

    companion object {
        private const val PHOTO_URL = "PHOTO_URL"

        /**
         * Use this instead of the constructor so the URL survives fragment re-creation through its
         * arguments.
         */
        fun newItem(photoUrl: String): PhotoViewFragment {
            val fragment = PhotoViewFragment()
            val arguments = Bundle()
            arguments.putString(PHOTO_URL, photoUrl)
            fragment.arguments = arguments
            return fragment
        }
    }
}
