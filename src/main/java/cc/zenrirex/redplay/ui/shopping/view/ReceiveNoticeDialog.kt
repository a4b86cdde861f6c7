/*
 * Builds a bottom-sheet notice for an OrderInfo, with body text chosen by product type and two
 * substrings highlighted, and shows at most one at a time. Builder collects the confirm callback
 * and the order. build inflates the layout, styles the text, clamps its height and wires add_view
 * to run the callback and then dismiss. The companion tracks the shown dialog only through a
 * WeakReference, so a dialog that has been collected counts as absent and showDialog simply builds
 * a new one.
 */
package cc.zenrirex.redplay.ui.shopping.view

import android.content.Context
import android.content.DialogInterface
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintProperties
import cc.zenrirex.network.bean.OrderInfo
import cc.zenrirex.redplay.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.util.ScreenMetrics
import java.lang.ref.WeakReference
import kotlin.math.roundToInt

class ReceiveNoticeDialog(context: Context, themeResId: Int) : BottomSheetDialog(context, themeResId) {

    class Builder(val context: Context) {
        private var confirmListener : (() -> Unit) = {}
        private var orderInfo : OrderInfo? = null
        fun setConfirmListener(listener : (() -> Unit)) : Builder {
            confirmListener = listener
            return this
        }

        fun setOrderInfo(orderInfo : OrderInfo) : Builder {
            this.orderInfo = orderInfo
            return this
        }

        fun build() : ReceiveNoticeDialog {
            val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val dialog = ReceiveNoticeDialog(context, R.style.MyBottomSheetDialog)

            val contentView =
                layoutInflater.inflate(R.layout.dialog_receive_notice, null)

            val contentConponent = contentView.findViewById<TextView>(R.id.content_view)
            // Only types 2 and 4 set text. A null order or any other type leaves the inflated
            // layout's own text, which is still scanned for highlights below.
            when(orderInfo?.productVO?.type) {
                2 -> {
                    contentConponent.text = context.resources.getString(R.string.dialog_receive_notice_content)
                }
                4 -> {
                    contentConponent.text = context.resources.getString(R.string.dialog_receive_notice_content_code)
                }
            }
            val content = SpannableString(contentConponent.text)
            val qq = context.resources.getString(R.string.service_qq)
            val link = context.resources.getString(R.string.dialog_receive_notice_content1)
            // indexOf finds only the first match. For example, a substring starting at index 12
            // with length 9 gives a span over indices 12 to 21, end exclusive. A result of -1
            // skips the span, so text without the substring keeps its plain style.
            val startQq = contentConponent.text.indexOf(qq)
            val startLink = contentConponent.text.indexOf(link)
            if (startQq >= 0) {
                // INCLUSIVE_INCLUSIVE lets text inserted at either edge of this span take on its
                // style, unlike the EXCLUSIVE_EXCLUSIVE flag on the second span.
                content.setSpan(object : ClickableSpan() {
                    override fun onClick(view: View) {

                    }

                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = context.resources.getColor(R.color.lightOrange)
                        ds.isUnderlineText = false    //去除超链接的下划线
                    }
                }, startQq, startQq + qq.length,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            }
            if (startLink >= 0) {
                content.setSpan(object : ClickableSpan() {
                    override fun onClick(view: View) {

                    }

                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = context.resources.getColor(R.color.lightOrange)
                        ds.isUnderlineText = false    //去除超链接的下划线
                    }
                }, startLink, startLink + link.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            contentConponent.text = content
            val constraintSet = ConstraintProperties(contentConponent)
            // Clamps the text to between 40% and 70% of ScreenMetrics.screenHeight. For example, a screen height
            // of 2000 gives 800 to 1400 px.
            constraintSet.constrainMinHeight((ScreenMetrics.screenHeight * 0.4f).roundToInt())
                .constrainMaxHeight((ScreenMetrics.screenHeight * 0.7f).roundToInt())
                .apply()
            contentView.findViewById<View>(R.id.add_view).setOnClickListener {
                confirmListener()
                dialog.dismiss()
            }

            dialog.setContentView(contentView)
            return dialog
        }
    }

    companion object ReceiveNoticeCompanion {
        private var currentRef : WeakReference<ReceiveNoticeDialog>? = null
        private fun onDismissed(listener: DialogInterface.OnDismissListener?, dialog: DialogInterface) {
            listener?.onDismiss(dialog)
            // The comparison is by identity, so a dismiss callback from a replaced dialog that
            // arrives after the new one is stored leaves the new reference alone.
            if (currentRef?.get() === dialog) {
                currentRef?.clear()
                currentRef = null
            }
        }

        fun showDialog(builder: Builder, listener : DialogInterface.OnDismissListener? = null) {
            if (currentRef?.get() == null) {
                val dialog = builder.build()
                currentRef = WeakReference(dialog)
                dialog.setOnDismissListener { d -> onDismissed(listener, d) }
                dialog.show()
            } else {
                // dismiss fires the old dialog's listener. The reference is also cleared here, so
                // the recursive call takes the first branch and builds the new dialog.
                currentRef?.get()?.dismiss()
                currentRef?.clear()
                currentRef = null
                showDialog(builder, listener)
            }
        }
    }
}
