/*
 * Serializable vote option holding a text label and an image string. Both are null until set and
 * are read back unchanged through the getters.
 */
package cc.zenrirex.network.request;

import java.io.Serializable;

public final class VoteOption implements Serializable {
    private String image;
    private String text;

    public final String getImage() {
        return this.image;
    }

    public final String getText() {
        return this.text;
    }

    public final void setImage(String image) {
        this.image = image;
    }

    public final void setText(String text) {
        this.text = text;
    }
}
