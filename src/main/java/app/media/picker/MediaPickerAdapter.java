/*
 * Shows a RecyclerView grid of media chosen for a post: either up to nine images followed by an
 * "add" tile, or videos with no add tile. Selections come in through appendUris or
 * appendPublishFiles, which turn URIs or publish records into Item objects (querying MediaStore
 * for local content) and pass the batch to setData. setData keeps images and videos apart, applies
 * the nine-image cap, and refreshes the list. onBindViewHolder wires the delete, change-cover and
 * add actions, and the add tile asks for storage and camera permissions before opening the Matisse
 * picker. While editing is true, each of these tap actions only shows a toast.
 */
package app.media.picker;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.ResourceIds;
import app.util.CommonUtil2;
import app.util.Logger;
import app.util.ToastUtil;

import cc.zenrirex.network.request.PublishFiles;
import cc.zenrirex.redplay.R;
import cc.zenrirex.redplay.ui.publish.VideoCoverSelectActivity;

import com.zhihu.matisse.MimeType;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.internal.entity.Item;

import okhttp3.internal.Util;

import java.util.ArrayList;
import java.util.List;

public final class MediaPickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Host screen for everything the adapter does outside the list: Glide loads, toasts, string
     * resources, content resolver queries, permission requests and launching the picker and cover
     * screen.
     */
    public final AppCompatActivity activity;
    /**
     * When true, the image delete, video delete, change-cover and add taps each show a toast
     * saying the item cannot be changed in editing state, and then return without acting.
     */
    public final boolean editing;
    /**
     * Chooses the picker's MIME filter: every image type when true, only MP4 when false.
     */
    public final boolean imageOnly;
    /**
     * Upper bound on image tiles and on the item count while images are shown; set to 9 in the
     * constructor.
     */
    public final int maxCount;

    /**
     * The two selection lists; setData keeps at most one of them non-empty, and that one decides
     * the item count and view types.
     */
    public final List<Item> selectedImages;
    public final List<Item> selectedVideos;

    public MediaPickerAdapter(AppCompatActivity activity, boolean editing, boolean imageOnly) {
        super();
        this.activity = activity;
        this.editing = editing;
        this.imageOnly = imageOnly;
        this.maxCount = 9;
        this.selectedImages = new ArrayList<>();
        this.selectedVideos = new ArrayList<>();
        // An empty overrideUrl means video thumbnails load from the item's content URI.
        this.overrideUrl = "";
    }

    // View types: 0 = picked image, 1 = "add" button, 2 = picked video
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                return new AddViewHolder(
                        LayoutInflater.from(parent.getContext())
                                .inflate(R.layout.layout_item_image_add_white, parent, false)
                );

            case 2:
                return new VideoViewHolder(
                        LayoutInflater.from(parent.getContext())
                                .inflate(R.layout.layout_item_image_video, parent, false)
                );

            // View type 0 and any other value not listed above get the plain image tile.
            default:
                return new ImageViewHolder(
                        LayoutInflater.from(parent.getContext())
                                .inflate(R.layout.layout_item_image, parent, false)
                );
        }
    }

    @Override
    public int getItemCount() {
        // With no videos, the count is the images plus one add tile, capped at maxCount. For
        // example, 3 images give 4 positions, while 9 images give min(9, 10) = 9, so the add tile
        // disappears once the grid is full.
        if (selectedVideos.isEmpty()) {
            return Math.min(maxCount, selectedImages.size() + 1);
        } else {
            return selectedVideos.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Any selected video makes every position a video tile. Otherwise positions past the last
        // image are the add tile: with 3 images, positions 0 to 2 are type 0 and position 3 is
        // type 1. With no images, the single position 0 is type 1.
        if (!selectedVideos.isEmpty()) {
            return 2;
        } else if (selectedImages.isEmpty() || selectedImages.size() - 1 < position) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Image tiles always come before the add tile, so the adapter position indexes
        // selectedImages directly. DiskCacheStrategy.NONE makes Glide decode the URI again instead
        // of reusing a disk-cached copy.
        if (holder instanceof ImageViewHolder) {
            ((RequestBuilder) com.bumptech.glide.Glide.with(activity).load(selectedImages.get(position).getContentUri())
                    .diskCacheStrategy(DiskCacheStrategy.NONE))
                    .into((ImageView) holder.itemView.findViewById(ResourceIds.iv_image));
            // The lambda captures the position from bind time. notifyDataSetChanged rebinds every
            // visible tile, so after a removal each listener captures its new position again.
            holder.itemView.<ImageView>findViewById(ResourceIds.delete).setOnClickListener(view -> {
                if (editing) {
                    ToastUtil.instance.showToastText(activity, "编辑状态，不能修改该项");
                    return;
                }
                selectedImages.remove(position);
                notifyDataSetChanged();
            });
        } else if (holder instanceof VideoViewHolder) {
            // The thumbnail comes from overrideUrl when it is non-empty, and from the video's
            // content URI otherwise.
            Logger.debugTag("xx", " videos[position].contentUri  " + this.selectedVideos.get(position).getContentUri());
            ((RequestBuilder) com.bumptech.glide.Glide.with(activity).load(
                    overrideUrl.isEmpty()
                            ? this.selectedVideos.get(position).getContentUri()
                            : overrideUrl
            )
                    .diskCacheStrategy(DiskCacheStrategy.NONE))
                    .into((ImageView) holder.itemView.findViewById(ResourceIds.iv_video_image));
            // The duration label is hidden, but its text is still filled with the formatted
            // duration of the item.
            holder.itemView.<TextView>findViewById(ResourceIds.tv_duration).setVisibility(View.GONE);
            holder.itemView.<TextView>findViewById(ResourceIds.tv_duration).setText(
                    CommonUtil2.INSTANCE.formatDuration(selectedVideos.get(position).duration));
            holder.itemView.<ImageView>findViewById(ResourceIds.delete_video).setOnClickListener(view -> {
                if (editing) {
                    ToastUtil.instance.showToastText(activity, "编辑状态，不能修改该项");
                    return;
                }
                // Deleting a video clears the whole video list rather than removing one position.
                // After that, getItemCount falls back to the image layout, which shows only the
                // add tile.
                selectedVideos.clear();
                notifyDataSetChanged();
            });
            holder.itemView.<TextView>findViewById(ResourceIds.change_cover_btn)
                    .setOnClickListener(view -> {
                        if (editing) {
                            ToastUtil.instance.showToastText(activity, "编辑状态，不能修改该项");
                            return;
                        }
                        // Opens the cover selection screen for the content URI of the video at
                        // this position.
                        VideoCoverSelectActivity.Starter.start(
                                activity,
                                this.selectedVideos.get(position).getContentUri()
                        );
                    });
        } else if (holder instanceof AddViewHolder) {
            // The whole add tile is the tap target; it has no separate button view.
            holder.itemView.setOnClickListener(view -> {
                if (editing) {
                    ToastUtil.instance.showToastText(activity, "编辑状态，不能修改该项");
                    return;
                }
                // AndPermission asks for the storage and camera groups at runtime. The picker
                // opens only from onGranted; onDenied shows a message instead.
                com.yanzhenjie.permission.AndPermission.with(activity)
                        .runtime()
                        .permission(com.yanzhenjie.permission.runtime.Permission.Group.STORAGE, com.yanzhenjie.permission.runtime.Permission.Group.CAMERA)
                        .onGranted(granted -> {
                            // Allows 9 minus the current image count for images (with 4 images
                            // picked, 5 more) and 9 for videos. Clips must run from 3 000 to 600
                            // 000 ms, which is 3 seconds to 10 minutes, and must pass
                            // VideoDurationFilter. The picked items come back to the activity's
                            // result callback under request code 100.
                            Matisse.from(activity)
                                    .choose(imageOnly ? MimeType.ofImage() : MimeType.of(
                                            MimeType.MP4
                                    ))
                                    .showPreview(true)
                                    .countable(true)
                                    .capture(false)
                                    .captureStrategy(
                                            new CaptureStrategy(
                                                    true,
                                                    activity.getPackageName() + ".fileprovider"
                                            )
                                    )
                                    .maxSelectablePerMediaType(9 - selectedImages.size(), 9)
                                    .maxVideoDuration(10 * 60 * 1000L)
                                    .minVideoDuration(3 * 1000L)
                                    .addFilter(new VideoDurationFilter())
                                    .restrictOrientation(1)
                                    .thumbnailScale(0.85f)
                                    .imageEngine(new GlideEngine())
                                    .showSingleMediaType(false)
                                    .forResult(100);
                        })
                        .onDenied(permissions -> {
                            // Storage is checked before camera, so when both groups are denied
                            // only the storage message appears.
                            if (permissions.contains("android.permission.READ_EXTERNAL_STORAGE") ||
                                    permissions.contains("android.permission.WRITE_EXTERNAL_STORAGE")
                            ) {
                                ToastUtil.instance.showToastText(activity, activity.getString(R.string.permission_storage_denied));
                            } else if (permissions.contains("android.permission.CAMERA")) {
                                ToastUtil.instance.showToastText(activity, activity.getString(R.string.permission_camera_denied));
                            }
                        })
                        .start();
            });
        }
    }

    /**
     * Both counters are set back to 0 on every setData call, accepted or rejected.
     */
    public int mediaIndex;
    public int mediaOffset;
    /**
     * Public, so callers can set it to make video tiles load a different thumbnail; setData clears
     * it with each new batch.
     */
    public String overrideUrl;

    /**
     * Receives a whole batch and decides, from the isVideo flag, whether it replaces the selection
     * as a video or adds to the images.
     */
    public final void setData(List<Item> imageUriList, boolean isVideo) {
        // These resets run before any check, so even a rejected batch clears overrideUrl and
        // zeroes both counters.
        mediaIndex = 0;
        mediaOffset = 0;
        overrideUrl = "";
        // Videos and images are mutually exclusive, so each accepted batch first clears the other list.
        if (isVideo) {
            // A video batch with more than one item only shows the video-limit toast and leaves
            // both lists untouched. A batch of zero or one replaces everything.
            if (imageUriList.size() > 1) {
                ToastUtil.instance.showToastText(activity, activity.getString(R.string.video_max));
            } else {
                selectedImages.clear();
                selectedVideos.clear();
                selectedVideos.addAll(imageUriList);
                notifyDataSetChanged();
            }
        } else {
            selectedVideos.clear();
            // Worked cap: with 7 images held and 5 arriving, 7 + 5 = 12 > 9, so only subList(0, 2)
            // is added and the limit toast shows. With 9 already held, nothing is added and no
            // refresh is needed.
            int imagesSize = selectedImages.size();
            if (imagesSize < maxCount) {
                if (imagesSize + imageUriList.size() > maxCount) {
                    selectedImages.addAll(
                            imageUriList.subList(
                                    0,
                                    maxCount - imagesSize
                            )
                    );
                    ToastUtil.instance.showToastText(activity, activity.getString(R.string.image_max));
                    notifyDataSetChanged();
                } else {
                    selectedImages.addAll(imageUriList);
                    notifyDataSetChanged();
                }
            } else {
                ToastUtil.instance.showToastText(activity, activity.getString(R.string.image_max));
            }
        }
    }

    /**
     * Builds Items from publish records and hands them to setData as one batch. Records that are
     * local, unreadable or badly formed are skipped one at a time without stopping the loop.
     */
    public final void appendPublishFiles(List<PublishFiles> mSelected) {
        List<Item> items = new ArrayList<>();
        boolean isVideo = false;
        for (PublishFiles it : mSelected) {
            try {
                Uri uri;
                // A picture URL takes precedence over a video URL. A record with neither gives a
                // null URI and adds nothing.
                if (!TextUtils.isEmpty(it.getPictureUrl())) {
                    uri = Uri.parse(it.getPictureUrl());
                } else if (TextUtils.isEmpty(it.getVideoUrl())) {
                    uri = null;
                } else {
                    uri = Uri.parse(it.getVideoUrl());
                }

                if (uri != null) {
                    // Any scheme other than http or https counts as local, including content, file
                    // or a missing scheme, since "http".equals(null) is false.
                    boolean isLocal = !"http".equals(uri.getScheme()) && !"https".equals(uri.getScheme());
                    if (isLocal) {
                        try {
                            // Reads the MIME type, size and ID that Item needs from whatever
                            // provider backs the URI.
                            Cursor cursor =
                                    activity.getContentResolver().query(
                                            uri,
                                            new String[]{
                                                    MediaStore.MediaColumns.MIME_TYPE,
                                                    MediaStore.MediaColumns.SIZE,
                                                    MediaStore.MediaColumns._ID,
                                            },
                                            null,
                                            null,
                                            null
                                    );

                            try {
                            if (cursor != null && cursor.moveToFirst()) {
                                int idIndex = cursor.getColumnIndex(MediaStore.MediaColumns._ID);
                                int mimeTypeIndex =
                                        cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE);
                                int sizeIndex = cursor.getColumnIndex(MediaStore.MediaColumns.SIZE);

                                // Columns the provider lacks fall back to ID -1, the JPEG type
                                // name, size 0 and duration 0.
                                Item item = new Item(
                                        idIndex >= 0 ? cursor.getLong(idIndex) : -1L,
                                        mimeTypeIndex >= 0 ? cursor.getString(mimeTypeIndex) : MimeType.JPEG.name(),
                                        sizeIndex >= 0 ? cursor.getLong(sizeIndex) : 0L,
                                        0L
                                );
                                // Without a MIME type column, the given URI is stored as the
                                // content URI directly.
                                if (mimeTypeIndex < 0) item.setContentUri(uri);

                                // The flag is set only here, for local items whose Item reports a
                                // video. Once true it stays true for the batch; remote records
                                // never set it.
                                if (item.isVideo()) {
                                    isVideo = item.isVideo();
                                    // Duration needs a second query because it is read only for
                                    // videos.
                                    Cursor c = activity.getContentResolver().query(
                                            uri,
                                            new String[]{
                                                    MediaStore.MediaColumns.DURATION,
                                            },
                                            null,
                                            null,
                                            null
                                    );
                                    try {
                                    if (c != null && c.moveToFirst()) {
                                        int index =
                                                c.getColumnIndex(MediaStore.MediaColumns.DURATION);
                                        // If the provider has no duration column, getColumnIndex
                                        // returns -1 and getLong throws. The catch below logs the
                                        // exception and this item is not added.
                                        item.duration = c.getLong(index);
                                    }
                                    } finally {
                                    if (c != null) {
                                        Util.closeQuietly(c);
                                    }
                                    }
                                }
                                items.add(item);
                            }

                            } finally {
                            // Closed on both the match and no-match paths, and also if an exception
                            // is thrown before this point.
                            if (cursor != null) {
                                Util.closeQuietly(cursor);
                            }
                            }
                        } catch (Exception e) {
                            // A failed query or read is logged, and the record is dropped from the
                            // batch.
                            Logger.printException(e);
                        }
                    } else if (!TextUtils.isEmpty(it.getPictureUrl())) {
                        // Remote records carry their dimensions as strings, and null counts as 0.
                        // A value that does not parse throws NumberFormatException, which the
                        // outer catch swallows, so that record is skipped.
                        items.add(
                                new Item(
                                        uri,
                                        it.getPictureWidth() == null ? 0L : Long.parseLong(it.getPictureWidth()),
                                        it.getPictureHeight() == null ? 0L : Long.parseLong(it.getPictureHeight())
                                )
                        );
                    } else if (!TextUtils.isEmpty(it.getVideoUrl())) {
                        items.add(
                                new Item(
                                        uri,
                                        it.getVideoWidth() == null ? 0L : Long.parseLong(it.getVideoWidth()),
                                        it.getVideoHeight() == null ? 0L : Long.parseLong(it.getVideoHeight())
                                )
                        );
                    }
                }

            } catch (Exception ignored) {
            }
        }
        // Even an empty list goes through setData, which resets overrideUrl and the counters and
        // clears selectedVideos when isVideo is false.
        setData(items, isVideo);
    }

    /**
     * Same local MediaStore path as appendPublishFiles, for raw URIs. Here a remote URI becomes an
     * Item with zero dimensions, and no parsing is needed.
     */
    public final void appendUris(List<Uri> mSelected) {
        List<Item> items = new ArrayList<>();
        boolean isVideo = false;
        for (Uri uri : mSelected) {
            // A missing scheme also counts as local here, as with publish records.
            boolean isLocal = !"http".equals(uri.getScheme()) && !"https".equals(uri.getScheme());
            if (isLocal) {
                try {
                    Cursor cursor =
                            activity.getContentResolver().query(
                                    uri,
                                    new String[]{
                                            MediaStore.MediaColumns.MIME_TYPE,
                                            MediaStore.MediaColumns.SIZE,
                                            MediaStore.MediaColumns._ID,
                                    },
                                    null,
                                    null,
                                    null
                            );

                    try {
                    if (cursor != null && cursor.moveToFirst()) {
                        int idIndex = cursor.getColumnIndex(MediaStore.MediaColumns._ID);
                        int mimeTypeIndex =
                                cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE);
                        int sizeIndex = cursor.getColumnIndex(MediaStore.MediaColumns.SIZE);

                        Item item = new Item(
                                idIndex >= 0 ? cursor.getLong(idIndex) : -1L,
                                mimeTypeIndex >= 0 ? cursor.getString(mimeTypeIndex) : MimeType.JPEG.name(),
                                sizeIndex >= 0 ? cursor.getLong(sizeIndex) : 0L,
                                0L
                        );
                        if (mimeTypeIndex < 0) item.setContentUri(uri);

                        if (item.isVideo()) {
                            isVideo = item.isVideo();
                            Cursor c = activity.getContentResolver().query(
                                    uri,
                                    new String[]{
                                            MediaStore.MediaColumns.DURATION,
                                    },
                                    null,
                                    null,
                                    null
                            );
                            try {
                            if (c != null && c.moveToFirst()) {
                                int index = c.getColumnIndex(MediaStore.MediaColumns.DURATION);
                                item.duration = c.getLong(index);
                            }
                            } finally {
                            if (c != null) {
                                Util.closeQuietly(c);
                            }
                            }
                        }
                        items.add(item);
                    }

                    } finally {
                    if (cursor != null) {
                        Util.closeQuietly(cursor);
                    }
                    }
                } catch (Exception e) {
                    Logger.printException(e);
                }
            } else {
                // Remote URIs never set isVideo, so a batch holding only remote URIs follows the
                // image path in setData.
                items.add(
                        new Item(
                                uri,
                                0L,
                                0L
                        )
                );
            }
        }
        // The whole batch goes through setData together, so the nine-image cap trims it by list
        // order.
        setData(items, isVideo);
    }

    /**
     * Returns the adapter's own list, not a copy. Changes made by a caller appear only after the
     * next notify call.
     */
    public final List<Item> getSelectedImages() {
        return selectedImages;
    }

    /**
     * The three holders only mark the tile kind; onBindViewHolder chooses the binding with
     * instanceof and looks up views by ID on every bind.
     */
    public static final class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageViewHolder(View view) {
            super(view);
        }
    }

    public static final class VideoViewHolder extends RecyclerView.ViewHolder {
        public VideoViewHolder(View view) {
            super(view);
        }
    }

    public static final class AddViewHolder extends RecyclerView.ViewHolder {
        public AddViewHolder(View view) {
            super(view);
        }
    }
}
