/*
 * One-shot layout listener that advances a TagView's tag index once the tag view it watches is
 * laid out, then schedules the next tag.
 */
package cc.zenrirex.redplay.view;

import android.view.View;

import androidx.annotation.NonNull;

public final class TagLayoutListener implements View.OnLayoutChangeListener {
    public final TagView tagView;

    public TagLayoutListener(TagView tagView) {
        this.tagView = tagView;
    }

    @Override
    public void onLayoutChange(@NonNull View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Removing itself first keeps later relayouts of the same view from advancing the index
        // again.
        view.removeOnLayoutChangeListener(this);
        TagView.getTagIndex(tagView).set(TagView.getTagIndex(tagView).get() + 1);
        TagView.onTagAdded(tagView);
    }
}
