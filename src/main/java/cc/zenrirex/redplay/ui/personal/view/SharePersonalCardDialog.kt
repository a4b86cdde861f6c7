/*
 * Builds a full-screen dialog that shows a rendered personal card image above a row of save and
 * share targets. The companion's show asks for storage permission, then builds the dialog through
 * Builder and keeps it in current. Builder.create fills a ShareAdapter and calls renderShareCard,
 * which lays out a detached card view at a fixed size and draws it to a bitmap, then redraws every
 * 500 ms while images are still missing. Picking the first target saves the bitmap to the gallery;
 * the others write it to a PNG and pass the path to sendShare.
 */
package cc.zenrirex.redplay.ui.personal.view

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.drawToBitmap
import androidx.fragment.app.FragmentActivity
import app.nav.UserPrefs
import app.util.DensityUtils
import app.util.FileManager
import app.util.ToastUtil
import app.util.dismissQuietly
import app.util.loadImageUrl
import app.ui.binding.SharePersonalCardBinding
import app.ui.binding.SharePersonalCardDialogBinding
import app.userlevel.UserLevelManager
import app.share.ShareHelper
import app.share.ShareState
import app.achievement.adapter.UserTitleAdapter
import cc.zenrirex.network.bean.Gender
import cc.zenrirex.network.bean.UserData
import cc.zenrirex.network.bean.UserInfo
import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.share.ShareAdapter
import cc.zenrirex.redplay.share.ShareType
import com.bumptech.glide.request.target.CustomTarget
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.runtime.Permission
import java.io.File
import java.util.Calendar

class SharePersonalCardDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {
    companion object {

        /**
         * The dialog that show is tracking. The rerender loop in renderShareCard also reads it to
         * decide whether to keep polling.
         */
        private var current: SharePersonalCardDialog? = null

        fun show(
            builder: Builder,
            onDismissListener: DialogInterface.OnDismissListener? = null
        ) {
            // The dialog is created only in the lambda passed to onGranted. The lambda passed to onDenied only
            // shows the storage-permission-denied toast.
            val request = AndPermission.with(builder.context)
            request
                .runtime()
                .permission(Permission.Group.STORAGE)
                .onGranted {
                    // When a dialog is still tracked, it is dismissed and show recurses. That
                    // starts a fresh permission request, so the new dialog is created in the
                    // second grant callback.
                    if (current == null) {
                        current = builder.create()
                        current?.setOnDismissListener {
                            onDismissListener?.onDismiss(it)
                            // The identity check keeps a late dismiss of an older dialog from
                            // clearing the reference to a newer one.
                            if (current === it) current = null
                        }
                        current?.show()
                    } else {
                        current?.dismissQuietly()
                        current = null
                        show(builder, onDismissListener)
                    }
                }
                .onDenied {
                    ToastUtil.instance.showToastText(
                        builder.context,
                        builder.context.getString(R.string.permission_storage_denied)
                    )
                }
                .start()
        }
    }

    /**
     * The setters return this so calls can be chained before create.
     */
    class Builder(val context: FragmentActivity) {
        private var userInfo: UserInfo? = null
        private var userData: UserData? = null
        private var onSaved: (() -> Unit)? = null

        fun setUserInfo(userInfo: UserInfo?): Builder {
            this.userInfo = userInfo
            return this
        }

        fun setUserData(userData: UserData?): Builder {
            this.userData = userData
            return this
        }

