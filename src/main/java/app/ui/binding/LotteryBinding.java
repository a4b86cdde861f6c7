/*
 * Holds typed references to the views of one inflated screen layout, so callers read fields
 * instead of repeating findViewById. Both inflate overloads build the view tree from the layout
 * resource and hand its root to bind. bind looks up each of the fifty-two child views by id in a
 * fixed order and passes them, with the root, to the constructor. If any lookup returns null, bind
 * stops at that view and throws a NullPointerException naming its resource id, so a binding that
 * was built has every field set. The root must be a ConstraintLayout, because bind casts it before
 * construction.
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
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.helper.widget.Layer;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;

/**
 * Instances are immutable holders: every field is final and public, and no method changes which
 * view a field points to. The views themselves stay mutable and belong to the view tree under
 * rootView, so a binding should not outlive that tree.
 */
public final class LotteryBinding implements ViewBinding {
    /**
     * The same object that was passed to bind, cast to ConstraintLayout; getRoot returns it
     * unchanged, and every other field is a descendant found beneath it.
     */
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Every child field below is assigned from the lookup in bind that uses the matching id, so
     * changing a field's type means changing the local variable type there too.
     */
    @NonNull
    public final ImageView backView;

    /**
     * Filled from the id bg_lottery_input1, not bg_lottery_input, so renaming either the id or the
     * field leaves the other unchanged.
     */
    @NonNull
    public final ImageView bgLotteryInput;

    @NonNull
    public final MaterialCardView cardView;

    /**
     * Typed as AppCompatEditText rather than EditText, so the view declared under code_input must
     * be that class or a subclass, or the assignment in bind fails with a ClassCastException.
     */
    @NonNull
    public final AppCompatEditText codeInput;

    @NonNull
    public final TextView codeInputCommit;

    @NonNull
    public final ConstraintLayout codeView;

    @NonNull
    public final ImageView imageView;

    /**
     * Layer is a ConstraintLayout helper that groups the views it references, so rotation,
     * translation, scale or visibility set on it apply to the whole group.
     */
    @NonNull
    public final Layer inviteFriendLayer;

    @NonNull
    public final ConstraintLayout inviteFriendView;

    /**
     * Declared as plain View, so any widget type under the line_time id satisfies this field
     * without a cast failure.
     */
    @NonNull
    public final View lineTime;

    @NonNull
    public final TextView lotteryInfoTitle;

    @NonNull
    public final TextView lotteryNumber;

    @NonNull
    public final TextView lotteryNumberTitle;

    @NonNull
    public final TextView lotteryPeople;

    @NonNull
    public final TextView lotteryPeopleTitle1;

    @NonNull
    public final TextView lotteryPeopleTitle2;

    @NonNull
    public final TextView lotteryRecommendTitle;

    @NonNull
    public final TextView lotteryRecommendTitle1;

    @NonNull
    public final TextView lotteryRecommendTitle2;

    @NonNull
    public final TextView lotteryRecommendTotalPrice;

    @NonNull
    public final TextView lotteryStart;

    /**
     * This and the other RecyclerView fields are only located here; none gets an adapter or layout
     * manager in this class, so callers must set both before items appear.
     */
    @NonNull
    public final RecyclerView lotteryTaskRecycleView;

    @NonNull
    public final TextView lotteryTaskTip;

    @NonNull
    public final TextView lotteryTaskTitle;

    @NonNull
    public final TextView lotteryTicketNumberInvite;

    @NonNull
    public final TextView lotteryTicketNumberInviteTip;

    @NonNull
    public final TextView lotteryTicketNumberInviteTip1;

    @NonNull
    public final TextView lotteryTicketNumberInviteTip2;

    @NonNull
    public final TextView lotteryTime;

    @NonNull
    public final TextView lotteryWin;

    @NonNull
    public final TextView lotteryWinTip;

    @NonNull
    public final ConstraintLayout lotteryWinView;

    @NonNull
    public final RecyclerView luckyBoyRecycleView;

    @NonNull
    public final TextView luckyBoyTitle;

    @NonNull
    public final ConstraintLayout luckyBoyView;

    /**
     * Narrower than the other text fields: the view under mission_rule must be an
     * AppCompatTextView, not just any TextView, for bind to succeed.
     */
    @NonNull
    public final AppCompatTextView missionRule;

    @NonNull
    public final TextView nameView;

