/*
 * Mutable serializable holder for an attachment's four need flags, its text and its file list,
 * filled through setters and read back through getters. The four flags are plain ints that default
 * to 0. The text starts as an empty string and its setter rejects null. The file list starts null
 * and its setter accepts null.
 */
package cc.zenrirex.network.request;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;
import java.util.List;

public final class SecretAttachRequest implements Serializable {
    private int needCollectPost;
    private int needFollowPoster;
    private int needLikePost;
    private int needReplyPost;
    /**
     * Starts empty rather than null, so getTxtContent returns a non-null string even if the setter
     * is never called.
     */
    private String txtContent = "";
    /**
     * Stays null until setPubLishFileList is called, and no empty-list default is created, so
     * readers must handle null.
     */
    private List<PublishFiles> pubLishFileList;

    public final int getNeedCollectPost() {
        return this.needCollectPost;
    }

    public final void setNeedCollectPost(int needCollectPost) {
        this.needCollectPost = needCollectPost;
    }

    public final int getNeedFollowPoster() {
        return this.needFollowPoster;
    }

    public final void setNeedFollowPoster(int needFollowPoster) {
        this.needFollowPoster = needFollowPoster;
    }

    public final int getNeedLikePost() {
        return this.needLikePost;
    }

    public final void setNeedLikePost(int needLikePost) {
        this.needLikePost = needLikePost;
    }

    public final int getNeedReplyPost() {
        return this.needReplyPost;
    }

    public final void setNeedReplyPost(int needReplyPost) {
        this.needReplyPost = needReplyPost;
    }

    public final String getTxtContent() {
        return this.txtContent;
    }

    public final void setTxtContent(String txtContent) {
        // The Kotlin runtime check throws before the assignment, so a null argument leaves the
        // previous text in place.
        Intrinsics.checkNotNullParameter(txtContent, "<set-?>");
        this.txtContent = txtContent;
    }

    public final List<PublishFiles> getPubLishFileList() {
        return this.pubLishFileList;
    }

    public final void setPubLishFileList(List<PublishFiles> pubLishFileList) {
        this.pubLishFileList = pubLishFileList;
    }
}
