/*
 * Gives typed, final references to the 26 child views of the tag detail screen layout, plus its
 * root ConstraintLayout. The one-argument inflate calls the three-argument one with no parent.
 * That overload inflates without attaching, calls addView only when asked, and then passes the
 * tree to bind. bind checks each child id in the same fixed order as the constructor's parameters.
 * It either calls the constructor with all 27 views or throws a NullPointerException naming the
 * first id that was not found. Nothing is stored between calls, and each bind returns a new
 * instance.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import cc.zenrirex.redplay.R;
import cc.zenrirex.redplay.ui.publish.view.PublishProgressView;
import cc.zenrirex.redplay.view.MarqueeText;

import com.angcyo.tablayout.DslTabLayout;

public final class TagDetailActivityBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ImageView backView;

    /**
     * A ConstraintLayout Group helper. Its visibility setting is applied to the views it
     * references, so changing it shows or hides those views and draws nothing itself.
     */
    @NonNull
    public final Group bottomGroup;

    @NonNull
    public final View bottomView;

    @NonNull
    public final TextView clockIn;

    @NonNull
    public final TextView clockInTip;

    @NonNull
    public final View clockInTipTriangle;

    @NonNull
    public final AppCompatTextView commentView;

    @NonNull
    public final TextView followedView;

    @NonNull
    public final View leftBottomPlace;

    @NonNull
    public final View leftTopPlace;

    @NonNull
    public final View lineView;

    @NonNull
    public final TextView noticeNumber;

    @NonNull
    public final ViewPager2 pagerView;

    @NonNull
    public final PublishProgressView publishProgressView;

    @NonNull
    public final View rightBottomPlace;

    @NonNull
    public final ImageView shareView;

    @NonNull
    public final DslTabLayout tabView;

    @NonNull
    public final TextView tagDetailsFollow;

    /**
     * A nested ConstraintLayout found by its own id, unlike root, which comes from casting the
     * view passed to bind.
     */
    @NonNull
    public final ConstraintLayout tagMenuView;

    @NonNull
    public final ImageView tagNotice;

    @NonNull
    public final ImageView tagSearch;

    @NonNull
    public final AppCompatTextView tagShareView;

    @NonNull
    public final ImageView tagToPublish;

    @NonNull
    public final MarqueeText titleView;

    @NonNull
    public final Toolbar toolBar;

    @NonNull
    public final AppCompatTextView wishList;

    public TagDetailActivityBinding(@NonNull ConstraintLayout root, @NonNull ImageView backView,
            @NonNull Group bottomGroup, @NonNull View bottomView, @NonNull TextView clockIn,
            @NonNull TextView clockInTip, @NonNull View clockInTipTriangle,
            @NonNull AppCompatTextView commentView, @NonNull TextView followedView,
            @NonNull View leftBottomPlace, @NonNull View leftTopPlace, @NonNull View lineView,
            @NonNull TextView noticeNumber, @NonNull ViewPager2 pagerView,
            @NonNull PublishProgressView publishProgressView, @NonNull View rightBottomPlace,
            @NonNull ImageView shareView, @NonNull DslTabLayout tabView,
            @NonNull TextView tagDetailsFollow, @NonNull ConstraintLayout tagMenuView,
            @NonNull ImageView tagNotice, @NonNull ImageView tagSearch,
            @NonNull AppCompatTextView tagShareView, @NonNull ImageView tagToPublish,
            @NonNull MarqueeText titleView, @NonNull Toolbar toolBar,
            @NonNull AppCompatTextView wishList) {
        this.root = root;
        this.backView = backView;
        this.bottomGroup = bottomGroup;
        this.bottomView = bottomView;
        this.clockIn = clockIn;
        this.clockInTip = clockInTip;
        this.clockInTipTriangle = clockInTipTriangle;
        this.commentView = commentView;
        this.followedView = followedView;
        this.leftBottomPlace = leftBottomPlace;
        this.leftTopPlace = leftTopPlace;
        this.lineView = lineView;
        this.noticeNumber = noticeNumber;
        this.pagerView = pagerView;
        this.publishProgressView = publishProgressView;
        this.rightBottomPlace = rightBottomPlace;
        this.shareView = shareView;
        this.tabView = tabView;
        this.tagDetailsFollow = tagDetailsFollow;
        this.tagMenuView = tagMenuView;
        this.tagNotice = tagNotice;
        this.tagSearch = tagSearch;
        this.tagShareView = tagShareView;
        this.tagToPublish = tagToPublish;
        this.titleView = titleView;
        this.toolBar = toolBar;
        this.wishList = wishList;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static TagDetailActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience form: no parent, so nothing is attached and the root's layout params are not
        // resolved against a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TagDetailActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that inflate returns the layout root itself, which is what
        // bind needs. Attaching is left to addView.
        View root = inflater.inflate(R.layout.activity_tag_detail2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TagDetailActivityBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be reported by name.
        int id;
        // Every lookup below follows one pattern: store the id, search the tree, and break at the
        // first null. For example, if clock_in_tip is missing, id holds that id at the break, and
        // clock_in_tip_triangle through wish_list are never searched. A complete pass returns
        // inside the block.
        missingId: {
            id = R.id.back_view;
            ImageView backView = rootView.findViewById(id);
            if (backView == null) {
                break missingId;
            }

            // findViewById is generic, so each result is cast to the local's declared type. A view
            // with a matching id but the wrong class throws ClassCastException, not the
            // missing-view error.
            id = R.id.bottom_group;
            Group bottomGroup = rootView.findViewById(id);
            if (bottomGroup == null) {
                break missingId;
            }

            id = R.id.bottom_view;
            View bottomView = rootView.findViewById(id);
            if (bottomView == null) {
                break missingId;
            }

            id = R.id.clock_in;
            TextView clockIn = rootView.findViewById(id);
            if (clockIn == null) {
                break missingId;
            }

            id = R.id.clock_in_tip;
            TextView clockInTip = rootView.findViewById(id);
            if (clockInTip == null) {
                break missingId;
            }

            id = R.id.clock_in_tip_triangle;
            View clockInTipTriangle = rootView.findViewById(id);
            if (clockInTipTriangle == null) {
                break missingId;
            }

            id = R.id.comment_view;
            AppCompatTextView commentView = rootView.findViewById(id);
            if (commentView == null) {
                break missingId;
            }

            id = R.id.followed_view;
            TextView followedView = rootView.findViewById(id);
            if (followedView == null) {
                break missingId;
            }

            id = R.id.left_bottom_place;
            View leftBottomPlace = rootView.findViewById(id);
            if (leftBottomPlace == null) {
                break missingId;
            }

            id = R.id.left_top_place;
            View leftTopPlace = rootView.findViewById(id);
            if (leftTopPlace == null) {
                break missingId;
            }

            // The line id is also used by other layouts. The search covers only the tree under
            // rootView, so it finds this layout's view.
            id = R.id.line;
            View lineView = rootView.findViewById(id);
            if (lineView == null) {
                break missingId;
            }

            id = R.id.notice_number;
            TextView noticeNumber = rootView.findViewById(id);
            if (noticeNumber == null) {
                break missingId;
            }

            // findViewById searches rootView and its descendants and returns the first match, so
            // if two views share an id, only the first one found is bound.
            id = R.id.pager_view;
            ViewPager2 pagerView = rootView.findViewById(id);
            if (pagerView == null) {
                break missingId;
            }

            id = R.id.publish_progress_view;
            PublishProgressView publishProgressView = rootView.findViewById(id);
            if (publishProgressView == null) {
                break missingId;
            }

            id = R.id.right_bottom_place;
            View rightBottomPlace = rootView.findViewById(id);
            if (rightBottomPlace == null) {
                break missingId;
            }

            id = R.id.share_view;
            ImageView shareView = rootView.findViewById(id);
            if (shareView == null) {
                break missingId;
            }

            id = R.id.tab_view;
            DslTabLayout tabView = rootView.findViewById(id);
            if (tabView == null) {
                break missingId;
            }

            id = R.id.tag_details_follow;
            TextView tagDetailsFollow = rootView.findViewById(id);
            if (tagDetailsFollow == null) {
                break missingId;
            }

            id = R.id.tag_menu_view;
            ConstraintLayout tagMenuView = rootView.findViewById(id);
            if (tagMenuView == null) {
                break missingId;
            }

            id = R.id.tag_notice;
            ImageView tagNotice = rootView.findViewById(id);
            if (tagNotice == null) {
                break missingId;
            }

            id = R.id.tag_search;
            ImageView tagSearch = rootView.findViewById(id);
            if (tagSearch == null) {
                break missingId;
            }

            id = R.id.tag_share_view;
            AppCompatTextView tagShareView = rootView.findViewById(id);
            if (tagShareView == null) {
                break missingId;
            }

            id = R.id.tag_to_publish;
            ImageView tagToPublish = rootView.findViewById(id);
            if (tagToPublish == null) {
                break missingId;
            }

            id = R.id.title_view;
            MarqueeText titleView = rootView.findViewById(id);
            if (titleView == null) {
                break missingId;
            }

            id = R.id.tool_bar;
            Toolbar toolBar = rootView.findViewById(id);
            if (toolBar == null) {
                break missingId;
            }

            // Last of the 26 checks; passing it means every required child was found and the
            // constructor below can run.
            id = R.id.wish_list;
            AppCompatTextView wishList = rootView.findViewById(id);
            if (wishList == null) {
                break missingId;
            }

            // Only now is the root cast to ConstraintLayout, so a root of another type fails only
            // after all 26 lookups have succeeded.
            return new TagDetailActivityBinding((ConstraintLayout) rootView, backView, bottomGroup,
                    bottomView, clockIn, clockInTip, clockInTipTriangle, commentView, followedView,
                    leftBottomPlace, leftTopPlace, lineView, noticeNumber, pagerView,
                    publishProgressView, rightBottomPlace, shareView, tabView, tagDetailsFollow,
                    tagMenuView, tagNotice, tagSearch, tagShareView, tagToPublish, titleView,
                    toolBar, wishList);
        }
        // getResourceName gives the package:type/entry form of the recorded id, and that name is
        // appended to the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
