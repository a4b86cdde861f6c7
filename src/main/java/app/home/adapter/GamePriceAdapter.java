/*
 * Lists game prices in a RecyclerView with three row kinds: a game row per price, one
 * empty-content row when there are no prices, and an optional trailing footer. getItemCount,
 * getItemViewType and onCreateViewHolder agree on types 0, 1 and 2, and setPrices is the only
 * place that changes the prices list. A game row shows icon, names, player text, current and
 * struck-through original price, discount, score and a nested tag list, and opens tag detail on
 * tap. The footer logs an event and opens the full price screen.
 */
package app.home.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.ResourceIds;
import app.game.adapter.TagGameAdapter;
import app.ui.holder.EmptyContent3Holder;
import app.userlevel.GameConfigParser;

import cc.zenrirex.network.bean.GamePrice;
import cc.zenrirex.network.bean.GameTypeList;
import cc.zenrirex.redplay.R;
import cc.zenrirex.redplay.ui.community.GamePriceActivity;
import cc.zenrirex.redplay.ui.search.TagDetail2Activity;
import cc.zenrirex.redplay.view.recycleview.TagLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.tendcloud.tenddata.TCAgent;

import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class GamePriceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * When true, a footer row follows the last price; it is never shown while the list is empty.
     */
    public final boolean showFooter;
    public final List<GamePrice> prices;

    public GamePriceAdapter(boolean showFooter)
    {
        this.showFooter = showFooter;
        prices = new ArrayList<>();
    }

    /**
     * Kotlin default-argument bridge: bit 1 of mask makes showFooter false regardless of the
     * passed value.
     */
    public GamePriceAdapter(boolean showFooter, int mask, DefaultConstructorMarker defaults)
    {
        this((mask & 1) != 0 ? false : showFooter);
    }

    public static final class GameItemHolder extends RecyclerView.ViewHolder
    {
        public GameItemHolder(View view)
        {
            super(view);
        }
    }

    public static final class GameFooterHolder extends RecyclerView.ViewHolder
    {
        public GameFooterHolder(View view)
        {
            super(view);
        }
    }

    /**
     * A refresh replaces everything; otherwise the new prices are appended.
     */
    public final void setPrices(List<GamePrice> data, boolean refresh)
    {
        if(refresh)
        {
            prices.clear();
            prices.addAll(data);
            notifyDataSetChanged();
            return;
        }
        int start = prices.size();
        prices.addAll(data);
        // Appending to an empty list needs a full refresh because the count moves from the single
        // placeholder row to the new rows: 0 held plus 4 new goes from 1 item to 4, which an
        // insert of 4 at 0 would misreport as 5.
        if (start == 0)
        {
            notifyDataSetChanged();
        }
        else
        {
            notifyItemRangeInserted(start, data.size());
        }
    }

    @Override
    public int getItemCount()
    {
        // An empty list counts as one row for the placeholder; otherwise, e.g., 10 prices with a
        // footer give 11 rows.
        return prices.isEmpty() ? 1 : (prices.size() + (showFooter ? 1 : 0));
    }

    @Override
    public int getItemViewType(int position)
    {
        if(prices.isEmpty()) return 1;
        // Positions past the last price can only be the footer, e.g. position 10 of 11.
        return position < prices.size() ? 0 : 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        if(holder instanceof GameItemHolder)
        {
            View itemView = holder.itemView;

            View imgTag = itemView.findViewById(ResourceIds.imageView);
            // The Glide request is started from the icon view itself, and DiskCacheStrategy.ALL
            // caches both the source and the decoded image.
            RequestBuilder<Drawable> request = Glide.with(imgTag).load(prices.get(position).getGameIcon()).diskCacheStrategy(DiskCacheStrategy.ALL);
            request.into((ImageView) itemView.findViewById(ResourceIds.imageView));

            ((TextView) itemView.findViewById(ResourceIds.nameText)).setText(prices.get(position).getCnName());
            ((TextView) itemView.findViewById(ResourceIds.enNameText)).setText(prices.get(position).getEnName());

            // The first game config entry supplies both config and language. If the list is null
            // or its first entry is null, both arguments are null. The parser's result map
            // supplies the player text.
            String personText = (String) GameConfigParser.INSTANCE.parseGameConfig(
                    prices.get(position).getGameConfigList() == null || kotlin.collections.CollectionsKt.firstOrNull(prices.get(position).getGameConfigList()) == null
                            ? null
                            : kotlin.collections.CollectionsKt.firstOrNull(prices.get(position).getGameConfigList()).getGameConfig(),
                    prices.get(position).getGameConfigList() == null || kotlin.collections.CollectionsKt.firstOrNull(prices.get(position).getGameConfigList()) == null
                            ? null
                            : kotlin.collections.CollectionsKt.firstOrNull(prices.get(position).getGameConfigList()).getGameLanguage()
            ).get("");

            // The text is set to blank when there is no player text, so a recycled row does not
            // keep an old value.
            if(personText == null || personText.length() == 0)
            {
                ((TextView) itemView.findViewById(ResourceIds.personText)).setText("");
            } else
            {
                ((TextView) itemView.findViewById(ResourceIds.personText))
                        .setText(itemView.getContext().getString(R.string.home_game_person, personText));
            }

            // A missing or unparseable price becomes 0, so the row shows the free label; e.g.
            // "59.5" parses to 59.5 and the price is shown.
            Float cnPriceF2 = StringsKt.toFloatOrNull(prices.get(position).getCnPrice() == null ? "" : prices.get(position).getCnPrice());
            float cnPrice = cnPriceF2 == null ? 0.0F : cnPriceF2.floatValue();
            if(cnPrice > 0.0F)
            {
                ((TextView) itemView.findViewById(ResourceIds.priceText))
                        .setText(Intrinsics.stringPlus("", prices.get(position).getCnPrice()));

                String originPrice = prices.get(position).getOriginalPrice() == null ? "" : prices.get(position).getOriginalPrice();
                // The region is appended after two spaces, e.g. original "99" and region "HK" give
                // "99  (HK)". The strikethrough covers only the first originPrice.length()
                // characters, here "99".
                String display = Intrinsics.stringPlus(originPrice, "  (" + prices.get(position).getRegion() + ")");
                SpannableString builder = new SpannableString(display);
                builder.setSpan(new StrikethroughSpan(), 0, originPrice.length(), 33);
                ((TextView) itemView.findViewById(ResourceIds.originalPriceText)).setText(builder);
            } else
            {
                ((TextView) itemView.findViewById(ResourceIds.originalPriceText)).setText("");
                ((TextView) itemView.findViewById(ResourceIds.priceText))
                        .setText(itemView.getContext().getString(R.string.home_game_region_free));
            }

            Float discountValue = prices.get(position).getDiscountValue();
            // A missing discount is taken as 10, the same value that hides the discount view, the
            // discount text and the days label.
            float discount = discountValue == null ? 10.0F : discountValue.floatValue();
            if(discount == 10.0F)
            {
                itemView.findViewById(ResourceIds.discountView).setVisibility(View.GONE);
                ((TextView) itemView.findViewById(ResourceIds.discountText)).setVisibility(View.GONE);
                ((TextView) itemView.findViewById(ResourceIds.discountDaysText)).setVisibility(View.GONE);
            } else
            {
                ((TextView) itemView.findViewById(ResourceIds.discountText)).setText(prices.get(position).formatDiscountPercent());
                // The days label appears only for a positive remaining count and is hidden
                // otherwise, since rows are recycled.
                if(prices.get(position).parseDiscountLast() > 0)
                {
                    ((TextView) itemView.findViewById(ResourceIds.discountDaysText)).setVisibility(View.VISIBLE);
                    ((TextView) itemView.findViewById(ResourceIds.discountDaysText)).setText(
                            itemView.getContext().getString(R.string.home_game_discount_days, String.valueOf(prices.get(position).parseDiscountLast()))
                    );
                } else
                {
                    ((TextView) itemView.findViewById(ResourceIds.discountDaysText)).setVisibility(View.GONE);
                }

                itemView.findViewById(ResourceIds.discountView).setVisibility(View.VISIBLE);
                ((TextView) itemView.findViewById(ResourceIds.discountText)).setVisibility(View.VISIBLE);
            }

            // The font is loaded on every bind and applied to the discount text whether it is
            // shown or hidden.
            Typeface typeface = ResourcesCompat.getFont(itemView.getContext(), R.font.dincond_bold);
            ((TextView) itemView.findViewById(ResourceIds.discountText)).setTypeface(typeface);

            // The tap uses this bind's position to find the price whose label id opens tag detail.
            itemView.setOnClickListener(v -> onItemClick(holder, GamePriceAdapter.this, position, v));

            Float scoreF = prices.get(position).getLabelScore();
            float score = scoreF == null ? 0.0F : scoreF.floatValue();
            // A missing score counts as 0 and hides both the score icon and the score text.
            if(score > 0.0F)
            {
                ((TextView) itemView.findViewById(ResourceIds.scoreText)).setText(String.valueOf(score));
                ((ImageView) itemView.findViewById(ResourceIds.scoreIcon)).setVisibility(View.VISIBLE);
                ((TextView) itemView.findViewById(ResourceIds.scoreText)).setVisibility(View.VISIBLE);

                Typeface typeface2 = ResourcesCompat.getFont(itemView.getContext(), R.font.dincond_bold);
                ((TextView) itemView.findViewById(ResourceIds.scoreText)).setTypeface(typeface2);
            } else
            {
                ((ImageView) itemView.findViewById(ResourceIds.scoreIcon)).setVisibility(View.GONE);
                ((TextView) itemView.findViewById(ResourceIds.scoreText)).setVisibility(View.GONE);
            }

            // The nested tag list gets a fresh layout manager and a fresh adapter on every bind,
            // replacing whatever a recycled row held.
            RecyclerView rv = ((RecyclerView) itemView.findViewById(ResourceIds.tagRecyclerView));
            TagLayoutManager tagLayoutManager = new TagLayoutManager(itemView.getContext());
            rv.setLayoutManager(tagLayoutManager);

            RecyclerView rv2 = (RecyclerView) itemView.findViewById(ResourceIds.tagRecyclerView);
            TagGameAdapter tagGameAdapter = new TagGameAdapter(false);

            // A null type list becomes an empty one; the config list is passed as it is, with 3 as
            // the third argument.
            List<GameTypeList> gtl = prices.get(position).getGameTypeList() == null
                    ? new ArrayList<GameTypeList>()
                    : prices.get(position).getGameTypeList();

            tagGameAdapter.updateItems(
                    gtl,
                    prices.get(position).getGameConfigList(),
                    3
            );
            rv2.setAdapter(tagGameAdapter);

        } else if(holder instanceof EmptyContent3Holder)
        {
            ((EmptyContent3Holder) holder).getBinding().emptyContent.setText(holder.itemView.getContext().getString(R.string.game_empty));
        } else if(holder instanceof GameFooterHolder)
        {
            holder.itemView.setOnClickListener(v -> onFooterClick(holder, v));
        }
    }

    /**
     * Records an analytics event through TCAgent with a one-entry extra map, then launches the
     * price screen from the footer's context.
     */
    public static final void onFooterClick(RecyclerView.ViewHolder holder, View view)
    {
        Context context = view.getContext();
        HashMap<String, Object> extra = new HashMap<>();
        extra.put("", "");
        Unit unit = Unit.INSTANCE;
        TCAgent.onEvent(context, "", "", extra);
        GamePriceActivity.Launcher launcher = GamePriceActivity.Launcher;
        Context ctx = holder.itemView.getContext();
        launcher.launch(ctx);
    }

    public static final void onItemClick(RecyclerView.ViewHolder holder, GamePriceAdapter this$0, int position, View view)
    {
        TagDetail2Activity.Companion companion = TagDetail2Activity.Companion;
        // The context comes from the row's icon view, cast as AppCompatImageView; the third
        // argument to startWithIdCallback is null.
        Context context = ((AppCompatImageView) holder.itemView.findViewById(ResourceIds.imageView)).getContext();
        companion.startWithIdCallback(
                context,
                this$0.prices.get(position).getSystemLabelId(),
                null
        );
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        RecyclerView.ViewHolder holder;
        // Type 1 is the placeholder and 2 is the footer; any other type, including 0, becomes a
        // game row.
        if(viewType == 1)
        {
            holder = EmptyContent3Holder.Companion.create(parent);
        } else if(viewType != 2)
        {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_game, parent, false);
            holder = new GameItemHolder(view);
        } else
        {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_game_footer, parent, false);
            holder = new GameFooterHolder(view);
        }
        return holder;
    }
}
