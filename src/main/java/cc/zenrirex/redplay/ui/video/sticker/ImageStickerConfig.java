/*
 * Describes an image sticker by a resource id or a file path together with an initial width and
 * height. It reports a fixed IMAGE type and ALL actions to code that works with
 * StickerConfigInterface.
 */
package cc.zenrirex.redplay.ui.video.sticker;

import androidx.annotation.DrawableRes;
import androidx.annotation.RawRes;

import java.io.Serializable;

/**
 * Only this class is Serializable, so deserializing it does not restore the base class fields
 * index, start time and end time from the stream, and they come back as 0.
 */
public final class ImageStickerConfig extends StickerConfigInterface implements Serializable {
    private int initHeight;
    private int initWidth;
    private boolean isDrawable;
    /**
     * Carrying both annotations lets lint accept either a drawable or a raw resource id here.
     */
    @DrawableRes
    @RawRes
    private int drawableId;
    private String path;
    private int stickerId;

    @DrawableRes
    @RawRes
    public final int getDrawableId() {
        return drawableId;
    }

    public final int getInitHeight() {
        return initHeight;
    }

    public final int getInitWidth() {
        return initWidth;
    }

    public final String getPath() {
        return path;
    }

    public final boolean isDrawable() {
        return isDrawable;
    }

    @Override
    public STICKER_ACTION_TYPE getActionType() {
        return STICKER_ACTION_TYPE.ALL;
    }

    @Override
    public STICKER_TYPE getType() {
        return STICKER_TYPE.IMAGE;
    }
}
