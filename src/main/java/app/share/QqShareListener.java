/*
 * Reports the outcome of a QQ or QZone share by logging it under the tag "xx". On completion,
 * error and cancel it also shows a toast through the stored context; warnings are only logged.
 */
package app.share;

import android.content.Context;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import app.util.Logger;
import app.util.ToastUtil;

import kotlin.jvm.internal.Intrinsics;

public final class QqShareListener implements IUiListener {
    /**
     * ShareHelper caches a single instance of this listener, so this is the context of the first
     * caller to create it.
     */
    public final Context context;

    public QqShareListener(Context context2) {
        this.context = context2;
    }

    @Override
    public void onComplete(Object response) {
        Logger.debugTag("xx", Intrinsics.stringPlus("shareToQQ onComplete ", response));
        ToastUtil.instance.showToastText(this.context, "分享成功");
    }

    @Override
    public void onError(UiError uiError) {
        Logger.debugTag("xx", Intrinsics.stringPlus("shareToQQ onError ", uiError));
        ToastUtil.instance.showToastText(this.context, "分享失败");
    }

    @Override
    public void onCancel() {
        Logger.debugTag("xx", "shareToQQ onCancel");
        ToastUtil.instance.showToastText(this.context, "分享取消");
    }

    @Override
    public void onWarning(int code) {
        Logger.debugTag("xx", Intrinsics.stringPlus("onWarning onWarning ", Integer.valueOf(code)));
    }
}
