/*
 * Hides or shows the soft keyboard through InputMethodManager; the public hide overloads find a
 * view in the target window and pass its window token to the private helper.
 */
package app.util

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * 软键盘的收起与弹出
 */
object Navigation {

    fun hideKeyboard(activity: Activity) {
        // With nothing focused, the decor view still yields this window's token.
        hideKeyboard(activity, activity.currentFocus ?: activity.window.decorView)
    }

    fun hideKeyboard(dialog: Dialog?) {
        // A null dialog, or one without a window, is ignored.
        dialog ?: return
        val view = dialog.currentFocus ?: dialog.window?.decorView ?: return
        hideKeyboard(dialog.context, view)
    }

    fun showKeyboard(context: Context) {
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
    }

    private fun hideKeyboard(context: Context, view: View) {
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(view.windowToken, 0)
    }
}
