/*
 * Acts as a pass-through entry screen for incoming links. The dispatcher is handed every intent,
 * and http and https links are sent to the in-app web screen instead. The activity finishes itself
 * at the end of onCreate whatever the outcome, so it never stays on screen.
 */
package cc.zenrirex.redplay.ui.deeplink;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import cc.zenrirex.redplay.ui.web.WebActivity;

import app.util.ToastUtil;
import app.ui.base2.EmptyArgsBase;
import app.ui.base2.SingleEntryList;

import com.airbnb.deeplinkdispatch.DeepLinkResult;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Map;

public final class DeepLinkActivity extends AppCompatActivity {

    public Map<Integer, View> views = new LinkedHashMap();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getIntent().getData();
        // Dispatch runs before the scheme check, so it is attempted for web links too; its result
        // matters only for other schemes.
        DeepLinkResult result = new SingleEntryList(new EmptyArgsBase()).dispatchFrom(this);
        if (!Intrinsics.areEqual(uri == null ? null : uri.getScheme(), "http")
                && !Intrinsics.areEqual(uri == null ? null : uri.getScheme(), "https")) {
            // Not a web link: tell the user to update when no deep link handled it
            if (!result.isSuccessful()) {
                ToastUtil.instance.showToastText(this, "请升级到最新版本试下");
            }
        } else {
            // The false flag is the same one outLinkIntent passes when it opens WebActivity.
            WebActivity.launcher.start(this, uri.toString(), false);
        }
        finish();
    }
}
