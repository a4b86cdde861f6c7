/*
 * Gives typed access to a layout whose root view is itself the item container, casting that root
 * once in bind.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

/**
 * Data binding of layout_hot_recommend_item, whose root is the item container.
 */
public final class LayoutHotRecommendItemBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout itemContainer;

  private LayoutHotRecommendItemBinding(@NonNull ConstraintLayout root) {
    super(root);
    itemContainer = root;
  }

  @NonNull
  public static LayoutHotRecommendItemBinding bind(@NonNull View root) {
    // A root of any other type throws ClassCastException here, before a binding exists.
    return new LayoutHotRecommendItemBinding((ConstraintLayout) root);
  }
}
