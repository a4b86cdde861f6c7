/*
 * Shows a bottom-sheet dialog that lists language data through LanguageAdapter inside a list fixed
 * at 90 percent of screen height. A weak reference to the dialog decides whether to build a new
 * one or re-show the held one. The dismiss listener clears that reference, so the next call after
 * dismissal builds a fresh dialog with the new languageData.
 */
package app.clockin.dialog

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintProperties
import androidx.recyclerview.widget.RecyclerView
import app.game.adapter.LanguageAdapter
import app.util.ScreenMetrics
import cc.zenrirex.redplay.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.lang.ref.WeakReference
import kotlin.math.roundToInt

object GameLanguageDialog {
    /**
     * Null or cleared means the next call must build the dialog.
     */
    private var dialogRef: WeakReference<BottomSheetDialog>? = null

    private fun clearRefOnDismiss(di: DialogInterface) {
        dialogRef?.clear()
    }

    private fun clearRefOnDismissDelayed(di: DialogInterface) {
        dialogRef?.clear()
    }

    private fun dismissOnClose(view: View) {
        dialogRef?.get()?.dismiss()
    }

    fun showGameLanguage(context: Context, languageData: String?) {
        if (dialogRef?.get() == null) {
            val dialog = BottomSheetDialog(context, R.style.MyBottomSheetDialog)
            dialogRef = WeakReference(dialog)
            val layoutInflater =
                context.applicationContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            dialogRef?.get()?.setOnDismissListener {
                clearRefOnDismiss(it)
            }
            // This replaces the listener set just above; either one clears the reference.
            dialogRef?.get()?.setOnDismissListener {
                clearRefOnDismissDelayed(it)
            }
            val binding = layoutInflater.inflate(R.layout.dialog_game_language, null)
            binding.findViewById<View>(R.id.close_view)
                .setOnClickListener {
                    dismissOnClose(it)
                }
            dialogRef?.get()?.setDismissWithAnimation(true)

            val adapter = LanguageAdapter()
            val view = binding.findViewById<RecyclerView>(R.id.recycle_view)
            // Min and max height are equal, fixing the list at 90 percent of screen height.
            ConstraintProperties(view).constrainMaxHeight(
                (ScreenMetrics.screenHeight * 0.9f).roundToInt()
            )
                .constrainMinHeight(
                    (ScreenMetrics.screenHeight * 0.9f).roundToInt()
                )
                .apply()
            view.adapter = adapter
            adapter.setLanguageData(languageData)
            dialogRef?.get()?.setContentView(binding)
            // Peek height matches the list height, so the sheet opens fully.
            dialogRef?.get()?.behavior?.peekHeight = (
                (ScreenMetrics.screenHeight * 0.9f).roundToInt()
            )
            dialog.show()
        } else {
            // Re-shows the held dialog; languageData from this call is not applied.
            dialogRef?.get()?.show()
        }
    }

}
