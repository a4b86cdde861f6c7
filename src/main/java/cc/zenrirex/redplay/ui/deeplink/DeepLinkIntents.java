package cc.zenrirex.redplay.ui.deeplink;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import cc.zenrirex.redplay.ui.community.GameZoneSpecialActivity;
import cc.zenrirex.redplay.ui.message.NoticeActivity;
import cc.zenrirex.redplay.ui.personal.LotteryActivity;
import cc.zenrirex.redplay.ui.personal.LotteryListActivity;
import cc.zenrirex.redplay.ui.personal.PersonalActivity;
import cc.zenrirex.redplay.ui.post.PostTextActivity;
import cc.zenrirex.redplay.ui.post.PostVideoActivity;
import cc.zenrirex.redplay.ui.post.TalkActivity;
import cc.zenrirex.redplay.ui.search.TagDetail2Activity;
import cc.zenrirex.redplay.ui.search.TopicDetailActivity;
import cc.zenrirex.redplay.ui.web.WebActivity;

import com.airbnb.deeplinkdispatch.DeepLink;

import app.util.Logger;

import kotlin.jvm.internal.Intrinsics;

public final class DeepLinkIntents {
    /**
     * Single shared instance; every route method is static and uses no instance state.
     */
    public static final DeepLinkIntents INSTANCE = new DeepLinkIntents();

    @DeepLink("gcapp://game")
    public static final Intent gameIntent(Context context, Bundle extras) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(extras, "extras");
        Uri uri = Uri.parse(extras.getString(DeepLink.URI));
        Intrinsics.checkNotNullExpressionValue(uri, "parse(extras.getString(DeepLink.URI))");
        String queryParameter = uri.getQueryParameter("id");
        if (!(queryParameter == null || queryParameter.length() == 0)) {
            return TagDetail2Activity.Companion.createIntent(context, queryParameter);
        }
        return null;
    }

    @DeepLink("gcapp://gamezone")
    public static final Intent gameZoneIntent(Context context, Bundle extras) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(extras, "extras");
        Uri uri = Uri.parse(extras.getString(DeepLink.URI));
        Intrinsics.checkNotNullExpressionValue(uri, "parse(extras.getString(DeepLink.URI))");
        String queryParameter = uri.getQueryParameter("id");
        if (!(queryParameter == null || queryParameter.length() == 0)) {
            return GameZoneSpecialActivity.Launcher.createIntent(context, queryParameter, uri.getQueryParameter("title"));
        }
        return null;
    }

    @DeepLink("gcapp://luckydetail")
    public static final Intent luckyDetail(Context context, Bundle extras) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(extras, "extras");
        Uri uri = Uri.parse(extras.getString(DeepLink.URI));
        Intrinsics.checkNotNullExpressionValue(uri, "parse(extras.getString(DeepLink.URI))");
        String queryParameter = uri.getQueryParameter("id");
        String str = uri.getQueryParameter("code");
        if (!(queryParameter == null || queryParameter.length() == 0)) {
            return LotteryActivity.Companion.createIntent(context, queryParameter, str);
        }
        return null;
    }

    @DeepLink("gcapp://luckylist")
    public static final Intent luckyList(Context context, Bundle extras) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(extras, "extras");
        Intrinsics.checkNotNullExpressionValue(Uri.parse(extras.getString(DeepLink.URI)), "parse(extras.getString(DeepLink.URI))");
        return LotteryListActivity.Launcher.createIntent(context);
    }

    @DeepLink("gcapp://message")
    public static final Intent messageIntent(Context context, Bundle extras) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(extras, "extras");
        return NoticeActivity.Companion.createIntent(context);
    }

    @DeepLink("gcapp://outlink")
    public static final Intent outLinkIntent(Context context, Bundle extras) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(extras, "extras");
        Uri uri = Uri.parse(extras.getString(DeepLink.URI));
        Intrinsics.checkNotNullExpressionValue(uri, "parse(extras.getString(DeepLink.URI))");
        String queryParameter = uri.getQueryParameter("url");
        String title = uri.getQueryParameter("title");
        if (!(queryParameter == null || queryParameter.length() == 0)) {
            return WebActivity.launcher.createIntent(context, queryParameter, title, false);
        }
        return null;
    }

    @DeepLink("gcapp://post")
    public static final Intent postIntent(Context context, Bundle extras) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(extras, "extras");
        Uri uri = Uri.parse(extras.getString(DeepLink.URI));
        Intrinsics.checkNotNullExpressionValue(uri, "parse(extras.getString(DeepLink.URI))");
        String queryParameter = uri.getQueryParameter("id");
        // Logs under the xx tag before the empty check, so a link without an id still leaves a log
        // line.
        Logger.debugTag("xx", " id " + queryParameter + " " + uri + " ");
        if (!(queryParameter == null || queryParameter.length() == 0)) {
            return PostTextActivity.Companion.createIntent(context, queryParameter);
        }
        return null;
    }

    @DeepLink("gcapp://talk")
    public static final Intent talkIntent(Context context, Bundle extras) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(extras, "extras");
        Uri uri = Uri.parse(extras.getString(DeepLink.URI));
        Intrinsics.checkNotNullExpressionValue(uri, "parse(extras.getString(DeepLink.URI))");
        String queryParameter = uri.getQueryParameter("id");
        if (!(queryParameter == null || queryParameter.length() == 0)) {
            return TalkActivity.Launcher.createIntent(context, queryParameter);
        }
        return null;
    }

    @DeepLink("gcapp://topic")
    public static final Intent topicIntent(Context context, Bundle extras) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(extras, "extras");
        Uri uri = Uri.parse(extras.getString(DeepLink.URI));
        Intrinsics.checkNotNullExpressionValue(uri, "parse(extras.getString(DeepLink.URI))");
        String queryParameter = uri.getQueryParameter("id");
        if (!(queryParameter == null || queryParameter.length() == 0)) {
            return TagDetail2Activity.Companion.createIntent(context, queryParameter);
        }
        return null;
    }

    @DeepLink("gcapp://topics")
    public static final Intent topicsIntent(Context context, Bundle extras) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(extras, "extras");
        Uri uri = Uri.parse(extras.getString(DeepLink.URI));
        Intrinsics.checkNotNullExpressionValue(uri, "parse(extras.getString(DeepLink.URI))");
        String queryParameter = uri.getQueryParameter("id");
        if (!(queryParameter == null || queryParameter.length() == 0)) {
            return TopicDetailActivity.Companion.createIntent(context, queryParameter);
        }
        return null;
    }

    @DeepLink("gcapp://user")
    public static final Intent userIntent(Context context, Bundle extras) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(extras, "extras");
        Uri uri = Uri.parse(extras.getString(DeepLink.URI));
        Intrinsics.checkNotNullExpressionValue(uri, "parse(extras.getString(DeepLink.URI))");
        String queryParameter = uri.getQueryParameter("id");
        if (!(queryParameter == null || queryParameter.length() == 0)) {
            return PersonalActivity.Companion.createIntent(context, queryParameter);
        }
        return null;
    }

    @DeepLink("gcapp://video")
    public static final Intent videoIntent(Context context, Bundle extras) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(extras, "extras");
        Uri uri = Uri.parse(extras.getString(DeepLink.URI));
        Intrinsics.checkNotNullExpressionValue(uri, "parse(extras.getString(DeepLink.URI))");
        String queryParameter = uri.getQueryParameter("id");
        if (!(queryParameter == null || queryParameter.length() == 0)) {
            return PostVideoActivity.Launcher.createIntent(context, queryParameter);
        }
        return null;
    }
}
