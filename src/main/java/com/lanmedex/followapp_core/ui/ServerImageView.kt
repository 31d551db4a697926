/*
 * Shows a server image in an inflated layout: load stores a URL and scale mode, makes a spinning
 * progress drawable and posts loadImage to the main thread. loadImage shows the launcher icon for
 * an empty URL, or starts a Glide request using requestOptions with this view as listener. On
 * failure the listener swaps in a system error icon; on success Glide sets the image itself.
 */
package com.lanmedex.followapp_core.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat
import androidx.swiperefreshlayout.widget.CircularProgressDrawable

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target

import math.solver.CommonUtils

open class ServerImageView : RelativeLayout, RequestListener<Drawable?> {
    // Maps a scale mode to the transformation branch chosen in requestOptions
    object ScaleTypeMap {
        val scaleTypeMap = intArrayOf(1, 4, 2, 3)
    }

    private var imageUrl: String? = ""
    var imageView: ImageView? = null
    private var progressDrawable: CircularProgressDrawable? = null
    private var scaleMode = 0

    private val requestOptions: RequestOptions
        get() {
            // Built anew on each read, so a request uses the scaleMode and progressDrawable set by
            // the latest load; DATA keeps the downloaded source data on disk and the memory cache
            // stays enabled.
            val requestOptions = RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .placeholder(progressDrawable)
                .skipMemoryCache(false)

            if (scaleMode == 0) {
                return requestOptions.centerCrop()
            }

            // Mode 0 never reaches here; other modes become a map index through
            // CommonUtils.decrementChecked before the lookup.
            val index = ScaleTypeMap.scaleTypeMap[CommonUtils.decrementChecked(scaleMode)]

            // Values 1 to 4 pick centerCrop, centerInside, circleCrop or fitCenter; any other
            // value applies none of them.
            when (index) {
                1 -> requestOptions.centerCrop()
                2 -> requestOptions.centerInside()
                3 -> requestOptions.circleCrop()
                4 -> requestOptions.fitCenter()
            }

            return requestOptions
        }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {

        val array = context.obtainStyledAttributes(attrs, com.lanmedex.almedan.R.styleable.ServerImageView)

        val layout: RelativeLayout = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(com.lanmedex.almedan.R.layout.layout_server_imageview, this, true) as RelativeLayout

        // Set once here; the loading and setter methods all go through this inner view.
        imageView = layout.findViewById(com.lanmedex.almedan.R.id.imageView)

        array.getColor(0, getContext()?.let { ContextCompat.getColor(it, com.lanmedex.almedan.R.color.color_accent) }!!)
        array.recycle()
    }

    companion object {
        @JvmStatic
        fun loadImage(
            imageView: ServerImageView?
        ) {
            // An empty URL shows the launcher icon without any network request.
            if (imageView!!.imageUrl?.isEmpty()!!) {
                imageView.imageView!!.setImageDrawable(ContextCompat.getDrawable(imageView.context, com.lanmedex.almedan.R.mipmap.ic_launcher))
            } else {
                val requestOptions: RequestOptions = imageView.requestOptions
                Glide.with(imageView.context)
                    .load(imageView.imageUrl)
                    .listener(imageView)
                    .apply(requestOptions)
                    .into(imageView.imageView!!)
            }
        }

    }

    override fun onResourceReady(resource: Drawable?, model: Any, target: Target<Drawable?>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
        // Returning false lets Glide put the loaded drawable into the target itself.
        return false
    }

    /**
     * Sets a system error icon; returning true keeps Glide from putting its placeholder over it.
     */
    override fun onLoadFailed(e: GlideException?, model: Any, target: Target<Drawable?>, isFirstResource: Boolean): Boolean {
        imageView!!.setImageDrawable(
            ContextCompat.getDrawable(
                imageView!!.context,
                android.R.drawable.ic_menu_report_image
            )
        )
        return true
    }

    fun load(imageUrl: String?, scaleMode: Int) {
        this.imageUrl = imageUrl
        this.scaleMode = scaleMode
        // A fresh drawable per call, started so the placeholder spins while Glide loads.
        progressDrawable = CircularProgressDrawable(context)
        progressDrawable!!.strokeWidth = 5f
        progressDrawable!!.centerRadius = 30f
        progressDrawable!!.start()
        // Posting runs loadImage on the UI thread in a later looper pass, after this call has
        // returned.
        Handler(Looper.getMainLooper()).post { loadImage(this) }
    }

    /**
     * Takes a drawable resource id and fades the new image in.
     */
    fun setImageView(drawable: Int) {
        imageView!!.setImageDrawable( ContextCompat.getDrawable(context, drawable) )
        val animation = AnimationUtils.loadAnimation(context, android.R.anim.fade_in)
        imageView!!.startAnimation(animation)
    }

    fun setImageViewBitmap(bitmap: Bitmap) {
        imageView?.setImageBitmap(bitmap)

    }

    fun setImageViewDrawable(drawable: Drawable) {
        imageView?.setImageDrawable(drawable)
    }
}
