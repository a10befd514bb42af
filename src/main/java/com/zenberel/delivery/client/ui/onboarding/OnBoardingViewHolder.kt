package com.zenberel.delivery.client.ui.onboarding

import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.zenberel.delivery.client.R

class OnBoardingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val titleTextView: TextView = itemView.findViewById(R.id.titleTextView)
    private val bodyTextView: TextView = itemView.findViewById(R.id.bodyTextView)
    private val imageView: ImageView = itemView.findViewById(R.id.imageImageView)
    private val backgroundImageImageView: ImageView = itemView.findViewById(R.id.backgroundImageImageView)
    private val container: View = itemView

    /**
     * Null fields other than the background leave their view untouched, so a recycled holder keeps
     * whatever an earlier entity set there; a null background clears the background image. Title
     * and body are string resource ids, and the two images are drawable resource ids.
     */
    fun inflate(entity: OnBoardingScreenEntity) {
        entity.title?.let { titleTextView.text = container.context.resources.getString(it) }
        entity.body?.let { bodyTextView.text = container.context.resources.getString(it) }
        entity.imageId?.let { imageView.setImageDrawable(ContextCompat.getDrawable(itemView.context, it)) }
        backgroundImageImageView.setImageDrawable(entity.backgroundImageId?.let { ContextCompat.getDrawable(itemView.context, it) })
        Log.d("inflate", "adapterPosition = $adapterPosition")
    }
}
