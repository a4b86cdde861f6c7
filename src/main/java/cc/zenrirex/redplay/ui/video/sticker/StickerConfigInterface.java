/*
 * Base for sticker configurations that holds an ordering index and a display window in
 * milliseconds, while each subclass reports its sticker type and the actions that apply to it.
 */
package cc.zenrirex.redplay.ui.video.sticker;

public abstract class StickerConfigInterface {
    /**
     * All three fields start at 0 until their setters run.
     */
    private long index;
    private long mEndTimeMs;
    private long mStartTimeMs;

    public abstract STICKER_ACTION_TYPE getActionType();

    public final long getIndex() {
        return index;
    }

    public final long getEndTimeMs() {
        return this.mEndTimeMs;
    }

    public final long getStartTimeMs() {
        return this.mStartTimeMs;
    }

    public abstract STICKER_TYPE getType();

    public final void setIndex(long index) {
        this.index = index;
    }

    public final void setEndTimeMs(long endTimeMs) {
        // Stored as given, with no check that the end time follows the start time.
        this.mEndTimeMs = endTimeMs;
    }

    public final void setStartTimeMs(long startTimeMs) {
        this.mStartTimeMs = startTimeMs;
    }

    public enum STICKER_ACTION_TYPE {
        ALL,
        HV,
        FIXED
    }

    public enum STICKER_TYPE {
        IMAGE,
        TEXT
    }
}
