/*
 * Refreshes one sticker view once, after its next global layout, removing itself before the
 * refresh so later layouts do not repeat it; setSizeType attaches one to each sticker.
 */
package cc.zenrirex.redplay.ui.video.sticker;

import android.view.ViewTreeObserver;

public final class StickerLayoutListener
implements ViewTreeObserver.OnGlobalLayoutListener {
    public final StickerView view;

    public StickerLayoutListener(StickerView stickerView) {
        this.view = stickerView;
    }

    @Override
    public void onGlobalLayout() {
        StickerView stickerView = this.view;
        stickerView.getViewTreeObserver().removeOnGlobalLayoutListener((ViewTreeObserver.OnGlobalLayoutListener)this);
        stickerView.refresh();
    }
}
