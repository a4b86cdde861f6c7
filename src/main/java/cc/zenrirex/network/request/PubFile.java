/*
 * Serializable picture entry for FeedbackAddRequest's file list, holding height, URL and width as
 * strings that start empty. Each setter throws on null, and sizes go in as text, for example
 * "1080" rather than an int.
 */
package cc.zenrirex.network.request;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public final class PubFile implements Serializable {

    private String pictureHeight;

    private String pictureUrl;

    private String pictureWidth;

    public PubFile() {
        pictureHeight = "";
        pictureUrl = "";
        pictureWidth = "";
    }

    public final void setPictureHeight(String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.pictureHeight = value;
    }

    public final void setPictureUrl(String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.pictureUrl = value;
    }

    public final void setPictureWidth(String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.pictureWidth = value;
    }
}
