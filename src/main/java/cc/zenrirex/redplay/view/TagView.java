/*
 * A RelativeLayout that lays out tags as rows of styled TextViews and wraps to a new row when a
 * tag would not fit. setTags posts a reset followed by a chain of steps on the view's Handler.
 * showTag puts the next tag's text into an invisible measure view, waits for it to be laid out,
 * and posts an AddTagRunnable that places the tag. Once that tag is laid out, the index advances
 * and showTag runs again, so tags are added one at a time, in list order, each after the previous
 * one has real layout values. Style values read from XML are shared by the measure view and every
 * tag, so their sizes match.
 */
package cc.zenrirex.redplay.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.view.ViewCompat;

import cc.zenrirex.network.bean.Tag;
import cc.zenrirex.redplay.R;

import app.util.Logger;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import app.util.DensityUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 用于展示标签
 * <p>
 * 用法
 * 1、在layout里面添加该种控件即可
 * 2、通过setTags方法设置标签
 * 3、通过setClick绑定标签点击事件，来获取被点击的标签
 */
public final class TagView extends RelativeLayout {
    /**
     * Copy of the list given to setTags; tags.get(tagIndex) is the next tag to show.
     */
    public final List<Tag> tags;
    public final List<View> tagViews;
    /**
     * View id of the most recently placed tag, or -1 when none is placed.
     */
    public int lastTagId;
    /**
     * Index of the next tag to place; it is raised only after a placed tag has been laid out.
     */
    public AtomicInteger tagIndex;
    /**
     * The no-argument constructor binds this to the looper of the thread that built the view, and
     * every step of the chain runs there in order.
     */
    public final Handler handler;
    public TextView measureView;
    public float textSize;
    public int paddingTop;
    public int paddingLeft;
    public int paddingBottom;
    public int paddingRight;
    public float cornerRadius;
    public int backgroundColor;
    public int textColor;
    public Function1<? super Tag, Unit> click;
    public Map<Integer, View> viewCache = new LinkedHashMap<>();
    /**
     * Layout listener waiting on the measure view, kept so reset can detach it.
     */
    private View.OnLayoutChangeListener pendingLayoutListener;

    public TagView(Context context) {
        super(context);

        this.tags = new ArrayList<>();
        this.tagViews = new ArrayList<>();
        this.lastTagId = -1;
        this.tagIndex = new AtomicInteger(0);
        this.handler = new Handler();
        // Mask 14 sets bits 2, 4 and 8, so attrs, defStyleAttr and defStyleRes all fall back to
        // null or 0.
        initWithDefaults(this, context, null, 0, 0, 14, null);

    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.tags = new ArrayList<>();
        this.tagViews = new ArrayList<>();
        this.lastTagId = -1;
        this.tagIndex = new AtomicInteger(0);
        this.handler = new Handler();
        // Mask 12 keeps the given attrs and zeroes defStyleAttr and defStyleRes.
        initWithDefaults(this, context, attrs, 0, 0, 12, null);

    }

