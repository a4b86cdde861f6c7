/*
 * Glide request listener that still sends a pending WeChat share when the thumbnail fails to load,
 * just without thumbData. It carries the message and share type from ShareHelper.shareContent and
 * builds the same request as the immediate path there, using the shared wxApi. Sending on success
 * is left to WebpageTarget.
 */
package app.share;

import android.graphics.Bitmap;

import cc.zenrirex.redplay.share.ShareType;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import kotlin.jvm.internal.Intrinsics;

public final class WebpageGlideListener implements RequestListener<Bitmap> {
    public final WXMediaMessage message;
    public final ShareType type;

    @Override
    public boolean onResourceReady(Bitmap bitmap, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
        // Returning false lets Glide deliver the bitmap to WebpageTarget, which performs the send.
        return false;
    }

    public WebpageGlideListener(WXMediaMessage wXMediaMessage, ShareType shareType) {
        this.message = wXMediaMessage;
        this.type = shareType;
    }

    @Override
    public boolean onLoadFailed(GlideException glideException, Object model, Target<Bitmap> target, boolean isFirstResource) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = ShareHelper.INSTANCE.buildTransaction("webpage");
        req.message = this.message;
        req.scene = this.type == ShareType.FRIENDS ? 1 : 0;
        IWXAPI wxApi = ShareHelper.getWxApi();
        // Throws if wxApi is null; shareContent calls initWxApi before starting the load.
        Intrinsics.checkNotNull(wxApi);
        wxApi.sendReq(req);
        // Returning false lets Glide go on to notify the target of the failure, and WebpageTarget
        // defines no failure handler.
        return false;
    }
}
