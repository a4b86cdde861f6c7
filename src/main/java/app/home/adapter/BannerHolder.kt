/*
 * Binds one banner item in a carousel: initView looks up the image, error and loading views once,
 * and updateUI then loads the item's bannerUrl with Glide into the image view. An animated loading
 * indicator shows until the request listener swaps it for either the loaded image or the error
 * view. updateUI depends on initView having run first, since the image view is dereferenced with
 * !!.
 */
package app.home.adapter

import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import cc.zenrirex.network.bean.BannerBean
import cc.zenrirex.redplay.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bigkoo.convenientbanner.holder.Holder

class BannerHolder constructor(itemView: View) : Holder<BannerBean>(itemView) {

    // 定义主要变量
    private var imageView: ImageView? = null
    private var errorImageView: ImageView? = null
    private var loadingImageView: ImageView? = null
    /**
     * Null when the loading view's drawable is not an AnimationDrawable, in which case starting
     * and stopping are skipped through the safe calls.
     */
    private var loadingAnimation: AnimationDrawable? = null

    /**
     * 初始化UI
     */
    override fun initView(itemView: View) {
        imageView = itemView.findViewById(R.id.image_view)
        errorImageView = itemView.findViewById(R.id.error_image_view)
        loadingImageView = itemView.findViewById(R.id.loading_image_view)
        if (loadingImageView?.drawable is AnimationDrawable) {
            loadingAnimation = loadingImageView?.drawable as AnimationDrawable
        }
    }

    override fun updateUI(data: BannerBean) {
        // The error view is not hidden here, so a recycled holder keeps showing a previous failure
        // until the new request succeeds.
        loadingImageView?.visibility = View.VISIBLE
        loadingAnimation?.start()
        Glide.with(itemView).load(data.bannerUrl)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .listener(object : RequestListener<Drawable?> {

                override fun onResourceReady(
                    resource: Drawable?,
                    model: Any?,
                    target: Target<Drawable?>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean,
                ): Boolean {
                    loadingAnimation?.stop()
                    errorImageView?.visibility = View.GONE
                    loadingImageView?.visibility = View.GONE
                    // Returning false lets Glide go on to put the drawable into the target;
                    // returning true would leave that to this listener.
                    return false
                }

                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable?>?,
                    isFirstResource: Boolean,
                ): Boolean {
                    loadingAnimation?.stop()
                    errorImageView?.visibility = View.VISIBLE
                    loadingImageView?.visibility = View.GONE
                    if (errorImageView?.drawable is AnimationDrawable) {
                        (errorImageView?.drawable as AnimationDrawable).start()
                    }
                    return false
                }
            })
            .into(imageView!!)
    }
}
