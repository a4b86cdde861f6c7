/*
 * Shows a swipeable pager of images passed in by intent, with an "n/total" counter, and saves the
 * current image as a watermarked PNG. Launcher.start2 packs the image sources, start page,
 * watermark text and tag flag into extras. initViews creates the adapter and listeners. initData
 * then fills the adapter from the extras, jumps to the start page and draws the counter. A save
 * tap first asks for storage permission. Only when it is granted does savePhoto load the current
 * page through Glide, draw the watermark on a copy and write it to disk. The adapter is assigned
 * only in initViews, and every method that reads it throws while it is unset.
 */
package cc.zenrirex.redplay.ui.post;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import app.dialog.LoadingDialog;
import app.publish.adapter.TabPagerAdapter;
import app.ui.binding.PhotoPreviewBinding;
import app.userlevel.WaterMarkUtil;
import app.util.FileManager;
import app.util.ToastUtil;

import cc.zenrirex.redplay.R;
import cc.zenrirex.redplay.core.RxBindingCoreActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class PhotoPreviewActivity extends RxBindingCoreActivity<PhotoPreviewBinding> {
    /**
     * Shared entry point for opening this screen; the activity has no other intent builder.
     */
    public static final Launcher launcher = new Launcher(null);
    public TabPagerAdapter adapter;
    /**
     * Read from the "isTag" extra in initData; when true the watermark uses the value text with no
     * prefix.
     */
    public boolean isTagMode;
    public Map<Integer, View> viewCache;

    public static final class Launcher {
        public Launcher() {
        }

        public Launcher(DefaultConstructorMarker marker) {
            this();
        }

        // Bit 0x10 of the mask falls back to isTag = false.
        public static void start2$default(Launcher launcher, Context context, String[] data, int position, String value, boolean isTag, int mask, Object unused) {
            launcher.start2(context, data, position, value, (mask & 0x10) != 0 ? false : isTag);
        }

        /**
         * Each string in data becomes one pager page and is later loaded by Glide as the image to
         * save. position picks the first page shown, and value is the watermark text.
         */
        public final void start2(Context context, String[] data, int position, String value, boolean isTag) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(data, "data");
            Intrinsics.checkNotNullParameter(value, "value");
            Intent intent = new Intent(context, PhotoPreviewActivity.class);
            intent.putExtra("data", data);
            intent.putExtra("position", position);
            intent.putExtra("value", value);
            intent.putExtra("isTag", isTag);
            context.startActivity(intent);
        }
    }

    public PhotoPreviewActivity() {
        setStatusBarEnabled(false);
        viewCache = new LinkedHashMap<>();
    }

    /**
     * Static accessor so the anonymous Glide target inside savePhoto can read the flag.
     */
    public static final boolean isTagModeOf(PhotoPreviewActivity activity) {
        return activity.isTagMode;
    }

    /**
     * Called on both scroll and selection, so the counter refreshes many times during a drag, not
     * just once per page.
     */
    public static final void onPageChanged(PhotoPreviewActivity this$0) {
        this$0.updateCounter();
    }

    public static final void onSaveClicked(final PhotoPreviewActivity this$0, View v) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");

        // Nothing is saved unless storage permission is granted. Denial goes to
        // onPermissionDenied, which only shows a toast.
        AndPermission.with(this$0).runtime().permission(
                new String[][]{Permission.Group.STORAGE}
        ).onGranted(list -> PhotoPreviewActivity.savePhoto(this$0, list)).onDenied(list -> PhotoPreviewActivity.onPermissionDenied(this$0, list)).start();
    }

    /**
     * Loads the adapter title of the current pager item as a full bitmap and handles the result in
     * a CustomTarget. Because the page index is read when the save starts, swiping during the load
     * does not change which image is saved.
     */
    public static final void savePhoto(final PhotoPreviewActivity this$0, List list) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // Every path below closes this dialog: success, a null watermark result, an exception, and
        // the target's other callbacks. A new exit path must dismiss it too.
        LoadingDialog.Companion.getManager().showDialog(new LoadingDialog.Companion.LoadingDialogBuilder(this$0), null);
        ((RequestBuilder<Bitmap>) Glide.with(this$0).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL)).load(this$0.adapter.getTitle(this$0.getBinding().pager.getCurrentItem())).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                Intrinsics.checkNotNullParameter(resource, "resource");
                try {
                    // Outside tag mode a fixed label is put before the value. For example, value
                    // "123" becomes the label followed by "123"; in tag mode the watermark is just
                    // "123".
                    String prefix = PhotoPreviewActivity.isTagModeOf(this$0) ? "" : "星游号：";
                    String value = this$0.getIntent().getStringExtra("value");
                    // A missing "value" extra counts as empty, so the watermark is only the
                    // prefix, or empty in tag mode.
                    String tempString = Intrinsics.stringPlus(prefix, value == null ? "" : value);
                    FileManager mFinalFile = FileManager.INSTANCE;

                    // Named by the current time in milliseconds, e.g. saveDir/1234567.png. Two
                    // saves in the same millisecond target the same path.
                    String filePath = Intrinsics.stringPlus(mFinalFile.getRedPlayDir(), File.separator) + Calendar.getInstance().getTimeInMillis() + ".png";

                    // The target file is created before the bitmap is drawn, so the path exists
                    // when saveBitmapAsPng writes to it.
                    mFinalFile.createFile(new File(filePath));

                    // copy(ARGB_8888, true) gives a mutable bitmap to draw on, leaving the bitmap
                    // Glide delivered unchanged. A null return from the watermark step takes the
                    // failure message below.
                    Bitmap bitmap = WaterMarkUtil.INSTANCE.drawWaterMark(resource.copy(Bitmap.Config.ARGB_8888, true), tempString, this$0);
                    if (bitmap != null) {
                        mFinalFile.saveBitmapAsPng(filePath, bitmap);
                        // Scanning happens only after the PNG has been written, so it sees the
                        // finished file.
                        mFinalFile.scanMediaFile(this$0, filePath);

                        this$0.showMessage("已保存到相册");

                    } else {
                        this$0.showMessage("保存失败");
                    }

                    LoadingDialog.Companion.getManager().dismissCurrent();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception from file creation, drawing or writing ends here with the same
                    // failure message as a null watermark.
                    this$0.showMessage("保存失败");

                    LoadingDialog.Companion.getManager().dismissCurrent();
                }
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                // A failed image load reports the same failure as a failed save.
                this$0.showMessage("保存失败");
                LoadingDialog.Companion.getManager().dismissCurrent();
            }

            @Override
            public void onLoadCleared(Drawable drawable) {

                // When Glide clears the target before a result arrives, the dialog is still closed
                // so it cannot stay on screen.
                LoadingDialog.Companion.getManager().dismissCurrent();
            }
        });
    }


    /**
     * Storage denial is checked first, so if both storage and camera are in the list only the
     * storage message appears. Any other denied permission shows nothing.
     */
    public static final void onPermissionDenied(PhotoPreviewActivity this$0, List list) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        if (list.contains("android.permission.READ_EXTERNAL_STORAGE") || list.contains("android.permission.WRITE_EXTERNAL_STORAGE")) {
            ToastUtil.instance.showToastText(this$0, this$0.getString(R.string.permission_storage_denied));
        } else if (list.contains("android.permission.CAMERA")) {
            ToastUtil.instance.showToastText(this$0, this$0.getString(R.string.permission_camera_denied));
        }
    }

    @Override
    public PhotoPreviewBinding createBinding() {
        PhotoPreviewBinding binding = PhotoPreviewBinding.inflate(getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(layoutInflater)");
        return binding;
    }

    /**
     * Builds a 1-based "current/total" label. For example, item index 2 of 7 pages shows "3/7".
     * With no pages the text reads "1/0".
     */
    public final void updateCounter() {
        TextView textView = getBinding().index;
        StringBuilder sb = new StringBuilder();
        sb.append(getBinding().pager.getCurrentItem() + 1);
        sb.append('/');
        TabPagerAdapter tabPagerAdapter = this.adapter;
        if (tabPagerAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            tabPagerAdapter = null;
        }
        sb.append(tabPagerAdapter.getCount());
        textView.setText(sb.toString());
    }

    @Override
    public void initData() {
        // Defaults to false when the launcher's extra is absent.
        this.isTagMode = getIntent().getBooleanExtra("isTag", false);
        TabPagerAdapter tabPagerAdapter = this.adapter;
        if (tabPagerAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            tabPagerAdapter = null;
        }
        String[] stringArrayExtra = getIntent().getStringArrayExtra("data");
        // A missing array becomes an empty one, so the adapter never receives null titles.
        tabPagerAdapter.setTitles(stringArrayExtra != null ? stringArrayExtra : new String[0]);
        // Set after the titles so the pager has pages to move to. ViewPager clamps an index beyond
        // the last page to the last page.
        getBinding().pager.setCurrentItem(getIntent().getIntExtra("position", 0));
        // Needed explicitly because staying on page 0 fires no page callback, so the counter would
        // otherwise stay blank.
        updateCounter();
    }

    @Override
    public void initViews() {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "supportFragmentManager");
        // Must run before initData and updateCounter, since both throw while the adapter field is
        // unset.
        this.adapter = new TabPagerAdapter(supportFragmentManager, 0, 2, null);
        ViewPager viewPager = getBinding().pager;
        TabPagerAdapter tabPagerAdapter = this.adapter;
        if (tabPagerAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            tabPagerAdapter = null;
        }
        viewPager.setAdapter(tabPagerAdapter);
        getBinding().pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                PhotoPreviewActivity.onPageChanged(PhotoPreviewActivity.this);
            }

            @Override
            public void onPageSelected(int position) {
                PhotoPreviewActivity.onPageChanged(PhotoPreviewActivity.this);
            }
        });
        // The save button is the only path into the permission request and savePhoto.
        getBinding().save.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                PhotoPreviewActivity.onSaveClicked(PhotoPreviewActivity.this, view);
            }
        });
    }
}
