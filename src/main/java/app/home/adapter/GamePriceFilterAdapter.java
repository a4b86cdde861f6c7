/*
 * Drives a two-mode filter list in which row 0 is a title and the rows after it are either four
 * sort options (mode 0) or three price brackets (any other mode), each drawn from parallel label
 * lists. selectedPosition is an adapter position shared by binding, clicks and the query getters,
 * so each getter subtracts one to skip the title before indexing its list. A click stores the new
 * position and restyles the tapped row at once. getSelectedUpType and buildRequests later turn
 * that position into a sort type or a single price bracket request.
 */
package app.home.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import cc.zenrirex.network.request.GamePriceSectionReq;
import cc.zenrirex.network.request.UpType;
import cc.zenrirex.redplay.R;

import app.ResourceIds;

import kotlin.collections.CollectionsKt;

import java.util.List;

public final class GamePriceFilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  /**
   * String resources for the mode-0 rows; index i pairs with upTypes index i, so both lists must
   * keep the same order and length.
   */
  public final List<Integer> priceLabels;
  public final List<UpType> upTypes;
  public final List<Integer> rangeLabels;
  public final List<Integer> titleLabels;
  /**
   * -1 means no row is selected; values are adapter positions, so the first option is position 1,
   * not 0.
   */
  public int selectedPosition = -1;
  public int mode = 0; // 0-价格 1-范围

  public interface PriceFilterListener {
    void onPriceSelected(UpType type, int position, List<GamePriceSectionReq> priceRange,
        int mode);
  }

  public GamePriceFilterAdapter(int mode) {
    this.mode = mode;
    priceLabels =
        CollectionsKt.mutableListOf(
            R.string.home_game_price_up,
            R.string.home_game_price_down,
            R.string.home_game_discount_up,
            R.string.home_game_discount_down);
    upTypes = CollectionsKt.mutableListOf(UpType.PRICE_UP, UpType.PRICE_DOWN, UpType.DISCOUNT_UP, UpType.DISCOUNT_DOWN);
    rangeLabels =
        CollectionsKt.mutableListOf(
            R.string.home_game_price_range1,
            R.string.home_game_price_range2,
            R.string.home_game_price_range3);
    // Indexed directly by mode when the title binds, so mode must be 0 or 1 for a title to be
    // found.
    titleLabels =
        CollectionsKt.mutableListOf(R.string.home_game_price_filter_title, R.string.home_game_price_range_title);
  }

  public static final class FilterItemHolder extends RecyclerView.ViewHolder {
    public FilterItemHolder(View view) {
      super(view);
    }

    /**
     * Switches background, fake bold and text color together on the same flag, so a row is always
     * fully in one look or the other.
     */
    public void setSelected(boolean selected) {
      itemView.findViewById(ResourceIds.itemText)
          .setBackground(
              AppCompatResources.getDrawable(
                  itemView.getContext(),
                  selected ? R.drawable.bg_game_filter_selected : R.drawable.shape_f4f4f4_15));
      ((TextView)itemView.findViewById(ResourceIds.itemText)).getPaint().setFakeBoldText(selected);
      ((TextView)itemView.findViewById(ResourceIds.itemText))
          .setTextColor(
              AppCompatResources.getColorStateList(
                  itemView.getContext(), selected ? R.color.brightRed : R.color.blackTwo));
    }
  }

  public static final class FilterTitleHolder extends RecyclerView.ViewHolder {
    public FilterTitleHolder(View view) {
      super(view);
    }
  }

  /**
   * Maps the selected position to one price bracket whatever the mode, bounds-checked against
   * rangeLabels. For example, position 2 gives item 1, which builds one request from 100 to 300.
   * Returns null when no valid bracket is selected, including -1 and the title row at 0.
   */
  public List<GamePriceSectionReq> buildRequests() {
    List<Integer> labels = rangeLabels;
    int itemPosition = selectedPosition - 1;
    boolean positionInRange = itemPosition >= 0 && itemPosition < labels.size();
    if (!positionInRange) return null;
    int i = selectedPosition - 1;
    if (i == 0) {
      GamePriceSectionReq req = new GamePriceSectionReq();
      req.setHighPrice(100);
      req.setLowPrice(0);
      return CollectionsKt.mutableListOf(req);
    } else if (i == 1) {
      GamePriceSectionReq req = new GamePriceSectionReq();
      req.setHighPrice(300);
      req.setLowPrice(100);
      return CollectionsKt.mutableListOf(req);
    } else if (i == 2) {
      GamePriceSectionReq req = new GamePriceSectionReq();
      // The last bracket uses a very large high price so it covers everything from 300 upward.
      req.setHighPrice(99_999_999);
      req.setLowPrice(300);
      return CollectionsKt.mutableListOf(req);
    }
    return null;
  }

  public int getSelectedPosition() {
    return selectedPosition;
  }

  public void setSelectedPosition(int selectedPosition) {
    this.selectedPosition = selectedPosition;
  }

  /**
   * Only mode 0 has sort types; position 1 maps to upTypes index 0, PRICE_UP. Any other mode, or a
   * position outside the four options, yields null.
   */
  public UpType getSelectedUpType() {
    if (mode == 0) {
      List<Integer> labels = priceLabels;
      int itemPosition = selectedPosition - 1;
      boolean positionInRange = itemPosition >= 0 && itemPosition < labels.size();
      if (positionInRange) {
        return upTypes.get(selectedPosition - 1);
      }
    }
    return null;
  }

  @Override
  public int getItemCount() {
    // Any mode other than 0 shows the range rows.
    List<Integer> labels = (mode == 0) ? priceLabels : rangeLabels;
    // one extra row for the title
    return labels.size() + 1;
  }

  @Override
  public int getItemViewType(int position) {
    // Type 1 is the title at position 0 and every other row is type 0, matching the two branches
    // in onCreateViewHolder.
    return position == 0 ? 1 : 0;
  }

  /**
   * Redraws both the new and the old row, each only when it lies within the item count, so -1 can
   * be passed to clear the selection without a bad notify.
   */
  public void updateSelection(int position) {
    int prev = selectedPosition;
    selectedPosition = position;
    if (position >= 0 && position < this.getItemCount()) {
      notifyItemChanged(position);
    }
    if (prev >= 0 && prev < this.getItemCount()) {
      notifyItemChanged(prev);
    }
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    if (holder instanceof FilterItemHolder) {

      View itemView = holder.itemView;
      if (mode == 0) {
        List<Integer> labels = priceLabels;
        int itemPosition = position - 1;
        boolean positionInRange = itemPosition >= 0 && itemPosition < labels.size();
        if (positionInRange) {
          ((TextView)itemView.findViewById(ResourceIds.itemText))
              .setText(itemView.getContext().getString(priceLabels.get(position - 1)));
        }
      } else {
        List<Integer> labels = rangeLabels;
        int itemPosition = position - 1;
        boolean positionInRange = itemPosition >= 0 && itemPosition < labels.size();
        if (positionInRange) {
          ((TextView)itemView.findViewById(ResourceIds.itemText))
              .setText(itemView.getContext().getString(rangeLabels.get(position - 1)));
        }
      }

      FilterItemHolder filterItemHolder = (FilterItemHolder) holder;
      // Selection is reapplied on every bind because holders are recycled between rows.
      filterItemHolder.setSelected(getSelectedPosition() == position);

      // The lambda captures this bind's position, so the listener is replaced each time the row
      // binds.
      itemView.setOnClickListener(v -> onItemClicked(this, position, holder, v));
      return;
    }
    if (holder instanceof FilterTitleHolder) {
      Object titleRes = titleLabels.get(mode);
      View itemView = ((FilterTitleHolder) holder).itemView;
      ((TextView)itemView.findViewById(ResourceIds.titleText))
          .setText(itemView.getContext().getString(((Number) titleRes).intValue()));
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    if (viewType == 1) {
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_game_fitler_title, parent, false);
      return new FilterTitleHolder(view);
    } else {
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_game_fitler, parent, false);
      return new FilterItemHolder(view);
    }
  }

  /**
   * Records the tapped position, restyles the tapped holder in place, then redraws only the
   * previously selected row so it loses its highlight.
   */
  public static final void onItemClicked(
      GamePriceFilterAdapter this$0, int position, RecyclerView.ViewHolder holder, View it) {
    int selectedPosition = this$0.selectedPosition;
    this$0.selectedPosition = position;

    FilterItemHolder filterItemHolder = (FilterItemHolder) holder;
    filterItemHolder.setSelected(this$0.selectedPosition == position);
    this$0.notifyItemChanged(selectedPosition);
  }
}
