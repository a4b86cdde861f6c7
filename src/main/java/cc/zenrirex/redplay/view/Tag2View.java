/*
 * Lays out a list of Tag values as wrapping rows of rounded, icon-prefixed text chips, and reports
 * chip clicks through clickListener. setTags posts applyTags, which resets the view and starts a
 * chain of posted steps. Each step in layoutNextTag writes the next tag's name into a hidden
 * measure view, waits until that view has been laid out, then adds a real chip beside or below the
 * previous one depending on the remaining width. A chip's own layout advances addedCount and
 * schedules the next step, so tags are added one at a time in list order. All steps go through one
 * Handler, and reset cancels posted steps and detaches the measure listener before clearing state.
 */
package cc.zenrirex.redplay.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.view.ViewCompat;

import app.util.Logger;

import cc.zenrirex.network.bean.Tag;
import cc.zenrirex.redplay.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import app.util.DensityUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class Tag2View extends RelativeLayout {
    /**
     * Invoked with the tag of a clicked chip. While null, clicks do nothing.
     */
    public Function1<? super Tag, Unit> clickListener;
    /**
     * The style values up to drawablePadding are read once in readAttributes and applied to every
     * chip by createTagView. Sizes are in pixels; the colors are ARGB ints.
     */
    public float cornerRadius;
    public int iconSize;
    public int paddingBottom;
    public int paddingEnd;
    public int paddingStart;
    public int paddingTop;
    public float textSize;
    public int backgroundColor;
    public int textColor;
    public int drawablePadding;
    /**
     * Tags to display, in order. addedCount indexes into this list, and tagViews holds the chips
     * created so far at the same indices.
     */
    public final List<Tag> tags = new ArrayList();
    public final List<View> tagViews = new ArrayList();
    /**
     * Reused across resets. removeAllViews in reset detaches it, and addMeasureView adds it back.
     */
    public TextView measureView;
    /**
     * The pending one-shot listener on measureView, kept so that reset can detach it if a new list
     * arrives before the measure layout happens.
     */
    private View.OnLayoutChangeListener measureLayoutListener;
    /**
     * Id of the last chip placed, or -1 before the first one. The next chip is positioned relative
     * to it.
     */
    public int lastViewId = -1;
    /**
     * Index of the next tag to place. It equals the number of chips whose layout has finished.
     */
    public AtomicInteger addedCount = new AtomicInteger(0);
    /**
     * Bound to the constructing thread's looper. setTags, layout steps and chip placement are all
     * posted here, so removeCallbacksAndMessages(null) cancels every pending one.
     */
    public final Handler handler = new Handler();
    public Map<Integer, View> viewCache = new LinkedHashMap();

    public Tag2View(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        readAttributes$default(this, context, null, 0, 0, 14, null);
    }

    /**
     * The order matters. Posted steps are cancelled first so that no stale step runs against
     * cleared lists; then the measure listener is detached; then children and counters are
     * cleared. removeAllViews also drops measureView, which is why it is re-added at the end.
     * Failures are logged, not thrown.
     */
    public final void reset() {
        try {
            this.handler.removeCallbacksAndMessages(null);
            if (this.measureView != null && this.measureLayoutListener != null) {
                this.measureView.removeOnLayoutChangeListener(this.measureLayoutListener);
            }
            this.measureLayoutListener = null;
            removeAllViews();
            this.tagViews.clear();
            this.tags.clear();
            this.lastViewId = -1;
            this.addedCount.set(0);
            addMeasureView();
        } catch (Exception e) {
            Logger.printThrowable(e);
        }
    }

    public Tag2View(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "context");
        readAttributes$default(this, context, attributeSet, 0, 0, 12, null);
    }

    public Tag2View(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Intrinsics.checkNotNullParameter(context, "context");
        readAttributes$default(this, context, attributeSet, defStyleAttr, 0, 8, null);
    }

    /**
     * Drops any pending work from an earlier list and applies the new one on a later handler turn.
     * Calling it twice quickly applies only the second list.
     */
    public final void setTags(final List<Tag> list) {
        this.handler.removeCallbacksAndMessages(null);
        this.handler.post(new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                Tag2View.applyTags(Tag2View.this, list);
            }
        });
    }

    public static final void applyTags(Tag2View tag2View, List list) {
        Intrinsics.checkNotNullParameter(tag2View, "this$0");
        tag2View.reset();
        // A null or empty list leaves only the cleared view with its hidden measure view, and no
        // chain is started.
        if (!(list == null || list.isEmpty())) {
            tag2View.tags.addAll(list);
            tag2View.scheduleLayout();
        }
    }

    public final Function1<Tag, Unit> getClick() {
        return (Function1<Tag, Unit>) this.clickListener;
    }

    public final void setClick(Function1<? super Tag, Unit> click) {
        this.clickListener = click;
    }

    /**
     * Reads style values from R.styleable.Tag2View by index. Each falls back to a dp default
     * converted to pixels: for example 14 dp text, 5 dp vertical and 10 dp horizontal padding, 6
     * dp corners, an 18 dp icon and a 4 dp drawable gap. It then adds the measure view; each
     * constructor calls it once through readAttributes$default.
     */
    public final void readAttributes(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.Tag2View, defStyleAttr, defStyleRes);
        Intrinsics.checkNotNullExpressionValue(obtainStyledAttributes, "context.obtainStyledAttr…tr, defStyleRes\n        )");
        this.textSize = obtainStyledAttributes.getDimensionPixelSize(9, DensityUtils.dipToPxRounded(14.0f, context));
        this.paddingTop = obtainStyledAttributes.getDimensionPixelSize(8, DensityUtils.dipToPxRounded(5.0f, context));
        this.paddingStart = obtainStyledAttributes.getDimensionPixelSize(7, DensityUtils.dipToPxRounded(10.0f, context));
        this.paddingBottom = obtainStyledAttributes.getDimensionPixelSize(5, DensityUtils.dipToPxRounded(5.0f, context));
        this.paddingEnd = obtainStyledAttributes.getDimensionPixelSize(6, DensityUtils.dipToPxRounded(10.0f, context));
        this.cornerRadius = obtainStyledAttributes.getDimensionPixelSize(0, DensityUtils.dipToPxRounded(6.0f, context));
        this.backgroundColor = obtainStyledAttributes.getColor(3, context.getResources().getColor(R.color.color_f4f4f4));
        this.textColor = obtainStyledAttributes.getColor(4, context.getResources().getColor(R.color.greyishBrownThree));
        this.iconSize = obtainStyledAttributes.getDimensionPixelSize(2, DensityUtils.dipToPxRounded(18.0f, context));
        this.drawablePadding = obtainStyledAttributes.getDimensionPixelSize(1, DensityUtils.dipToPxRounded(4.0f, context));
        obtainStyledAttributes.recycle();
        addMeasureView();
    }

    /**
     * Builds one single-line chip that ends in an ellipsis when cut off. The tag is null for the
     * measure view, which gets no text and a null icon model. When more than one tag is set, each
     * chip is capped at half of this view's current measured width.
     */
    public final TextView createTagView(final Tag tag) {
        final AppCompatTextView appCompatTextView = new AppCompatTextView(getContext());
        appCompatTextView.setId(View.generateViewId());
        appCompatTextView.setText(tag == null ? null : tag.getNameOrEmpty());
        appCompatTextView.setLines(1);
        appCompatTextView.setEllipsize(TextUtils.TruncateAt.END);
        if (this.tags.size() > 1) {
            appCompatTextView.setMaxWidth(getMeasuredWidth() / 2);
        }
        // mutate gives this chip its own drawable state, so setting its corner radius and color
        // does not alter other users of the same resource.
        Drawable drawable = AppCompatResources.getDrawable(getContext(), R.drawable.shape_bright_red_6).mutate();
        if (drawable instanceof GradientDrawable) {
            ((GradientDrawable) drawable).setCornerRadius(this.cornerRadius);
            ((GradientDrawable) drawable).setColor(this.backgroundColor);
        }
        appCompatTextView.setBackground(drawable);
        appCompatTextView.setTextColor(this.textColor);
        appCompatTextView.setCompoundDrawablePadding(this.drawablePadding);
        // Topic tags show the topic icon, other tags their own label image.
        Integer isTopic = tag == null ? null : tag.getIsTopic();
        Object model = null;
        if (isTopic != null && isTopic.intValue() == 1) {
            model = R.mipmap.icon_topic;
        } else if (tag != null) {
            model = tag.getLabelUrl();
        }
        // The icon loads asynchronously, circle-cropped and sized iconSize square. It is set as
        // the start compound drawable only when ready, and a failed load leaves the chip without
        // one.
        Glide.with(getContext()).asDrawable().load(model).override(this.iconSize, this.iconSize).diskCacheStrategy(DiskCacheStrategy.ALL).circleCrop().into(new CustomTarget<Drawable>() {
            @Override
            public void onLoadCleared(Drawable placeholder) {
            }

            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                Intrinsics.checkNotNullParameter(resource, "resource");
                appCompatTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(resource, (Drawable) null, (Drawable) null, (Drawable) null);
            }
        });
        // Unit 0 is pixels, matching textSize, which was read as a pixel dimension.
        appCompatTextView.setTextSize(0, this.textSize);
        appCompatTextView.setPadding(this.paddingStart, this.paddingTop, this.paddingEnd, this.paddingBottom);
        return appCompatTextView;
    }

    /**
     * Applies the defaults selected by the mask bits: 2 nulls attributeSet, 4 zeroes defStyleAttr
     * and 8 zeroes defStyleRes. The one-argument constructor passes 14 (2|4|8) and defaults all
     * three. 12 keeps attributeSet, and 8 keeps both attributeSet and defStyleAttr.
     */
    public static void readAttributes$default(Tag2View tag2View, Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes, int mask, Object marker) {
        if ((mask & 2) != 0) {
            attributeSet = null;
        }
        if ((mask & 4) != 0) {
            defStyleAttr = 0;
        }
        if ((mask & 8) != 0) {
            defStyleRes = 0;
        }
        tag2View.readAttributes(context, attributeSet, defStyleAttr, defStyleRes);
    }

    /**
     * Posting rather than calling directly starts each step on a fresh handler turn, outside the
     * layout callback that triggered it.
     */
    public final void scheduleLayout() {
        this.handler.post(new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                Tag2View.layoutNextTag(Tag2View.this);
            }
        });
    }

    // Adds the next pending tag once the hidden measure view has been laid out with its text.
    public static final void layoutNextTag(final Tag2View tag2View) {
        Intrinsics.checkNotNullParameter(tag2View, "this$0");
        try {
            // When addedCount reaches tags.size(), no further step is posted and the chain stops.
            if (tag2View.addedCount.get() >= 0 && tag2View.addedCount.get() < tag2View.tags.size()) {
                final Tag tag = tag2View.tags.get(tag2View.addedCount.get());
                TextView textView = tag2View.measureView;
                Intrinsics.checkNotNull(textView);
                // Setting the text makes the measure view request layout, so once laid out its
                // measured width reflects this tag.
                textView.setText(tag.getName());
                View measured = tag2View.measureView;
                Intrinsics.checkNotNull(measured);
                final Runnable addTagView = new Runnable() {
                    @Override // java.lang.Runnable
                    public final void run() {
                        try {
                            TextView tagView = tag2View.createTagView(tag);
                            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
                            // The first chip, with no lastViewId or a count of 0, goes to the
                            // parent's top start corner (rules 10 and 20).
                            if (tag2View.lastViewId != -1 && tag2View.addedCount.get() > 0) {
                                View previous = tag2View.tagViews.get(tag2View.addedCount.get() - 1);
                                // Worked case: a width of 1000, with the previous chip at left 300
                                // and 200 wide, leaves 500. A measured tag of 400 stays on the row
                                // with a 10 dp start margin, at END_OF (17) the previous chip and
                                // aligned to its top (6) and bottom (8). A tag of 600 starts a new
                                // row at the parent start (20), BELOW (3) the previous chip, 10 dp
                                // lower.
                                int remainingWidth = tag2View.getMeasuredWidth() - previous.getLeft() - previous.getMeasuredWidth();
                                TextView measureView = tag2View.measureView;
                                Intrinsics.checkNotNull(measureView);
                                // Stay on the current row if the tag fits, otherwise start a new row.
                                if (remainingWidth > measureView.getMeasuredWidth()) {
                                    layoutParams.setMarginStart(DensityUtils.dipToPxRounded(10.0f, tag2View.getContext()));
                                    layoutParams.addRule(17, tag2View.lastViewId);
                                    layoutParams.addRule(6, tag2View.lastViewId);
                                    layoutParams.addRule(8, tag2View.lastViewId);
                                } else {
                                    layoutParams.topMargin = DensityUtils.dipToPxRounded(10.0f, tag2View.getContext());
                                    layoutParams.addRule(20);
                                    layoutParams.addRule(3, tag2View.lastViewId);
                                }
                            } else {
                                layoutParams.addRule(10);
                                layoutParams.addRule(20);
                            }
                            // Recorded before the next step runs, so the following chip anchors to
                            // this one.
                            tag2View.lastViewId = tagView.getId();
                            tag2View.tagViews.add(tagView);
                            tag2View.addView(tagView, layoutParams);
                            tagView.requestLayout();
                            tag2View.requestLayout();
                            // Each listener captures its own tag, so a click reports the tag the
                            // chip was built from, through whatever click function is set at that
                            // moment.
                            tagView.setOnClickListener(new View.OnClickListener() {
                                @Override // android.view.View.OnClickListener
                                public final void onClick(View view) {
                                    Function1<Tag, Unit> click = tag2View.getClick();
                                    if (click != null) {
                                        click.invoke(tag);
                                    }
                                }
                            });
                            // The count advances only after the chip is laid out, so the next step
                            // can read its left edge and measured width. If the chip already has a
                            // current layout, it advances now. Otherwise it waits for the first
                            // layout change through a listener that removes itself.
                            if (ViewCompat.isLaidOut(tagView) && !tagView.isLayoutRequested()) {
                                tag2View.addedCount.set(tag2View.addedCount.get() + 1);
                                tag2View.scheduleLayout();
                            } else {
                                tagView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                                    @Override // android.view.View.OnLayoutChangeListener
                                    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                                        Intrinsics.checkNotNullParameter(view, "view");
                                        view.removeOnLayoutChangeListener(this);
                                        tag2View.addedCount.set(tag2View.addedCount.get() + 1);
                                        tag2View.scheduleLayout();
                                    }
                                });
                            }
                        } catch (Exception e) {
                            Logger.printThrowable(e);
                        }
                    }
                };
                // If the measure view already has a current layout, the chip is placed on the next
                // handler turn. Otherwise placement waits for one layout change, and the listener
                // is stored so reset can remove it.
                if (ViewCompat.isLaidOut(measured) && !measured.isLayoutRequested()) {
                    tag2View.handler.post(addTagView);
                } else {
                    tag2View.measureLayoutListener = new View.OnLayoutChangeListener() {
                        @Override // android.view.View.OnLayoutChangeListener
                        public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                            Intrinsics.checkNotNullParameter(view, "view");
                            view.removeOnLayoutChangeListener(this);
                            tag2View.handler.post(addTagView);
                        }
                    };
                    measured.addOnLayoutChangeListener(tag2View.measureLayoutListener);
                }
            }
        } catch (Exception e) {
            Logger.printThrowable(e);
        }
    }

    // Invisible tag view used to measure the width of the next tag before placing it.
    public final void addMeasureView() {
        // The view is created only once and reused after each reset. Visibility 4 is INVISIBLE, so
        // the view is still measured and laid out while never drawn; that is what makes its width
        // usable.
        LayoutParams layoutParams = new LayoutParams(-2, -2);
        if (this.measureView == null) {
            this.measureView = createTagView(null);
        }
        TextView textView = this.measureView;
        Intrinsics.checkNotNull(textView);
        textView.setVisibility(4);
        addView(this.measureView, layoutParams);
    }
}
