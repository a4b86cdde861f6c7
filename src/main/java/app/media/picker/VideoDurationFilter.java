package app.media.picker;

import android.content.Context;

import cc.zenrirex.redplay.R;

import f.q.a.l.a;
import f.q.a.m.a.c_2;
import f.q.a.m.a.d_2;

/**
 * A null result accepts the item. Only items whose e() is true are checked.
 */
public final class VideoDurationFilter extends a {
    @Override
    public c_2 a(Context context, d_2 item) {
        boolean isVideo = item != null && item.e();
        // Strictly greater, so exactly 600000 still passes.
        if (isVideo && item.e > 1000 * 60 * 10) {
            return new c_2(context.getString(R.string.video_time_max));
        }
        return null;
    }
}
