/*
 * Manages the media attached to a post as Matisse Items, shown as photo tiles with an add tile, or
 * as a single video tile. The add tile asks for storage and camera permission and then opens the
 * Matisse picker with request code 100, so the host activity receives the selection. addUris turns
 * URIs into Items, querying the content resolver for local ones, and hands them to addItems.
 * addItems picks the photo or video list, applies the caps and refreshes the whole list. Delete
 * and cover buttons change the lists in place, and readOnly turns every edit tap into a toast.
 */
package app.media.picker;

import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.ResourceIds;
import app.util.CommonUtil2
import app.util.Logger;
import app.util.ToastUtil;

import cc.zenrirex.redplay.R;
import cc.zenrirex.redplay.ui.publish.VideoCoverSelectActivity;

import com.zhihu.matisse.MimeType;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.yanzhenjie.permission.runtime.Permission;

import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.internal.entity.Item;

import kotlin.math.max;
import kotlin.math.min;

/**
 * Shows either one video tile or up to maxCount photo tiles plus a trailing add tile. Photos and
 * videos are never kept together, because addItems empties one list whenever it fills the
 * other.
 */
class MediaPickerAdapter2(
        private val activity: AppCompatActivity,
        private val readOnly: Boolean = false,
        private val imageOnly: Boolean = false,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View types returned by getItemViewType and switched on in onCreateViewHolder.
     */
    companion object {
        const val IMAGE_VIEW_TYPE = 0
        const val ADD_VIEW_TYPE = 1
        const val VIDEO_VIEW_TYPE = 2
    }

    /**
     * Photo cap, also used to size the picker's selection limits.
     */
    private val maxCount = 9

    val images = mutableListOf<Item>()

    val videos = mutableListOf<Item>()

    /**
     * When non-empty, used as the video tile's thumbnail. addItems resets it to empty.
     */
    var coverUrl = ""

    var coverWidth = 0

    var coverHeight = 0

    var selectionIndex = 0

    var coverIndex = 0

    /**
     * Any video makes every position a video tile. Otherwise positions 0..images.size-1 are photos
     * and the next one is the add tile.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            videos.isNotEmpty() -> {
                VIDEO_VIEW_TYPE
            }
            // Same as position < images.size: with 3 photos, positions 0 to 2 are photos and
            // position 3 is the add tile. With no photos and no video, the one item is the add
            // tile.
            images.isNotEmpty() && images.size - 1 >= position -> {
                IMAGE_VIEW_TYPE
            }
            else -> {
                ADD_VIEW_TYPE
            }
        }
    }

    /**
     * Example: 3 photos give 4 items, the last being the add tile. 9 photos give min(9, 10) = 9
     * items, all photos, so the add tile disappears at the cap.
     */
    override fun getItemCount(): Int {
        return if (videos.isNotEmpty()) {
            videos.size
        } else {
            min(maxCount, images.size + 1)
        }
    }

    class PhotoViewHolder(view: View) : RecyclerView.ViewHolder(view)
    class AddViewHolder(view: View) : RecyclerView.ViewHolder(view)

    class VideoViewHolder(view: View) : RecyclerView.ViewHolder(view)


    /**
     * Click listeners are set again on every bind, so each one acts on the position of its latest
     * bind.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        when (holder) {
            is AddViewHolder -> {
                // The readOnly check runs at tap time, not at bind time.
                holder.itemView.setOnClickListener {
                    if (this.readOnly) {
                        ToastUtil.instance.showToastText(activity, "编辑状态，不能修改该项")
                        return@setOnClickListener
                    }
                    // Storage and camera permissions are requested before the picker opens. The
                    // picker only starts once they are granted.
                    com.yanzhenjie.permission.AndPermission.with(activity).runtime()
                            .permission(Permission.Group.STORAGE, Permission.Group.CAMERA)
                            .onGranted {
                                // Images may take only the free slots: with 7 photos held, the
                                // picker allows 2 more. Videos are limited to the 600000 ms to
                                // 3000 ms range set below.
                                Matisse.from(activity)
                                        .choose(if (imageOnly) {
                                            MimeType.ofImage()
                                        } else {
                                            MimeType.of(MimeType.MP4)
                                        })
                                        .showPreview(true).countable(true)
                                        .capture(false)
                                        .captureStrategy(
                                                CaptureStrategy(true, "${activity.packageName}.fileprovider"))
                                        .maxSelectablePerMediaType(maxCount - images.size, maxCount)
                                        .maxVideoDuration(1000 * 60 * 10.toLong())
                                        .minVideoDuration(1000 * 3.toLong())
                                        .addFilter(VideoDurationFilter())
                                        .restrictOrientation(1)
                                        .thumbnailScale(0.85f).imageEngine(GlideEngine())
                                        .showSingleMediaType(false)
                                        .forResult(100)
                            }
                            .onDenied {
                                // Storage is checked first, so when both kinds are denied only the
                                // storage message appears.
                                when {
                                    // The denied list holds permission name strings, matched here
                                    // by their full Android names.
                                    it.contains("android.permission.READ_EXTERNAL_STORAGE")
                                            || it.contains("android.permission.WRITE_EXTERNAL_STORAGE") -> ToastUtil.instance.showToastText(
                                            activity, activity.getString(R.string.permission_storage_denied)
                                    )
                                    it.contains("android.permission.CAMERA") -> ToastUtil.instance.showToastText(
                                            activity, activity.getString(R.string.permission_camera_denied)
                                    )
                                }
                            }
                            .start()
                }
            }
            is VideoViewHolder -> {
                Logger.infoMessage(" videos[position].contentUri  "+videos[position].contentUri)
                // A non-empty coverUrl replaces the video's own frame as the thumbnail.
                com.bumptech.glide.Glide.with(activity).load(if (coverUrl.isNullOrEmpty()) videos[position].contentUri else coverUrl)
                        .diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.itemView.findViewById<ImageView>(ResourceIds.videoCoverImage))
                // The duration label stays hidden, though its text is still set from the item's
                // duration.
                holder.itemView.findViewById<TextView>(ResourceIds.videoDurationText).visibility = View.GONE
                holder.itemView.findViewById<TextView>(ResourceIds.videoDurationText).text =
                        CommonUtil2.formatDuration(videos[position].duration)
                holder.itemView.findViewById<ImageView>(ResourceIds.videoDeleteButton).setOnClickListener {
                    if (this.readOnly) {
                        ToastUtil.instance.showToastText(activity, "编辑状态，不能修改该项")
                        return@setOnClickListener
                    }
                    // Only one video is ever held, so delete empties the list. The count then
                    // falls back to the single add tile.
                    videos.clear()
                    notifyDataSetChanged()
                }
                holder.itemView.findViewById<TextView>(ResourceIds.selectCoverText).setOnClickListener {
                    if (this.readOnly) {
                        ToastUtil.instance.showToastText(activity, "编辑状态，不能修改该项")
                        return@setOnClickListener
                    }
                    // Opens cover selection with the URI of the video at this tile's bound
                    // position.
                    VideoCoverSelectActivity.start(activity, videos[position].contentUri)
                }
            }
            is PhotoViewHolder -> {
                // Disk caching is off, so each bind reloads the thumbnail from the content URI.
                com.bumptech.glide.Glide.with(activity).load(images[position].contentUri)
                        .diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.itemView.findViewById<ImageView>(ResourceIds.photoImage))
                holder.itemView.findViewById<ImageView>(ResourceIds.photoDeleteButton).setOnClickListener {
                    if (this.readOnly) {
                        ToastUtil.instance.showToastText(activity, "编辑状态，不能修改该项")
                        return@setOnClickListener
                    }
                    // position was captured at bind time. The full refresh rebinds every tile so
                    // later deletes use current positions.
                    images.removeAt(position)
                    notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Any type other than add or video gets a photo tile.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            ADD_VIEW_TYPE -> {
                AddViewHolder(
                        LayoutInflater.from(parent.context)
                                .inflate(R.layout.layout_item_image_add, parent, false)
                )
            }
            VIDEO_VIEW_TYPE -> {
                VideoViewHolder(
                        LayoutInflater.from(parent.context)
                                .inflate(R.layout.layout_item_image_video, parent, false)
                )
            }
            else -> {
                PhotoViewHolder(
                        LayoutInflater.from(parent.context)
                                .inflate(R.layout.layout_item_image, parent, false)
                )
            }
        }
    }

    /**
     * Cover state is reset on every call, including calls that are rejected.
     */
    fun addItems(data: List<Item>, isVideo: Boolean) {
        coverUrl = ""
        selectionIndex = 0
        coverIndex = 0
        // isVideo is decided by the caller; addUris sets it when any item in the batch is a video.
        if (isVideo) {
            // A video batch must hold at most one item. Larger batches show a toast and leave
            // videos unchanged.
            if (data.size <= 1) {
                // Photos are dropped so that the video replaces them. An empty video batch empties
                // both lists, leaving only the add tile.
                images.clear()
                videos.clear()
                videos.addAll(data)
                notifyDataSetChanged()
            } else {
                ToastUtil.instance.showToastText(activity, activity.getString(R.string.video_max))
            }
        } else {
            // Videos are cleared before the cap check, so a photo batch rejected at the cap still
            // removes a held video.
            videos.clear()
            when {
                images.size < maxCount -> {
                    val start = images.size
                    val addSize = data.size
                    // Example: 5 photos plus 4 new ones make 9, which fits, so the whole batch is
                    // added.
                    if (start + addSize <= maxCount) {
                        images.addAll(data)
                        notifyDataSetChanged()
                    } else {
                        // Over the cap the batch is trimmed to fill the free slots, e.g. 7 photos
                        // plus 4 new adds only 2.
                        images.addAll(data.subList(0, maxCount - start))
                        ToastUtil.instance.showToastText(activity, activity.getString(R.string.image_max))
                        notifyDataSetChanged()
                    }
                }
                else -> {
                    // Already at 9 photos: the batch is dropped and only the toast shows.
                    ToastUtil.instance.showToastText(activity, activity.getString(R.string.image_max))
                }
            }
        }
    }

    /**
     * Builds one Item per URI in order and passes the batch to addItems as photos or as a video.
     */
    fun addUris(mSelected: List<Uri>) {
        val urors = mutableListOf<Item>()
        var checked = false
        for (uri in mSelected) {
            // Remote URIs are added without any query, with zero values, and never set checked.
            if (uri.scheme == "http" || uri.scheme == "https") {
                urors.add(Item(uri, 0L, 0L))
            } else {
                try {
                    // The query asks for MIME type, size and id. If a column is absent its index
                    // is -1, and the Item falls back to id -1, the JPEG type name or size 0.
                    val cursor =
                            activity.contentResolver.query(
                                    uri,
                                    arrayOf(
                                            MediaStore.MediaColumns.MIME_TYPE,
                                            MediaStore.MediaColumns.SIZE,
                                            MediaStore.MediaColumns._ID
                                    ),
                                    null,
                                    null,
                                    null
                            )
                    try {
                    // Rows the resolver cannot find are skipped silently.
                    val success = cursor?.moveToFirst() ?: false
                    if (cursor != null && success) {
                        val idIndex = cursor.getColumnIndex(MediaStore.MediaColumns._ID)
                        val mimeTypeIndex = cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)
                        val sizeIndex = cursor.getColumnIndex(MediaStore.MediaColumns.SIZE)
                        val item = Item(
                                if (idIndex >= 0) cursor.getLong(idIndex) else -1L,
                                if (mimeTypeIndex >= 0) cursor.getString(
                                        mimeTypeIndex
                                ) else MimeType.JPEG.name,
                                if (sizeIndex >= 0) cursor.getLong(sizeIndex) else 0L,
                                0L
                        )
                        // With no MIME column, the item's contentUri is set to the queried URI.
                        if (mimeTypeIndex < 0) {
                            item.contentUri = uri
                        }
                        // checked only ever turns true. One such item sends the whole batch down
                        // addItems's video path.
                        if (item.isVideo) {
                            checked = item.isVideo
                            val cursor2 =
                                    activity.contentResolver.query(
                                            uri,
                                            arrayOf(MediaStore.Video.VideoColumns.DURATION),
                                            null,
                                            null,
                                            null
                                    )
                            try {
                            val success2 = cursor2?.moveToFirst() ?: false
                            if (cursor2 != null && success2) {
                                // If the duration column is absent, getLong fails. The exception
                                // passes the finally block to the outer catch, and this URI adds
                                // no item.
                                item.duration = cursor2.getLong(
                                        cursor2.getColumnIndex(MediaStore.Video.VideoColumns.DURATION)
                                )
                            }
                            } finally {
                            // The finally block closes the cursor even when reading it throws.
                            // closeQuietly ignores errors raised on close.
                            cursor2?.let { okhttp3.internal.Util.closeQuietly(it) }
                            }
                        }
                        // Example: one video and two photos give three items with checked true, so
                        // addItems rejects the batch with the video toast.
                        urors.add(item)
                    }
                    } finally {
                    cursor?.let { okhttp3.internal.Util.closeQuietly(it) }
                    }
                } catch (e: Exception) {
                    // A failure on one URI is logged and skips only that URI; the loop goes on
                    // with the rest.
                    Logger.printException(e)
                }

            }
        }
        // Called even when nothing was collected. An empty list still clears the other media kind.
        addItems(urors, checked)
    }

}
