/*
 * Shows the confirmation screen for a placed order. `start` packs an `OrderResult` into the intent
 * under "orderInfo". `initData` reads it back, fills in the order number, creation time and
 * formatted status, then hands off to `updateTipText`. `updateTipText` chooses a tip message by
 * product type and colours two substrings inside it. The back button and the award button both
 * finish this screen, and the award button opens `AwardActivity` first.
 */
package cc.zenrirex.redplay.ui.shopping

import android.content.Context
import android.content.Intent
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import shop.order.status.OrderStatusFormatter

import cc.zenrirex.network.bean.OrderResult
import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.core.RxCoreActivity

class OderSuccessActivity : RxCoreActivity() {

     /**
      * Set only in `initData` from the intent extra. While it is null, `updateTipText` takes its
      * else branch and hides both tip views.
      */
     var orderResult: OrderResult? = null

    fun onBackClick(view: View?) {
        finish()
    }

    /**
     * Finishing here means going back from the award screen does not return to this confirmation.
     */
    fun onAwardClick(view: View?) {
        AwardActivity.startIntent(this)
        finish()
    }

    override fun initData() {
        // Without the extra, none of the text views are filled and `updateTipText` never runs, so
        // the layout's own contents stay as they are.
        if (intent.hasExtra("orderInfo")) {
            // The cast is nullable, so a null extra leaves `orderResult` null and the safe calls
            // below assign null text.
            orderResult = intent.getSerializableExtra("orderInfo") as OrderResult?
            findViewById<TextView>(R.id.tv_order_id).text = orderResult?.orderNumber
            findViewById<TextView>(R.id.tv_one_price).text = orderResult?.orderCreateTime
            findViewById<TextView>(R.id.tv_size).text = OrderStatusFormatter.INSTANCE.statusText(orderResult?.orderStat)

            // Must run after `orderResult` is assigned, because `updateTipText` branches on its
            // `productType`.
            updateTipText()

        }
    }

    fun updateTipText() {
        // Types 2 and 4 both show the tip and `tv_qq` and differ only in the string shown. Every
        // other value, including null, hides both views.
        when (orderResult?.productType) {
            2 -> {
                findViewById<TextView>(R.id.order_success_tip2).text = resources.getString(R.string.order_success_tip2)
                findViewById<TextView>(R.id.order_success_tip2).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_qq).visibility = View.VISIBLE
            }
            4 -> {
                findViewById<TextView>(R.id.order_success_tip2).text = resources.getString(R.string.order_success_tip_code2)
                findViewById<TextView>(R.id.order_success_tip2).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_qq).visibility = View.VISIBLE

            }
            else -> {
                findViewById<TextView>(R.id.order_success_tip2).visibility = View.GONE
                findViewById<TextView>(R.id.tv_qq).visibility = View.GONE
            }
        }

        // The visibility chosen above decides whether any spans are added, so a hidden tip skips
        // all styling.
        val tvTips = findViewById<TextView>(R.id.order_success_tip2)
        if (tvTips.visibility == View.VISIBLE) {
            // 设置整个文本内容
            val spannableString = SpannableString(tvTips.text)
            val qqStr = getString(R.string.service_qq)
            val contactStr = getString(R.string.order_success_tip4)

            val text = tvTips.text
            // `indexOf` finds only the first occurrence and returns -1 when absent. For example,
            // in the tip "call X now" with `qqStr` "X", `qqStrIndex` is 5 and the span covers 5 up
            // to 6.
            val qqStrIndex = text.indexOf(qqStr)
            val contactStrStrIndex = text.indexOf(contactStr)
            // 设置第一个值的点击样式
            val clickableSpan1: ClickableSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                }

                // Colours the matched text `lightOrange` without an underline. `onClick` is empty,
                // so this span only changes how the text looks.
                override fun updateDrawState(ds: TextPaint) {
                    ds.color = resources.getColor(R.color.lightOrange)
                    ds.isUnderlineText = false
                }
            }

            if (qqStrIndex >= 0) {
                // The end index is exclusive, so the span covers exactly the match.
                // `INCLUSIVE_INCLUSIVE` lets it grow over text inserted at either edge.
                spannableString.setSpan(clickableSpan1, qqStrIndex, qqStrIndex + qqStr.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }

            // 设置第二个值的点击样式
            val clickableSpan2: ClickableSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.setColor(resources.getColor(R.color.lightOrange))
                    ds.isUnderlineText = false
                }
            }
            if (contactStrStrIndex >= 0) {
                // Unlike the first span, `EXCLUSIVE_EXCLUSIVE` does not extend over text inserted
                // at its edges.
                spannableString.setSpan(clickableSpan2, contactStrStrIndex, contactStrStrIndex + contactStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // 设置 TextView 的文本和内容样式
            tvTips.text = spannableString

        }

    }

    companion object {
        /**
         * Uses the same "orderInfo" key that `initData` checks for.
         */
        fun start(context: Context,result: OrderResult?) {
            val intent = Intent(context, OderSuccessActivity::class.java)
            intent.putExtra("orderInfo", result)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_oder_success
    }

    override fun initViews() {
        val mToolBar = findViewById<Toolbar>(R.id.tool_bar)
        updateStatusBarHeight(mToolBar)
        findViewById<TextView>(R.id.back_button).setOnClickListener { onBackClick(it) }
        findViewById<TextView>(R.id.look_award_view).setOnClickListener { onAwardClick(it) }
    }
}
