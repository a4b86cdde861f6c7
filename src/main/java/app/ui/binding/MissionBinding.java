/*
 * Collects typed references to the mission screen's views under a ConstraintLayout root, from
 * toolbar and app bar through the invitation-code input and tips to a RecyclerView and a
 * SwipeRefreshLayout. Control flows one way: inflate builds the layout, bind resolves each child
 * by id in a fixed sequence, and the constructor stores what bind found. If any lookup fails, bind
 * throws a NullPointerException naming that id instead of returning a partly filled holder.
 * Callers use the fields directly after binding; no state is shared beyond these references.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.helper.widget.Layer;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import cc.zenrirex.redplay.R;

import com.google.android.material.appbar.AppBarLayout;

public final class MissionBinding implements ViewBinding {
    /**
     * The inflated layout's root; bind casts the view it receives to this type, and getRoot
     * returns it.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppBarLayout appBarLayout;

    @NonNull
    public final ImageView backView;

    @NonNull
    public final AppCompatImageView copyView;

    @NonNull
    public final ImageView flashView;

    @NonNull
    public final AppCompatImageView iconPersonalMission;

    @NonNull
    public final AppCompatImageView iconPersonalScore;

    /**
     * Layer is a ConstraintLayout helper that is itself a View, which is why findViewById can
     * return it like any other child.
     */
    @NonNull
    public final Layer integralLayer;

    @NonNull
    public final ImageView invitationFriends;

    @NonNull
    public final View line;

    /**
     * line1 and line3 are resolved through ids from the androidx.media R class, while line and
     * line2 use the app's own R class; see bind.
     */
    @NonNull
    public final View line1;

    @NonNull
    public final View line2;

    @NonNull
    public final View line3;

    /**
     * Typed as AppCompatEditText, so callers can read and change the entered code through EditText
     * methods without casting.
     */
    @NonNull
    public final AppCompatEditText missionInvitationCode;

    /**
     * Kept as a plain View, so only View methods such as setOnClickListener are available without
     * a cast.
     */
    @NonNull
    public final View missionInvitationCodeConfirm;

    @NonNull
    public final TextView missionInvitationCodeMine;

    @NonNull
    public final TextView missionInvitationCodeTip;

    @NonNull
    public final TextView missionInvitationTip;

    @NonNull
    public final TextView missionInvitationTitle;

    @NonNull
    public final AppCompatTextView missionRule;

    @NonNull
    public final AppCompatTextView missionTitleList1;

    @NonNull
    public final AppCompatTextView missionTitleList2;

    @NonNull
    public final TextView personalMissionTitle1;

    @NonNull
    public final TextView personalMissionTitle2;

    @NonNull
    public final TextView personalScoreTitle1;

    @NonNull
    public final TextView personalScoreTitle2;

    /**
     * The RecyclerView and the SwipeRefreshLayout are each resolved by id from the root; bind does
     * not check that one contains the other.
     */
    @NonNull
    public final RecyclerView recycleView;

    @NonNull
    public final SwipeRefreshLayout refreshLayout;

    @NonNull
    public final CoordinatorLayout scrollView;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final Toolbar toolBar;

    @NonNull
    public final TextView ruleView;

    public MissionBinding(@NonNull ConstraintLayout rootView, @NonNull AppBarLayout appBarLayout,
            @NonNull ImageView backView, @NonNull AppCompatImageView copyView,
            @NonNull ImageView flashView, @NonNull AppCompatImageView iconPersonalMission,
            @NonNull AppCompatImageView iconPersonalScore, @NonNull Layer integralLayer,
            @NonNull ImageView invitationFriends, @NonNull View line, @NonNull View line1,
            @NonNull View line2, @NonNull View line3, @NonNull AppCompatEditText missionInvitationCode,
            @NonNull View missionInvitationCodeConfirm,
            @NonNull TextView missionInvitationCodeMine,
            @NonNull TextView missionInvitationCodeTip, @NonNull TextView missionInvitationTip,
            @NonNull TextView missionInvitationTitle, @NonNull AppCompatTextView missionRule,
            @NonNull AppCompatTextView missionTitleList1,
            @NonNull AppCompatTextView missionTitleList2,
            @NonNull TextView personalMissionTitle1, @NonNull TextView personalMissionTitle2,
            @NonNull TextView personalScoreTitle1, @NonNull TextView personalScoreTitle2,
            @NonNull RecyclerView recycleView, @NonNull SwipeRefreshLayout refreshLayout,
            @NonNull CoordinatorLayout scrollView, @NonNull TextView titleView,
            @NonNull Toolbar toolBar, @NonNull TextView ruleView) {
        this.rootView = rootView;
        this.appBarLayout = appBarLayout;
        this.backView = backView;
        this.copyView = copyView;
        this.flashView = flashView;
        this.iconPersonalMission = iconPersonalMission;
        this.iconPersonalScore = iconPersonalScore;
        this.integralLayer = integralLayer;
        this.invitationFriends = invitationFriends;
        this.line = line;
        this.line1 = line1;
        this.line2 = line2;
        this.line3 = line3;
        this.missionInvitationCode = missionInvitationCode;
        this.missionInvitationCodeConfirm = missionInvitationCodeConfirm;
        this.missionInvitationCodeMine = missionInvitationCodeMine;
        this.missionInvitationCodeTip = missionInvitationCodeTip;
        this.missionInvitationTip = missionInvitationTip;
        this.missionInvitationTitle = missionInvitationTitle;
        this.missionRule = missionRule;
        this.missionTitleList1 = missionTitleList1;
        this.missionTitleList2 = missionTitleList2;
        this.personalMissionTitle1 = personalMissionTitle1;
        this.personalMissionTitle2 = personalMissionTitle2;
        this.personalScoreTitle1 = personalScoreTitle1;
        this.personalScoreTitle2 = personalScoreTitle2;
        this.recycleView = recycleView;
        this.refreshLayout = refreshLayout;
        this.scrollView = scrollView;
        this.titleView = titleView;
        this.toolBar = toolBar;
        this.ruleView = ruleView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the same object passed in as rootView, which bind cast from the view it was
        // given.
        return rootView;
    }

    @NonNull
    public static MissionBinding inflate(@NonNull LayoutInflater inflater) {
        // Shorthand for inflating with no parent and no attachment; the result is detached and its
        // root gets no layout params from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MissionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so inflate returns the layout root itself, which bind must cast
        // to ConstraintLayout; parent, if given, only supplies layout params here. When
        // attachToParent is true the root is added by hand, which requires a non-null parent.
        View root = inflater.inflate(R.layout.activity_mission, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MissionBinding bind(@NonNull View rootView) {
        int id;
        // Every failed lookup breaks out of this labeled block, skipping the return; the shared id
        // variable still holds the id that failed, so the throw reports exactly that one. For
        // example, if copy_view is missing but app_bar_layout and back_view exist, the third
        // lookup breaks out with id equal to R.id.copy_view and later views are never checked.
        missingId: {
            id = R.id.app_bar_layout;
            AppBarLayout appBarLayout = rootView.findViewById(id);
            if (appBarLayout == null) {
                break missingId;
            }

            id = R.id.back_view;
            ImageView backView = rootView.findViewById(id);
            if (backView == null) {
                break missingId;
            }

            id = R.id.copy_view;
            AppCompatImageView copyView = rootView.findViewById(id);
            if (copyView == null) {
                break missingId;
            }

            id = R.id.flash_view;
            ImageView flashView = rootView.findViewById(id);
            if (flashView == null) {
                break missingId;
            }

            id = R.id.icon_personal_mission;
            AppCompatImageView iconPersonalMission = rootView.findViewById(id);
            if (iconPersonalMission == null) {
                break missingId;
            }

            id = R.id.icon_personal_score;
            AppCompatImageView iconPersonalScore = rootView.findViewById(id);
            if (iconPersonalScore == null) {
                break missingId;
            }

            id = R.id.integral_layer;
            // findViewById infers its return type from the assignment, so a view with this id but
            // a different class fails with ClassCastException at this line rather than yielding
            // null.
            Layer integralLayer = rootView.findViewById(id);
            if (integralLayer == null) {
                break missingId;
            }

            id = R.id.invitation_friends;
            ImageView invitationFriends = rootView.findViewById(id);
            if (invitationFriends == null) {
                break missingId;
            }

            id = R.id.line;
            View line = rootView.findViewById(id);
            if (line == null) {
                break missingId;
            }

            // This id and the one for line3 are read from the androidx.media R class, unlike the
            // other lookups here.
            id = androidx.media.R.id.line1;
            View line1 = rootView.findViewById(id);
            if (line1 == null) {
                break missingId;
            }

            id = R.id.line2;
            View line2 = rootView.findViewById(id);
            if (line2 == null) {
                break missingId;
            }

            id = androidx.media.R.id.line3;
            View line3 = rootView.findViewById(id);
            if (line3 == null) {
                break missingId;
            }

            id = R.id.mission_invitation_code;
            AppCompatEditText missionInvitationCode = rootView.findViewById(id);
            if (missionInvitationCode == null) {
                break missingId;
            }

            id = R.id.mission_invitation_code_confirm;
            View missionInvitationCodeConfirm = rootView.findViewById(id);
            if (missionInvitationCodeConfirm == null) {
                break missingId;
            }

            id = R.id.mission_invitation_code_mine;
            TextView missionInvitationCodeMine = rootView.findViewById(id);
            if (missionInvitationCodeMine == null) {
                break missingId;
            }

            id = R.id.mission_invitation_code_tip;
            TextView missionInvitationCodeTip = rootView.findViewById(id);
            if (missionInvitationCodeTip == null) {
                break missingId;
            }

            id = R.id.mission_invitation_tip;
            TextView missionInvitationTip = rootView.findViewById(id);
            if (missionInvitationTip == null) {
                break missingId;
            }

            id = R.id.mission_invitation_title;
            TextView missionInvitationTitle = rootView.findViewById(id);
            if (missionInvitationTitle == null) {
                break missingId;
            }

            id = R.id.mission_rule;
            AppCompatTextView missionRule = rootView.findViewById(id);
            if (missionRule == null) {
                break missingId;
            }

            id = R.id.mission_title_list1;
            AppCompatTextView missionTitleList1 = rootView.findViewById(id);
            if (missionTitleList1 == null) {
                break missingId;
            }

            id = R.id.mission_title_list2;
            AppCompatTextView missionTitleList2 = rootView.findViewById(id);
            if (missionTitleList2 == null) {
                break missingId;
            }

            id = R.id.personal_mission_title1;
            TextView personalMissionTitle1 = rootView.findViewById(id);
            if (personalMissionTitle1 == null) {
                break missingId;
            }

            id = R.id.personal_mission_title2;
            TextView personalMissionTitle2 = rootView.findViewById(id);
            if (personalMissionTitle2 == null) {
                break missingId;
            }

            id = R.id.personal_score_title1;
            TextView personalScoreTitle1 = rootView.findViewById(id);
            if (personalScoreTitle1 == null) {
                break missingId;
            }

            id = R.id.personal_score_title2;
            TextView personalScoreTitle2 = rootView.findViewById(id);
            if (personalScoreTitle2 == null) {
                break missingId;
            }

            id = R.id.recycle_view;
            RecyclerView recycleView = rootView.findViewById(id);
            if (recycleView == null) {
                break missingId;
            }

            id = R.id.refresh_layout;
            SwipeRefreshLayout refreshLayout = rootView.findViewById(id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = R.id.scroll_view;
            CoordinatorLayout scrollView = rootView.findViewById(id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.title_view;
            TextView titleView = rootView.findViewById(id);
            if (titleView == null) {
                break missingId;
            }

            id = R.id.tool_bar;
            Toolbar toolBar = rootView.findViewById(id);
            if (toolBar == null) {
                break missingId;
            }

            id = R.id.rule_view;
            TextView ruleView = rootView.findViewById(id);
            if (ruleView == null) {
                break missingId;
            }

            // The root is cast rather than looked up, so a root of another type fails here with
            // ClassCastException only after all children were found. The argument order must match
            // the constructor's parameters exactly, since neighbouring parameters often share a
            // type, such as the four line views, and a swap would still compile.
            return new MissionBinding((ConstraintLayout) rootView, appBarLayout, backView, copyView,
                    flashView, iconPersonalMission, iconPersonalScore, integralLayer,
                    invitationFriends, line, line1, line2, line3, missionInvitationCode,
                    missionInvitationCodeConfirm, missionInvitationCodeMine,
                    missionInvitationCodeTip, missionInvitationTip, missionInvitationTitle,
                    missionRule, missionTitleList1, missionTitleList2, personalMissionTitle1,
                    personalMissionTitle2, personalScoreTitle1, personalScoreTitle2, recycleView,
                    refreshLayout, scrollView, titleView, toolBar, ruleView);
        }
        // getResourceName converts the failed numeric id into its full resource name, so the
        // message names the view, for example the mission_rule entry if that lookup returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
