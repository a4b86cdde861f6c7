/*
 * Shows a full-screen invitation card that the user can save to the gallery or share, once the
 * storage permission has been granted. The companion asks for the permission and keeps at most one
 * dialog open, replacing any open one. Builder.create draws the card off-screen from a layout
 * sized to a background image, adds the nickname, invite code and the avatar loaded by Glide, then
 * takes a snapshot for display. Item 0 of the share row saves that snapshot; the other items write
 * a PNG and pass it to ShareHelper with the index shifted down by one.
 */
package cc.zenrirex.redplay.ui.personal.view

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintProperties
import androidx.core.view.drawToBitmap
import androidx.fragment.app.FragmentActivity
import app.util.dismissQuietly
import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.share.ShareAdapter
import cc.zenrirex.redplay.share.ShareType
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import app.util.FileManager
import app.util.Logger
import app.util.ToastUtil
import app.nav.UserPrefs
import app.share.ShareHelper
import app.share.ShareState
import app.ui.binding.ShareInvitationDialogBinding
import com.bumptech.glide.request.RequestListener
import com.yanzhenjie.permission.AndPermission
import java.io.File
import java.util.Calendar

class ShareInvitationDialog(context: Context, theme: Int) : Dialog(context, theme) {

    companion object {

        /**
         * Holds the dialog that is showing, if any. The dismiss listener clears it, and
         * onPermissionGranted replaces it.
         */
        private var  currentDialog:ShareInvitationDialog? = null

        /**
         * The dialog is only created in the granted branch. A denial shows a toast and no dialog.
         */
        fun show(builder: Builder, l:DialogInterface.OnDismissListener? = null) {
            // the storage permission is requested before the dialog is shown
            AndPermission.with(builder.context).runtime().permission(com.yanzhenjie.permission.runtime.Permission.Group.STORAGE)
                .onGranted { list -> onPermissionGranted(builder, l, list) }
                .onDenied { list -> onPermissionDenied(builder, list) }
                .start()
        }

        private fun onPermissionGranted(builder: Builder,l:DialogInterface.OnDismissListener?, list: List<String>) {
            // When a dialog is already held, it is dismissed quietly and show is called again.
            // That second pass asks for the permission again and, with the field now null, creates
            // the new dialog.
            if (currentDialog==null){
                currentDialog = builder.create()
                currentDialog?.setOnDismissListener {
                    l?.onDismiss(it)
                    // The identity check stops a late dismissal of an older dialog from clearing
                    // the reference to a newer one.
                    if (currentDialog === it) currentDialog = null
                }
                currentDialog?.show()
            }else{
                currentDialog?.dismissQuietly()
                currentDialog = null
                show(builder,l)
            }
        }

        private fun onPermissionDenied(builder: Builder, list: List<String>) {
            ToastUtil.instance.showToastRes(builder.context, R.string.permission_storage_denied)
        }
    }

    class Builder(val context: FragmentActivity) {

        /**
         * Read by loadInvitationImage while create runs, so inviteCode must be called before
         * create.
         */
        private var code: String? = null
        /**
         * Invoked after a gallery save succeeds and before each platform share.
         */
        private var shareCallback: (() -> Unit)? = null

