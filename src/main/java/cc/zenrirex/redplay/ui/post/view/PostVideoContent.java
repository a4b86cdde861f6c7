/*
 * Overlay for one post in a video view. It inflates layout_post_video_content and fills the
 * avatar, nickname, title, time, content, follow button, status label, level icon and first medal
 * from a PostRecommend. The overlay switches between a collapsed state with short ellipsized text
 * and an expand link, and an expanded state with the full text, time and fold controls on a dark
 * background. setPostRecommend stores the post and rebinds every view. foldCallback tells the host
 * whether the expanded text fills its maximum height. findViewCached memoizes findViewById in
 * viewCache, and EllipsisChecker shares that cache.
 */
package cc.zenrirex.redplay.ui.post.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;

import app.ResourceIds;
import app.nav.UserPrefs;
import app.userlevel.UserLevelManager;
import app.util.CommonUtil2;

import cc.zenrirex.network.bean.AchievementDTO;
import cc.zenrirex.network.bean.PostRecommend;
import cc.zenrirex.redplay.R;
import cc.zenrirex.redplay.ui.personal.PersonalActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class PostVideoContent extends ConstraintLayout {
    /**
     * Invoked on follow taps. The view does not change the follow label itself, so the host must
     * rebind after it changes state; a null callback makes the tap do nothing.
     */
    public Function0<Unit> followedCallback;
    /**
     * Receives true only from expand, when the full text reaches its max height. collapse and
     * bindData always send false.
     */
    public Function1<? super Boolean, Unit> foldCallback;
    /**
     * Assign through setPostRecommend; writing the field directly skips bindData and leaves the
     * views showing the old post.
     */
    public PostRecommend postRecommend;
    public Map<Integer, View> viewCache;

    public PostVideoContent(Context context) {
        super(context);
        this.viewCache = new LinkedHashMap();
        initViews(context);
    }

    public PostVideoContent(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.viewCache = new LinkedHashMap();
        initViews(context);
    }

    public PostVideoContent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.viewCache = new LinkedHashMap();
        initViews(context);
    }

    /**
     * A null post still opens the personal screen, with a null uid.
     */
    public static final void onAuthorClick(Context context, PostVideoContent this$0, View view) {
        PostRecommend postRecommend = this$0.postRecommend;
        PersonalActivity.Companion.launch(context, postRecommend == null ? null : postRecommend.getUid(), null);
    }

    public static final void onCollapseButtonClick(PostVideoContent this$0, View v) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.collapse();
    }

    public static final void onCollapseClick(PostVideoContent this$0, View v) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.collapse();
    }

    public static final void onExpandClick(PostVideoContent this$0, View v) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.expand();
    }

    public static final void onFollowClick(PostVideoContent this$0, View v) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Function0<Unit> followedCallback = this$0.followedCallback;
        if (followedCallback != null) {
            followedCallback.invoke();
        }
    }

    /**
     * Hits are served from the map. A miss that findViewById also misses returns null and is not
     * stored, so later calls look again.
     */
    public View findViewCached(int viewId) {
        View view = this.viewCache.get(viewId);
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(viewId);
        if (findViewById == null) {
            return null;
        }
        this.viewCache.put(Integer.valueOf(viewId), findViewById);
        return findViewById;
    }

    /**
     * Shows the dark background, time, fold text, fold view and full text, hides the short text
     * and expand link, then reports to foldCallback.
     */
    public final void expand() {
        ((ConstraintLayout) findViewCached(ResourceIds.content_layout)).setBackgroundColor(getContext().getResources().getColor(R.color.black60));
        ((TextView) findViewCached(ResourceIds.time_text)).setVisibility(0);
        ((TextView) findViewCached(ResourceIds.fold_text)).setVisibility(0);
        // fold_view is not cast, unlike its neighbours, so it can be any View type in the layout.
        findViewCached(ResourceIds.fold_view).setVisibility(0);
        ((TextView) findViewCached(ResourceIds.text_view)).setVisibility(8);
        ((TextView) findViewCached(ResourceIds.expand_text)).setVisibility(8);
        ((EditText) findViewCached(ResourceIds.full_text_view)).setVisibility(0);
        EditText full_text_view = (EditText) findViewCached(ResourceIds.full_text_view);
        Intrinsics.checkNotNullExpressionValue(full_text_view, "full_text_view");
        // Tells the fold callback whether the full text has reached its maximum height.
        if (!ViewCompat.isLaidOut(full_text_view) || full_text_view.isLayoutRequested()) {
            // Before layout, or while a layout is pending, the measured height is not final. The
            // check therefore waits for the next layout pass, and the listener removes itself so
            // it reports only once.
            full_text_view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View view, int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8) {
                    Intrinsics.checkNotNullParameter(view, "view");
                    view.removeOnLayoutChangeListener(this);
                    // Uses >=, so text measured at exactly its max height counts as full. For
                    // example, a measured height of 300 against a max of 300 sends true.
                    if (((EditText) PostVideoContent.this.findViewCached(ResourceIds.full_text_view)).getMeasuredHeight() >= ((EditText) PostVideoContent.this.findViewCached(ResourceIds.full_text_view)).getMaxHeight()) {
                        Function1<Boolean, Unit> foldCallback = PostVideoContent.this.getFoldCallback();
                        if (foldCallback != null) {
                            Boolean valueOf = true;
                            foldCallback.invoke(valueOf);
                        }
                    } else {
                        Function1<Boolean, Unit> foldCallback2 = PostVideoContent.this.getFoldCallback();
                        if (foldCallback2 != null) {
                            Boolean valueOf2 = false;
                            foldCallback2.invoke(valueOf2);
                        }
                    }
                }
            });
        } else if (((EditText) findViewCached(ResourceIds.full_text_view)).getMeasuredHeight() >= ((EditText) findViewCached(ResourceIds.full_text_view)).getMaxHeight()) {
            // Already laid out, so the current measurement can be compared right away with the
            // same rule.
            Function1<Boolean, Unit> foldCallback = getFoldCallback();
            if (foldCallback != null) {
                Boolean valueOf = true;
                foldCallback.invoke(valueOf);
            }
        } else {
            Function1<Boolean, Unit> foldCallback2 = getFoldCallback();
            if (foldCallback2 != null) {
                Boolean valueOf2 = false;
                foldCallback2.invoke(valueOf2);
            }
        }
    }

    /**
     * Reverses expand: transparent background, time and fold controls gone, short text and expand
     * link shown, full text hidden.
     */
    public final void collapse() {
        ((ConstraintLayout) findViewCached(ResourceIds.content_layout)).setBackgroundColor(getContext().getResources().getColor(R.color.transparent));
        ((TextView) findViewCached(ResourceIds.time_text)).setVisibility(8);
        ((TextView) findViewCached(ResourceIds.fold_text)).setVisibility(8);
        findViewCached(ResourceIds.fold_view).setVisibility(8);
        ((TextView) findViewCached(ResourceIds.text_view)).setVisibility(0);
        ((TextView) findViewCached(ResourceIds.expand_text)).setVisibility(0);
        ((EditText) findViewCached(ResourceIds.full_text_view)).setVisibility(8);
        // Reports false even if the view was never expanded.
        Function1<? super Boolean, Unit> function1 = this.foldCallback;
        if (function1 != null) {
            Boolean valueOf = false;
            function1.invoke(valueOf);
        }
    }

    public final void initViews(final Context context) {
        // Inflation must come before the lookups below. Before it, findViewCached returns null and
        // the casts would fail on the setOnClickListener calls.
        LayoutInflater.from(context).inflate(R.layout.layout_post_video_content, this);
        ((TextView) findViewCached(ResourceIds.expand_text)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                PostVideoContent.onExpandClick(PostVideoContent.this, v);
            }
        });
        ((TextView) findViewCached(ResourceIds.fold_text)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                PostVideoContent.onCollapseClick(PostVideoContent.this, v);
            }
        });
        findViewCached(ResourceIds.fold_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                PostVideoContent.onCollapseButtonClick(PostVideoContent.this, v);
            }
        });
        ((ImageView) findViewCached(ResourceIds.avatar_image)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Uses the constructor's context, not getContext(), to launch the author's page.
                PostVideoContent.onAuthorClick(context, PostVideoContent.this, v);
            }
        });
        ((TextView) findViewCached(ResourceIds.follow_text)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                PostVideoContent.onFollowClick(PostVideoContent.this, v);
            }
        });
    }

    public final Function1<Boolean, Unit> getFoldCallback() {
        return (Function1<Boolean, Unit>) this.foldCallback;
    }

    public final Function0<Unit> getFollowedCallback() {
        return this.followedCallback;
    }

    public final PostRecommend getPostRecommend() {
        return this.postRecommend;
    }

    public final void setFoldCallback(Function1<? super Boolean, Unit> function1) {
        this.foldCallback = function1;
    }

    public final void setFollowedCallback(Function0<Unit> function0) {
        this.followedCallback = function0;
    }

    /**
     * Accepts null; bindData then treats each field as missing instead of failing.
     */
    public final void setPostRecommend(PostRecommend postRecommend) {
        this.postRecommend = postRecommend;
        bindData();
    }

    /**
     * Refreshes every child view from the current post. It also restarts the ellipsis check and
     * sends false to foldCallback, but it does not change which of the collapsed or expanded views
     * are visible.
     */
    public final void bindData() {
        RequestManager requestManager = Glide.with(this);
        PostRecommend postRecommend = this.postRecommend;
        // Circle-cropped into avatar_image. A missing post passes a null URL to Glide.
        BaseRequestOptions avatarRequest = requestManager.load(postRecommend == null ? null : postRecommend.getUserAvatarUrl());
        ((RequestBuilder) ((RequestBuilder) avatarRequest.diskCacheStrategy(DiskCacheStrategy.ALL)).circleCrop()).into((ImageView) findViewCached(ResourceIds.avatar_image));
        TextView textView = (TextView) findViewCached(ResourceIds.time_text);
        CommonUtil2 commonUtil2 = CommonUtil2.INSTANCE;
        PostRecommend postRecommend2 = this.postRecommend;
        // A missing post or release time formats 0L with the given pattern.
        textView.setText(commonUtil2.formatTime(postRecommend2 == null ? 0L : postRecommend2.getReleaseTime(), "yyyy-MM-dd HH:mm:ss"));
        TextView textView2 = (TextView) findViewCached(ResourceIds.nick_name_text);
        PostRecommend postRecommend3 = this.postRecommend;
        textView2.setText(postRecommend3 == null ? null : postRecommend3.getNickName());
        TextView textView3 = (TextView) findViewCached(ResourceIds.title_text);
        PostRecommend postRecommend4 = this.postRecommend;
        textView3.setText(postRecommend4 == null ? null : postRecommend4.getPostTitle());
        EditText editText = (EditText) findViewCached(ResourceIds.full_text_view);
        PostRecommend postRecommend5 = this.postRecommend;
        editText.setText(postRecommend5 == null ? null : postRecommend5.getPostContent());
        TextView shortTextView = (TextView) findViewCached(ResourceIds.text_view);
        PostRecommend contentRecommend = this.postRecommend;
        shortTextView.setText(contentRecommend == null ? null : contentRecommend.getPostContent());
        TextView textView4 = (TextView) findViewCached(ResourceIds.text_view);
        PostRecommend postRecommend6 = this.postRecommend;
        CharSequence postContent = postRecommend6 == null ? null : postRecommend6.getPostContent();
        int i3 = 1;
        // 1 when the content is null or empty; the short text view is then hidden instead of
        // showing an empty line.
        int i4 = postContent == null || postContent.length() == 0 ? 1 : 0;
        textView4.setVisibility(i4 != 0 ? 8 : 0);
        TextView textView5 = (TextView) findViewCached(ResourceIds.follow_text);
        PostRecommend postRecommend7 = this.postRecommend;
        // Hidden when the post's uid equals the current user's id string, so authors see no follow
        // button on their own posts. A null post uid shows it.
        textView5.setVisibility(Intrinsics.areEqual(postRecommend7 == null ? null : postRecommend7.getUid(), UserPrefs.getUserIdString(getContext())) ? 8 : 0);
        TextView textView6 = (TextView) findViewCached(ResourceIds.follow_text);
        Resources resources = getResources();
        PostRecommend postRecommend8 = this.postRecommend;
        // A missing post counts as not followed; the same test picks both the label here and the
        // background below.
        int isFollowStat = postRecommend8 == null || !postRecommend8.isFollowStat() ? 0 : 1;
        textView6.setText(resources.getText(isFollowStat != 0 ? R.string.followed_item : R.string.followed_item_add));
        TextView textView7 = (TextView) findViewCached(ResourceIds.follow_text);
        PostRecommend postRecommend9 = this.postRecommend;
        int isFollowStat2 = postRecommend9 == null || !postRecommend9.isFollowStat() ? 0 : 1;
        textView7.setBackgroundResource(isFollowStat2 != 0 ? R.drawable.bg_post_video_following : R.drawable.bg_post_followed);
        TextView textView8 = (TextView) findViewCached(ResourceIds.status_text);
        PostRecommend postRecommend10 = this.postRecommend;
        int status = postRecommend10 == null ? 0 : postRecommend10.getStatus();
        // Only a status of exactly 5 shows the status label, and a missing post counts as 0.
        textView8.setVisibility(status == 5 ? 0 : 8);
        TextView text_view = (TextView) findViewCached(ResourceIds.text_view);
        Intrinsics.checkNotNullExpressionValue(text_view, "text_view");
        // The ellipsis check needs the final text layout, so it waits for a pending layout. Once
        // the text is laid out, the check runs 100 ms later.
        if (!ViewCompat.isLaidOut(text_view) || text_view.isLayoutRequested()) {
            text_view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View view, int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8) {
                    Intrinsics.checkNotNullParameter(view, "view");
                    // Removed on the first layout so each bind schedules only one check.
                    view.removeOnLayoutChangeListener(this);
                    ((TextView) PostVideoContent.this.findViewCached(ResourceIds.text_view)).postDelayed(new EllipsisChecker(PostVideoContent.this), 100L);
                }
            });
        } else {
            ((TextView) findViewCached(ResourceIds.text_view)).postDelayed(new EllipsisChecker(this), 100L);
        }
        // Sent on every bind, so the host starts each post in the not-full state.
        Function1<? super Boolean, Unit> function1 = this.foldCallback;

        Boolean valueOf = false;
        if (function1 != null) {
            function1.invoke(valueOf);
        }
        UserLevelManager userLevelManager = UserLevelManager.instance;
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "context");
        PostRecommend postRecommend11 = this.postRecommend;
        int score;
        Integer scoreValue;
        // A missing post or a null score loads the level icon for 0.
        if (postRecommend11 != null && (scoreValue = postRecommend11.getScore()) != null) {
            score = scoreValue;
        } else {
            score = 0;
        }
        ((RequestBuilder) Glide.with(getContext()).load(userLevelManager.getLevelIconRes(context, score)).diskCacheStrategy(DiskCacheStrategy.ALL)).into((ImageView) findViewCached(ResourceIds.level_image));
        // i3 starts at 1 and becomes 0 only when the achievements list is non-empty. Only then is
        // an icon read.
        RequestManager medalManager = Glide.with(getContext());
        PostRecommend postRecommend12 = this.postRecommend;
        List<AchievementDTO> achievements = postRecommend12 == null ? null : postRecommend12.getAchievements();
        if (achievements != null && !achievements.isEmpty()) {
            i3 = 0;
        }
        String str = "";
        if (i3 == 0) {
            PostRecommend postRecommend13 = this.postRecommend;
            List<AchievementDTO> achievements2 = postRecommend13 == null ? null : postRecommend13.getAchievements();
            if (achievements2 != null) {
                // Only the first achievement is shown. For [A with icon "x", B], "x" is loaded. A
                // null first entry or a null icon leaves the empty string, which is still passed
                // to Glide.
                AchievementDTO achievementDTO = achievements2.get(0);
                if (achievementDTO != null) {
                    String achievementIcon = achievementDTO.getAchievementIcon();
                    if (achievementIcon != null) {
                        str = achievementIcon;
                    }
                }
            }
        }
        ((RequestBuilder) medalManager.load(str).diskCacheStrategy(DiskCacheStrategy.ALL)).into((ImageView) findViewCached(ResourceIds.medal_image));
    }
}
