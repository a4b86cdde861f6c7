/*
 * Shows up to four chosen images in a grid, followed by an add tile while space remains. Tapping
 * the add tile asks for storage and camera permissions, then either opens the Matisse picker for
 * the remaining slots or toasts which permission was refused. Picked items come in through
 * addImages, which trims them to the free slots, and each image tile's delete button removes its
 * item and rebinds the whole grid.
 */
package app.ui.gallery;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import cc.zenrirex.redplay.R;

import com.zhihu.matisse.MimeType;

import app.ResourceIds;
import app.util.ToastUtil;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.yanzhenjie.permission.runtime.Permission;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.internal.entity.Item;

import java.util.ArrayList;
import java.util.List;

public final class PhotoGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final Companion Companion = new Companion();
    public final FragmentActivity activity;
    /**
     * Selection order is grid order; getSelectedImages hands out this same list, so changes made
     * outside need a notify call before they show.
     */
    public final List<Item> selectedImages;
    public final int maxCount;

    public PhotoGridAdapter(FragmentActivity activity) {
        this.activity = activity;
        this.maxCount = 4;
        this.selectedImages = new ArrayList<>();
    }

    public static final void openPicker(PhotoGridAdapter this$0, View view) {
        com.yanzhenjie.permission.AndPermission.with(this$0.activity)
                .runtime()
                .permission(Permission.Group.STORAGE, Permission.Group.CAMERA)
                .onGranted(it  -> {
                    openImageChooser(this$0, it);
                })
                .onDenied(it -> {
                    onPermissionResult(this$0, it);
                })
                .start();

    }

    /**
     * Allows only the free slots, so holding one image gives maxSelectable 3; results return to
     * the activity under request code 101.
     */
    public static final void openImageChooser(PhotoGridAdapter this$0, List<String> permissions) {
        Matisse.from(this$0.activity)
                .choose(MimeType.ofImage())
                .countable(true)
                .captureStrategy(new CaptureStrategy(true, this$0.activity.getPackageName() + ".fileprovider"))
                .capture(false)
                .maxSelectable(this$0.maxCount - this$0.selectedImages.size())
                .restrictOrientation(1)
                .thumbnailScale(0.85f).imageEngine(new GlideEngine()).showSingleMediaType(false).forResult(101);
    }

    public static final void onPermissionResult(PhotoGridAdapter this$0, List<String> deniedList) {
        // Storage is checked first, so if both groups are refused only the storage message shows;
        // other refusals show nothing.
        if (deniedList.contains("android.permission.READ_EXTERNAL_STORAGE") || deniedList.contains("android.permission.WRITE_EXTERNAL_STORAGE")) {
            ToastUtil toastUtil = ToastUtil.instance;
            FragmentActivity context = this$0.activity;
            FragmentActivity fragmentActivity = context;
            toastUtil.showToastText(fragmentActivity, context.getString(R.string.permission_storage_denied));
        } else if (deniedList.contains("android.permission.CAMERA")) {
            ToastUtil toastUtil2 = ToastUtil.instance;
            FragmentActivity context2 = this$0.activity;
            FragmentActivity fragmentActivity2 = context2;
            toastUtil2.showToastText(fragmentActivity2, context2.getString(R.string.permission_camera_denied));
        }
    }

    public static final void removeImageAt(PhotoGridAdapter this$0, int i, View view) {
        // The index is the position captured at bind time; notifyDataSetChanged rebinds every
        // tile, so the remaining delete buttons get fresh indices.
        this$0.selectedImages.remove(i);
        this$0.notifyDataSetChanged();
    }

    public final void addImages(List<Item> list) {
        int startPosition = this.selectedImages.size();
        // A full grid rejects the whole batch with a max-images toast.
        if (startPosition >= this.maxCount) {
            ToastUtil.instance.showToastText(this.activity, this.activity.getString(R.string.image_max));
            return;
        }
        if (startPosition + list.size() <= this.maxCount) {
            this.selectedImages.addAll(list);
            notifyDataSetChanged();
            return;
        }
        // Overflow keeps only the leading items: 2 held plus 3 picked leaves 2 free, so the first
        // 2 are added.
        int availableSpace = this.maxCount - startPosition;
        this.selectedImages.addAll(list.subList(0, availableSpace));
        notifyDataSetChanged();
    }

    public final List<Item> getSelectedImages() {
        return this.selectedImages;
    }

    public final int getMaxCount() {
        return this.maxCount;
    }

    @Override
    public int getItemCount() {
        // The extra slot is the add tile; 3 images give 4 items, but 4 images also give 4, so the
        // add tile disappears once the grid is full.
        return Math.min(this.maxCount, this.selectedImages.size() + 1);
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 (add tile) is any position past the last image; with 2 images, positions 0 and 1
        // are images and position 2 is the add tile.
        return this.selectedImages.isEmpty() || this.selectedImages.size() + -1 < position ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AddViewHolder) {
            // The add tile holds no data, so binding only wires its click to the permission
            // request.
            holder.itemView.setOnClickListener(v -> PhotoGridAdapter.openPicker(PhotoGridAdapter.this, v));
        } else if (holder instanceof ImageViewHolder) {
            ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(this.activity).load(this.selectedImages.get(position).getContentUri()).diskCacheStrategy(DiskCacheStrategy.NONE)).into((ImageView) holder.itemView.findViewById(ResourceIds.ivItem));
            ((ImageView) holder.itemView.findViewById(ResourceIds.ivDelete)).setOnClickListener(v -> removeImageAt(PhotoGridAdapter.this, position, v));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 matches getItemViewType's add tile; every other type inflates an image tile with
        // a delete button.
        if (viewType == 1) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_image_add, parent, false);
            return new AddViewHolder(inflate);
        }
        View inflate2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_image, parent, false);
        return new ImageViewHolder(inflate2);
    }

    public static final class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageViewHolder(View view) {
            super(view);
        }
    }

    public static final class AddViewHolder extends RecyclerView.ViewHolder {
        public AddViewHolder(View view) {
            super(view);
        }
    }

    public static final class Companion {
        public Companion() {
        }
    }
}
