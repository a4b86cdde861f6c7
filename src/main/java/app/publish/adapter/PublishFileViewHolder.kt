/*
 * Binds one PublishFiles entry into a banner page: it shows the loading animation, loads the
 * entry's picture URL into the thumbnail with Glide, and then swaps the loading image for either
 * the picture or the error image once the request settles. initView must have looked up the three
 * image views before updateUI runs, because updateUI dereferences the thumbnail with !! and the
 * listener toggles the other two.
 */
package app.publish.adapter

import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import cc.zenrirex.network.bean.PublishFiles
import cc.zenrirex.redplay.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bigkoo.convenientbanner.holder.Holder

class PublishFileViewHolder(itemView: View) :
    Holder<PublishFiles>(itemView) {
    private var errorView: ImageView? = null
    private var loadingView: ImageView? = null
    private var loadingAnimation: AnimationDrawable? = null
    private var thumbnailView: ImageView? = null

    override fun updateUI(data: PublishFiles) {
        loadingView?.visibility = View.VISIBLE
        loadingAnimation?.start()
        Glide.with(itemView)
            .load(data.pictureUrl)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .listener(object : RequestListener<Drawable?> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable?>?,
                    isFirstResource: Boolean
                ): Boolean {
                    loadingAnimation?.stop()
                    errorView?.visibility = View.VISIBLE
                    loadingView?.visibility = View.GONE
                    // The error image is animated only when its drawable is an AnimationDrawable.
                    if (errorView?.drawable is AnimationDrawable) {
                        (errorView?.drawable as AnimationDrawable).start()
                    }
                    // Returning false lets Glide still apply its own failure handling to the
                    // target after the views are switched.
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable?,
                    model: Any?,
                    target: Target<Drawable?>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    loadingAnimation?.stop()
                    errorView?.visibility = View.GONE
                    loadingView?.visibility = View.GONE
                    return false
                }

            })
            .into(thumbnailView!!)
    }

    override fun initView(itemView: View) {
        thumbnailView = itemView.findViewById<ImageView?>(R.id.image_view)
        errorView = itemView.findViewById<ImageView?>(R.id.error_image_view)
        loadingView = itemView.findViewById<ImageView?>(R.id.loading_image_view)
        // loadingAnimation stays null unless the drawable is an AnimationDrawable, and then the
        // start and stop calls in updateUI do nothing.
        if (loadingView?.drawable is AnimationDrawable) {
            loadingAnimation = loadingView?.drawable as AnimationDrawable
        }
    }
}
