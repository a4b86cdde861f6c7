/*
 * Sends share requests to WeChat (chat or timeline) and to QQ (chat or QZone) from one static
 * helper. shareContent chooses the platform by ShareType and lazily creates the SDK objects held
 * in static fields. It then builds a WeChat SendMessageToWX request or a QQ Bundle from whichever
 * of link, title, text, thumbnail URL and local image path are non-empty. For WeChat with a
 * thumbnail URL, the send is deferred to the Glide callbacks in WebpageTarget and
 * WebpageGlideListener, which read the shared wxApi through getWxApi, so initWxApi must have run
 * first. QQ results come back through one cached QqShareListener.
 */
package app.share;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import cc.zenrirex.redplay.share.ShareType;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import app.util.Logger;
import app.util.ToastUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import kotlin.jvm.internal.Intrinsics;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import okhttp3.internal.Util;

public final class ShareHelper {
    /**
     * Used by the Glide callbacks to reach buildTransaction and compressBitmap; all mutable state
     * lives in the static fields below.
     */
    public static final ShareHelper INSTANCE = new ShareHelper();
    /**
     * Created once by getQqListener and reused for every QQ share.
     */
    public static IUiListener qqListener;
    /**
     * Created lazily by initTencent and never reset afterwards.
     */
    public static Tencent tencent;
    /**
     * Created lazily by initWxApi and never reset afterwards.
     */
    public static IWXAPI wxApi;

    /**
     * Static accessor for the Glide callbacks; it returns null until initWxApi has run.
     */
    public static final IWXAPI getWxApi() {
        return wxApi;
    }

    /**
     * Bit 2 of the mask means recycle was omitted, so the bitmap is kept rather than recycled.
     */
    public static byte[] compressBitmap$default(ShareHelper shareHelper, Bitmap bitmap, boolean recycle, int mask, Object marker) {
        if ((mask & 2) != 0) {
            recycle = false;
        }
        return shareHelper.compressBitmap(bitmap, recycle);
    }

