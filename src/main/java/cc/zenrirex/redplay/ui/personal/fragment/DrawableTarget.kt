/*
 * Glide target that places a loaded drawable on followedBarView as a relative compound drawable.
 * atEnd picks the side: the end slot or the start slot.
 */
package cc.zenrirex.redplay.ui.personal.fragment

import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

class DrawableTarget(
    private val atEnd: Boolean,
    private val fragment: PersonalFragment
) : CustomTarget<Drawable>() {
    override fun onLoadCleared(placeholder: Drawable?) {

    }

    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        // The drawable takes its intrinsic bounds, and the other three slots are set to null, so
        // any earlier compound drawable is removed.
        if (atEnd) {
            fragment.binding?.followedBarView?.setCompoundDrawablesRelativeWithIntrinsicBounds(
                null,
                null,
                resource,
                null
            )
        } else {
            fragment.binding?.followedBarView?.setCompoundDrawablesRelativeWithIntrinsicBounds(
                resource,
                null,
                null,
                null
            )
        }
    }


}
