/*
 * Shows six fixed region choices in one list, each row's label and CountryType paired by index
 * across two parallel lists. selectedIndex, starting at 0, marks the highlighted row. A tap
 * reports the tapped row's region through onRegionSelected and then moves the highlight, while
 * selectRegion moves it from outside without calling the callback. Binding reapplies the highlight
 * from selectedIndex so recycled rows stay correct.
 */
package app.home.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import cc.zenrirex.network.request.CountryType;
import cc.zenrirex.redplay.R;

import app.ResourceIds;

import kotlin.collections.CollectionsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.List;

public final class RegionFilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  /**
   * Index i labels the row whose region is regions index i, so both lists must stay the same
   * length and order.
   */
  public final List<Integer> regionLabels;
  public final List<CountryType> regions;
  /**
   * Defaults to 0, so the first region, LOW, starts highlighted.
   */
  public int selectedIndex;
  public Function1<? super CountryType, Unit> onRegionSelected;

  public RegionFilterAdapter() {
    regionLabels =
        CollectionsKt.mutableListOf(
            R.string.home_game_region_low,
            R.string.home_game_region_free,
            R.string.home_game_region_all,
            R.string.home_game_region_hk,
            R.string.home_game_region_jp,
            R.string.home_game_region_us);

    regions =
        CollectionsKt.mutableListOf(
            CountryType.LOW,
            CountryType.FREE,
            CountryType.ALL,
            CountryType.HK,
            CountryType.JP,
            CountryType.US);
  }

  public static final class RegionItemHolder extends RecyclerView.ViewHolder {
    public RegionItemHolder(View view) {
      super(view);
    }

    /**
     * Selected rows get the red shape with white text; all others get the light shape with a
     * brown-grey text color.
     */
    public void setSelected(boolean selected) {
      if (selected) {
        itemView.findViewById(ResourceIds.itemText)
            .setBackground(
                AppCompatResources.getDrawable(itemView.getContext(), R.drawable.shape_bright_red_15));
        ((TextView)itemView.findViewById(ResourceIds.itemText))
            .setTextColor(
                AppCompatResources.getColorStateList(itemView.getContext(), R.color.white));
      } else {
        itemView.findViewById(ResourceIds.itemText)
            .setBackground(
                AppCompatResources.getDrawable(itemView.getContext(), R.drawable.shape_f4f4f4_15));
        ((TextView)itemView.findViewById(ResourceIds.itemText))
            .setTextColor(
                AppCompatResources.getColorStateList(itemView.getContext(), R.color.greyishBrownThree));
      }
    }
  }

  public void setOnRegionSelected(final Function1<? super CountryType, Unit> callback) {
    onRegionSelected = callback;
  }

  /**
   * A null region resets the highlight to index 0. For example, selecting JP while HK (index 3) is
   * highlighted sets index 4 and redraws rows 4 and 3; choosing the region already highlighted
   * redraws nothing.
   */
  public void selectRegion(final CountryType region) {
    final int previousIndex = selectedIndex;
    final int newIndex = (region != null) ? regions.indexOf(region) : 0;
    selectedIndex = newIndex;
    if (newIndex != previousIndex) {
      notifyItemChanged(newIndex);
      notifyItemChanged(previousIndex);
    }
  }

  @Override
  public int getItemCount() {
    return regionLabels.size();
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    if (holder instanceof RegionItemHolder) {
      final View itemView = holder.itemView;
      ((TextView)itemView.findViewById(ResourceIds.itemText))
          .setText(itemView.getContext().getString(regionLabels.get(position)));

      RegionItemHolder regionItemHolder = (RegionItemHolder) holder;
      regionItemHolder.setSelected(selectedIndex == position);
      // Captures this bind's position, so the listener is replaced whenever the holder is rebound
      // to another row.
      holder.itemView.setOnClickListener(v -> onItemClicked(this, position, holder, v));
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_game_region, parent, false);
    return new RegionItemHolder(view);
  }

  /**
   * Taps on the row already highlighted do nothing. Otherwise the callback sees the new region
   * before selectedIndex changes, and only the old row is redrawn because the tapped holder is
   * restyled directly.
   */
  public static final void onItemClicked(
      RegionFilterAdapter this$0, int position, RecyclerView.ViewHolder holder, final View it) {
    if (this$0.selectedIndex != position) {
      Function1 callback = this$0.onRegionSelected;
      if (callback != null) {
        callback.invoke(this$0.regions.get(position));
      }
      final int previousIndex = this$0.selectedIndex;
      this$0.selectedIndex = position;
      this$0.notifyItemChanged(previousIndex);

      RegionItemHolder regionItemHolder = (RegionItemHolder) holder;
      regionItemHolder.setSelected(this$0.selectedIndex == position);
    }
  }
}