        fun create(): SharePersonalCardDialog {
            val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val dialog = SharePersonalCardDialog(context, R.style.Dialog)

            val binding = SharePersonalCardDialogBinding.inflate(inflater)

            dialog.setContentView(
                binding.root,
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            )
            // Back presses and outside touches are ignored, so the dialog closes only through the
            // click listeners below.
            dialog.setCanceledOnTouchOutside(false)
            dialog.setCancelable(false)

            binding.container.setOnClickListener { dialog.dismiss() }
            // An empty listener makes bgView consume its own taps. A tap there does nothing
            // instead of dismissing the dialog.
            binding.bgView.setOnClickListener { }

            binding.cancelView.setOnClickListener { dialog.dismiss() }
            binding.cardView.setOnClickListener { }

            // share
            val adapter = ShareAdapter(context)
            // Each icon id is also stored as the ShareState code. The order is significant: the
            // callback value 0 saves, and n ≥ 1 becomes sendShare(n - 1), so 1 → QQ, 2 → QQZONE, 3
            // → WEXIN and 4 → FRIENDS.
            val icons = intArrayOf(
                R.mipmap.icon_share_save,
                R.mipmap.icon_share_qq,
                R.mipmap.icon_share_qqzone,
                R.mipmap.icon_share_wechat,
                R.mipmap.icon_share_friends
            )

            // Must have as many entries as icons, in the same order, because it is indexed by icon
            // position; a shorter array throws.
            val labels = arrayOf(
                context.resources.getText(R.string.share_save).toString(),
                context.resources.getText(R.string.share_qq).toString(),
                context.resources.getText(R.string.share_qqzone).toString(),
                context.resources.getText(R.string.share_wechat).toString(),
                context.resources.getText(R.string.share_friends).toString()
            )

            icons.forEachIndexed { index, drawableId ->
                val s = ShareState()
                s.code = drawableId
                s.label = labels[index]
                adapter.items.add(s)
            }
            binding.recycleView.adapter = adapter

            // This lambda runs once right away and again on each poll. The image and callBack are
            // replaced each time, so a save or share always uses the latest bitmap.
            renderShareCard { bitmap ->
                binding.imageView.setImageBitmap(bitmap)
                adapter.callBack = {

                    val savePath = FileManager.INSTANCE.getShareDir(context) + File.separator + UserPrefs.getUserIdString(context)+"_share_personal_card.png"

                    // callback
                    onSaved?.invoke()

                    if (it == 0) {
                        // The gallery file is named after the current time in milliseconds.
                        // onSaved already ran before this branch and runs again when the save
                        // completes.
                        FileManager.INSTANCE.saveBitmapToGallery(
                            context,
                            bitmap,
                            Calendar.getInstance().timeInMillis.toString()
                        ) {
                            // callback
                            onSaved?.invoke()

                            ToastUtil.instance.showToastText(context, "保存成功")
                        }
                    } else {
                        // The current bitmap is always written before sharing. The file is
                        // created first when none exists yet.
                        if(File(savePath).exists()){
                            // savePath depends only on the share directory and the user id, so
                            // every share overwrites the same file. A null or empty result from
                            // saveBitmapAsPng makes sendShare return without sharing.
                            sendShare(it - 1, FileManager.INSTANCE.saveBitmapAsPng(savePath, bitmap))

                        }else{
                            FileManager.INSTANCE.obtainFile(savePath)
                            sendShare(it - 1, FileManager.INSTANCE.saveBitmapAsPng(savePath,bitmap))
                        }
                    }
                }
            }

            dialog.setContentView(binding.root)
            val window = dialog.window
            // The attributes are widened to MATCH_PARENT, and the window is centered and given the
            // alpha popup animation.
            val lp = window?.attributes
            lp?.width = ViewGroup.LayoutParams.MATCH_PARENT
            lp?.height = ViewGroup.LayoutParams.MATCH_PARENT
            window?.setGravity(Gravity.CENTER)
            window?.setWindowAnimations(R.style.Popup_Animation_Alpha)
            return dialog
        }

