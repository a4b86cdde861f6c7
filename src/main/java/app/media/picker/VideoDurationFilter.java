package app.media.picker;

import android.content.Context;

import cc.zenrirex.redplay.R;

import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

/**
 * A null result accepts the item. Only items whose isVideo() is true are checked.
 */
public final class VideoDurationFilter extends Filter {
    @Override
    public IncapableCause filter(Context context, Item item) {
        boolean isVideo = item != null && item.isVideo();
        // Strictly greater, so exactly 600000 still passes.
        if (isVideo && item.duration > 1000 * 60 * 10) {
            return new IncapableCause(context.getString(R.string.video_time_max));
        }
        return null;
    }
}
