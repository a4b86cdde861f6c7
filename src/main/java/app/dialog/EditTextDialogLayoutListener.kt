/*
 * Forwards every global layout pass of the observed tree to EditTextDialog.Builder.onGlobalLayout,
 * passing the same dialog, view, builder, text view and IntRef each time, so the IntRef can carry
 * an int from one layout pass to the next.
 */
package app.dialog

import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import cc.zenrirex.redplay.view.EditTextDialog
import kotlin.jvm.internal.Ref.IntRef

/**
 * 编辑对话框全局布局变化监听器。
 */
class EditTextDialogLayoutListener(
    private val dialog: EditTextDialog,
    private val heightRef: IntRef,
    private val view: View,
    private val builder: EditTextDialog.Builder,
    private val textView: TextView
) : ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * 响应全局布局变化。
     * 交给 EditTextDialog.Builder 的静态方法处理。
     */
    override fun onGlobalLayout() {
        EditTextDialog.Builder.onGlobalLayout(
            dialog,
            heightRef,
            view,
            builder,
            textView
        )
    }
}