    @NonNull
    public final Layer peopleLayer;

    @NonNull
    public final RecyclerView peopleRecyclerView;

    @NonNull
    public final TextView priceTitleView;

    @NonNull
    public final TextView priceView;

    @NonNull
    public final RecyclerView recommendRecycleView;

    @NonNull
    public final ConstraintLayout recommendView;

    /**
     * A SwipeRefreshLayout found below the root, not the root itself, since the root is required
     * to be a ConstraintLayout.
     */
    @NonNull
    public final SwipeRefreshLayout refreshLayout;

    @NonNull
    public final ConstraintLayout taskView;

    @NonNull
    public final ImageView ticketImage;

    @NonNull
    public final Layer ticketLayer;

    @NonNull
    public final TextView ticketNumber;

    @NonNull
    public final TextView ticketNumberTip;

    @NonNull
    public final TextView titleView;

    /**
     * The androidx Toolbar, not the platform android.widget.Toolbar, so the layout must declare
     * the androidx class under tool_bar.
     */
    @NonNull
    public final Toolbar toolBar;

    @NonNull
    public final ConstraintLayout topView;

    /**
     * Stores the given references with no checks of its own; the NonNull annotations serve lint
     * and tooling and are not enforced at run time, so bind is the path that guarantees no field
     * is null.
     */
    public LotteryBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backView,
            @NonNull ImageView bgLotteryInput, @NonNull MaterialCardView cardView,
            @NonNull AppCompatEditText codeInput, @NonNull TextView codeInputCommit,
            @NonNull ConstraintLayout codeView, @NonNull ImageView imageView,
            @NonNull Layer inviteFriendLayer, @NonNull ConstraintLayout inviteFriendView,
            @NonNull View lineTime, @NonNull TextView lotteryInfoTitle,
            @NonNull TextView lotteryNumber, @NonNull TextView lotteryNumberTitle,
            @NonNull TextView lotteryPeople, @NonNull TextView lotteryPeopleTitle1,
            @NonNull TextView lotteryPeopleTitle2, @NonNull TextView lotteryRecommendTitle,
            @NonNull TextView lotteryRecommendTitle1, @NonNull TextView lotteryRecommendTitle2,
            @NonNull TextView lotteryRecommendTotalPrice, @NonNull TextView lotteryStart,
            @NonNull RecyclerView lotteryTaskRecycleView, @NonNull TextView lotteryTaskTip,
            @NonNull TextView lotteryTaskTitle, @NonNull TextView lotteryTicketNumberInvite,
            @NonNull TextView lotteryTicketNumberInviteTip,
            @NonNull TextView lotteryTicketNumberInviteTip1,
            @NonNull TextView lotteryTicketNumberInviteTip2, @NonNull TextView lotteryTime,
            @NonNull TextView lotteryWin, @NonNull TextView lotteryWinTip,
            @NonNull ConstraintLayout lotteryWinView, @NonNull RecyclerView luckyBoyRecycleView,
            @NonNull TextView luckyBoyTitle, @NonNull ConstraintLayout luckyBoyView,
            @NonNull AppCompatTextView missionRule, @NonNull TextView nameView,
            @NonNull Layer peopleLayer, @NonNull RecyclerView peopleRecyclerView,
            @NonNull TextView priceTitleView, @NonNull TextView priceView,
            @NonNull RecyclerView recommendRecycleView, @NonNull ConstraintLayout recommendView,
            @NonNull SwipeRefreshLayout refreshLayout, @NonNull ConstraintLayout taskView,
            @NonNull ImageView ticketImage, @NonNull Layer ticketLayer,
            @NonNull TextView ticketNumber, @NonNull TextView ticketNumberTip,
            @NonNull TextView titleView, @NonNull Toolbar toolBar,
            @NonNull ConstraintLayout topView) {
        // Each assignment copies one parameter into the final field of the same name; the argument
        // order in the call inside bind must match this parameter list exactly, since many
        // neighbouring parameters share the type TextView and a swap would still compile.
        this.rootView = rootView;
        this.backView = backView;
        this.bgLotteryInput = bgLotteryInput;
        this.cardView = cardView;
        this.codeInput = codeInput;
        this.codeInputCommit = codeInputCommit;
        this.codeView = codeView;
        this.imageView = imageView;
        this.inviteFriendLayer = inviteFriendLayer;
        this.inviteFriendView = inviteFriendView;
        this.lineTime = lineTime;
        this.lotteryInfoTitle = lotteryInfoTitle;
        this.lotteryNumber = lotteryNumber;
        this.lotteryNumberTitle = lotteryNumberTitle;
        this.lotteryPeople = lotteryPeople;
        this.lotteryPeopleTitle1 = lotteryPeopleTitle1;
        this.lotteryPeopleTitle2 = lotteryPeopleTitle2;
        this.lotteryRecommendTitle = lotteryRecommendTitle;
        this.lotteryRecommendTitle1 = lotteryRecommendTitle1;
        this.lotteryRecommendTitle2 = lotteryRecommendTitle2;
        this.lotteryRecommendTotalPrice = lotteryRecommendTotalPrice;
        this.lotteryStart = lotteryStart;
        this.lotteryTaskRecycleView = lotteryTaskRecycleView;
        this.lotteryTaskTip = lotteryTaskTip;
        this.lotteryTaskTitle = lotteryTaskTitle;
        this.lotteryTicketNumberInvite = lotteryTicketNumberInvite;
        this.lotteryTicketNumberInviteTip = lotteryTicketNumberInviteTip;
        this.lotteryTicketNumberInviteTip1 = lotteryTicketNumberInviteTip1;
        this.lotteryTicketNumberInviteTip2 = lotteryTicketNumberInviteTip2;
        this.lotteryTime = lotteryTime;
        this.lotteryWin = lotteryWin;
        this.lotteryWinTip = lotteryWinTip;
        this.lotteryWinView = lotteryWinView;
        this.luckyBoyRecycleView = luckyBoyRecycleView;
        this.luckyBoyTitle = luckyBoyTitle;
        this.luckyBoyView = luckyBoyView;
        this.missionRule = missionRule;
        this.nameView = nameView;
        this.peopleLayer = peopleLayer;
        this.peopleRecyclerView = peopleRecyclerView;
        this.priceTitleView = priceTitleView;
        this.priceView = priceView;
        this.recommendRecycleView = recommendRecycleView;
        this.recommendView = recommendView;
        this.refreshLayout = refreshLayout;
        this.taskView = taskView;
        this.ticketImage = ticketImage;
        this.ticketLayer = ticketLayer;
        this.ticketNumber = ticketNumber;
        this.ticketNumberTip = ticketNumberTip;
        this.titleView = titleView;
        this.toolBar = toolBar;
        this.topView = topView;
    }

    /**
     * Satisfies ViewBinding with a covariant ConstraintLayout return, so callers such as
     * setContentView(binding.getRoot()) need no cast.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the stored root rather than searching again; it is the top of the tree that
        // every other field lives in.
        return rootView;
    }

    /**
     * For a view that will be placed later by the caller, for example as an activity's content
     * view.
     */
    @NonNull
    public static LotteryBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the inflater has no parent to build layout params from, so the root's
        // layout_width and layout_height attributes are not turned into LayoutParams until
        // something adds the view.
        return inflate(inflater, null, false);
    }

    /**
     * Used when the layout goes inside an existing container, for example a fragment or list item.
     */
    @NonNull
    public static LotteryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater create layout params fitting
        // that parent's type without adding the view, so the binding can be built whether or not
        // it is attached.
        View root = inflater.inflate(cc.zenrirex.redplay.R.layout.activity_lottery, parent, false);
        // When attachToParent is true, parent must be non-null, since addView is called on it
        // directly; with a null parent and true this line throws a NullPointerException.
        if (attachToParent) {
            // Adding after inflation gives the same tree as inflating with attachToRoot true, but
            // inflate then returns the new root rather than the parent, and bind needs that new
            // root.
            parent.addView(root);
        }
        // Any missing id or wrong root type surfaces here, after the view may already have been
        // added to parent.
        return bind(root);
    }

    /**
     * Accepts a view that is already inflated, such as one passed to a fragment's onViewCreated,
     * and returns a binding whose fields point into that same tree.
     */
    @NonNull
    public static LotteryBinding bind(@NonNull View rootView) {
        // Each lookup records its id first, so a missing view can be named in the exception.
        int id;
        // A labeled block lets each failed lookup jump with break straight past the return to the
        // shared error path, avoiding fifty-two separate throw statements.
        missingId: {
            // findViewById searches rootView and its descendants, so these ids may sit at any
            // depth; if an id appears more than once, the first match in the tree is used.
            id = cc.zenrirex.redplay.R.id.back_view;
            ImageView backView = rootView.findViewById(id);
            if (backView == null) {
                break missingId;
            }

            // Example of the order rule: if both this view and back_view were missing, the
            // exception would name back_view, because lookups run top to bottom and the first null
            // ends the block.
            id = cc.zenrirex.redplay.R.id.bg_lottery_input1;
            ImageView bgLotteryInput = rootView.findViewById(id);
            if (bgLotteryInput == null) {
                break missingId;
            }

            id = cc.zenrirex.redplay.R.id.card_view;
            MaterialCardView cardView = rootView.findViewById(id);
            if (cardView == null) {
                break missingId;
            }

            // The generic findViewById result is cast to the variable's declared type here, so a
            // view of the wrong class under this id fails with a ClassCastException, not the
            // missing-view error below.
            id = cc.zenrirex.redplay.R.id.code_input;
            AppCompatEditText codeInput = rootView.findViewById(id);
            if (codeInput == null) {
                break missingId;
            }

            id = cc.zenrirex.redplay.R.id.code_input_commit;
            TextView codeInputCommit = rootView.findViewById(id);
            if (codeInputCommit == null) {
                break missingId;
            }

            id = cc.zenrirex.redplay.R.id.code_view;
            ConstraintLayout codeView = rootView.findViewById(id);
            if (codeView == null) {
                break missingId;
            }

            id = cc.zenrirex.redplay.R.id.image_view;
            ImageView imageView = rootView.findViewById(id);
            if (imageView == null) {
                break missingId;
            }

            id = cc.zenrirex.redplay.R.id.invite_friend_layer;
            Layer inviteFriendLayer = rootView.findViewById(id);
            if (inviteFriendLayer == null) {
                break missingId;
            }

            id = cc.zenrirex.redplay.R.id.invite_friend_view;
            ConstraintLayout inviteFriendView = rootView.findViewById(id);
            if (inviteFriendView == null) {
                break missingId;
            }

            // Because the variable is typed View, this lookup fails only on absence, never on
            // type.
            id = cc.zenrirex.redplay.R.id.line_time;
            View lineTime = rootView.findViewById(id);
            if (lineTime == null) {
                break missingId;
            }

            id = cc.zenrirex.redplay.R.id.lottery_info_title;
            TextView lotteryInfoTitle = rootView.findViewById(id);
            if (lotteryInfoTitle == null) {
                break missingId;
            }

            id = cc.zenrirex.redplay.R.id.lottery_number;
            TextView lotteryNumber = rootView.findViewById(id);
            if (lotteryNumber == null) {
                break missingId;
            }

            id = cc.zenrirex.redplay.R.id.lottery_number_title;
            TextView lotteryNumberTitle = rootView.findViewById(id);
            if (lotteryNumberTitle == null) {
                break missingId;
            }

            id = cc.zenrirex.redplay.R.id.lottery_people;
            TextView lotteryPeople = rootView.findViewById(id);
            if (lotteryPeople == null) {
                break missingId;
            }

            id = cc.zenrirex.redplay.R.id.lottery_people_title1;
            TextView lotteryPeopleTitle1 = rootView.findViewById(id);
            if (lotteryPeopleTitle1 == null) {
                break missingId;
            }

            id = cc.zenrirex.redplay.R.id.lottery_people_title2;
            TextView lotteryPeopleTitle2 = rootView.findViewById(id);
            if (lotteryPeopleTitle2 == null) {
                break missingId;
            }

            id = cc.zenrirex.redplay.R.id.lottery_recommend_title;
            TextView lotteryRecommendTitle = rootView.findViewById(id);
            if (lotteryRecommendTitle == null) {
                break missingId;
            }

            id = cc.zenrirex.redplay.R.id.lottery_recommend_title1;
            TextView lotteryRecommendTitle1 = rootView.findViewById(id);
            if (lotteryRecommendTitle1 == null) {
                break missingId;
            }

            id = cc.zenrirex.redplay.R.id.lottery_recommend_title2;
            TextView lotteryRecommendTitle2 = rootView.findViewById(id);
            if (lotteryRecommendTitle2 == null) {
                break missingId;
            }

            id = cc.zenrirex.redplay.R.id.lottery_recommend_total_price;
            TextView lotteryRecommendTotalPrice = rootView.findViewById(id);
            if (lotteryRecommendTotalPrice == null) {
                break missingId;
            }

            id = cc.zenrirex.redplay.R.id.lottery_start;
            TextView lotteryStart = rootView.findViewById(id);
            if (lotteryStart == null) {
                break missingId;
            }

            id = cc.zenrirex.redplay.R.id.lottery_task_recycle_view;
            RecyclerView lotteryTaskRecycleView = rootView.findViewById(id);
            if (lotteryTaskRecycleView == null) {
                break missingId;
            }

            id = cc.zenrirex.redplay.R.id.lottery_task_tip;
            TextView lotteryTaskTip = rootView.findViewById(id);
            if (lotteryTaskTip == null) {
                break missingId;
            }

            id = cc.zenrirex.redplay.R.id.lottery_task_title;
            TextView lotteryTaskTitle = rootView.findViewById(id);
            if (lotteryTaskTitle == null) {
                break missingId;
            }

            id = cc.zenrirex.redplay.R.id.lottery_ticket_number_invite;
            TextView lotteryTicketNumberInvite = rootView.findViewById(id);
            if (lotteryTicketNumberInvite == null) {
                break missingId;
            }

            id = cc.zenrirex.redplay.R.id.lottery_ticket_number_invite_tip;
            TextView lotteryTicketNumberInviteTip = rootView.findViewById(id);
            if (lotteryTicketNumberInviteTip == null) {
                break missingId;
            }

            id = cc.zenrirex.redplay.R.id.lottery_ticket_number_invite_tip1;
            TextView lotteryTicketNumberInviteTip1 = rootView.findViewById(id);
            if (lotteryTicketNumberInviteTip1 == null) {
                break missingId;
            }

            id = cc.zenrirex.redplay.R.id.lottery_ticket_number_invite_tip2;
            TextView lotteryTicketNumberInviteTip2 = rootView.findViewById(id);
            if (lotteryTicketNumberInviteTip2 == null) {
                break missingId;
            }

            id = cc.zenrirex.redplay.R.id.lottery_time;
            TextView lotteryTime = rootView.findViewById(id);
            if (lotteryTime == null) {
                break missingId;
            }

            id = cc.zenrirex.redplay.R.id.lottery_win;
            TextView lotteryWin = rootView.findViewById(id);
            if (lotteryWin == null) {
                break missingId;
            }

            id = cc.zenrirex.redplay.R.id.lottery_win_tip;
            TextView lotteryWinTip = rootView.findViewById(id);
            if (lotteryWinTip == null) {
                break missingId;
            }

            id = cc.zenrirex.redplay.R.id.lottery_win_view;
            ConstraintLayout lotteryWinView = rootView.findViewById(id);
            if (lotteryWinView == null) {
                break missingId;
            }

            id = cc.zenrirex.redplay.R.id.lucky_boy_recycle_view;
            RecyclerView luckyBoyRecycleView = rootView.findViewById(id);
            if (luckyBoyRecycleView == null) {
                break missingId;
            }

            id = cc.zenrirex.redplay.R.id.lucky_boy_title;
            TextView luckyBoyTitle = rootView.findViewById(id);
            if (luckyBoyTitle == null) {
                break missingId;
            }

            id = cc.zenrirex.redplay.R.id.lucky_boy_view;
            ConstraintLayout luckyBoyView = rootView.findViewById(id);
            if (luckyBoyView == null) {
                break missingId;
            }

            // A view declared as a plain TextView under mission_rule would pass the null check
            // logic but fail the cast to AppCompatTextView at this assignment.
            id = cc.zenrirex.redplay.R.id.mission_rule;
            AppCompatTextView missionRule = rootView.findViewById(id);
            if (missionRule == null) {
                break missingId;
            }

            id = cc.zenrirex.redplay.R.id.name_view;
            TextView nameView = rootView.findViewById(id);
            if (nameView == null) {
                break missingId;
            }

            id = cc.zenrirex.redplay.R.id.people_layer;
            Layer peopleLayer = rootView.findViewById(id);
            if (peopleLayer == null) {
                break missingId;
            }

            id = cc.zenrirex.redplay.R.id.people_recycler_view;
            RecyclerView peopleRecyclerView = rootView.findViewById(id);
            if (peopleRecyclerView == null) {
                break missingId;
            }

            id = cc.zenrirex.redplay.R.id.price_title_view;
            TextView priceTitleView = rootView.findViewById(id);
            if (priceTitleView == null) {
                break missingId;
            }

            id = cc.zenrirex.redplay.R.id.price_view;
            TextView priceView = rootView.findViewById(id);
            if (priceView == null) {
                break missingId;
            }

            id = cc.zenrirex.redplay.R.id.recommend_recycle_view;
            RecyclerView recommendRecycleView = rootView.findViewById(id);
            if (recommendRecycleView == null) {
                break missingId;
            }

            id = cc.zenrirex.redplay.R.id.recommend_view;
            ConstraintLayout recommendView = rootView.findViewById(id);
            if (recommendView == null) {
                break missingId;
            }

            // Views inside this refresh layout are still found from rootView, since the search is
            // recursive and not limited to direct children.
            id = cc.zenrirex.redplay.R.id.refresh_layout;
            SwipeRefreshLayout refreshLayout = rootView.findViewById(id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = cc.zenrirex.redplay.R.id.task_view;
            ConstraintLayout taskView = rootView.findViewById(id);
            if (taskView == null) {
                break missingId;
            }

            id = cc.zenrirex.redplay.R.id.ticket_image;
            ImageView ticketImage = rootView.findViewById(id);
            if (ticketImage == null) {
                break missingId;
            }

            id = cc.zenrirex.redplay.R.id.ticket_layer;
            Layer ticketLayer = rootView.findViewById(id);
            if (ticketLayer == null) {
                break missingId;
            }

            id = cc.zenrirex.redplay.R.id.ticket_number;
            TextView ticketNumber = rootView.findViewById(id);
            if (ticketNumber == null) {
                break missingId;
            }

            id = cc.zenrirex.redplay.R.id.ticket_number_tip;
            TextView ticketNumberTip = rootView.findViewById(id);
            if (ticketNumberTip == null) {
                break missingId;
            }

            id = cc.zenrirex.redplay.R.id.title_view;
            TextView titleView = rootView.findViewById(id);
            if (titleView == null) {
                break missingId;
            }

            id = cc.zenrirex.redplay.R.id.tool_bar;
            Toolbar toolBar = rootView.findViewById(id);
            if (toolBar == null) {
                break missingId;
            }

            // Last lookup; reaching the return below means all fifty-two ids were found, so every
            // constructor argument is non-null.
            id = cc.zenrirex.redplay.R.id.top_view;
            ConstraintLayout topView = rootView.findViewById(id);
            if (topView == null) {
                break missingId;
            }

            // Casting rootView throws a ClassCastException if the layout's top element is not a
            // ConstraintLayout; this check happens only after all child lookups have passed.
            return new LotteryBinding((ConstraintLayout) rootView, backView, bgLotteryInput,
                    cardView, codeInput, codeInputCommit, codeView, imageView, inviteFriendLayer,
                    inviteFriendView, lineTime, lotteryInfoTitle, lotteryNumber, lotteryNumberTitle,
                    lotteryPeople, lotteryPeopleTitle1, lotteryPeopleTitle2, lotteryRecommendTitle,
                    lotteryRecommendTitle1, lotteryRecommendTitle2, lotteryRecommendTotalPrice,
                    lotteryStart, lotteryTaskRecycleView, lotteryTaskTip, lotteryTaskTitle,
                    lotteryTicketNumberInvite, lotteryTicketNumberInviteTip,
                    lotteryTicketNumberInviteTip1, lotteryTicketNumberInviteTip2, lotteryTime,
                    lotteryWin, lotteryWinTip, lotteryWinView, luckyBoyRecycleView, luckyBoyTitle,
                    luckyBoyView, missionRule, nameView, peopleLayer, peopleRecyclerView,
                    priceTitleView, priceView, recommendRecycleView, recommendView, refreshLayout,
                    taskView, ticketImage, ticketLayer, ticketNumber, ticketNumberTip, titleView,
                    toolBar, topView);
        }
        // Reached only through a break, so id still holds the one lookup that returned null.
        // getResourceName gives the full package:type/entry form; for example, a missing top_view
        // produces a message ending in id/top_view after the package prefix.
        String missingId = rootView.getResources().getResourceName(id);
        // A NullPointerException is thrown here, not an IllegalStateException, so callers catching
        // by type should expect NullPointerException for a layout without one of the required
        // views.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
