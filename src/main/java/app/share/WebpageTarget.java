/*
 * Glide target that completes a WeChat share once the thumbnail bitmap arrives. It compresses the
 * bitmap into the message's thumbData and sends the request to the chat or timeline scene
 * according to the share type. Load failure is handled by WebpageGlideListener instead.
 */
package app.share;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import cc.zenrirex.redplay.share.ShareType;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import kotlin.jvm.internal.Intrinsics;

public final class WebpageTarget extends CustomTarget<Bitmap> {
    public final WXMediaMessage message;
    public final ShareType type;

    @Override
    public void onLoadCleared(Drawable drawable) {
    }

    public WebpageTarget(WXMediaMessage wXMediaMessage, ShareType shareType) {
        this.message = wXMediaMessage;
        this.type = shareType;
    }

    @Override
    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
        Intrinsics.checkNotNullParameter(bitmap, "resource");
        // Mask 2 leaves recycle false, so the bitmap stays with Glide. A failed compression leaves
        // thumbData null, and the share is still sent.
        this.message.thumbData = ShareHelper.compressBitmap$default(ShareHelper.INSTANCE, bitmap, false, 2, null);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = ShareHelper.INSTANCE.buildTransaction("webpage");
        req.message = this.message;
        req.scene = this.type == ShareType.FRIENDS ? 1 : 0;
        IWXAPI wxApi = ShareHelper.getWxApi();
        Intrinsics.checkNotNull(wxApi);
        wxApi.sendReq(req);
    }
}
