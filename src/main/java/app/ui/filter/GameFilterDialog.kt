/*
 * Builds and shows a filter dialog with two lists backed by GamePriceFilterAdapter, one created
 * with 0 and one with 1. Builder collects the initial selections and the confirm listener, and
 * build inflates the layout, wires the lists and buttons, and sizes the window to 66 percent of
 * the screen width. The companion's show keeps at most one tracked dialog: it replaces any current
 * one and clears the reference when the tracked dialog is dismissed. Both confirm and reset report
 * the adapters' current selections to the listener and then dismiss.
 */
package app.ui.filter

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.GravityCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseActivity
import app.util.ScreenMetrics
import app.util.SpaceItemDecoration
import app.util.DensityUtils
import app.home.adapter.GamePriceFilterAdapter
import app.util.dismissQuietly
import cc.zenrirex.redplay.R

/**
 * <游戏过滤弹窗
 */
class GameFilterDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {

    companion object {

        /**
         * The dialog opened through show, or null once it has been dismissed; shared across all
         * callers.
         */
        private var current: GameFilterDialog? = null

        fun show(builder: Builder, onDismiss: DialogInterface.OnDismissListener? = null) {
            if (current == null) {
                current = builder.build()
                current?.setOnDismissListener { onDismissWith(onDismiss, it) }
                current?.show()
            } else {
                // When a dialog is already tracked, it is dismissed, the reference is dropped and
                // the call repeats, so the newly built dialog becomes current.
                current?.dismissQuietly()
                current = null
                show(builder, onDismiss)
            }
        }

        private fun onDismissWith(onDismiss: DialogInterface.OnDismissListener?, dialog: DialogInterface) {
            onDismiss?.onDismiss(dialog)
            // The identity check keeps a dismissal of an older dialog from clearing the reference
            // to a newer one, while the caller's listener runs for every dismissal regardless.
            if (current === dialog) current = null
        }
    }

    class Builder constructor(private val context: Context) {

        /**
         * 第二个列表的选中项
         */
        private var selectedPosition: Int? = null

        /**
         * 第一个列表的选中项
         */
        private var selectedUpType: Int? = null

        /**
         * <确定监听器
         */
        private var onConfirmListener: GamePriceFilterAdapter.PriceFilterListener? = null

        fun setOnConfirmListener(onConfirmListener: GamePriceFilterAdapter.PriceFilterListener?) = this.apply {
            this.onConfirmListener = onConfirmListener
        }

        fun setSelected(upType: Int?, position: Int?) = this.apply {
            this.selectedUpType = upType
            this.selectedPosition = position
        }