        fun create(): ShareInvitationDialog {
            val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val dialog = ShareInvitationDialog(context, R.style.Dialog)
            val binding = ShareInvitationDialogBinding.inflate(inflater)

            //region 处理dialog
            dialog.setContentView(binding.root, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            // With cancel and outside-touch turned off, the dialog closes only through the
            // container or cancel-view clicks.
            dialog.setCanceledOnTouchOutside(false)
            dialog.setCancelable(false)
            //endregion

            //region 监听事件
            binding.container.setOnClickListener {
                dialog.dismiss()
            }
            // The empty listener consumes taps on this view, so they don't dismiss the dialog the
            // way a tap on the container does.
            binding.bgView.setOnClickListener {
            }
            binding.cancelView.setOnClickListener {
                dialog.dismiss()
            }
            binding.cardView.setOnClickListener {
            }
            //endregion

            //region 处理图片
            var saveBitmap:Bitmap? = null
            // Glide delivers the card asynchronously. Until then saveBitmap stays null, and
            // share-row taps do nothing.
            loadInvitationImage {
                saveBitmap = it
                binding.imageView.setImageBitmap(it)

                // Sets the card's aspect ratio to that of the bitmap. For example, a 750×1334
                // bitmap gives "750:1334".
                ConstraintProperties(binding.cardView)
                    .dimensionRatio("${it.width}:${it.height}")
                    .apply()
            }
            //endregion

            //region 填充分享数据
            val apt = ShareAdapter(context)
            // Parallel to shareLabels: index i pairs an icon with its label, and the adapter
            // position equals that index.
            val shareCodes = intArrayOf(R.mipmap.icon_share_save, R.mipmap.icon_share_qq, R.mipmap.icon_share_qqzone, R.mipmap.icon_share_wechat, R.mipmap.icon_share_friends)
            val shareLabels = arrayOf(context.resources.getText(R.string.share_save).toString(), context.resources.getText(R.string.share_qq).toString(), context.resources.getText(R.string.share_qqzone).toString(), context.resources.getText(R.string.share_wechat).toString(), context.resources.getText(R.string.share_friends).toString())
            for (i in shareLabels.indices) {
                val sp = ShareState()
                sp.code = shareCodes[i]
                sp.label = shareLabels[i]
                apt.items.add(sp)
            }
            binding.recycleView.adapter = apt
            // it is the tapped adapter position. Position 0 saves to the gallery, and every other
            // position becomes share(it - 1). For example, WeChat at position 3 calls share(2),
            // which picks ShareType.WEXIN.
            apt.callBack = {
                val file = FileManager.INSTANCE.getShareDir(context) + File.separator + UserPrefs.getUserIdString(context) + "_share_invite.png"
                Logger.debugTag("xx", " fileName $file")
                if (it == 0) {
                    saveBitmap?.apply {
                        // The current time in milliseconds gives each saved image a fresh name.
                        val name = Calendar.getInstance().timeInMillis.toString()
                        FileManager.INSTANCE.saveBitmapToGallery(context, this, name) { url ->
                            shareCallback?.invoke()
                            ToastUtil.instance.showToastText(context, "保存成功")
                        }
                    }
                } else if (saveBitmap != null) {
                    shareCallback?.invoke()
                    // The file name is per user, and it is redrawn from the loaded card on each
                    // share.
                    FileManager.INSTANCE.obtainFile(file)
                    // The PNG is taken from what the image view currently draws.
                    val f = FileManager.INSTANCE.saveBitmapAsPng(file, binding.imageView.drawToBitmap())
                    share(it - 1, f)
                }
            }
            //endregion

            //region 渲染dialog
            dialog.setContentView(binding.root)
            val window = dialog.window
            // Width and height are both set to MATCH_PARENT, so the window fills the screen.
            val layoutParams = window?.attributes
            layoutParams?.width = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams?.height = WindowManager.LayoutParams.MATCH_PARENT
            window?.setGravity(Gravity.CENTER)
            window?.setWindowAnimations(R.style.Popup_Animation_Alpha)

            //endregion

            return dialog
        }

        /**
         * Returns the builder so that calls can be chained.
         */
        fun inviteCode(code: String?): Builder {
            this.code = code
            return this
        }

        fun onShared(callback: (() -> Unit)?):Builder{
            shareCallback = callback
            return this
        }

        /**
         * 加载邀请卡片
         */
        fun loadInvitationImage(onReady: (Bitmap) -> Unit) {
            val inflater = LayoutInflater.from(context)
            val view = inflater.inflate(R.layout.layout_share_invitation, null, false)

            // With inJustDecodeBounds set, decodeResource returns no bitmap and only fills
            // outWidth and outHeight. Because inDensity equals inTargetDensity, no density scaling
            // is applied, and the bounds are the image's plain pixel size.
            val op = BitmapFactory.Options()
            op.inPreferredConfig = Bitmap.Config.ARGB_8888
            op.inJustDecodeBounds = true
            op.inTargetDensity = context.resources.displayMetrics.densityDpi
            op.inDensity = context.resources.displayMetrics.densityDpi
            BitmapFactory.decodeResource(context.resources, R.mipmap.bg_share_invitation, op)

            val headerView:ImageView = view.findViewById(R.id.header_view)
            val nameView:TextView = view.findViewById(R.id.name_view)
            val codeView:TextView = view.findViewById(R.id.code_view)
            nameView.text = "@"+UserPrefs.getUserInfo(context)?.nickName
            codeView.text = code

            // The detached view is measured exactly to the background's bounds and laid out,
            // because drawToBitmap needs a laid-out, non-zero-sized view.
            view.measure(View.MeasureSpec.makeMeasureSpec(op.outWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(op.outHeight, View.MeasureSpec.EXACTLY))
            view.layout(0, 0, view.measuredWidth, view.measuredHeight)
            com.bumptech.glide.Glide.with(context).asBitmap().load(UserPrefs.getUserInfo(context)?.avatarUrl)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .circleCrop()
                .listener(object : RequestListener<Bitmap> {
                    // On failure the card is drawn without the avatar. Returning false lets Glide
                    // still pass the error to the target.
                    override fun onLoadFailed(e: GlideException?, model: Any?, target: com.bumptech.glide.request.target.Target<Bitmap>?, isFirstResource: Boolean): Boolean {
                        onReady(view.drawToBitmap())
                        return false
                    }

                    // Returning true stops Glide from setting the resource itself, so the avatar
                    // is set by hand before the snapshot is taken.
                    override fun onResourceReady(resource: Bitmap?, model: Any?, target: com.bumptech.glide.request.target.Target<Bitmap>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                    headerView.setImageBitmap(resource)
                    onReady(view.drawToBitmap())
                    return true
                    }
                }).into(headerView)
        }

        /**
         * position is the share-row index minus one. A null or empty path returns at once, and
         * exceptions are printed and swallowed.
         */
        fun share(position: Int, path:String?) {
            if (path.isNullOrEmpty()) return
            try {
                val type = when (position) {
                    0 -> ShareType.QQ
                    1 -> ShareType.QQZONE
                    2 -> ShareType.WEXIN
                    3 -> ShareType.FRIENDS
                    4 -> ShareType.SINA
                    else -> null
                }
                // type is null for any position outside 0..4.
                ShareHelper.INSTANCE.shareContent(context, null, null, null, null, path, type)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