        /**
         * The card view is never attached to a window. It is measured and laid out by hand so that
         * drawToBitmap has a size to draw.
         */
        private fun renderShareCard(onRendered: (Bitmap) -> Unit) {
            val binding = SharePersonalCardBinding.inflate(LayoutInflater.from(context))

            binding.nickName.text = userInfo?.nickName
            binding.describe.text = userInfo?.introduction
            binding.userId.text = "${"红玩号"}:${userInfo?.id}"
            // Any sex that is not Gender.Male.value, including a null userInfo, shows the female
            // icon.
            binding.gender.setImageResource(if (userInfo?.sex == Gender.Male.value) R.mipmap.icon_male else R.mipmap.icon_female)

            // The background is loaded as a bitmap, with bg_personal as the error image. Because
            // the card is detached, the loaded image only appears in the next rerendered bitmap.
            com.bumptech.glide.Glide.with(context).asBitmap()
                .load(userInfo?.backgroundImgUrl)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .error(R.mipmap.bg_personal)
                .into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: com.bumptech.glide.request.transition.Transition<in Bitmap>?
                    ) {
                        binding.personalBgView.setImageBitmap(resource)
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        binding.personalBgView.setImageDrawable(errorDrawable)
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                    }
                })

            // The let runs on null too. A null or empty worn icon hides the medal view, but
            // loadImageUrl is still called with the default medal placeholder.
            userInfo?.achievementWallDTO?.wornIcon.let {
                binding.defaultMedal.visibility = if (it.isNullOrEmpty()) View.GONE else View.VISIBLE
                binding.defaultMedal.loadImageUrl(it, false, R.mipmap.icon_default_medal)
            }

            userInfo?.score.let {
                // A missing score uses the level icon for 0.
                binding.levelImageView.setImageResource(UserLevelManager.instance.getLevelIconRes(context, it ?: 0))
            }

            // medal
            val medalAdapter = UserTitleAdapter()
            medalAdapter.buildUserTitles(userInfo, true)
            binding.medalRecyclerView.adapter = medalAdapter
            // The medal list and its divider are hidden together when buildUserTitles yields no
            // items.
            if (medalAdapter.itemCount == 0) {
                binding.medalRecyclerView.visibility = View.GONE
                binding.lineMedal.visibility = View.GONE
            } else {
                binding.medalRecyclerView.visibility = View.VISIBLE
                binding.lineMedal.visibility = View.VISIBLE
            }

            // text
            userData?.upvote.let { // liked
                // upvote is set as text directly, with "0" as the fallback; the two counts below
                // are formatted into strings.
                binding.likedNumber.text = it ?: "0"
            }
            userData?.followCount.let { // followed
                binding.followedNumber.text = "${it ?: 0}"
            }
            userData?.fansCount.let {  // fans
                binding.fansNumber.text = "${it ?: 0}"
            }
            binding.header.loadImageUrl(userInfo?.avatarUrl, true)

            // trigger measure with fixed width
            val baseWidth = DensityUtils.intDipToPxRounded(400, context)
            // The height keeps a 275:489 width-to-height ratio. For example, if 400 dp is 1200 px,
            // the height is 1200 / 275 * 489 ≈ 2133.8, which truncates to 2133.
            val baseHeight = (baseWidth / (500f - 225f) * 489).toInt()
            binding.root.measure(
                View.MeasureSpec.makeMeasureSpec(baseWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(baseHeight, View.MeasureSpec.EXACTLY)
            )
            // drawToBitmap requires a laid-out view; without this measure and layout the detached
            // view has no size.
            binding.root.layout(0, 0, binding.root.measuredWidth, binding.root.measuredHeight)

            val handler = Handler(Looper.getMainLooper())
            val rerender = object : Runnable {
                override fun run() {
                    // && binds tighter than ||. An image counts as missing if the background URL
                    // is non-empty and its drawable is null, the header is empty, the medal is
                    // visible but empty, or the level icon is empty.
                    if (null != userInfo?.backgroundImgUrl && userInfo?.backgroundImgUrl!!.isNotEmpty() && binding.personalBgView.drawable == null ||
                        binding.header.drawable == null ||
                        binding.defaultMedal.visibility != View.GONE && binding.defaultMedal.drawable == null ||
                        binding.levelImageView.drawable == null
                    ) {
                        // Polling stops and nothing is drawn once no dialog is tracked or it is
                        // hidden. Otherwise the next poll is queued, and the partial bitmap below
                        // is still delivered.
                        if (current == null || !current!!.isShowing) return
                        handler.postDelayed(this, 500)
                    }
                    onRendered(binding.root.drawToBitmap())
                }
            }

            // render at once, then again while images are still loading
            onRendered(binding.root.drawToBitmap())
            // The first poll runs 500 ms after the initial render.
            handler.postDelayed(rerender, 500)
        }

        /**
         * type is the adapter position minus one, and 0 through 4 map to share targets. Any other
         * value passes a null share type. An exception thrown while sharing is caught and its
         * stack trace printed.
         */
        private fun sendShare(type: Int, imagePath: String?) {
            if (null == imagePath || imagePath.isEmpty()) return
            try {
                val sType = when (type) {
                    0 -> ShareType.QQ
                    1 -> ShareType.QQZONE
                    2 -> ShareType.WEXIN
                    3 -> ShareType.FRIENDS
                    4 -> ShareType.SINA
                    else -> null
                }
                ShareHelper.INSTANCE.shareContent(
                    context,
                    null,
                    null,
                    null,
                    null,
                    imagePath,
                    sType
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
