/*
 * A Runnable that PostVideoContent posts after the short post text has been laid out. It decides
 * whether the expand link is shown, based on that text's final layout.
 */
package cc.zenrirex.redplay.ui.post.view;

import android.text.Layout;
import android.widget.TextView;

import app.ResourceIds;

public final class EllipsisChecker implements Runnable {
    public final PostVideoContent postVideoContent;

    public EllipsisChecker(PostVideoContent postVideoContent) {
        this.postVideoContent = postVideoContent;
    }

    // Shows the expand button only when the last line of the short text is ellipsized.
    @Override
    public final void run() {
        int lineCount = ((TextView) this.postVideoContent.findViewCached(ResourceIds.text_view)).getLineCount();
        // 8 is View.GONE and 0 is View.VISIBLE. A line count of 0 short-circuits the check, so
        // getLayout is never read for empty text.
        if (lineCount <= 0 || ((TextView) this.postVideoContent.findViewCached(ResourceIds.text_view)).getLayout().getEllipsisCount(lineCount - 1) <= 0) {
            ((TextView) this.postVideoContent.findViewCached(ResourceIds.expand_text)).setVisibility(8);
        } else {
            ((TextView) this.postVideoContent.findViewCached(ResourceIds.expand_text)).setVisibility(0);
        }
    }
}
