/*
 * Builds a full-screen, bottom-anchored input dialog for writing a comment, with an optional emoji
 * panel that takes the soft keyboard's place. The Builder collects the starting text, a confirm
 * callback, an optional CommentPublish and the emoji flag, and create() inflates the layout, wires
 * the send key, the confirm button, emoji deletion and emoji clicks, then sets up the window.
 * Sending writes the text into the comment, creating one when none was set, calls the callback and
 * dismisses the dialog. onGlobalLayout compares the visible frame height with the first height it
 * recorded to tell when the keyboard opens or closes, and moves the line view's goneBottomMargin
 * to match. The companion's show keeps one dialog in currentDialog and replaces any dialog it
 * already holds.
 */
package cc.zenrirex.redplay.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.Rect
import android.os.Build
import android.text.InputFilter
import android.text.Selection
import android.text.Spanned
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.marginBottom
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseActivity
import app.dialog.EditTextDialogLayoutListener
import app.userlevel.EmojiHelper
import app.util.Navigation
import app.util.ScreenMetrics
import app.util.ToastUtil
import app.util.dismissQuietly
import cc.zenrirex.network.request.CommentPublish
import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.view.adapter.EmojiAdapter
import java.util.regex.Pattern
import kotlin.jvm.internal.Ref
import kotlin.math.max

class EditTextDialog(context: Context, theme: Int) : AppCompatDialog(context, theme) {

    class Builder(private val context: Context) {
        private var text: String = ""
        /**
         * The default is a no-op lambda, so the dialog can be sent before setConfirmListener is
         * ever called.
         */
        private var confirmListener: ((CommentPublish?) -> Unit)? = { }

        /**
         * Assigned only inside create(), so reading it earlier throws; onGlobalLayout reads it
         * from outside the Builder.
         */
        lateinit var editText: EditText
        private lateinit var editEmoji: ImageView
        private lateinit var deleteView: View
        private lateinit var emojiPanel: RecyclerView
        var emojiAdapter: EmojiAdapter? = null

        /**
         * A comment passed through setComment is reused, and its content is overwritten on every
         * send; otherwise a new CommentPublish is made at send time.
         */
        var comment: CommentPublish? = null
        private var emojiEnabled: Boolean = true
        var emojiShown: Boolean = false

        fun setConfirmListener(confirmListener: (CommentPublish?) -> Unit): Builder {
            this.confirmListener = confirmListener
            return this
        }

        fun setText(text: String): Builder {
            this.text = text
            return this
        }

        fun setComment(request: CommentPublish): Builder {
            this.comment = request
            return this
        }

        fun setEmojiEnabled(enabled: Boolean): Builder {
            this.emojiEnabled = enabled
            return this
        }

        /**
         * Needs create() to have run first, because it touches the lateinit views. Hiding the
         * keyboard goes through the companion's currentDialog, which is set only by show().
         * Revealing the panel and the delete button is posted 100 ms later on the panel, while
         * hiding them takes effect at once.
         */
        fun setEmojiMode(to: Boolean) {
            emojiShown = to
            editEmoji.setImageResource(if (emojiShown) R.mipmap.icon_edit_input else R.mipmap.icon_edit_emoji)
            if (emojiShown) {
                Navigation.hideKeyboard(currentDialog)
                val delay = 100L
                emojiPanel.postDelayed({
                    deleteView.visibility = View.VISIBLE
                    emojiPanel.visibility = View.VISIBLE
                }, delay)
            } else {
                deleteView.visibility = View.GONE
                emojiPanel.visibility = View.GONE
            }
        }

