/*
 * Configures ItemTouchHelper for left and right swipes with no drag, and hands each swipe frame to
 * the row instead of letting the helper move it. Rows that implement SwipeViewHolder get the raw
 * offsets in onSwipe and move their own content. When a gesture starts, the row's onSelected runs
 * and the SelectionListener given to the constructor receives the row's adapter position. A raised
 * escape velocity and a swipe threshold above the full width make a completed swipe very unlikely,
 * and onSwiped does nothing, so rows are never removed by swiping.
 */
package app.ui.dialog2;

import android.graphics.Canvas;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class SwipeTouchCallback extends ItemTouchHelper.Callback {

    public interface SwipeViewHolder {
        void onSwipe(float dx, float dy);
        void onSelected();
    }

    public interface SelectionListener {
        void onItemSelected(int position);
    }

    public final SelectionListener adapterListener;

    public SwipeTouchCallback(SelectionListener mItemTouchHelperAdapter) {
        Intrinsics.checkNotNullParameter(mItemTouchHelperAdapter, "mItemTouchHelperAdapter");
        this.adapterListener = mItemTouchHelperAdapter;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    @Override
    public float getSwipeEscapeVelocity(float defaultValue) {
        // Multiplying the default by 100 means a fling must be far faster than usual to count as a
        // completed swipe.
        return defaultValue * 100;
    }

    @Override
    public float getSwipeThreshold(@NonNull RecyclerView.ViewHolder viewHolder) {
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        // The threshold is a fraction of the row's width, so 1.5 asks for a drag half again as
        // long as the row before the swipe counts.
        return 1.5f;
    }

    // 设置是否需要处理滑动监听
    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        int dragFlags = 0;
        int swipeFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        // 仅支持左右滑动，不支持拖拽
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        // Left empty: a completed swipe neither removes nor changes the row.
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
    }

    @Override
    public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
        // The idle state marks a gesture ending, often with a null holder, so only a starting
        // gesture notifies the row and the listener.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (viewHolder instanceof SwipeViewHolder) {
                ((SwipeViewHolder) viewHolder).onSelected();
            }
            if (viewHolder != null && adapterListener != null) {
                adapterListener.onItemSelected(viewHolder.getAbsoluteAdapterPosition());
            }
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    // canvas 画板 recyclerView 要绘制的地方 viewHolder item 要绘制的地方
    @Override
    public void onChildDraw(@NonNull Canvas c,
                            @NonNull RecyclerView recyclerView,
                            @NonNull RecyclerView.ViewHolder viewHolder,
                            float dX, float dY,
                            int actionState,
                            boolean isCurrentlyActive) {
        Intrinsics.checkNotNullParameter(c, "c");
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");

        // 滑动时交给 ViewHolder 自行处理位移
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            if (viewHolder instanceof SwipeViewHolder) {
                ((SwipeViewHolder) viewHolder).onSwipe(dX, dY);
            }
        } else {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        Intrinsics.checkNotNullParameter(target, "target");
        // 是否处理了 item 的移动
        return viewHolder.getItemViewType() == target.getItemViewType();
    }

}