    public TagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.tags = new ArrayList<>();
        this.tagViews = new ArrayList<>();
        this.lastTagId = -1;
        this.tagIndex = new AtomicInteger(0);
        this.handler = new Handler();
        // Mask 8 zeroes only defStyleRes.
        initWithDefaults(this, context, attrs, defStyleAttr, 0, 8, null);

    }


    /**
     * Creates the hidden measure view only on the first call, then re-adds it. reset calls this
     * after removeAllViews so the view is present again. INVISIBLE, unlike GONE, still lets it be
     * measured and laid out.
     */
    public final void ensureMeasureView() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
        if (this.measureView == null) {
            // An empty status gives the plain style; the padding and text size match every tag, so
            // its width matches the width the next tag will get.
            this.measureView = this.newTagView("", "");
        }

        this.measureView.setVisibility(View.INVISIBLE);
        this.addView(this.measureView, layoutParams);
    }

    public final void scheduleShowTag() {
        this.handler.post(() -> {
            this.showTag();
        });
    }


    private void showTag() {
        try {
            // An out-of-range index, including the one just past the last tag, ends the chain.
            if (this.tagIndex.get() >= 0 && this.tagIndex.get() < this.tags.size()) {
                Tag tag = this.tags.get(this.tagIndex.get());
                // setText can request a new layout, so the tag is placed only once the measure
                // view is laid out with this text and its width is current.
                this.measureView.setText(tag.getName());
                View measureView = this.measureView;
                if (ViewCompat.isLaidOut(measureView) && !measureView.isLayoutRequested()) {
                    this.handler.post(new AddTagRunnable(this, tag));
                } else {
                    measureView.addOnLayoutChangeListener(pendingLayoutListener = new View.OnLayoutChangeListener() {
                        @Override
                        public void onLayoutChange(
                                @NonNull View view,
                                int left,
                                int top,
                                int right,
                                int bottom,
                                int oldLeft,
                                int oldTop,
                                int oldRight,
                                int oldBottom
                        ) {
                            view.removeOnLayoutChangeListener(this);
                            TagView.this.handler.post(new AddTagRunnable(TagView.this, tag));
                        }
                    });
                }
            }
        } catch (Exception e) {
            Logger.printThrowable(e);
        }
    }

    // 置位的mask位表示对应参数取默认值
    public static void initWithDefaults(TagView view, Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, int mask, Object marker) {
        // Bit 2 clears attrs, bit 4 clears defStyleAttr and bit 8 clears defStyleRes; other bits
        // have no effect.
        if ((mask & 2) != 0) {
            attrs = (AttributeSet) null;
        }

        if ((mask & 4) != 0) {
            defStyleAttr = 0;
        }

        if ((mask & 8) != 0) {
            defStyleRes = 0;
        }

        view.readStyleAttributes(context, attrs, defStyleAttr, defStyleRes);
    }

    public final TextView newTagView(String title, String status) {
        TextView textView = new TextView(this.getContext());
        textView.setId(generateViewId());
        textView.setText(title);
        // Status "1" gets a red rounded fill with white text. Any other status, null included,
        // uses the drawable resource recoloured with the styled background and text colours.
        if ("1".equals(status)) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setCornerRadius(cornerRadius);
            if (android.os.Build.VERSION.SDK_INT >= 21) {
                gradientDrawable.setColor(AppCompatResources.getColorStateList(getContext(), R.color.brightRed));
            } else {
                gradientDrawable.setColor(getContext().getResources().getColor(R.color.brightRed));
            }
            textView.setBackground(gradientDrawable);
            textView.setTextColor(AppCompatResources.getColorStateList(getContext(), R.color.white));

        } else {
            // mutate lets the radius and colour change without altering other users of the same
            // drawable resource.
            Drawable drawable = getContext().getResources().getDrawable(R.drawable.shape_f4f4f4_6).mutate();
            if (drawable instanceof GradientDrawable) {
                ((GradientDrawable) drawable).setCornerRadius(cornerRadius);
                ((GradientDrawable) drawable).setColor(backgroundColor);
            }
            textView.setBackground(drawable);
            textView.setTextColor(textColor);
        }
        // textSize is already in pixels, so it is applied with the pixel unit rather than scaled
        // again.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        return textView;
    }

    public final int getTagSize() {
        return this.tags.size();
    }

    /**
     * Pending posts and the measure listener are dropped first, so no step of the old chain places
     * a tag after the clear.
     */
    public final void reset() {
        try {
            handler.removeCallbacksAndMessages(null);
            if (pendingLayoutListener != null && measureView != null) {
                measureView.removeOnLayoutChangeListener(pendingLayoutListener);
            }
            pendingLayoutListener = null;
            removeAllViews();
            tagViews.clear();
            tags.clear();
            lastTagId = -1;
            this.tagIndex.set(0);
            ensureMeasureView();
        } catch (Exception e) {
            Logger.printThrowable(e);
        }
    }


    /**
     * Reads pixel sizes and colours from the TagView styleable, falling back to dp defaults such
     * as 14 dp text and 10 dp side padding converted by DensityUtils.
     */
    public final void readStyleAttributes(final Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TagView, defStyleAttr, defStyleRes);

        this.textSize = (float) array.getDimensionPixelSize(9, DensityUtils.dipToPxRounded(14f, context));
        this.paddingTop = array.getDimensionPixelSize(8, DensityUtils.dipToPxRounded(5f, context));
        this.paddingLeft = array.getDimensionPixelSize(7, DensityUtils.dipToPxRounded(10f, context));
        this.paddingBottom = array.getDimensionPixelSize(5, DensityUtils.dipToPxRounded(5f, context));
        this.paddingRight = array.getDimensionPixelSize(6, DensityUtils.dipToPxRounded(10f, context));
        this.cornerRadius = (float) array.getDimensionPixelSize(0, DensityUtils.dipToPxRounded(6f, context));
        this.backgroundColor = array.getColor(3, context.getResources().getColor(R.color.color_f4f4f4));
        this.textColor = array.getColor(4, context.getResources().getColor(R.color.greyishBrownThree));
        array.recycle();
        // Runs last so the measure view is built with the values just read.
        this.ensureMeasureView();
    }

    /**
     * Only posts the next showTag, so the next tag is handled on a later Handler turn.
     */
    public static final void onTagAdded(TagView tagView) {
        tagView.scheduleShowTag();
    }

    public static final TextView getMeasureView(TagView tagView) {
        return tagView.measureView;
    }

    public static final AtomicInteger getTagIndex(TagView tagView) {
        return tagView.tagIndex;
    }

    public static final int getLastTagId(TagView tagView) {
        return tagView.lastTagId;
    }

    public static final Handler getTagHandler(TagView tagView) {
        return tagView.handler;
    }

    public static final TextView newTagView(TagView tagView, String title, String status) {
        return tagView.newTagView(title, status);
    }

    public static final List<View> getTagViews(TagView tagView) {
        return tagView.tagViews;
    }

    public static final void setLastTagId(TagView tagView, int lastTagId) {
        tagView.lastTagId = lastTagId;
    }

    @SuppressWarnings("unchecked")
    public final Function1<Tag, Unit> getClick() {
        return (Function1<Tag, Unit>) this.click;
    }

    public final void setClick(Function1<? super Tag, Unit> click) {
        this.click = click;
    }

    public final void setTags(final List<Tag> tags) {
        // Dropping pending steps first lets only the latest call's reset and chain run. A null or
        // empty list leaves just the reset, so no tags are shown.
        this.handler.removeCallbacksAndMessages(null);
        this.handler.post(() -> {
            this.reset();
            if (!(tags == null || tags.isEmpty())) {
                this.tags.addAll(tags);
                this.scheduleShowTag();
            }
        });
    }
}