        fun create(): EditTextDialog {
            val inflater: LayoutInflater =
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val dialog = EditTextDialog(context, R.style.DialogInput)
            val view = inflater.inflate(R.layout.dialog_edit_text, null)
            // The same view is set again further down without these layout params.
            dialog.setContentView(view, ViewGroup.LayoutParams(-1, -1))
            dialog.setCanceledOnTouchOutside(true)
            val bgView= view.findViewById<View>(R.id.bg_view)
            val line= view.findViewById<View>(R.id.line)
            val mainView = view.findViewById<View>(R.id.main_view)
            // The no-op handler makes bgView consume its own taps, so they do not reach mainView's
            // handler, which dismisses the dialog.
            bgView.setOnClickListener {  }
            mainView.setOnClickListener {
                dialog.dismiss()
            }

            editText = view.findViewById(R.id.edit_view)
            // Assigning the array replaces any filters from the layout with NewlineFilter alone.
            editText.filters = arrayOf(NewlineFilter())
            // Empty text is ignored here without a toast, unlike the confirm button. Returning
            // false in every case leaves the editor's default action handling in place.
            editText.setOnEditorActionListener { textView, action, keyEvent ->
                if (action == EditorInfo.IME_ACTION_SEND) {
                    if (!editText.text?.toString().isNullOrEmpty()) {
                        Navigation.hideKeyboard(dialog)
                        if (comment == null)
                            comment = CommentPublish()
                        comment?.setCommentContent(editText.text?.toString() ?: "")
                        confirmListener?.invoke(comment)
                        dialog.dismiss()
                    }
                }
                return@setOnEditorActionListener false
            }
            editText.setText(text)
            // Moves the cursor to the end of the preset text.
            Selection.setSelection(editText.getText(), editText.getText().toString().length)
            // Posted so that focus and the keyboard request run once the view is attached and laid
            // out.
            editText.post {
                editText.requestFocus()
                Navigation.showKeyboard(context)
            }

            val editConfirm = view.findViewById<TextView>(R.id.confirm_view)
            // Same send path as the IME send action, except that empty input shows a toast and
            // keeps the dialog open.
            editConfirm.setOnClickListener {
                val text = editText.text?.toString() ?: ""
                if (text.isEmpty())
                    ToastUtil.instance.showToastText(context, "请先输入内容")
                else {
                    Navigation.hideKeyboard(dialog)
                    if (comment == null)
                        comment = CommentPublish()
                    comment?.setCommentContent(editText.text?.toString() ?: "")
                    confirmListener?.invoke(comment)
                    dialog.dismiss()
                }
            }

            //下面是表情相关
            editEmoji = view.findViewById(R.id.edit_emoji)
            deleteView = view.findViewById(R.id.delete_view)
            emojiPanel = view.findViewById(R.id.emoji_panel)
            // Only the toggle icon is hidden; the panel, adapter and delete handling are still set
            // up.
            editEmoji.visibility = if (emojiEnabled) View.VISIBLE else View.GONE
            editEmoji.setOnClickListener {
                // When this switches back to the keyboard, the edit box is refocused and the
                // keyboard is shown again.
                setEmojiMode(!emojiShown)
                if (!emojiShown) {
                    editText.requestFocus()
                    Navigation.showKeyboard(context)
                }
            }
            // Starts at 0, which onGlobalLayout uses to recognise its first call and store the
            // baseline height there.
            val mainMeasuredHeight = Ref.IntRef()
            mainView.viewTreeObserver.addOnGlobalLayoutListener(
                EditTextDialogLayoutListener(dialog,
                    mainMeasuredHeight, line, this, editConfirm)
            )
            // Every DEL event is consumed, so EditText's own deletion never runs. deleteSelection
            // runs once per press, on ACTION_DOWN, and goes through EmojiHelper's removeEmojiTag.
            editText.setOnKeyListener { _, keyCode, event -> // 处理按钮回退
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    if (event.action == KeyEvent.ACTION_DOWN) deleteSelection()
                    true
                } else false
            }
            deleteView.setOnClickListener { deleteSelection() }
            emojiAdapter = EmojiAdapter(context)
            emojiPanel.adapter = emojiAdapter
            // The emoji is appended to the end of the text wherever the cursor was, and the cursor
            // is then moved to the new end.
            emojiAdapter?.onEmojiClick = { it: String ->
                editText.setText((editText.getText()?.toString() ?: "") + it)
                Selection.setSelection(editText.getText(), (editText.getText()?.toString() ?: "").length)
            }

