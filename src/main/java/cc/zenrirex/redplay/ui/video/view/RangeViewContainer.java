/*
 * Keeps RangeView children stacked in a RelativeLayout and indexes them by a long id, so callers
 * can turn editing on for one range, off for all, remove one or clear them all. The add and remove
 * methods change the rangeViews map and the child list together. The map keeps insertion order,
 * which sets the order in which views are visited.
 */
package cc.zenrirex.redplay.ui.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public final class RangeViewContainer extends RelativeLayout {
  public Map<Integer,View> _$_findViewCache = new LinkedHashMap<>();

  public final Map<Long, RangeView> rangeViews = new LinkedHashMap<>();

  public RangeViewContainer(Context context) {
    super(context);
  }

  public RangeViewContainer(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public RangeViewContainer(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public final void addRangeView(long id, RangeView rangeView) {
    Intrinsics.checkNotNullParameter(rangeView, "rangeView");
    // -1 is MATCH_PARENT on both sides, and rule 13 with -1 is CENTER_IN_PARENT set to true, so
    // every range view fills and centres in the container.
    RangeViewContainer.LayoutParams layoutParams = new RangeViewContainer.LayoutParams(-1, -1);
    layoutParams.addRule(13, -1);
    rangeView.setLayoutParams(layoutParams);
    this.addView(rangeView);
    this.rangeViews.put(id, rangeView);
  }

  public final void clearEditing() {
    for (Map.Entry<Long, RangeView> rangeView : rangeViews.entrySet()) {
      (rangeView.getValue()).setEdit(false);
    }
  }

  public final void removeAllRangeViews() {
    removeAllViews();
    rangeViews.clear();
  }

  public final void stopEditing(long id) {
    // An id with no entry does nothing.
    if (rangeViews.get(id) != null) {
      rangeViews.get(id).setEdit(false);
    }
  }


  public final void removeRangeView(long id) {
    if (rangeViews.get(id) != null) {
      this.removeView(this.rangeViews.get(id));
      rangeViews.remove(id);
    }
  }

  /**
   * Each view's edit flag becomes whether its key equals edit, so at most one view is editing, and
   * that one is raised above its siblings; an id not in the map turns editing off everywhere.
   */
  public final void setEditingView(long edit) {
    Iterator<Map.Entry<Long, RangeView>> iterator = rangeViews.entrySet().iterator();

    while (iterator.hasNext()) {
      Map.Entry<Long, RangeView> rangeView = iterator.next();
      rangeView.getValue().setEdit(edit == rangeView.getKey());
      if (edit == rangeView.getKey()) {
        (rangeView.getValue()).bringToFront();
      }
    }

  }

  /**
   * Returns the field itself, not a copy.
   */
  public final Map<Long, RangeView> getAllViews() {
    return rangeViews;
  }

}
