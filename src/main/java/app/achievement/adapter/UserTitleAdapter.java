/*
 * Shows up to two user titles as badge rows in a RecyclerView. buildUserTitles and buildPostTitles
 * copy the first and second title fields of a user or a post into the shared titles list, skipping
 * any title whose name is empty, and then redraw the whole list. onBindViewHolder turns each
 * title's colour type into a style index with typeToIndex. It uses that index to pick a header
 * image, a footer image and a background colour from three parallel arrays.
 */
package app.achievement.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cc.zenrirex.network.bean.PostRecommend;
import cc.zenrirex.network.bean.UserInfo;
import cc.zenrirex.network.bean.UserTitle;
import cc.zenrirex.redplay.R;

import app.util.ViewUtilKt;
import app.ui.binding.MedalItemBinding;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class UserTitleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The three style arrays are parallel, and each has three entries, matching the indexes 0 to 2
     * that typeToIndex can return.
     */
    public final int[] footerIcons = {R.mipmap.bg_user_title1_footer, R.mipmap.bg_user_title2_footer, R.mipmap.bg_user_title3_footer};
    public final int[] headerIcons = {R.mipmap.bg_user_title1_header, R.mipmap.bg_user_title2_header, R.mipmap.bg_user_title3_header};
    public final List<UserTitle> titles = new ArrayList();
    public final int[] titleColors = {R.color.coralFive, R.color.lightOrange, R.color.periwinkleBlue};

    // Default-argument bridge: bit 2 of the mask means "singleTitle" was left out and defaults to false.
    public static void buildPostTitles$default(UserTitleAdapter userTitleAdapter, PostRecommend postRecommend, boolean singleTitle, int mask, Object obj) {
        if ((mask & 2) != 0) {
            singleTitle = false;
        }
        userTitleAdapter.buildPostTitles(postRecommend, singleTitle);
    }

    // Default-argument bridge: bit 2 of the mask means "clearFirst" was left out and defaults to true.
    public static void buildUserTitles$default(UserTitleAdapter userTitleAdapter, UserInfo userInfo, boolean clearFirst, int mask, Object obj) {
        if ((mask & 2) != 0) {
            clearFirst = true;
        }
        userTitleAdapter.buildUserTitles(userInfo, clearFirst);
    }

    /**
     * Adds the first title and then the second, each only when its name is non-empty; a null
     * userInfo adds nothing. With clearFirst false, the new titles are appended to whatever the
     * list already holds, so two calls can leave four entries. notifyDataSetChanged runs in every
     * case.
     */
    public final void buildUserTitles(UserInfo userInfo, boolean clearFirst) {
        boolean secondMissing = true;
        if (clearFirst) {
            this.titles.clear();
        }
        CharSequence firstName = userInfo == null ? null : userInfo.getUserTitleOneName();
        if (!(firstName == null || firstName.length() == 0)) {
            List titles2 = this.titles;
            UserTitle userTitle = new UserTitle();
            // userInfo cannot be null here, because a non-empty name was just read from it.
            Intrinsics.checkNotNull(userInfo);
            userTitle.setUserTitleColour(userInfo.getUserTitleOneColour());
            userTitle.setUserTitleName(userInfo.getUserTitleOneName());
            userTitle.setUserTitleUrl(userInfo.getUserTitleOneUrl());
            titles2.add(userTitle);
        }
        if (userInfo != null) {
            CharSequence secondName = userInfo.getUserTitleTwoName();
            if (secondName != null && secondName.length() != 0) {
                secondMissing = false;
            }
        }
        if (!secondMissing) {
            List titles3 = this.titles;
            UserTitle userTitle2 = new UserTitle();
            Intrinsics.checkNotNull(userInfo);
            userTitle2.setUserTitleColour(userInfo.getUserTitleTwoColour());
            userTitle2.setUserTitleName(userInfo.getUserTitleTwoName());
            userTitle2.setUserTitleUrl(userInfo.getUserTitleTwoUrl());
            titles3.add(userTitle2);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.titles.size();
    }

    // Maps the title colour type "2"/"3" to a style index; anything else uses the first style.
    public final int typeToIndex(String str) {
        // Example: "3" gives 2, so a title of type 3 uses the third header, footer and colour;
        // null, "1" or any unknown value gives 0.
        return Intrinsics.areEqual(str, "2") ? 1 : Intrinsics.areEqual(str, "3") ? 2 : 0;
    }

    /**
     * The list is always emptied first. Without singleTitle, both titles are added when present.
     * With singleTitle, the second is added only when the first was missing, so it acts as a
     * fallback. For example, with both names set and singleTitle true only the first title
     * appears, and with the first name empty the second one does.
     */
    public final void buildPostTitles(PostRecommend postRecommend, boolean singleTitle) {
        boolean secondMissing = true;
        this.titles.clear();
        CharSequence firstName = postRecommend == null ? null : postRecommend.getUserTitleOneName();
        if (!(firstName == null || firstName.length() == 0)) {
            List titles2 = this.titles;
            UserTitle userTitle = new UserTitle();
            Intrinsics.checkNotNull(postRecommend);
            userTitle.setUserTitleColour(postRecommend.getUserTitleOneColour());
            userTitle.setUserTitleName(postRecommend.getUserTitleOneName());
            userTitle.setUserTitleUrl(postRecommend.getUserTitleOneUrl());
            titles2.add(userTitle);
        }
        if (!singleTitle || this.titles.isEmpty()) {
            CharSequence secondName = postRecommend == null ? null : postRecommend.getUserTitleTwoName();
            if (secondName != null && secondName.length() != 0) {
                secondMissing = false;
            }
            if (!secondMissing) {
                List titles3 = this.titles;
                UserTitle userTitle2 = new UserTitle();
                Intrinsics.checkNotNull(postRecommend);
                userTitle2.setUserTitleColour(postRecommend.getUserTitleTwoColour());
                userTitle2.setUserTitleName(postRecommend.getUserTitleTwoName());
                userTitle2.setUserTitleUrl(postRecommend.getUserTitleTwoUrl());
                titles3.add(userTitle2);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        Intrinsics.checkNotNullParameter(viewHolder, "holder");
        if (viewHolder instanceof BindingViewHolder) {
            MedalItemBinding binding = ((BindingViewHolder) viewHolder).getBinding();
            // The index is always 0, 1 or 2, so the three array reads stay in range.
            int index = typeToIndex(this.titles.get(position).getUserTitleColour());
            ViewUtilKt.loadImage(binding.bgUserTitleHeader, this.headerIcons[index], false);
            ViewUtilKt.loadImage(binding.bgUserTitleFooter, this.footerIcons[index], false);
            // The colour resource is resolved through the row's own context on every bind, so a
            // recycled row takes the colour of its current title.
            binding.textView.setBackgroundColor(binding.getRoot().getContext().getResources().getColor(this.titleColors[index]));
            binding.textView.setText(this.titles.get(position).getUserTitleName());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // The row is inflated with the parent's layout params but not attached, because
        // RecyclerView attaches rows itself.
        MedalItemBinding inflate = MedalItemBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(\n               …lse\n                    )");
        return new BindingViewHolder(inflate);
    }

    public static final class BindingViewHolder extends RecyclerView.ViewHolder {
        public final MedalItemBinding binding;

        public BindingViewHolder(MedalItemBinding binding) {
            super(binding.getRoot());
            Intrinsics.checkNotNullParameter(binding, "binding");
            this.binding = binding;
        }

        public MedalItemBinding getBinding() {
            return this.binding;
        }
    }
}
