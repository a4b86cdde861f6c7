/*
 * Shows an image file, given by its path, as a preview built from horizontal slices, above a row
 * of share targets. initViews opens a BitmapRegionDecoder on the file and fills the share list.
 * Once the share list has a measured size, it works out the free preview height. That height sets
 * pageHeight, the first decoded slice and the card height. loadPreviewBitmap then adds one more
 * slice each time the image list is scrolled to its end. The first share entry saves the file to
 * the gallery, and the rest map to a ShareType. onDestroy recycles the decoder.
 */
package cc.zenrirex.redplay.ui.post

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.BitmapRegionDecoder
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import app.util.FileManager
import app.util.onScrollToEnd
import app.ui.binding.SharePostPreviewBinding
import app.share.ShareHelper
import app.share.ShareState
import app.publish.adapter.BitmapAdapter
import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.core.RxBindingCoreActivity
import cc.zenrirex.redplay.share.ShareAdapter
import cc.zenrirex.redplay.share.ShareType
import java.util.Calendar
import kotlin.math.min

class SharePostPreviewActivity: RxBindingCoreActivity<SharePostPreviewBinding>() {
    companion object Launcher {
        /**
         * The path is stored under the "shareFile" key, which initViews reads back with the same
         * key.
         */
        fun start(context: Context, shareFile: String) {
            val intent = Intent(context, SharePostPreviewActivity::class.java)
            intent.putExtra("shareFile", shareFile)
            context.startActivity(intent)
        }
    }

    private lateinit var postPreviewImageAdapter: BitmapAdapter
    /**
     * Created in initViews and used by every slice decode. It is recycled in onDestroy, and each
     * use is null-safe, so no slicing happens while it is null.
     */
    private var regionDecoder: BitmapRegionDecoder? = null
    // Height in image pixels of one preview slice
    private var pageHeight: Int = 0
    /**
     * One default options object is reused for every decodeRegion call.
     */
    private val decodeOptions = BitmapFactory.Options()


    override fun createBinding() = SharePostPreviewBinding.inflate(layoutInflater)

    private fun closePage() {
        finish()
    }

