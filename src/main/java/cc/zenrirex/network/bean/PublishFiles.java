package cc.zenrirex.network.bean;

import java.io.Serializable;

/**
 * Serializable media entry for one published file, with a picture URL, a video URL, their sizes
 * and a cover type. Sizes and cover type are strings that default to "0", and both URLs default to
 * "", so every getter returns non-null until a setter stores null. PostRecommend.hasVideo treats a
 * non-empty videoUrl as a video, and PostRecommend.resolveCoverUrl prefers pictureUrl and falls
 * back to videoUrl.
 */
public final class PublishFiles implements Serializable {
    private String pictureHeight = "0";
    private String pictureUrl = "";
    private String pictureWidth = "0";
    private String videoHeight = "0";
    private String videoUrl = "";
    private String videoWidth = "0";
    private String coverType = "0";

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

    /**
     * Takes any string, including null, as given.
     */
    public final void setCoverType(String str) {
        this.coverType = (str);
    }

    public final void setPictureHeight(String str) {
        this.pictureHeight = str;
    }

    public final void setPictureUrl(String str) {
        this.pictureUrl = str;
    }

    public final void setPictureWidth(String str) {
        this.pictureWidth = str;
    }

    public final void setVideoHeight(String str) {
        this.videoHeight = str;
    }

    public final void setVideoUrl(String str) {
        // Setting "" or null makes this file count as having no video in PostRecommend.hasVideo.
        this.videoUrl = str;
    }

    public final void setVideoWidth(String str) {
        this.videoWidth = str;
    }
}
