/*
 * Lays out a RecyclerView as a stack of centered cards, showing at most as many positions as the
 * shared AppConfig column count allows. Each pass scraps the attached views and rebinds positions
 * from zero. It then centers each card and shifts, shrinks and fades it by its depth in the stack,
 * so later positions sit under earlier ones.
 */
package cc.zenrirex.redplay.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.util.Logger;
import app.dialog.AppConfig;

/**
 *
 描述：卡片显示LayoutManager
 */
public final class CardSwipeLayoutManager extends RecyclerView.LayoutManager{
    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return  new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }


    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        //移除所有的ItemView
        super.onLayoutChildren(recycler, state);
        // Scrapping first lets each layout pass rebuild the stack from position zero without stale
        // children left attached.
        detachAndScrapAttachedViews(recycler);
        // 布局从下往上，所有的卡片中的排列都是中心对称
        int itemCount = Math.min(getItemCount(), AppConfig.instance.getColumnCount());
        if (itemCount < 1) {
            return;
        }
        for (int i = 0; i <itemCount; i++) {
            final View itemView = recycler.getViewForPosition(i);
            // Index zero puts each new view at the bottom of the drawing order, so position 0 ends
            // up drawn on top.
            addView(itemView,0);
            measureChildWithMargins(itemView,0,0);
            // 左偏移
            int leftOffset = (getWidth() - getDecoratedMeasuredWidth(itemView)) / 2 + AppConfig.instance.getPadding() * (itemCount - 1);
            int topOffset = (getHeight() - getDecoratedMeasuredHeight(itemView)) / 2;                    //布局在界面
            layoutDecorated(itemView,
                    leftOffset,//left 左偏移
                    topOffset,//top 上偏移
                    leftOffset+getDecoratedMeasuredWidth(itemView),//right (logic:right = left + width)
                    topOffset+getDecoratedMeasuredHeight(itemView));//bottom (logic:bottom = top + height)

            // Depth used for offset, scale and alpha. The last card shares the depth of the one
            // above it, so three cards get depths 0, 1, 1 and the bottom card lies exactly under
            // the second.
            int fraction = (i > 0 && i==(itemCount - 1))?i-1:i ;
            // item 偏移

            Logger.debugTag("xx", "fraction "+fraction+" count "+itemCount+" ");

            // Example with three cards and padding p: the layout already added 2p, so the top card
            // ends p left of center and both deeper cards end at center.
            itemView.setTranslationX(-AppConfig.instance.getPadding()*(itemCount-fraction));
            itemView.setScaleX(1.f - AppConfig.instance.getScaleFactor()*fraction);
            itemView.setScaleY(1.f - AppConfig.instance.getScaleFactor()*fraction);
            // 透明度  越往下三个的试图透明度越高
            itemView.setAlpha(1.0f - AppConfig.instance.getScaleFactor() * fraction);
        }
    }
}