        fun build(): GameFilterDialog {
            val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val dialog = GameFilterDialog(context, R.style.DialogTransparent)
            val root = inflater.inflate(R.layout.layout_dialog_game_filter, null)
            dialog.setContentView(root, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            root.findViewById<View>(R.id.main).setOnClickListener { onCancelClick(dialog, it) }
            root.findViewById<View>(R.id.bg_view)
            val recycleView1 = root.findViewById<RecyclerView>(R.id.recycle_view1)
            val recycleView2 = root.findViewById<RecyclerView>(R.id.recycle_view2)
            val layoutManager1 = GridLayoutManager(context, 2)
            layoutManager1.spanSizeLookup = FilterSpanSizeLookup()
            val spaceDecoration = SpaceItemDecoration(DensityUtils.intDipToPxRounded(15, context))
            recycleView1.addItemDecoration(spaceDecoration)
            recycleView2.addItemDecoration(spaceDecoration)
            recycleView1.layoutManager = layoutManager1
            val adapter1 = GamePriceFilterAdapter(0)
            val adapter2 = GamePriceFilterAdapter(1)
            // A selection is applied only when one was set through setSelected; otherwise each
            // adapter keeps its own default.
            selectedUpType?.let { adapter1.setSelectedPosition(it) }
            selectedPosition?.let { adapter2.setSelectedPosition(it) }
            recycleView1.adapter = adapter1
            recycleView2.adapter = adapter2
            val confirmView = root.findViewById<View>(R.id.confirm_view)
            // Both handlers get the adapters created in this call, so each built dialog reports
            // from its own lists.
            confirmView.setOnClickListener { onConfirmClick(this, adapter1, adapter2, dialog, it) }
            root.findViewById<View>(R.id.reset_view).setOnClickListener { onResetClick(adapter1, adapter2, this, dialog, it) }
            dialog.setContentView(root)
            val window = dialog.window
            val params = window?.attributes
            // On a 1080px-wide screen this gives 0.66 × 1080 = 712.8, truncated to 712px; the END
            // gravity then places the window against the end edge.
            params?.width = (0.66F * ScreenMetrics.screenWidth).toInt()
            params?.height = ConstraintLayout.LayoutParams.MATCH_PARENT
            window?.setGravity(GravityCompat.END)
            window?.setWindowAnimations(R.style.AnimRight)
            // Status bar and navigation bar adjustments run only when the context is a
            // BaseActivity with isStatusBarEnabled set; other contexts keep the theme's defaults.
            if (context is BaseActivity && (context as BaseActivity).isStatusBarEnabled) {
                // 使状态栏透明
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                    window?.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                    // 设置状态栏颜色
                    window?.statusBarColor = Color.TRANSPARENT
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        try {
                            // On API 24 and later the decor view's private
                            // mSemiTransparentStatusBarColor field is set to transparent through
                            // reflection; any failure is ignored and the other status bar settings
                            // stay applied.
                            val clazz = Class.forName("com.android.internal.policy.DecorView")
                            val field = clazz.getDeclaredField("mSemiTransparentStatusBarColor")
                            field.isAccessible = true
                            field.setInt(window?.decorView, Color.TRANSPARENT) //改为透明
                        } catch (ignored: Exception) {
                        }
                    }
                }
                if (ScreenMetrics.hasNavigationBar(context)) {
                    // 设置导航栏和虚拟键盘适配
                    val confirmLp = confirmView.layoutParams as ConstraintLayout.LayoutParams
                    // The confirm view's bottom margin becomes the navigation bar height so it
                    // sits above that bar.
                    confirmLp.bottomMargin = ScreenMetrics.getNavigationBarHeight(context)
                    confirmView.layoutParams = confirmLp
                    ScreenMetrics.applyNavigationPadding(recycleView1)
                }
            }
            return dialog
        }

        private fun onCancelClick(dialog: GameFilterDialog, it: View) {
            dialog.dismiss()
        }

        private fun onConfirmClick(
            builder: Builder,
            adapter1: GamePriceFilterAdapter,
            adapter2: GamePriceFilterAdapter,
            dialog: GameFilterDialog,
            it: View,
        ) {
            // With no listener set, confirming only dismisses the dialog.
            builder.onConfirmListener?.also { listener ->
                listener.onPriceSelected(
                    adapter1.getSelectedUpType(),
                    adapter1.getSelectedPosition(),
                    adapter2.buildRequests(),
                    adapter2.getSelectedPosition()
                )
            }
            // If the dialog was opened through show, this dismissal also runs onDismissWith and
            // clears the tracked reference.
            dialog.dismiss()
        }

        private fun onResetClick(
            adapter1: GamePriceFilterAdapter,
            adapter2: GamePriceFilterAdapter,
            builder: Builder,
            dialog: GameFilterDialog,
            it: View,
        ) {
            // The first list goes back to position 0 and the second to -1, and those values are
            // sent to the listener at once, so a reset takes effect without a separate confirm.
            adapter1.updateSelection(0)
            adapter2.updateSelection(-1)
            builder.onConfirmListener?.also { listener ->
                listener.onPriceSelected(adapter1.getSelectedUpType(), adapter1.getSelectedPosition(), adapter2.buildRequests(), adapter2.getSelectedPosition())
            }
            dialog.dismiss()
        }

        class FilterSpanSizeLookup : GridLayoutManager.SpanSizeLookup() {

            override fun getSpanSize(position: Int): Int {
                // In the two-column grid the first item spans both columns and the rest take one
                // each, so items 0 to 4 form rows of 1, 2 and 2.
                return if (position == 0) 2 else 1
            }
        }
    }
}
