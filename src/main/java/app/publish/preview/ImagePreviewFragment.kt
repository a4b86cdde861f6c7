/*
 * Shows one image, given by URL in its arguments, in a zoomable touch image view. A loading
 * animation runs until Glide settles, and then either the picture or an error image is shown.
 * newInstance is the way to create it, since onViewCreated reads the "url" argument through
 * requireArguments and would throw without arguments. A single tap closes the hosting activity,
 * posted through the handler instead of run inside the tap. The view cache map is emptied whenever
 * the view is destroyed.
 */
package app.publish.preview

import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.base.BaseViewCacheFragment
import app.ui.binding.PhotoItemBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase
import java.util.LinkedHashMap

class ImagePreviewFragment : BaseViewCacheFragment<PhotoItemBinding>() {
    companion object {
        fun newInstance(url: String): ImagePreviewFragment {
            return ImagePreviewFragment().apply {
                arguments = Bundle().apply {
                    putString("url", url)
                }
            }
        }
    }

    private var loadingAnimation: AnimationDrawable? = null
    private val viewCache: MutableMap<Int, View> = LinkedHashMap()

    override fun initViews() {
    }

    override fun initData() {
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): PhotoItemBinding {
        return PhotoItemBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The loading image is made visible before the request starts, and both listener callbacks
        // hide it again.
        binding?.loadingImageView?.visibility = android.view.View.VISIBLE
        if (binding?.loadingImageView?.drawable is AnimationDrawable) {
            loadingAnimation = binding?.loadingImageView?.drawable as AnimationDrawable
        }
        val url = requireArguments().getString("url")
        loadingAnimation?.start()
        // Int.MIN_VALUE for both sides is Glide's original-size value, so the picture is decoded
        // at full resolution for zooming rather than fitted to the view.
        Glide.with(requireContext()).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).override(Int.MIN_VALUE, Int.MIN_VALUE).listener(object : RequestListener<Drawable?> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable?>?,
                isFirstResource: Boolean
            ): Boolean {
                loadingAnimation?.stop()
                binding?.errorImageView?.visibility = android.view.View.VISIBLE
                binding?.loadingImageView?.visibility = android.view.View.GONE
                // Returning false lets Glide still deliver the error or the resource to the image
                // view after these visibility changes.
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
                binding?.errorImageView?.visibility = android.view.View.GONE
                binding?.loadingImageView?.visibility = android.view.View.GONE
                return false
            }

        }).into(binding?.imageView!!)

        binding?.imageView?.let {
            // FIT_TO_SCREEN starts the picture scaled to fit the view before any zoom.
            it.displayType = ImageViewTouchBase.DisplayType.FIT_TO_SCREEN
        }
        binding?.imageView?.setSingleTapListener {
            onImageTapped()
        }
    }

    private fun onImageTapped() {
        // Posting defers finishing until the tap event has been handled; with a null handler
        // nothing happens.
        handler?.post {
            finishHost()
        }
    }

    private fun finishHost() {
        val host = activity
        // activity is null once the fragment is detached, and then finishing is skipped.
        if (host != null) {
            host.finish()
        }
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