    override fun initViews() {
        updateStatusBarHeight(binding.toolBar)

        binding.backView.setOnClickListener {
            closePage()
        }

        // A missing extra becomes an empty string, and sharePost returns early for empty content.
        val shareFile = intent.getStringExtra("shareFile") ?: ""


        // The second argument is the decoder's shareable flag, and the decoder holds the file open
        // until onDestroy.
        regionDecoder = BitmapRegionDecoder.newInstance(shareFile, true)
        val shareAdapter = ShareAdapter(this)
        val icons = intArrayOf(
            R.mipmap.icon_share_save,
            R.mipmap.icon_share_qq,
            R.mipmap.icon_share_qqzone,
            R.mipmap.icon_share_wechat,
            R.mipmap.icon_share_friends
        )

        val labels = arrayOf(
            resources.getText(R.string.share_save).toString(),
            resources.getText(R.string.share_qq).toString(),
            resources.getText(R.string.share_qqzone).toString(),
            resources.getText(R.string.share_wechat).toString(),
            resources.getText(R.string.share_friends).toString(),
        )

        // icons and labels have five entries in the same order, so index i pairs icon i with label
        // i. Adapter position 0 is therefore the save entry.
        icons.forEachIndexed { index, icon ->
            shareAdapter.items.add(
                ShareState().apply {
                    code = icon
                    label = labels[index]
                }
            )
        }
        binding.recycleView.adapter = shareAdapter

        // Position 0 saves the file under the current time in milliseconds and shows the message
        // in the save callback. Other positions are shifted down by one, so the QQ entry at
        // position 1 reaches sharePost as 0 and maps to ShareType.QQ.
        shareAdapter.callBack = { position ->
            if (position == 0) {
                FileManager.INSTANCE.saveFileToGallery(
                    self,
                    shareFile,
                    Calendar.getInstance().timeInMillis.toString()
                ) {
                    showMessage("保存成功")
                }
            } else {
                sharePost((position - 1), shareFile)
            }

        }

        // Size the preview area once the share list has been measured
        if (ViewCompat.isLaidOut(binding.recycleView) && !binding.recycleView.isLayoutRequested) {
            // Free height is the root minus the share list, the toolbar and the toolbar's top
            // margin. For example, 2000 - 400 - 150 - 50 gives 1400 view pixels.
            val imageHeight =
                binding.root.measuredHeight - binding.recycleView.measuredHeight - binding.toolBar.measuredHeight - ((binding.toolBar.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin
                    ?: 0)

            postPreviewImageAdapter = BitmapAdapter(binding.cardView.measuredWidth)
            binding.imageRecyclerView.adapter = postPreviewImageAdapter
            regionDecoder?.apply {
                // Converts the free view height into image pixels at the card's width. With an
                // image width of 1080, an imageHeight of 1400 and a card width of 900, 1080 * 1400
                // / 900 = 1680 image rows per slice.
                pageHeight =
                    ((width * imageHeight).toFloat() / binding.cardView.measuredWidth).toInt()
                postPreviewImageAdapter.addBitmaps(
                    mutableListOf(
                        decodeRegion(
                            Rect(
                                0, 0, width, pageHeight
                            ), decodeOptions
                        )
                    )
                )
                // The adapter already holds the first slice here, so itemCount is 1 and this call
                // decodes the second slice, starting at row pageHeight.
                loadPreviewBitmap()
                val layoutParams = binding.cardView.layoutParams as ConstraintLayout.LayoutParams
                // The card takes the smaller of two heights: the free height plus the space view's
                // top margin, or the whole image scaled to the card width. For example, 900 * 3000
                // / 1080 = 2500 against 1400 plus the margin.
                layoutParams.height = min(
                    imageHeight + ((binding.space.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin
                        ?: 0),
                    (binding.cardView.measuredWidth.toFloat() * height / width).toInt()
                )
                binding.cardView.layoutParams = layoutParams
            }
        } else {
            // When the share list is not yet laid out, this waits for its first layout and then
            // runs the same sizing steps as above. The listener removes itself, so the sizing
            // happens only once.
            binding.recycleView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View?,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    v?.removeOnLayoutChangeListener(this)
                    val imageHeight =
                        binding.root.measuredHeight - binding.recycleView.measuredHeight - binding.toolBar.measuredHeight - ((binding.toolBar.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin
                            ?: 0)

                    postPreviewImageAdapter = BitmapAdapter(binding.cardView.measuredWidth)
                    binding.imageRecyclerView.adapter = postPreviewImageAdapter
                    regionDecoder?.apply {
                        pageHeight =
                            ((width * imageHeight).toFloat() / binding.cardView.measuredWidth).toInt()
                        postPreviewImageAdapter.addBitmaps(
                            mutableListOf(
                                decodeRegion(
                                    Rect(
                                        0, 0, width, pageHeight
                                    ), decodeOptions
                                )
                            )
                        )
                        loadPreviewBitmap()
                        val layoutParams =
                            binding.cardView.layoutParams as ConstraintLayout.LayoutParams
                        layoutParams.height = min(
                            imageHeight + ((binding.space.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin
                                ?: 0),
                            (binding.cardView.measuredWidth.toFloat() * height / width).toInt()
                        )
                        binding.cardView.layoutParams = layoutParams
                    }
                }
            })
        }


        // Each time the list reaches its end, one more slice is appended until the image is
        // covered.
        binding.imageRecyclerView.onScrollToEnd {
            loadPreviewBitmap()
        }

    }

    override fun initData() {

    }

    // Decodes the next page-sized slice of the image, if any remains
    private fun loadPreviewBitmap() {
        regionDecoder?.apply {
            // pageHeight * itemCount is the top row of the next slice, and decoding stops once
            // that row reaches the image height. With a height of 4000 and a pageHeight of 1680,
            // the second slice covers rows 1680–3360 and the third covers 3360–min(5040, 4000).
            // After that, 5040 ≥ 4000 stops further slices. An image no taller than pageHeight is
            // fully covered by the first slice.
            if (pageHeight < height && (pageHeight * postPreviewImageAdapter.itemCount) < height) {
                postPreviewImageAdapter.addBitmaps(
                    mutableListOf(
                        decodeRegion(
                            Rect(
                                0,
                                pageHeight * postPreviewImageAdapter.itemCount,
                                width,
                                min(pageHeight * (postPreviewImageAdapter.itemCount + 1), height)
                            ), decodeOptions
                        )
                    ), false
                )
            }
        }

    }

    /**
     * Frees the decoder's native memory, and the isRecycled check keeps it from being recycled
     * twice.
     */
    override fun onDestroy() {
        regionDecoder?.apply {
            if (!isRecycled) {
                recycle()
            }
        }
        super.onDestroy()
    }


    /**
     * position is the share-list index minus one. Values 0–4 map to a ShareType, and any other
     * value passes a null type. Exceptions from shareContent are printed and swallowed, so a
     * failed share leaves the screen open.
     */
    private fun sharePost(position: Int, content: String?) {
        if (content.isNullOrEmpty()) return

        try {
            val shareType = when (position) {
                0 -> ShareType.QQ
                1 -> ShareType.QQZONE
                2 -> ShareType.WEXIN
                3 -> ShareType.FRIENDS
                4 -> ShareType.SINA
                else -> null
            }
            ShareHelper.INSTANCE.shareContent(self, null, null, null, null, content, shareType)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
