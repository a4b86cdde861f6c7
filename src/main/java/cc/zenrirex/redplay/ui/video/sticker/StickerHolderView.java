/*
 * Hosts a stack of sticker views over a video, keeps one of them selected, and turns touch
 * gestures into selection, deletion and move, scale or rotate changes on it. Stickers sit in
 * stickerViews in the same order as the child views, so the last entry is on top. The holder's
 * scale and translation are stored in fields and pushed onto every sticker instead of moving the
 * holder itself. A touch down decides whether a gesture edits the current sticker, taps select the
 * topmost hit, and later events add gesture deltas to the transform saved at the down. Edit
 * highlighting, removal and playback-time visibility run through posted runnables, and every
 * user-facing event goes out through the single StickerCallback.
 */
package cc.zenrirex.redplay.ui.video.sticker;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import video.gesture.GestureTracker;
import video.gesture.StickerUtils;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public final class StickerHolderView extends RelativeLayout {
    /**
     * True while a touch gesture is driving a sticker; cleared when an up arrives, though a tap on
     * that up can set it again. onTouchEvent hands events to the layout's default handling only
     * while it is false.
     */
    public boolean editing;
    /**
     * Counts taps on the text sticker being edited; the reset posted by the first tap decides
     * whether a second one counts as a double tap.
     */
    public int clickCount;
    /**
     * Byte budget for all sticker bitmaps together; computeMemoryScale can only lower it.
     */
    public long maxStickerMemory;
    public StickerCallback callback;
    /**
     * Holder-wide scale, copied onto every sticker, including ones added later, as the two
     * translation fields are.
     */
    public float scale;
    /**
     * Kept in the same order as the sticker children of this layout, so the last entry is drawn on
     * top and hit tests walk it from the end.
     */
    public final ArrayList<cc.zenrirex.redplay.ui.video.sticker.StickerView> stickerViews;
    /**
     * Most recently selected sticker; it is not in edit until the runnable posted by selectSticker
     * has run.
     */
    public cc.zenrirex.redplay.ui.video.sticker.StickerView currentView;
    public float holderTranslationX;
    public float holderTranslationY;
    public int sizeType;
    /**
     * Transform of the edited sticker read at the down as x, y, scale and rotation; later events
     * add the gesture's deltas to these, and clamping shifts x and y.
     */
    public float transformX;
    public float transformY;
    public float transformScale;
    public float transformRotation;
    /**
     * Set when the down lands on the transform button; the gesture is then pivoted on the saved
     * sticker centre on every event.
     */
    public boolean moving;
    /**
     * True only briefly while handling a down on the delete button, and reset before onTouchEvent
     * returns.
     */
    public boolean scaling;
    public Map<Integer, View> _$_findViewCache;

    public StickerHolderView(Context context) {
        // Mask 6 sets bits 2 and 4, so the attribute set becomes null and the style 0.
        this(context, null, 0, 6, null);
    }

    public StickerHolderView(Context context, AttributeSet attributeSet) {
        // Mask 4 keeps the given attribute set and only defaults the style to 0.
        this(context, attributeSet, 0, 4, null);
    }

    public StickerHolderView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this._$_findViewCache = new LinkedHashMap<Integer, View>();
        // The starting budget is half the maximum heap, for example 256 MB when the heap limit is
        // 512 MB.
        this.maxStickerMemory = Runtime.getRuntime().maxMemory() / 2L;
        this.scale = 1.0f;
        this.stickerViews = new ArrayList<>();
    }

    public final float getScale() {
        return this.scale;
    }

    public final int getClickCount() {
        return this.clickCount;
    }

    public final long getMaxStickerMemory() {
        return this.maxStickerMemory;
    }

    public final ArrayList<cc.zenrirex.redplay.ui.video.sticker.StickerView> getStickerViews() {
        return this.stickerViews;
    }

    public final StickerCallback getCallback() {
        return this.callback;
    }

    public final int getSizeType() {
        return this.sizeType;
    }

    public final void setCallback(StickerCallback stickerCallback) {
        this.callback = stickerCallback;
    }

    public final void setClickCount(int clickCount) {
        this.clickCount = clickCount;
    }

    public final void setEditing(boolean editing) {
        this.editing = editing;
    }

    public final void setMaxStickerMemory(long maxStickerMemory) {
        this.maxStickerMemory = maxStickerMemory;
    }

    /**
     * Also rescales every existing sticker; addSticker gives new stickers the same value.
     */
    public final void setScale(float scale) {
        this.scale = scale;
        for (cc.zenrirex.redplay.ui.video.sticker.StickerView stickerView : this.stickerViews) {
            stickerView.setScale(scale);
        }
    }

    /**
     * Writes the same field as setCallback, so whichever is called last replaces the other's
     * listener.
     */
    public final void setTextStickerSelectionCallback(StickerCallback stickerCallback) {
        this.callback = stickerCallback;
    }

    @Override
    public void setTranslationX(float translationX) {
        this.holderTranslationX = translationX;
        for (cc.zenrirex.redplay.ui.video.sticker.StickerView stickerView : this.stickerViews) {
            stickerView.setTranslationX(translationX);
        }
    }

    @Override
    public void setTranslationY(float translationY) {
        this.holderTranslationY = translationY;
        for (cc.zenrirex.redplay.ui.video.sticker.StickerView stickerView : this.stickerViews) {
            stickerView.setTranslationY(translationY);
        }
    }

    @Override
    public float getTranslationX() {
        return this.holderTranslationX;
    }

    @Override
    public float getTranslationY() {
        return this.holderTranslationY;
    }

    /**
     * Only records the size type; each current sticker gets a one-shot listener that calls its
     * refresh once after its next layout pass.
     */
    public final void setSizeType(int sizeType) {
        this.sizeType = sizeType;
        int size = this.stickerViews.size();
        for (int index = 0; index < size; ++index) {
            cc.zenrirex.redplay.ui.video.sticker.StickerView stickerView = this.stickerViews.get(index);
            Intrinsics.checkNotNullExpressionValue(stickerView, "stickerViews[i]");
            stickerView.getViewTreeObserver().addOnGlobalLayoutListener(new StickerLayoutListener(stickerView));
        }
    }

    /**
     * Creates a sticker matching the holder's current scale and translation. insertAtBack puts it
     * at index 0 both as a child and in stickerViews, keeping both orders equal; otherwise it goes
     * on top. FIXED stickers are added but never selected.
     */
    public final cc.zenrirex.redplay.ui.video.sticker.StickerView addSticker(StickerConfigInterface stickerConfigInterface, boolean skipPulse, boolean insertAtBack) {
        Context context = this.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "this.context");
        cc.zenrirex.redplay.ui.video.sticker.StickerView stickerView = new StickerView(context, stickerConfigInterface, this);
        stickerView.setScale(this.scale);
        stickerView.setTranslationX(this.holderTranslationX);
        stickerView.setTranslationY(this.holderTranslationY);
        // -1 is MATCH_PARENT for both sides; rule 13 with -1 is CENTER_IN_PARENT set to true.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
        layoutParams.addRule(13, -1);
        if (insertAtBack) {
            this.addView(stickerView, 0, layoutParams);
            this.stickerViews.add(0, stickerView);
        } else {
            this.addView(stickerView, layoutParams);
            this.stickerViews.add(stickerView);
        }
        if (stickerConfigInterface.getActionType() != StickerConfigInterface.STICKER_ACTION_TYPE.FIXED) {
            this.selectSticker(stickerView, skipPulse);
        }
        return stickerView;
    }

    /**
     * Text stickers with null text are ignored; others go on top and are selected without the
     * pulse animation.
     */
    public final void addTextSticker(TextStickerConfig textStickerConfig) {
        Intrinsics.checkNotNullParameter(textStickerConfig, "config");
        if (textStickerConfig.getText() != null) {
            this.addSticker((StickerConfigInterface)textStickerConfig, true, false);
        }
    }

    /**
     * Walks from the end so removals do not shift entries still to visit, then resets holder scale
     * and translation to their defaults for the next stickers.
     */
    public final void clearStickers() {
        for (int index = this.stickerViews.size() - 1; index >= 0; --index) {
            View view = this.stickerViews.get(index);
            Intrinsics.checkNotNullExpressionValue(view, "stickerViews[i]");
            this.removeView(view);
            this.stickerViews.remove(this.stickerViews.get(index));
        }
        this.scale = 1.0f;
        this.holderTranslationX = 0.0f;
        this.holderTranslationY = 0.0f;
    }

    public final void removeCurrentStickerLater() {
        // The removal runs later from the message queue. The scale and translation fields are
        // kept, so the remaining stickers stay in line with the holder.
        this.post(() -> StickerHolderView.removeCurrentSticker(this));
    }

    /**
     * Goes over the layout's children rather than stickerViews, turning edit off on every sticker
     * child and skipping any other view.
     */
    public final void clearEditing() {
        for (int index = this.getChildCount() - 1; index >= 0; --index) {
            View view = this.getChildAt(index);
            if (!(view instanceof cc.zenrirex.redplay.ui.video.sticker.StickerView)) continue;
            ((cc.zenrirex.redplay.ui.video.sticker.StickerView)view).setInEdit(false);
        }
    }

    /**
     * Posting moves the update onto the view's message queue, so it runs on the UI thread whatever
     * thread calls this.
     */
    public final void setPlaybackTime(long timeMs) {
        this.post(() -> StickerHolderView.updateVisibility(this, timeMs));
    }

    /**
     * Matches by equals on the config, so every sticker holding an equal config is refreshed.
     */
    public final void refreshTextSticker(TextStickerConfig textStickerConfig) {
        Intrinsics.checkNotNullParameter(textStickerConfig, "config");
        for (cc.zenrirex.redplay.ui.video.sticker.StickerView stickerView : this.stickerViews) {
            if (!Intrinsics.areEqual(textStickerConfig, stickerView.getConfig())) continue;
            stickerView.refresh();
        }
    }

    /**
     * Puts in edit only the text sticker whose config index equals id and takes edit off every
     * other text sticker; image stickers, currentView and callbacks are untouched.
     */
    public final void selectTextById(long id) {
        for (cc.zenrirex.redplay.ui.video.sticker.StickerView stickerView : this.stickerViews) {
            if (!(stickerView.getConfig() instanceof TextStickerConfig)) continue;
            stickerView.setInEdit(((TextStickerConfig)stickerView.getConfig()).getIndex() == id);
        }
    }

    public final StickerConfigInterface getCurrentStickerConfig() {
        StickerConfigInterface stickerConfigInterface = this.currentView != null ? this.currentView.getConfig() : null;
        return stickerConfigInterface;
    }

    /**
     * Synchronized on the holder. A null argument clears every edit state and reports
     * onSelectionCleared, returning currentView unchanged. Reselecting the current sticker while
     * it is in edit returns at once with no callbacks. Otherwise edit states are cleared, the
     * sticker becomes current, a text or image selection is reported, and applyEditState is
     * posted.
     */
    public final StickerView selectSticker(StickerView stickerView, boolean skipPulse) {
        synchronized (this) {
            if (stickerView == null) {
                this.clearEditing();
                if (this.callback != null) {
                    this.callback.onSelectionCleared();
                }
            } else {
                if (Intrinsics.areEqual(stickerView, this.currentView) && stickerView.isInEdit()) return this.currentView;
                this.clearEditing();
                this.currentView = stickerView;
                if (this.callback != null) {
                    // Any non-TEXT type is reported as an image and its config cast to
                    // ImageStickerConfig.
                    boolean isText = stickerView.getConfig().getType() == StickerConfigInterface.STICKER_TYPE.TEXT;
                    if (isText) {
                        if (this.callback != null) {
                            StickerCallback stickerCallback = this.callback;
                            StickerView selectedView = this.currentView;
                            Intrinsics.checkNotNull(selectedView);
                            StickerConfigInterface stickerConfigInterface = selectedView.getConfig();
                            stickerCallback.onTextStickerSelected((TextStickerConfig)stickerConfigInterface, skipPulse);
                        }
                    } else if (this.callback != null) {
                        StickerCallback stickerCallback = this.callback;
                        StickerView selectedView = this.currentView;
                        Intrinsics.checkNotNull(selectedView);
                        StickerConfigInterface stickerConfigInterface = selectedView.getConfig();
                        stickerCallback.onImageStickerSelected((ImageStickerConfig)stickerConfigInterface, skipPulse);
                    }
                }
                this.post(() -> StickerHolderView.applyEditState(this, skipPulse));
            }
            return this.currentView;
        }
    }

    /**
     * Example: heap limit 512 MB, total 300 MB and stickers holding 100 MB give (512 - 200) / 2 =
     * 156 MB; a budget of 256 MB drops to 156, and 312 MB requested gives a scale of 0.5. The
     * scale goes to every other sticker and is returned for the caller to apply to the given view.
     */
    public final float computeMemoryScale(StickerView stickerView) {
        Intrinsics.checkNotNullParameter(stickerView, "view");
        long requestedBytes = 0L;
        long allocatedBytes = 0L;
        for (cc.zenrirex.redplay.ui.video.sticker.StickerView other : this.stickerViews) {
            allocatedBytes += other.getAllocatedByteCount();
            requestedBytes += other.getRequestedByteCount();
        }
        // Stickers may use at most half of the heap that is still free, counting their own allocations as free.
        long available = Runtime.getRuntime().maxMemory() - (Runtime.getRuntime().totalMemory() - allocatedBytes);
        available /= 2L;
        // The budget only shrinks here, so it stays at the lowest value seen across calls.
        if (this.maxStickerMemory > available) {
            this.maxStickerMemory = available;
        }
        // With nothing requested the double division gives infinity, which clamps to 1; a zero or
        // negative budget gives 0, and 0 / 0 gives NaN, which also fails the > 0 test.
        float ratio = (float)((double)this.maxStickerMemory / (double)requestedBytes);
        float memoryScale = ratio > 0.0f ? (ratio < 1.0f ? ratio : 1.0f) : 0.0f;
        for (cc.zenrirex.redplay.ui.video.sticker.StickerView other : this.stickerViews) {
            if (stickerView == other) continue;
            other.setMemoryScale(memoryScale);
        }
        return memoryScale;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        Intrinsics.checkNotNullParameter(motionEvent, "rawEvent");
        if (!this.isEnabled()) {
            return super.onTouchEvent(motionEvent);
        }
        // Holder bounds in local coordinates, from 0,0 to its width and height.
        Rect rect = new Rect(0, 0, this.getWidth(), this.getHeight());
        // Built fresh for each event, passing the holder's scale and translation into the hit
        // tests and transforms.
        GestureTracker gestureTracker = new GestureTracker(motionEvent, this.scale, this.holderTranslationX, this.holderTranslationY);
        // Captured before any selection change in this event; only a sticker already in edit can
        // be transformed.
        StickerView stickerView = null;
        if (this.currentView != null && this.currentView.isInEdit()) {
            stickerView = this.currentView;
        }
        int action = motionEvent.getActionMasked();
        // 0 is ACTION_DOWN and 1 is ACTION_UP; other actions skip this block.
        if (action != 0) {
            if (action == 1) {
                if (this.editing) {
                    // Only HV stickers are told about the release, and only when a gesture was
                    // editing.
                    if (stickerView != null && stickerView.getConfig().getActionType() == StickerConfigInterface.STICKER_ACTION_TYPE.HV) {
                        stickerView.onTouchReleased();
                    }
                }
                this.editing = false;
            }
        } else {
            // A down on the current sticker's body, delete button or transform button starts
            // editing unless it is FIXED; a down elsewhere takes it out of edit and reports the
            // deselection.
            if (this.currentView != null && (this.currentView.isTouchInside(gestureTracker) || this.currentView.isTouchOnDeleteButton(gestureTracker) || this.currentView.isTouchOnTransformButton(gestureTracker)) && this.currentView.getConfig().getActionType() != StickerConfigInterface.STICKER_ACTION_TYPE.FIXED) {
                this.editing = true;
            } else if (this.currentView != null) {
                this.currentView.setInEdit(false);
                if (this.callback != null) {
                    StickerCallback stickerCallback = this.callback;
                    StickerConfigInterface stickerConfigInterface = this.currentView != null ? this.currentView.getConfig() : null;
                    stickerCallback.onStickerDeselected(stickerConfigInterface);
                }
            }
            if (!this.editing) {
                // Any non-FIXED sticker under the touch starts editing; which sticker gets
                // selected is decided in the tap branch below.
                for (int i = this.stickerViews.size() - 1; i >= 0; --i) {
                    StickerView candidate = this.stickerViews.get(i);
                    Intrinsics.checkNotNullExpressionValue(candidate, "stickerViews[i]");
                    if (!candidate.isTouchInside(gestureTracker) || candidate.getConfig().getActionType() == StickerConfigInterface.STICKER_ACTION_TYPE.FIXED) continue;
                    this.editing = true;
                }
            }
            // A down that hits no editable sticker takes the one in edit out of edit and reports
            // it, with a null config when none was in edit.
            if (!this.editing) {
                if (stickerView != null) {
                    stickerView.setInEdit(false);
                }
                if (this.callback != null) {
                    StickerCallback stickerCallback = this.callback;
                    StickerConfigInterface stickerConfigInterface = stickerView != null ? (StickerConfigInterface)stickerView.getConfig() : null;
                    stickerCallback.onStickerDeselected(stickerConfigInterface);
                }
            }
        }
        // A tap selects the topmost visible, non-FIXED sticker under it, searching from the end of
        // stickerViews; visibility 0 is VISIBLE.
        if (gestureTracker.isTap()) {
            for (int i = this.stickerViews.size() - 1; i >= 0; --i) {
                StickerView candidate = this.stickerViews.get(i);
                Intrinsics.checkNotNullExpressionValue(candidate, "stickerViews[i]");
                if (candidate.getVisibility() != 0 || !candidate.isTouchInside(gestureTracker) || candidate.getConfig().getActionType() == StickerConfigInterface.STICKER_ACTION_TYPE.FIXED) continue;
                this.selectSticker(candidate, false);
                this.editing = true;
                break;
            }
            // Because selectSticker sets in-edit only in a posted runnable, a sticker selected by
            // this same tap is not in edit yet, so these text actions fire only for taps on a text
            // sticker already being edited.
            if (this.currentView != null && this.currentView.isInEdit() && this.currentView.getConfig().getType() == StickerConfigInterface.STICKER_TYPE.TEXT && this.currentView.isTouchInside(gestureTracker)) {
                if (this.callback != null) {
                    StickerCallback stickerCallback = this.callback;
                    if (stickerCallback != null) {
                        StickerView touchedView = this.currentView;
                        Intrinsics.checkNotNull(touchedView);
                        StickerConfigInterface stickerConfigInterface = touchedView.getConfig();
                        stickerCallback.onTextStickerTouched((TextStickerConfig)stickerConfigInterface, false);
                    }
                }
                StickerView touchedView = this.currentView;
                Intrinsics.checkNotNull(touchedView);
                // HV text stickers report a flip on each tap; others count taps toward a double
                // tap.
                if (touchedView.getConfig().getActionType() == StickerConfigInterface.STICKER_ACTION_TYPE.HV) {
                    if (this.callback != null) {
                        StickerCallback stickerCallback = this.callback;
                        if (stickerCallback != null) {
                            StickerView flippedView = this.currentView;
                            Intrinsics.checkNotNull(flippedView);
                            StickerConfigInterface stickerConfigInterface = flippedView.getConfig();
                            stickerCallback.onTextStickerFlip((TextStickerConfig)stickerConfigInterface, false);
                        }
                    }
                } else if (++this.clickCount >= 2) {
                    if (this.callback != null) {
                        StickerCallback stickerCallback = this.callback;
                        if (stickerCallback != null) {
                            StickerView tappedView = this.currentView;
                            Intrinsics.checkNotNull(tappedView);
                            StickerConfigInterface stickerConfigInterface = tappedView.getConfig();
                            stickerCallback.onTextStickerDoubleTapped((TextStickerConfig)stickerConfigInterface, false);
                        }
                    }
                } else {
                    // A second tap has to follow within 250 ms to count as a double tap.
                    this.postDelayed(() -> StickerHolderView.resetClickCount(this), 250L);
                }
            }
            if (this.editing) {
                return true;
            }
            // A tap that hit nothing editable clears the selection.
            this.selectSticker(null, false);
        }
        // Events outside an editing gesture go to the default handling; during one, events are
        // consumed even when no sticker is in edit.
        if (!this.editing) {
            return super.onTouchEvent(motionEvent);
        }
        if (stickerView == null || !stickerView.isInEdit()) {
            return true;
        }
        // Snapshot the sticker's transform on the down, so each later event adds its deltas to
        // this start state.
        if (gestureTracker.actionMasked() == MotionEvent.ACTION_DOWN) {
            float[] transformState = stickerView.getCurrentTransformState();
            this.transformX = transformState[0];
            this.transformY = transformState[1];
            this.transformScale = transformState[2];
            this.transformRotation = transformState[3];
            this.moving = stickerView.isTouchOnTransformButton(gestureTracker);
            if (this.moving) {
                gestureTracker.setPivot(this.transformX, this.transformY);
            }
            this.scaling = stickerView.isTouchOnDeleteButton(gestureTracker);
            // scaling is used only as a temporary here. A down on the delete button starts removal
            // of the current sticker through removeCurrentStickerLater.
            if (this.scaling) {
                this.scaling = false;
                this.removeCurrentStickerLater();
            }
            // Text stickers report a transform start on each down on them.
            if (this.currentView != null && this.callback != null) {
                StickerCallback stickerCallback = this.callback;
                if (stickerCallback != null && stickerView.getConfig() instanceof TextStickerConfig) {
                    stickerCallback.onTextStickerTransformed((TextStickerConfig)stickerView.getConfig());
                }
            }
        } else {
            if (this.moving) {
                gestureTracker.setPivot(this.transformX, this.transformY);
            }
            GestureTracker.Transform transform = null;
            // ALL stickers follow any gesture; HV stickers follow only one-finger gestures, and
            // FIXED stickers or multi-finger HV gestures change nothing.
            if (stickerView.getConfig().getActionType() == StickerConfigInterface.STICKER_ACTION_TYPE.ALL) {
                transform = gestureTracker.currentTransform();
            } else if (stickerView.getConfig().getActionType() == StickerConfigInterface.STICKER_ACTION_TYPE.HV && gestureTracker.pointerCount() == 1) {
                transform = gestureTracker.currentTransform();
            }
            if (transform != null) {
                float newX = this.transformX + transform.getDx();
                float newY = this.transformY + transform.getDy();
                float newScale = this.transformScale * transform.getScaleRatio();
                float newRotation = this.transformRotation + transform.getAngleDelta();
                // Keep the sticker centre inside the holder bounds.
                if (rect.left > newX) {
                    // Shifting the snapshot by the overshoot lets the sticker follow back at once:
                    // with left 0, start x 50 and dx -80, newX is -30, so the snapshot becomes 80
                    // and x 0; a later dx of -70 then gives x 10.
                    this.transformX += (float)rect.left - newX;
                    newX = rect.left;
                }
                if (rect.right < newX) {
                    this.transformX += (float)rect.right - newX;
                    newX = rect.right;
                }
                if (rect.top > newY) {
                    this.transformY += (float)rect.top - newY;
                    newY = rect.top;
                }
                if (rect.bottom < newY) {
                    this.transformY += (float)rect.bottom - newY;
                    newY = rect.bottom;
                }
                stickerView.applyTransform(newX, newY, newScale, newRotation);
            }
        }
        // Redraws the holder after any editing event.
        this.invalidate();
        return true;
    }

    /**
     * Bits of mask pick defaults: bit 2 replaces the attribute set with null and bit 4 replaces
     * the style with 0, whatever values were passed.
     */
    public StickerHolderView(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    @Override
    public void removeView(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.removeView(view);
    }

    /**
     * Runs from the runnable posted by removeCurrentStickerLater. Does nothing without a current
     * sticker; otherwise removes it from stickerViews and the layout, reports the removal for
     * IMAGE or TEXT configs only, then clears edit states and reports onSelectionCleared.
     */
    public static final void removeCurrentSticker(StickerHolderView stickerHolderView) {
        Intrinsics.checkNotNullParameter(stickerHolderView, "this$0");
        StickerView stickerView = stickerHolderView.currentView;
        if (stickerView == null) return;
        stickerHolderView.stickerViews.remove(stickerView);
        StickerView removedView = stickerHolderView.currentView;
        Intrinsics.checkNotNull(removedView);
        StickerConfigInterface stickerConfigInterface = removedView.getConfig();
        StickerView viewToRemove = stickerHolderView.currentView;
        Intrinsics.checkNotNull(viewToRemove);
        stickerHolderView.removeView((View)viewToRemove);
        StickerConfigInterface.STICKER_TYPE type = stickerConfigInterface != null ? stickerConfigInterface.getType() : null;
        if (type != null) {
            switch (type) {
                case IMAGE: {
                    if (stickerHolderView.callback != null) {
                        StickerCallback stickerCallback = stickerHolderView.callback;
                        StickerView imageView = stickerHolderView.currentView;
                        Intrinsics.checkNotNull(imageView);
                        StickerConfigInterface imageConfig = imageView.getConfig();
                        stickerCallback.onImageStickerRemoved((ImageStickerConfig)imageConfig);
                    }
                    break;
                }
                case TEXT: {
                    if (stickerHolderView.callback != null) {
                        StickerCallback stickerCallback = stickerHolderView.callback;
                        StickerView textView = stickerHolderView.currentView;
                        Intrinsics.checkNotNull(textView);
                        StickerConfigInterface textConfig = textView.getConfig();
                        stickerCallback.onTextStickerRemoved((TextStickerConfig)textConfig);
                    }
                    ((TextStickerConfig)stickerConfigInterface).getText();
                    break;
                }
                default: {
                    break;
                }
            }
        }
        stickerHolderView.selectSticker(null, false);
    }

    /**
     * Inclusive window: with start 1000 and end 3000, times 1000 and 3000 show the sticker and
     * 3001 hides it. Hidden stickers use INVISIBLE (4), so they keep their layout. While the
     * holder itself is not VISIBLE nothing changes.
     */
    public static final void updateVisibility(StickerHolderView stickerHolderView, long timeMs) {
        Intrinsics.checkNotNullParameter(stickerHolderView, "this$0");
        if (stickerHolderView.getVisibility() != 0) return;
        for (StickerView stickerView : stickerHolderView.stickerViews) {
            if (timeMs >= stickerView.getConfig().getStartTimeMs() && timeMs <= stickerView.getConfig().getEndTimeMs()) {
                stickerView.setVisibility(0);
                continue;
            }
            stickerView.setVisibility(4);
        }
    }

    /**
     * Reads currentView when it runs, not when posted, so a selection made in between gets the
     * pulse and edit state. Pulses unless skipPulse, then marks the sticker in edit.
     */
    public static final void applyEditState(StickerHolderView stickerHolderView, boolean skipPulse) {
        Intrinsics.checkNotNullParameter(stickerHolderView, "this$0");
        if (stickerHolderView.currentView != null) {
            if (!skipPulse) {
                cc.zenrirex.redplay.ui.video.sticker.StickerView stickerView = stickerHolderView.currentView;
                Intrinsics.checkNotNull(stickerView);
                StickerUtils.playPulseAnimation(stickerView);
            }
            cc.zenrirex.redplay.ui.video.sticker.StickerView stickerView = stickerHolderView.currentView;
            Intrinsics.checkNotNull(stickerView);
            stickerView.setInEdit(true);
        }
    }

    /**
     * Sets the count back to 0 however many taps came in between.
     */
    public static final void resetClickCount(StickerHolderView stickerHolderView) {
        Intrinsics.checkNotNullParameter(stickerHolderView, "this$0");
        stickerHolderView.clickCount = 0;
    }

    /**
     * Receives selection, tap, transform and removal events from the holder; every call site
     * checks for a null callback first. The boolean flags come from the caller: selection passes
     * its skipPulse, while touch handling always passes false.
     */
    public static interface StickerCallback {
        public void onSelectionCleared();

        public void onTextStickerSelected(TextStickerConfig config, boolean skipPulse);

        public void onTextStickerDoubleTapped(TextStickerConfig config, boolean silent);

        public void onTextStickerTouched(TextStickerConfig config, boolean silent);

        public void onImageStickerSelected(ImageStickerConfig config, boolean skipPulse);

        public void onStickerDeselected(StickerConfigInterface config);

        public void onTextStickerFlip(TextStickerConfig config, boolean silent);

        public void onTextStickerTransformed(TextStickerConfig config);

        public void onImageStickerRemoved(ImageStickerConfig config);

        public void onTextStickerRemoved(TextStickerConfig config);
    }

}
