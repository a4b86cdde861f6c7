/*
 * Forwards a click on one tag view to the TagView's click callback, passing the tag that view was
 * made for.
 */
package cc.zenrirex.redplay.view;

import android.view.View;

import cc.zenrirex.network.bean.Tag;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class TagClickListener implements View.OnClickListener {
    public final TagView tagView;
    public final Tag tag;

    public TagClickListener(TagView tagView, Tag tag) {
        this.tagView = tagView;
        this.tag = tag;
    }

    @Override
    public final void onClick(View view) {
        // The callback is read at click time, so one set after the tags are shown still applies.
        // With none set, the click is ignored.
        Function1<Tag, Unit> click = tagView.getClick();
        if (click != null) {
            click.invoke(this.tag);
        }

    }
}
