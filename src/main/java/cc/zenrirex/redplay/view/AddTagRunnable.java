/*
 * Adds one tag as a TextView child of a TagView, choosing its RelativeLayout position from the
 * previous tag, then moves the TagView on to its next tag. It reads and writes the TagView's
 * shared state (last tag id, placed views, tag index) through TagView's static accessors. The
 * index is advanced only once the new view has been laid out, either at once or through a
 * TagLayoutListener, so the next run can read the previous tag's real left edge and width.
 */
package cc.zenrirex.redplay.view;

import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import cc.zenrirex.network.bean.Tag;

import app.util.Logger;

import app.util.DensityUtils;

public final class AddTagRunnable implements Runnable {
    public final TagView tagView;
    public final Tag tag;

    public AddTagRunnable(TagView tagView, Tag tag) {
        this.tagView = tagView;
        this.tag = tag;
    }

    @Override
    public final void run() {
        try {
            String title = this.tag.getName();
            TextView textView = TagView.newTagView(this.tagView, title == null ? "" : title, this.tag.getStat());
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
            // When a run starts, tagViews holds exactly tagIndex views, so index tagIndex - 1 is
            // the previous tag. Space left in the row is the parent width minus that tag's left
            // and width, compared with the measure view, which already holds this tag's text. For
            // example, 1080 - 700 - 250 = 130 px fits a 120 px tag but not a 140 px one.
            if (TagView.getLastTagId(this.tagView) != -1 && TagView.getTagIndex(this.tagView).get() > 0) {
                // 当前行剩余宽度能放下该标签时接在上一个标签后面，否则换行
                if (this.tagView.getMeasuredWidth() - TagView.getTagViews(this.tagView).get(TagView.getTagIndex(this.tagView).get() - 1).getLeft() - TagView.getTagViews(this.tagView).get(TagView.getTagIndex(this.tagView).get() - 1).getMeasuredWidth() > TagView.getMeasureView(this.tagView).getMeasuredWidth()) {
                    layoutParams.setMarginStart(DensityUtils.dipToPxRounded(10f, this.tagView.getContext()));
                    layoutParams.addRule(RelativeLayout.END_OF, TagView.getLastTagId(this.tagView));
                    layoutParams.addRule(RelativeLayout.ALIGN_TOP, TagView.getLastTagId(this.tagView));
                    layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, TagView.getLastTagId(this.tagView));
                } else {
                    layoutParams.topMargin = DensityUtils.dipToPxRounded(10f, this.tagView.getContext());
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
                    // A new row starts at the parent's start edge and sits below the last tag
                    // only.
                    layoutParams.addRule(RelativeLayout.BELOW, TagView.getLastTagId(this.tagView));
                }
            } else {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
            }

            // The id from generateViewId is what the next tag's END_OF or BELOW rule refers to.
            TagView.setLastTagId(this.tagView, textView.getId());
            TagView.getTagViews(this.tagView).add(textView);
            this.tagView.addView(textView, layoutParams);
            textView.requestLayout();
            this.tagView.requestLayout();
            textView.setOnClickListener(new TagClickListener(this.tagView, this.tag));
            TagView parent = this.tagView;
            TextView addedView = textView;
            // If the view is already laid out, the index advances now. Otherwise the listener
            // advances it after the first layout, and the next showTag then posts another
            // AddTagRunnable.
            if (ViewCompat.isLaidOut(addedView) && !addedView.isLayoutRequested()) {
                TagView.getTagIndex(parent).set(TagView.getTagIndex(parent).get() + 1);
                TagView.onTagAdded(parent);
            } else {
                addedView.addOnLayoutChangeListener(new TagLayoutListener(parent));
            }

        } catch (Exception e) {
            // An exception is logged and the index is not advanced, so no further tags from this
            // list are placed.
            Logger.printThrowable(e);
        }
    }
}
