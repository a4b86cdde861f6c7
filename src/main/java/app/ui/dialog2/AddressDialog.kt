/*
 * Shows a bottom sheet listing the user's addresses. Its behaviour depends on editable: when true,
 * the bottom button confirms the selected address or asks the owner to add one; when false, rows
 * can be swiped, and tapping a row closes the sheet and reports that row. show builds the sheet,
 * adapter and listeners only when the weak reference holds no live dialog. Until then,
 * setAddresses, updateAddress, removeAddressAt and markDefaultAt do nothing. Dismissing clears the
 * reference, so the next show builds a fresh view tree with an empty adapter.
 */
package app.ui.dialog2

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintProperties
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.turntable.ui.AddressListAdapter
import app.util.ScreenMetrics
import app.util.ToastUtil
import cc.zenrirex.network.bean.UserAddress
import cc.zenrirex.redplay.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.lang.ref.WeakReference
import kotlin.math.roundToInt

class AddressDialog(private val editable: Boolean) {

    /**
     * Receives every row action the adapter reports. onSelected fires when the bottom button is
     * pressed without a confirmable selection, and onShown fires after each show once the list has
     * been laid out.
     */
    interface Callback2 : AddressListAdapter.AddressActionListener {
        fun onSelected()

        fun onShown()
    }

    /**
     * Held weakly. Once it is cleared on dismiss or collected, show treats the dialog as absent
     * and rebuilds everything.
     */
    private var dialogRef: WeakReference<BottomSheetDialog>? = null

    private var adapter: AddressListAdapter? = null

    private var recyclerView: RecyclerView? = null

    private var addButton: TextView? = null
    var callback2: Callback2? = null

    /**
     * Returns an empty list before show has created the adapter.
     */
    fun getAddresses(): List<UserAddress> = adapter?.addresses ?: arrayListOf()

    //region handle events
    private fun onDialogDismissed(dialog: DialogInterface) {
        dialogRef?.clear()
    }

    private fun onCloseClicked(view: View) {
        dialogRef?.get()?.dismiss()
    }

    /**
     * In editable mode, a selected address goes to the show callback and the sheet closes. No
     * selection with a non-empty list shows a toast and stops. An empty list falls through to
     * onSelected, as does every click in non-editable mode.
     */
    private fun onAddClicked(callback: ((UserAddress) -> Unit)?, context: Context, view: View) {
        if (editable) {
            val address = adapter?.selectedAddress
            if (address != null) {
                callback?.invoke(address)
                dismissIfShowing()
                return
            } else {
                if (adapter?.addresses?.isNotEmpty() == true) {
                    ToastUtil.instance.showToastText(context, "请先选择一个地址")
                    return
                }
            }
        }
        callback2?.onSelected()
    }

    /**
     * Called from a runnable posted to the list, so the sheet's views have been laid out by the
     * time it runs.
     */
    private fun onLayoutReady() {
        (callback2 as? Callback2)?.onShown()
    }
    //endregion handle events

    //region public function
    fun setAddresses(data: List<UserAddress>, selectedId: String?, context: Context) {
        adapter?.addAddresses(data, true, selectedId)
        if (editable) {
            // Before show the button is null, and the adapter is null too, so the call above also
            // had no effect.
            addButton ?: return
            // The label reads confirm when there are addresses to choose from, and add when the
            // list is empty.
            addButton?.text =
                    context.getString(if (data.isNotEmpty()) R.string.dialog_title_confirm else R.string.address_add)
        }
    }

    fun dismissIfShowing() {
        dialogRef?.get()?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
    }

    /**
     * callback is captured only when the dialog is built. A later show that reuses the live dialog
     * keeps the callback from the first build.
     */
    fun show(context: Context, callback: ((UserAddress) -> Unit)? = null) {
        var dialog = dialogRef?.get()
        if (dialog == null) {
            dialog = BottomSheetDialog(context, R.style.MyBottomSheetDialog)
            dialogRef = WeakReference(dialog)
            val inflater =
                context.applicationContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            dialogRef?.get()?.setOnDismissListener {
                onDialogDismissed(it)
            }
            val contentView = inflater.inflate(R.layout.dialog_address, null)
            contentView.findViewById<View>(R.id.close_view).setOnClickListener { onCloseClicked(it) }
            dialogRef?.get()?.dismissWithAnimation = true
            adapter = AddressListAdapter(true)
            val list = contentView.findViewById<RecyclerView>(R.id.recycle_view)
            recyclerView = list
            // Bounds the list between 40% and 70% of the screen height; for a 2000 px screen, that
            // is 800 to 1400 px.
            ConstraintProperties(list)
                .constrainMinHeight((ScreenMetrics.screenHeight * 0.4f).roundToInt())
                .constrainMaxHeight((ScreenMetrics.screenHeight * 0.7f).roundToInt())
                .apply()
            recyclerView?.adapter = adapter
            // Swipe gestures are attached only in the non-editable mode.
            if (!editable) {
                val callback = SwipeTouchCallback(adapter!!)
                ItemTouchHelper(callback).attachToRecyclerView(recyclerView)
            }
            adapter?.setListener(object : AddressListAdapter.AddressActionListener {
                override fun onDelete(userAddress: UserAddress, position: Int) {
                    callback2?.onDelete(userAddress, position)
                }

                override fun onSetDefault(userAddress: UserAddress) {
                    callback2?.onSetDefault(userAddress)
                }

                // Taps are ignored in editable mode, where selection is confirmed through the
                // bottom button. Otherwise the sheet closes before the owner is told.
                override fun onItemClick(userAddress: UserAddress, position: Int) {
                    if (!editable) {
                        dismissIfShowing()
                        callback2?.onItemClick(userAddress, position)
                    }
                }

                override fun onEdit(userAddress: UserAddress, position: Int) {
                    callback2?.onEdit(userAddress, position)
                }
            })
            addButton = contentView.findViewById(R.id.add_view)
            addButton?.setOnClickListener { onAddClicked(callback, context, it) }
            dialogRef?.get()?.setContentView(contentView)
        }
        dialog?.show()
        // Posted on every show, including when an existing dialog is reused, so onShown runs each
        // time.
        recyclerView?.post {
            onLayoutReady()
        }
    }

    /**
     * After a save in editable mode, the list holds at least one address, so the button switches
     * to confirm.
     */
    fun updateAddress(address: UserAddress, context: Context) {
        adapter?.saveAddress(address, editable)
        if (editable) {
            addButton?.text = context.getString(R.string.dialog_title_confirm)
        }
    }

    /**
     * Does nothing before show has created the adapter; the same holds for markDefaultAt.
     */
    fun removeAddressAt(position: Int) {
        adapter?.removeAt(position)
    }

    fun markDefaultAt(position: Int) {
        adapter?.updateDefaultFlags(position)
    }

    //endregion public function
}