    /**
     * Encodes as JPEG at quality 60 and recycles the bitmap afterwards only when recycle is true.
     * Returns null, after logging, if anything throws.
     */
    public final byte[] compressBitmap(Bitmap bitmap, boolean recycle) {
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, byteArrayOutputStream);
            if (recycle) {
                // Recycling before toByteArray does not affect the result, because the encoded
                // bytes are already in the stream.
                bitmap.recycle();
            }
            byte[] byteArray = byteArrayOutputStream.toByteArray();
            // If toByteArray ever returned null this check would throw, and the catch below would
            // turn that into a null return.
            Intrinsics.checkNotNullExpressionValue(byteArray, "output.toByteArray()");
            Util.closeQuietly(byteArrayOutputStream);
            return byteArray;
        } catch (Exception e2) {
            Logger.printThrowable(e2);
            return null;
        }
    }

    /**
     * Appends the current time in milliseconds to prefix; for example, "webpage" at 12345 ms gives
     * "webpage12345", and a null prefix gives just "12345". Two calls in the same millisecond
     * produce the same id.
     */
    public final String buildTransaction(String prefix) {
        long currentTimeMillis = System.currentTimeMillis();
        return prefix == null ? String.valueOf(currentTimeMillis) : Intrinsics.stringPlus(prefix, Long.valueOf(currentTimeMillis));
    }

    /**
     * Only the first call creates the Tencent instance. It passes the application context and, as
     * the file provider authority, the package name plus ".fileprovider" (for example
     * "com.example.app.fileprovider"). It then creates the cached QQ listener with this context.
     */
    public final void initTencent(Context context) {
        if (tencent == null) {
            tencent = Tencent.createInstance("YOUR_QQ_APP_ID", context.getApplicationContext(), Intrinsics.stringPlus(context.getPackageName(), ".fileprovider"));
            getQqListener(context);
        }
    }

    /**
     * Creates the WeChat API once from the application context; the false argument is the SDK's
     * checkSignature flag.
     */
    public final void initWxApi(Context context) {
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(context.getApplicationContext(), "YOUR_WECHAT_APP_ID", false);
        }
    }

    /**
     * Creates the listener only when none is cached, so later calls ignore their context and get
     * the first one back.
     */
    public final IUiListener getQqListener(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        if (qqListener == null) {
            qqListener = new QqShareListener(context);
        }
        IUiListener iUiListener = qqListener;
        Intrinsics.checkNotNull(iUiListener);
        return iUiListener;
    }

    /**
     * Mask bits 2 to 32 null out link through imagePath, in order, when they are omitted.
     */
    public static void shareContent$default(ShareHelper shareHelper, Activity activity, String link, String title, String text, String thumbUrl, String imagePath, ShareType shareType, int mask, Object marker) {
        if ((mask & 2) != 0) {
            link = null;
        }
        if ((mask & 4) != 0) {
            title = null;
        }
        if ((mask & 8) != 0) {
            text = null;
        }
        if ((mask & 16) != 0) {
            thumbUrl = null;
        }
        if ((mask & 32) != 0) {
            imagePath = null;
        }
        shareHelper.shareContent(activity, link, title, text, thumbUrl, imagePath, shareType);
    }

    /**
     * link is the page link, title the title, text the body text, thumbUrl a thumbnail URL and
     * imagePath a local image path. Empty strings count as absent.
     */
    public final void shareContent(Activity activity, String link, String title, String text, String thumbUrl, String imagePath, ShareType shareType) {
        Intrinsics.checkNotNullParameter(activity, "context");
        // WEXIN and FRIENDS both go through WeChat and differ only in the scene set on the
        // request: 1 for FRIENDS and 0 for WEXIN.
        if (shareType == ShareType.WEXIN || shareType == ShareType.FRIENDS) {
            initWxApi(activity);
            IWXAPI iwxapi = wxApi;
            // A missing WeChat app only triggers a toast; the request is still built and sent.
            if (iwxapi != null && !iwxapi.isWXAppInstalled()) {
                ToastUtil.instance.showToastText(activity, "您还没有安装微信");
            }
            // A local image path makes this an image share. Otherwise it is a webpage share
            // pointing at link.
            WXMediaMessage.IMediaObject wXImageObject = imagePath == null || imagePath.length() == 0 ? new WXWebpageObject() : new WXImageObject(BitmapFactory.decodeFile(imagePath));
            // Only the webpage object receives the link; an image object carries the decoded
            // bitmap instead.
            if (wXImageObject instanceof WXWebpageObject) {
                ((WXWebpageObject) wXImageObject).webpageUrl = link;
            }
            WXMediaMessage wXMediaMessage = new WXMediaMessage(wXImageObject);
            String description = null;
            // Text longer than 50 characters is cut to its first 50 for the description, so 80
            // characters become 50. Null or shorter text is used as is.
            if ((text == null ? 0 : text.length()) > 50) {
                if (text != null) {
                    description = text.substring(0, 50);
                    Intrinsics.checkNotNullExpressionValue(description, "this as java.lang.String…ing(startIndex, endIndex)");
                }
            } else {
                description = text;
            }
            wXMediaMessage.description = description;
            // When link, title, thumbUrl and imagePath are all empty, the media object is replaced
            // by a text object holding text, so the share goes out as a WeChat text message.
            // Otherwise the title is set.
            if ((link == null || link.length() == 0) && ((title == null || title.length() == 0) && ((thumbUrl == null || thumbUrl.length() == 0) && (imagePath == null || imagePath.length() == 0)))) {
                wXMediaMessage.mediaObject = new WXTextObject(text);
            } else {
                wXMediaMessage.title = title;
            }
            // Without a thumbnail URL the request is sent immediately. Every request uses the
            // "webpage" transaction prefix, whatever the media object is.
            if (thumbUrl == null || thumbUrl.length() == 0) {
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("webpage");
                req.message = wXMediaMessage;
                req.scene = shareType == ShareType.FRIENDS ? 1 : 0;
                IWXAPI iwxapi2 = wxApi;
                Intrinsics.checkNotNull(iwxapi2);
                iwxapi2.sendReq(req);
                return;
            }
            ((RequestBuilder) ((RequestBuilder) Glide.with(activity).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL)).override(200, 200)).load(thumbUrl).listener(new WebpageGlideListener(wXMediaMessage, shareType)).into(new WebpageTarget(wXMediaMessage, shareType));
        } else if (shareType == ShareType.QQ || shareType == ShareType.QQZONE) {
            // The QQ and QZone branches each check SDK support first and stop with a toast when
            // unsupported, before initTencent runs.
            if (shareType == ShareType.QQ) {
                if (!Tencent.isSupportShareToQQ(activity)) {
                    ToastUtil.instance.showToastText(activity, "不支持分享到QQ");
                    return;
                }
            } else if (!Tencent.isSupportPushToQZone(activity)) {
                ToastUtil.instance.showToastText(activity, "不支持分享到QQ空间");
                return;
            }
            try {
                initTencent(activity);
                Bundle bundle = new Bundle();
                // This is the starting req_type; a local image later replaces it with 5 for QQ or
                // 3 for QZone.
                bundle.putInt("req_type", 1);
                if (!(link == null || link.length() == 0)) {
                    bundle.putString("targetUrl", link);
                }
                if (!(title == null || title.length() == 0)) {
                    bundle.putString("title", title);
                }
                // QQ takes thumbUrl as a single imageUrl string, while QZone takes it as a
                // one-element string list under the same key.
                if (!(thumbUrl == null || thumbUrl.length() == 0)) {
                    if (shareType == ShareType.QQ) {
                        if (!(thumbUrl == null || thumbUrl.length() == 0)) {
                            bundle.putString("imageUrl", thumbUrl);
                        }
                    } else if (!(thumbUrl == null || thumbUrl.length() == 0)) {
                        ArrayList<String> arrayList = new ArrayList<>();
                        arrayList.add(thumbUrl);
                        bundle.putStringArrayList("imageUrl", arrayList);
                    }
                }
                boolean sharedAsText;
                // sharedAsText becomes true only when the text-only path actually launched an app.
                // If that launch fails, the bundle, which then holds no content fields, still goes
                // to the SDK below.
                if (!(text == null || text.length() == 0)) {
                    if ((link == null || link.length() == 0) && ((title == null || title.length() == 0) && ((thumbUrl == null || thumbUrl.length() == 0) && (imagePath == null || imagePath.length() == 0)))) {
                        // Plain text only: hand it to the QQ / QZone app directly
                        sharedAsText = shareTextToQq(activity, text, shareType);
                    } else {
                        String summary = text;
                        // The summary is cut to 50 characters in the same way as the WeChat
                        // description.
                        if (text.length() > 50) {
                            summary = text.substring(0, 50);
                            Intrinsics.checkNotNullExpressionValue(summary, "this as java.lang.String…ing(startIndex, endIndex)");
                        }
                        bundle.putString("summary", summary);
                        sharedAsText = false;
                    }
                } else {
                    sharedAsText = false;
                }
                // The site value is the app's label followed directly by the QQ app ID string.
                bundle.putString("site", activity.getPackageManager().getApplicationLabel(activity.getApplicationInfo()) + "YOUR_QQ_APP_ID");
                // For QZone, the local image list overwrites any imageUrl list set from thumbUrl.
                if (!(imagePath == null || imagePath.length() == 0)) {
                    if (shareType == ShareType.QQ) {
                        bundle.putInt("req_type", 5);
                        bundle.putString("imageLocalUrl", imagePath);
                    } else {
                        bundle.putInt("req_type", 3);
                        ArrayList<String> arrayList2 = new ArrayList<>();
                        arrayList2.add(imagePath);
                        bundle.putStringArrayList("imageUrl", arrayList2);
                    }
                }
                // QQ always uses shareToQQ. QZone uses publishToQzone when a local image was given
                // and shareToQzone otherwise. Each call is skipped if tencent is still null.
                if (!sharedAsText) {
                    Tencent tencent2 = tencent;
                    if (shareType == ShareType.QQ) {
                        if (tencent2 != null) {
                            tencent2.shareToQQ(activity, bundle, getQqListener(activity));
                        }
                    } else if (!(imagePath == null || imagePath.length() == 0)) {
                        if (tencent2 != null) {
                            tencent2.publishToQzone(activity, bundle, getQqListener(activity));
                        }
                    } else if (tencent2 != null) {
                        tencent2.shareToQzone(activity, bundle, getQqListener(activity));
                    }
                }
            } catch (Exception e2) {
                // Failures while building or sending are only logged, so the caller receives no
                // signal.
                Logger.printThrowable(e2);
            }
        }
    }

    /**
     * Starts another app directly with a plain-text ACTION_SEND intent and returns whether an
     * activity was started; all exceptions end in false after logging.
     */
    public final boolean shareTextToQq(Activity activity, String text, ShareType shareType) {
        try {
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setType("text/plain");
            intent.putExtra("android.intent.extra.SUBJECT", "分享");
            intent.putExtra("android.intent.extra.TEXT", text);
            // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK (0x10000000).
            intent.setFlags(268435456);
            if (shareType == ShareType.QQ) {
                // Try QQ and its variant apps in turn
                String[] qqPackages = {"com.tencent.mobileqq", "com.tencent.tim", "com.tencent.qim", "com.tencent.qqlite", "com.tencent.minihd.qq"};
                // The same intent is retargeted at JumpActivity in each package in order, and the
                // first startActivity that does not throw returns true. For example, if the first
                // package is absent its launch throws and the second is tried; when every package
                // throws, the result is false.
                for (String qqPackage : qqPackages) {
                    try {
                        intent.setComponent(new ComponentName(qqPackage, "com.tencent.mobileqq.activity.JumpActivity"));
                        activity.startActivity(intent);
                        return true;
                    } catch (Exception e2) {
                        Logger.printThrowable(e2);
                    }
                }
                return false;
            }
            // Any type other than QQ and QZONE returns false without launching anything.
            if (shareType != ShareType.QQZONE) {
                return false;
            }
            // The QZone path uses only launch intents: the QZone app's if it resolves, otherwise
            // the QQ app's, so the text built above is not passed to either.
            Intent qzoneIntent = activity.getPackageManager().getLaunchIntentForPackage("com.qzone");
            if ((qzoneIntent == null ? null : qzoneIntent.resolveActivity(activity.getPackageManager())) == null) {
                Intent qqIntent = activity.getPackageManager().getLaunchIntentForPackage("com.tencent.mobileqq");
                if ((qqIntent != null ? qqIntent.resolveActivity(activity.getPackageManager()) : null) != null) {
                    activity.startActivity(qqIntent);
                    return true;
                }
                return false;
            }
            try {
                activity.startActivity(qzoneIntent);
                return true;
            } catch (Exception e2) {
                // If starting QZone throws, the QQ launch intent is tried as a fallback before
                // giving up.
                Logger.printThrowable(e2);
                try {
                    Intent qqIntent = activity.getPackageManager().getLaunchIntentForPackage("com.tencent.mobileqq");
                    if ((qqIntent != null ? qqIntent.resolveActivity(activity.getPackageManager()) : null) != null) {
                        activity.startActivity(qqIntent);
                        return true;
                    }
                    return false;
                } catch (Exception e3) {
                    Logger.printThrowable(e3);
                }
            }
        } catch (Exception e2) {
            Logger.printThrowable(e2);
        }
        return false;
    }
}
