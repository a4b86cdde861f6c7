/*
 * Shows a full-screen, transparent publish menu with three post types, plus a main area and a
 * cancel button that close it. The companion's show() builds a dialog from a Builder and keeps it
 * in a static slot so only one is tracked at a time. The slot is cleared when that dialog
 * dismisses. Builder.create() inflates the layout, wires each button to a handler and adjusts the
 * window. The handlers read tag and topic only when clicked, so values set on the Builder after
 * create() still reach the launched screen.
 */
package cc.zenrirex.redplay.view

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import app.base.BaseActivity
import app.login.helpers.requireLogin
import app.util.ScreenMetrics
import app.util.dismissQuietly
import cc.zenrirex.network.bean.Tag
import cc.zenrirex.network.bean.TopicListBean
import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.ui.publish.EditorActivity
import cc.zenrirex.redplay.ui.publish.PublishActivity
import cc.zenrirex.redplay.ui.publish.PublishTalkActivity
import com.tendcloud.tenddata.TCAgent

class PublishAddDialog (context: Context, themeResId: Int) :
    Dialog(context, themeResId) {

    companion object {
        /**
         * Static slot for the tracked dialog; it keeps a reference to the dialog, and so to its
         * activity context, until dismissal clears it.
         */
        private var currentDialog: PublishAddDialog? = null
        fun show(builder: Builder, dismissListener: DialogInterface.OnDismissListener? = null){
            // Only one dialog is tracked at a time. The else branch dismisses and forgets the tracked one
            // and recurses once, and the recursive call always takes this branch.
            if (currentDialog == null) {
                currentDialog = builder.create()
                currentDialog?.setOnDismissListener { handleDismiss(dismissListener, it) }
                currentDialog?.show()
            } else {
                currentDialog?.dismissQuietly()
                currentDialog = null
                show(builder, dismissListener)
            }
        }

         /**
          * Runs the caller's listener first, then clears the slot. The identity check means a late
          * dismissal of an older dialog cannot clear a newer tracked one.
          */
         private fun handleDismiss(listener: DialogInterface.OnDismissListener?, dialog: DialogInterface) {
                listener?.onDismiss(dialog)
                if (currentDialog === dialog) currentDialog = null
            }
    }
    class Builder(val context: FragmentActivity) {
        private var tag: Tag?= null
        private var topic: TopicListBean?= null
        /**
         * Defaults to a no-op, so the main area and cancel button only dismiss unless this is
         * replaced.
         */
        private var cancelListener: () -> Unit = {}
        /**
         * The main area and share_cancel behave the same: run cancelListener, then dismiss.
         */
        private fun onMainClick(dialog: PublishAddDialog, view: View){
            cancelListener()
            dialog.dismiss()
        }
        private fun onShareCancelClick(dialog: PublishAddDialog, v: View){
            cancelListener()
            dialog.dismiss()
        }

        /**
         * Each add handler logs the same analytics event before the login check. The launch and
         * dismiss sit inside the block given to requireLogin, so they happen only if that block
         * runs.
         */
        private fun onAddTalkClick(dialog: PublishAddDialog, view: View){
            TCAgent.onEvent(context,"发布菜单","点击发布")
            view.requireLogin(context){
                PublishTalkActivity.start(context, tag, topic)
                dialog.dismiss()
            }
        }
        private fun onAddVideoClick(dialog: PublishAddDialog, view: View){
            TCAgent.onEvent(context,"发布菜单","点击发布")
            view.requireLogin(context){
                PublishActivity.start(context, tag, topic)
                dialog.dismiss()
            }
        }
        private fun onAddArticleClick(dialog: PublishAddDialog, view: View){
            TCAgent.onEvent(context,"发布菜单","点击发布")
            view.requireLogin(context){
                EditorActivity.start(context, tag, topic)
                dialog.dismiss()
            }
        }
        /**
         * The context must be a FragmentActivity. The status-bar steps below also need it to be a
         * BaseActivity with isStatusBarEnabled true.
         */
        fun create(): PublishAddDialog {
            val inflater =
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            // instantiate the dialog with the custom Theme
            val dialog = PublishAddDialog(context, R.style.DialogTransparent)
            val layout = inflater.inflate(R.layout.layout_dialog_publish_add, null)
            // -1 is MATCH_PARENT, so the layout fills the dialog in both directions.
            dialog.setContentView(layout, ViewGroup.LayoutParams(-1, -1))
            dialog.setCanceledOnTouchOutside(true)

            layout.findViewById<View>(R.id.main).setOnClickListener { onMainClick(dialog, it) }
            val bgView = layout.findViewById<View>(R.id.bg_view)
            layout.findViewById<View>(R.id.share_cancel).setOnClickListener {
                onShareCancelClick(dialog, it)
            }
            layout.findViewById<View>(R.id.add_talk).setOnClickListener {
                onAddTalkClick(dialog, it)
            }
            layout.findViewById<View>(R.id.add_video).setOnClickListener {
                onAddVideoClick(dialog, it)
            }
            layout.findViewById<View>(R.id.add_article).setOnClickListener {
                onAddArticleClick(dialog, it)
            }
            dialog.setContentView(layout)

            val window = dialog.window
            window?.apply {
                // A dim amount of 0 together with clearing FLAG_DIM_BEHIND leaves the screen
                // behind unshaded. The window fills the screen, is anchored to the bottom and uses
                // the AnimBottom animation.
                setDimAmount(0f)
                attributes?.width = -1
                attributes?.height = -1
                setGravity(Gravity.BOTTOM)
                setWindowAnimations(R.style.AnimBottom)
                clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND) // sets background window to not dim
            }
            if (((context as? BaseActivity)?.isStatusBarEnabled == true)) {
                // From API 21 the window draws its own system bar background with a translucent,
                // transparent status bar, so the dialog can extend under it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                    window?.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                    window?.statusBarColor = Color.TRANSPARENT
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // From API 24 the DecorView's private semi-transparent status bar colour
                        // is set to transparent through reflection. Any exception is swallowed,
                        // which leaves the default colour in place.
                        try {
                            val decorViewClazz =
                                Class.forName("com.android.internal.policy.DecorView")
                            val field =
                                decorViewClazz.getDeclaredField("mSemiTransparentStatusBarColor")
                            field.isAccessible = true
                            field.setInt(window?.decorView, Color.TRANSPARENT)
                        } catch (e: Exception) {
                        }
                    }
                }
                // Adds a bottom margin equal to the navigation bar height to bg_view so it sits
                // above the bar. The cast requires bg_view's parent to be a ConstraintLayout.
                if (ScreenMetrics.hasNavigationBar(context)){
                    (bgView.layoutParams as ConstraintLayout.LayoutParams).run {
                        bottomMargin = ScreenMetrics.getNavigationBarHeight(context)
                        bgView.layoutParams = this
                    }
                }
            }
            return dialog
        }

        /**
         * Null is accepted and passed through unchanged to the launched activity. Returning this
         * allows chained calls.
         */
        fun setTag(tag: Tag?): Builder {
            this.tag = tag
            return this
        }

        fun setTopic(topic: TopicListBean?): Builder {
            this.topic = topic
            return this
        }
    }
}
