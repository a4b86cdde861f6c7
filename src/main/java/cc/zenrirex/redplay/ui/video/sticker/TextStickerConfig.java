/*
 * Serializable settings for a text sticker, always reporting type TEXT and action type ALL, so the
 * holder lets it be moved, scaled and rotated with any number of fingers. It holds the text, which
 * addTextSticker requires to be non-null, and a first flag that starts true.
 */
package cc.zenrirex.redplay.ui.video.sticker;

import java.io.Serializable;

public final class TextStickerConfig
extends StickerConfigInterface
implements Serializable {
    private boolean isBringToFront = true;
    private String text;
    private boolean first;

    public final String getText() {
        return this.text;
    }

    public final boolean isFirst() {
        return this.first;
    }

    public final void setFirst(boolean first) {
        this.first = first;
    }

    public final void setText(String text) {
        this.text = text;
    }

    @Override
    public STICKER_ACTION_TYPE getActionType() {
        return STICKER_ACTION_TYPE.ALL;
    }

    @Override
    public STICKER_TYPE getType() {
        return STICKER_TYPE.TEXT;
    }

    public TextStickerConfig() {
        this.first = true;
    }
}