            dialog.setContentView(view)
            val dialogWindow = dialog.window
            // Changes the window attributes object in place so the window fills both dimensions.
            dialogWindow?.attributes?.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.MATCH_PARENT
            }
            dialogWindow?.setDimAmount(0f)
            dialogWindow?.setGravity(Gravity.BOTTOM)
            dialogWindow?.setWindowAnimations(R.style.AnimBottom)
            // Status bar and navigation bar handling runs only when the dialog is opened from a
            // BaseActivity whose isStatusBarEnabled is true.
            if (context is BaseActivity && (context as BaseActivity).isStatusBarEnabled) {
                val sdkVersion = Build.VERSION.SDK_INT
                if (sdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
                    // transparent status bar
                    val window: Window = dialogWindow!!
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                    window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

                    window.statusBarColor = Color.TRANSPARENT
                    if (sdkVersion >= Build.VERSION_CODES.N) {
                        // Any exception from the reflective lookup is swallowed, which leaves the
                        // decor view's default status bar color.
                        try {
                            @SuppressLint("PrivateApi") val decorViewClazz =
                                Class.forName("com.android.internal.policy.DecorView")
                            val field =
                                decorViewClazz.getDeclaredField("mSemiTransparentStatusBarColor")
                            field.isAccessible = true
                            field.setInt(window.decorView, Color.TRANSPARENT)  //改为透明
                        } catch (e: Exception) {
                        }
                    }
                }
                val screenMetrics = ScreenMetrics
                val deviceHasNavigationBar = screenMetrics.hasNavigationBar(context)
                // Lifts bgView by the navigation bar height so the input area sits above that bar.
                if (deviceHasNavigationBar) {
                    //bgView margin bottom
                    val bgViewLayoutParms = bgView.layoutParams as ConstraintLayout.LayoutParams
                    bgViewLayoutParms.bottomMargin = screenMetrics.getNavigationBarHeight(context)
                    bgView.layoutParams = bgViewLayoutParms
                }
            }
            return dialog
        }


        /**
         * Only the whole inserted source is tested, not source[start, end). Input made only of \n,
         * \r and \t is dropped by returning ""; anything else returns null, which accepts it
         * unchanged. So typing "\n" inserts nothing, while pasting "hi\nthere" is kept as it is.
         * Null or empty input is returned as given.
         */
        class NewlineFilter : InputFilter {
            override fun filter(
                source: CharSequence?,
                start: Int,
                end: Int,
                dest: Spanned?,
                dstart: Int,
                dend: Int
            ): CharSequence? {
                if (source.isNullOrEmpty()) return source
                else {
                    // 检查是否是空行或换行符
                    val pattern = Pattern.compile("[\n\r\t]+")
                    val matcher = pattern.matcher(source.toString())
                    return if (matcher.matches()) "" else null
                }
            }
        }

        /**
         * Places the cursor after removal. If it was at the end of the text, it goes to the new
         * end. With no selection it steps back one place: start 5 becomes 4, and is reset to 0 if
         * that is still past the new length, or clamped at 0 if negative. With a range selected,
         * it stays at the range's start.
         */
        private fun deleteSelection() {
            val text = editText.text?.toString() ?: ""
            var start = editText.selectionStart
            val end = editText.selectionEnd
            val newText = EmojiHelper.INSTANCE.removeEmojiTag(text, start, end)
            // setText sends the new text through NewlineFilter as well.
            editText.setText(newText)
            if (text.length == start)
                start = newText.length
            else if (end == start) {
                start--
                if (start > newText.length) {
                    start = 0
                } else {
                    start = max(start, 0)
                }
            }
            editText.setSelection(start)
        }

        companion object {
            /**
             * A smaller visible height than the baseline means the keyboard is up. From API 23 the
             * margin is the height difference, so a baseline of 2000 and a visible height of 1200
             * give 800. Before that, it is the confirm view's height plus its bottom margin plus
             * the edit box's bottom margin, so 100 + 16 + 16 gives 132. A taller frame than the
             * baseline changes nothing.
             */
            fun onGlobalLayout(
                dialog: EditTextDialog,
                mainMeasuredHeight: Ref.IntRef,
                line: View,
                builder: Builder,
                confirmView: TextView
            ) {
                val rect = Rect()
                (dialog.window)?.decorView?.getWindowVisibleDisplayFrame(rect)
                val height = rect.height()
                if (mainMeasuredHeight.element == 0)
                    // The first layout pass only records the baseline and applies no margin.
                    mainMeasuredHeight.element = height
                else if (mainMeasuredHeight.element > height) { //键盘弹起
                    val layoutParms = line.layoutParams as ConstraintLayout.LayoutParams
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (builder.emojiPanel.visibility == View.VISIBLE) {
                            builder.setEmojiMode(false)
                        } else {
                            builder.emojiPanel.post(Runnable { })
                        }
                        val emptyBottomHeight = mainMeasuredHeight.element - height
                        // Setting layoutParams requests another layout, which fires this listener
                        // again; returning when the value is unchanged ends that cycle.
                        if (layoutParms.goneBottomMargin == emptyBottomHeight) return
                        layoutParms.goneBottomMargin = emptyBottomHeight
                    } else {
                        val emptyBottomHeight =
                            confirmView.measuredHeight + confirmView.marginBottom + builder.editText.marginBottom
                        // An open emoji panel is closed first, and the margin is then applied in a
                        // runnable posted to the panel.
                        if (builder.emojiPanel.visibility == View.VISIBLE) {
                            builder.setEmojiMode(false)
                            builder.emojiPanel.post(object : Runnable {
                                override fun run() {
                                    if (layoutParms.goneBottomMargin ==
                                        emptyBottomHeight
                                    ) return
                                    layoutParms.goneBottomMargin = emptyBottomHeight
                                    line.layoutParams = layoutParms
                                }
                            })
                            return
                        }
                        if (layoutParms.goneBottomMargin == emptyBottomHeight) return
                        layoutParms.goneBottomMargin = emptyBottomHeight
                    }
                    line.layoutParams = layoutParms
                } else if (mainMeasuredHeight.element == height) { //键盘收起
                    // With the keyboard down, the margin returns to 0 only while the emoji panel
                    // is hidden; while the panel is visible, the margin is left as it is.
                    if (builder.emojiPanel.visibility == View.GONE) {
                        val layoutParms = line.layoutParams as ConstraintLayout.LayoutParams
                        if (layoutParms.goneBottomMargin == 0) return
                        layoutParms.goneBottomMargin = 0
                        line.layoutParams = layoutParms
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Shared across the process; setEmojiMode hides the keyboard through it.
         */
        var currentDialog: EditTextDialog? = null

        /**
         * If a dialog is already held, it is dismissed quietly and cleared, and the call repeats,
         * so the second pass creates and shows the new dialog.
         */
        fun show(builder: Builder, listener: DialogInterface.OnDismissListener? = null) {
            if (currentDialog == null) {
                currentDialog = builder.create()
                currentDialog?.setOnDismissListener {
                    listener?.let { it1 -> it1.onDismiss(it) }
                    // The identity check keeps a late dismiss of an older dialog from clearing a
                    // newer dialog that has since been stored.
                    if (currentDialog === it) currentDialog = null
                }
                currentDialog?.show()
            }
            else {
                currentDialog?.dismissQuietly()
                currentDialog=null
                show(builder, listener)
            }
        }
    }
}
