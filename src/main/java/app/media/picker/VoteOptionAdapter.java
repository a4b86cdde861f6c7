/*
 * Edits the options of a vote in a RecyclerView. There is one row per VoteOption, followed by an
 * add-more row while there are fewer than ten options. When voteType is 1 the rows are text only.
 * Otherwise each row also has an image card whose tap asks for storage and camera permission, then
 * opens a Matisse picker with request code 100 and the row position. updateOptionImage stores an
 * image into an option by index. Typed text reaches the options through one OptionTextWatcher per
 * EditText, kept in editWatchers and re-pointed to the current list and position on every bind.
 * buildRequests turns the filled-in options into VoteOptionRequest objects for the chosen vote
 * type.
 */
package app.media.picker;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.VoteAddBottomItemBinding;
import app.ui.binding.VoteOptionBinding;
import app.util.ToastUtil;

import cc.zenrirex.network.request.VoteOption;
import cc.zenrirex.network.request.VoteOptionRequest;
import cc.zenrirex.redplay.R;

import com.zhihu.matisse.MimeType;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.yanzhenjie.permission.runtime.Permission;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.SelectionCreator;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class VoteOptionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final class VoteItemHolder extends RecyclerView.ViewHolder {

        /**
         * Returns the binding.
         */
        @NotNull
        public final VoteOptionBinding getBinding() {
            return binding;
        }

        public VoteOptionBinding binding;

        public VoteItemHolder(@NonNull VoteOptionBinding binding) {
            super(binding.getRoot());
            Intrinsics.checkNotNullParameter(binding, "binding");
            this.binding = binding;
        }
    }

    public static final class AddMoreHolder extends RecyclerView.ViewHolder {

        /**
         * Returns the binding.
         */
        @NotNull
        public final VoteAddBottomItemBinding getBinding() {
            return binding;
        }

        public VoteAddBottomItemBinding binding;

        public AddMoreHolder(@NonNull VoteAddBottomItemBinding binding) {
            super(binding.getRoot());
            Intrinsics.checkNotNullParameter(binding, "binding");
            this.binding = binding;
        }
    }

    /**
     * Holds no members, so it provides nothing beyond its instance.
     */
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public Companion() {}
    }

    @NotNull
    public final AppCompatActivity activity;
    /**
     * One watcher per EditText, so a recycled row reuses its watcher instead of adding another
     * listener on every bind.
     */
    public final Map<EditText, OptionTextWatcher> editWatchers = new LinkedHashMap();
    /**
     * 1 means text options. Any other value shows image cards, and the close button shows only
     * when the value is exactly 2.
     */
    public int voteType = 1;
    @NotNull
    public final List<VoteOption> options;

    public VoteOptionAdapter(@NotNull AppCompatActivity appCompatActivity) {
        super();
        Intrinsics.checkNotNullParameter(appCompatActivity, "context");
        this.activity = appCompatActivity;
        // Starts with two empty options, the minimum that the delete button and setOptions keep
        // to.
        this.options = CollectionsKt.mutableListOf(
                new VoteOption(),
                new VoteOption());
    }

    /**
     * Returns the options.
     */
    @NotNull
    public final List<VoteOption> getOptions() {
        return this.options;
    }

    @SuppressLint("NotifyDataSetChanged")
    public final void setOptions(@NotNull List<VoteOption> list) {
        Intrinsics.checkNotNullParameter(list, "data");
        this.options.clear();

        // Every watcher is detached and forgotten, so the next binds attach fresh ones to the new
        // list.
        for (Map.Entry<EditText, OptionTextWatcher> entry : this.editWatchers.entrySet()) {
            entry.getKey().removeTextChangedListener(entry.getValue());
        }
        this.editWatchers.clear();

        // A list with fewer than two options is dropped in favour of two blank options. For
        // example, passing one option leaves two empty ones.
        if (list.size() < 2) {
            this.options.add(new VoteOption());
            this.options.add(new VoteOption());
        } else {
            this.options.addAll(list);
        }
        notifyDataSetChanged();

    }

    public final void updateOptionImage(@NotNull String str, int i2) {
        Intrinsics.checkNotNullParameter(str, "image");
        // An out-of-range index is ignored. Otherwise only that row is re-bound to show the new
        // image.
        if ((i2 >= 0 && i2 < this.options.size())) {
            this.options.get(i2).setImage(str);
            notifyItemChanged(i2);
        }
    }

    @NotNull
    public final List<VoteOptionRequest> buildRequests() {
        List arrayList = new ArrayList();
        for (VoteOption voteOption : this.options) {
            if (getVoteType() == 1) {
                CharSequence text = voteOption.getText();
                if (!(text == null || text.length() == 0)) {
                    VoteOptionRequest voteOptionRequest = new VoteOptionRequest();
                    voteOptionRequest.setVoteOption(voteOption.getText());
                    voteOptionRequest.setVoteDesc("");
                    arrayList.add(voteOptionRequest);
                }
            } else {
                CharSequence image = voteOption.getImage();
                if (!(image == null || image.length() == 0)) {
                    VoteOptionRequest voteOptionRequest2 = new VoteOptionRequest();
                    String image2 = voteOption.getImage();
                    if (image2 == null) {
                        image2 = "";
                    }
                    voteOptionRequest2.setVoteOption(image2);
                    String text2 = voteOption.getText();
                    if (text2 == null) {
                        text2 = "";
                    }
                    voteOptionRequest2.setVoteDesc(text2);
                    arrayList.add(voteOptionRequest2);
                }
            }
        }
        return arrayList;
    }

    // At most 10 rows; while fewer than 10 options exist, the last row is the "add more" item.
    @Override
    public int getItemCount() {
        // Example: 3 options give 4 rows, the last one the add row. 10 options give 10 option rows
        // with no add row. With 12 options, the last two get no row but are still included by
        // buildRequests.
        return this.options.size() < 10 ? this.options.size() + 1 : 10;
    }

    @Override
    public int getItemViewType(int i2) {
        // Only the index equal to the option count is type 1, the add row. Every lower index is an
        // option row.
        return this.options.size() > i2 ? 0 : 1;
    }

    /**
     * Returns the voteType.
     */
    public final int getVoteType() {
        return this.voteType;
    }

    @Override
    public void onBindViewHolder(
            @NonNull RecyclerView.ViewHolder viewHolder,
            final int i2) {
        Intrinsics.checkNotNullParameter(viewHolder, "holder");
        if (viewHolder instanceof VoteItemHolder) {
            VoteItemHolder voteItemHolder = (VoteItemHolder) viewHolder;
            if (voteType == 1) {
                voteItemHolder.getBinding().cardView.setVisibility(View.GONE);
                voteItemHolder.getBinding().closeView.setVisibility(View.GONE);
            } else {
                voteItemHolder.getBinding().cardView.setVisibility(View.VISIBLE);
                voteItemHolder.getBinding().closeView.setVisibility(View.VISIBLE);
            }
            // The delete button appears only above two options, so deleting can never take the
            // count below two.
            voteItemHolder.getBinding().deleteVoteOption.setVisibility(options.size() > 2 ? View.VISIBLE : View.GONE);

            voteItemHolder.getBinding().deleteVoteOption.setOnClickListener(view -> {
                // The watcher is detached and removed so the next bind of this EditText creates a
                // fresh one. The option at the bind-time position is then removed, and a full
                // refresh re-binds every position.
                OptionTextWatcher removedWatcher = editWatchers.remove(voteItemHolder.getBinding().editView);
                if (removedWatcher != null) {
                    voteItemHolder.getBinding().editView.removeTextChangedListener(removedWatcher);
                }
                options.remove(i2);
                notifyDataSetChanged();
            });

            // The first bind of this EditText creates its watcher.
            if (editWatchers.get(voteItemHolder.getBinding().editView) == null) {
                OptionTextWatcher optionTextWatcher = new OptionTextWatcher(options,i2);
                editWatchers.put(voteItemHolder.getBinding().editView,optionTextWatcher);
                voteItemHolder.getBinding().editView.addTextChangedListener(optionTextWatcher);
            }
            OptionTextWatcher optionTextWatcher2 = editWatchers.get(voteItemHolder.getBinding().editView);
            //更新集合或position
            if (optionTextWatcher2!= null){
                // Holders are recycled between positions, so each bind re-points the existing
                // watcher at the live list and this row's position.
                optionTextWatcher2.setOptions(options);
            }
            optionTextWatcher2 = editWatchers.get(voteItemHolder.getBinding().editView);
            if (optionTextWatcher2!= null){
                // This must come before the setText below. setText fires onTextChanged, which
                // writes the text back into options[position], so a stale position would copy this
                // row's text into another option.
                optionTextWatcher2.setPosition(i2);
            }
            //绑定
            voteItemHolder.getBinding().editView.setText(options.get(i2).getText());


            // Tapping the card asks for the storage and camera permission groups. If granted, the
            // picker opens for this row's position. If denied, a toast is shown.
            voteItemHolder.getBinding().cardView.setOnClickListener(view ->
                    com.yanzhenjie.permission.AndPermission.with(activity).runtime().permission(Permission.Group.STORAGE, Permission.Group.CAMERA)
                            .onGranted(list -> openImagePicker(i2, list))
                            .onDenied(list -> onPermissionDenied(list))
                            .start());


            // With no image, the close button is hidden and the add placeholder is drawn centred,
            // without disk caching.
            if (options.get(i2).getImage() == null || options.get(i2).getImage().length() == 0) {
                voteItemHolder.getBinding().closeView.setVisibility(View.GONE);
                ((RequestBuilder) ((RequestBuilder) Glide.with(voteItemHolder.getBinding().imageCover).load(R.mipmap.icon_image_vote_add).diskCacheStrategy(DiskCacheStrategy.NONE)).centerInside()).into(voteItemHolder.getBinding().imageCover);
            } else {

                // With an image present, the close button shows only for voteType 2.
                if (voteType == 2) {
                    voteItemHolder.getBinding().closeView.setVisibility(View.VISIBLE);
                } else {
                    voteItemHolder.getBinding().closeView.setVisibility(View.GONE);
                }
                RequestBuilder builder = (RequestBuilder) Glide.with(
                        voteItemHolder.getBinding().imageCover).load(options.get(i2).getImage()).diskCacheStrategy(DiskCacheStrategy.NONE);
                RequestBuilder request = (RequestBuilder) builder.centerCrop();
                request.into(voteItemHolder.getBinding().imageCover);
            }

                // Close resets the card to the placeholder and sets the image to "", which
                // buildRequests treats as no image.
                voteItemHolder.getBinding().closeView.setOnClickListener(view -> {
                    ((RequestBuilder) ((RequestBuilder) Glide.with(voteItemHolder.getBinding().imageCover).load(R.mipmap.icon_image_vote_add).diskCacheStrategy(DiskCacheStrategy.ALL)).centerInside()).into(voteItemHolder.getBinding().imageCover);
                    options.get(i2).setImage("");
                    voteItemHolder.getBinding().closeView.setVisibility(View.GONE);
                });
        } else if (viewHolder instanceof AddMoreHolder) {
            ((AddMoreHolder) viewHolder).getBinding().voteItemAddMore.setText(
                    viewHolder.itemView.getContext().getString(R.string.vote_item_add_more, String.valueOf(10 - this.options.size())));

            // Appends a blank option and re-binds everything. The label shows the remaining slots,
            // for example 6 when 4 options exist.
            viewHolder.itemView.setOnClickListener(view -> {
                options.add(new VoteOption());
                notifyDataSetChanged();
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            @NotNull ViewGroup viewGroup,
            int i2) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // View type 1 is the add-more row. Any other type builds an option row.
        if (i2 == 1) {
            VoteAddBottomItemBinding voteAddBottomBinding = VoteAddBottomItemBinding.
                    inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false);
            Intrinsics.checkNotNullExpressionValue(voteAddBottomBinding, "inflate(\n               \u2026lse\n                    )");
            return new AddMoreHolder(voteAddBottomBinding);
        }
        VoteOptionBinding voteOptionBinding = VoteOptionBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(voteOptionBinding, "inflate(\n               \u2026lse\n                    )");
        return new VoteItemHolder(voteOptionBinding);
    }

    /**
     * Every row is re-bound because the type decides the card and close visibility in each option
     * row.
     */
    public final void setVoteType(int i2) {
        this.voteType = i2;
        notifyDataSetChanged();
    }

    private void openImagePicker(int i, List list) {
        // Single-image selection with camera capture turned off. The capture strategy uses the app
        // package name plus ".fileprovider" as its authority.
        CaptureStrategy captureStrategy = new CaptureStrategy(true, Intrinsics.stringPlus(activity.getPackageName(), ".fileprovider"));
        SelectionCreator selection = Matisse.from(activity).choose(MimeType.ofImage()).showPreview(true).countable(false).capture(false).captureStrategy(captureStrategy).maxSelectable(1).restrictOrientation(1);
        SelectionCreator creator = selection.thumbnailScale(0.85f).imageEngine(new GlideEngine()).showSingleMediaType(false);
        Bundle bundle = new Bundle();
        bundle.putInt("position", i);
        Unit unit = Unit.INSTANCE;
        // The bundle carries the row position under "position" with request code 100, so the
        // result can be matched back to an option.
        creator.forResult(100, bundle);
    }

    /**
     * Storage denial is checked first, so when both groups are refused only the storage message
     * appears. Any other denial shows no toast.
     */
    private void onPermissionDenied(List list) {
        ToastUtil instance = ToastUtil.instance;
        if (list.contains("android.permission.READ_EXTERNAL_STORAGE") || list.contains("android.permission.WRITE_EXTERNAL_STORAGE")) {
            instance.showToastText(activity, activity.getString(R.string.permission_storage_denied));
        } else if (list.contains("android.permission.CAMERA")) {
            instance.showToastText(activity, activity.getString(R.string.permission_camera_denied));
        }
    }

    /**
     * Copies the edited text into the option at position. The list and position can be swapped
     * after creation so that one watcher can follow a recycled row.
     */
    public static class OptionTextWatcher implements TextWatcher {

        public List<VoteOption> options;
        public int position;

        public OptionTextWatcher(List<VoteOption> list, int i) {
            Intrinsics.checkNotNullParameter(list, "data");
            this.options = list;
            this.position = i;
        }

        public final void setOptions(List<VoteOption> list) {
            Intrinsics.checkNotNullParameter(list, "<set-?>");
            this.options = list;
        }

        public final void setPosition(int i) {
            this.position = i;
        }


        @Override
        public void afterTextChanged(Editable editable) {
        }


        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }


        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            // A position outside the current list, for example after a delete shrank it, is
            // ignored instead of throwing.
            if (position >= 0 && position < options.size()) {
                options.get(position).setText(charSequence == null ? null : charSequence.toString());
            }
        }
    }
}
