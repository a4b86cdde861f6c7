/*
 * Shows a nickname together with a level icon and an achievement image. initView reads the text
 * size, the text color and the achievement image's maximum height and width from styled
 * attributes. The property setters push those values into the inflated layout, and callers can set
 * them again later. updateUserLevel loads both images on the main thread.
 */
package cc.zenrirex.redplay.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintProperties
import app.ui.binding.NameViewBinding
import app.userlevel.UserLevelManager
import app.util.DensityUtils
import app.util.loadImage
import app.util.loadImageUrl
import cc.zenrirex.redplay.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class NameView : ConstraintLayout {
    /**
     * Null until initView inflates the layout; while it is null the setters only store their
     * value.
     */
    private var binding: NameViewBinding? = null

    var name_text_size: Int = 0
        set(value) {
            field = value
            // The value is in pixels, so COMPLEX_UNIT_PX keeps it from being scaled a second time.
            binding?.nickName?.setTextSize(TypedValue.COMPLEX_UNIT_PX, value.toFloat())
        }

    var name_text_color: Int = 0
        set(value) {
            field = value
            binding?.nickName?.setTextColor(value)
        }

    var image_max_height_size: Int = 0
        set(value) {
            field = value
            binding?.imageView2?.let {
                // The cap applies only to imageView2's constraints.
                ConstraintProperties(it).constrainMaxHeight(value).apply()
            }
        }
    var image_max_width_size: Int = 0
        set(value) {
            field = value
            binding?.imageView2?.let {
                ConstraintProperties(it).constrainMaxWidth(value).apply()
            }
        }

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context, attrs, defStyleAttr)
    }

    fun initView(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) {
        binding = NameViewBinding.inflate(LayoutInflater.from(context), this, true)

        // Attributes are read by index from R.styleable.NameView. Each default is a dp count
        // passed through DensityUtils.intDipToPxRounded.
        val ta = context.obtainStyledAttributes(attrs, R.styleable.NameView, defStyleAttr, defStyleRes)
        // Assigning through the setters applies each value to the views that binding now holds.
        name_text_size = ta.getDimensionPixelSize(3, DensityUtils.intDipToPxRounded(14, context))

        image_max_height_size = ta.getDimensionPixelSize(0, DensityUtils.intDipToPxRounded(25, context))

        image_max_width_size = ta.getDimensionPixelSize(1, DensityUtils.intDipToPxRounded(34, context))

        name_text_color = ta.getColor(2, context.resources.getColor(R.color.greyishBrownThree))

        // Recycling must come after every read, because the TypedArray can't be used once it is
        // recycled.
        ta.recycle()
    }

    fun updateUserLevel(score: Int?, achievementIcon: String?) {
        // GlobalScope ties this launch to no view lifecycle. A null score is looked up as 0, and
        // achievementIcon is passed to loadImageUrl as it is, even when null.
        GlobalScope.launch(Dispatchers.Main) {
            binding?.imageView?.let {
                it.loadImage(UserLevelManager.instance.getLevelIconRes(context, score ?: 0))
            }
            binding?.imageView2?.let {
                it.loadImageUrl(achievementIcon)
            }
        }
    }

    fun setNickName(nickName: String?) {
        binding?.nickName?.text = nickName
    }
}
