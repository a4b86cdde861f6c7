/*
 * Serializable media entry for PostPublishRequest's file list, with separate picture and video URL
 * and size fields, all kept as strings. The constructor gives every field a non-null value: empty
 * strings for URLs and sizes, and "0" for coverType. Each setter throws on null, so the getters
 * never return null.
 */
package cc.zenrirex.network.request;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

/**
 *  发布文件结构
 */
public final class PublishFiles implements Serializable {

    /**
     * coverType is held as a string code, not as a number or boolean.
     */
    private String coverType;

    private String pictureHeight;

    private String pictureUrl;

    private String pictureWidth;

    /**
     * Video sizes are kept apart from picture sizes, so one entry can carry both sets at once.
     */
    private String videoHeight;

    private String videoUrl;

    private String videoWidth;

    public PublishFiles() {
        pictureHeight = "";
        pictureUrl = "";
        pictureWidth = "";
        videoHeight = "";
        videoUrl = "";
        videoWidth = "";
        // coverType starts at "0" rather than empty, unlike the other six fields.
        coverType = "0";
    }

    public final String getCoverType() {
        return this.coverType;
    }

    public final String getPictureHeight() {
        return this.pictureHeight;
    }

    public final String getPictureUrl() {
        return this.pictureUrl;
    }

    public final String getPictureWidth() {
        return this.pictureWidth;
    }

    public final String getVideoHeight() {
        return this.videoHeight;
    }

    public final String getVideoUrl() {
        return this.videoUrl;
    }

    public final String getVideoWidth() {
        return this.videoWidth;
    }

    public final void setCoverType(String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.coverType = value;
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

    public final void setVideoHeight(String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.videoHeight = value;
    }

    public final void setVideoUrl(String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.videoUrl = value;
    }

    public final void setVideoWidth(String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.videoWidth = value;
    }

}
