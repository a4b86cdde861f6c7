/*
 * Mutable holder of a post being composed: text fields, label and topic references, an optional
 * vote and secret attachment, and card and media lists. The two lists are final and created empty
 * in the constructor, so callers fill them through getCardParams and getPubLishFiles rather than
 * replacing them. Every String field starts non-null and every String setter throws on null. The
 * vote and attachment objects start null and their setters accept null, so readers must check
 * them.
 */
package cc.zenrirex.network.request;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 *  帖子发布请求
 */
public final class PostPublishRequest implements Serializable{

    // 卡牌列表
    private final List<CardParams> cardParams;

    // 栏目
    private final String columnId;

    private String labelId;

    private String labelName;

    private String labelUrl;

    private PostVoteRequest postVoteRequest;

    /**
     * Starts at 0 and can be set to any int.
     */
    private int onlySeeStat;

    private SecretAttachRequest secretAttachRequest;

    private String title;

    // 帖子内容
    private String txtContent;

    // 话题id
    private String topicId;

    private String topicName;

    private String topicUrl;

    // 帖子类型
    private String type;

    // 图片视频列表
    private final List<PublishFiles> pubLishFiles;

    public PostPublishRequest() {
        columnId = "0";
        title = "";
        labelId = "";
        labelName = "";
        labelUrl = "";
        txtContent = "";
        type = "0";
        pubLishFiles = new ArrayList<>();
        cardParams = new ArrayList<>();
        topicId = "";
        topicName = "";
        topicUrl = "";
    }

    /**
     * Returns the live list, not a copy, so adding to it changes what this object holds.
     */
    public final List<CardParams> getCardParams() {
        return this.cardParams;
    }

    public final String getLabelId() {
        return labelId;
    }

    public final String getLabelName() {
        return labelName;
    }

    public final String getLabelUrl() {
        return labelUrl;
    }

    public final int getOnlySeeStat() {
        return onlySeeStat;
    }

    /**
     * Gives the same live-list access as getCardParams, here for the picture and video entries.
     */
    public final List<PublishFiles> getPubLishFiles() {
        return this.pubLishFiles;
    }

    public final String getTxtContent() {
        return txtContent;
    }

    public final String getType() {
        return this.type;
    }

    /**
     * Null until setPostVoteRequest runs with a value.
     */
    public final PostVoteRequest getPostVoteRequest() {
        return this.postVoteRequest;
    }

    /**
     * Null unless set, like the vote.
     */
    public final SecretAttachRequest getSecretAttachRequest() {
        return this.secretAttachRequest;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getTopicId() {return this.topicId;}
    public final String getTopicName() {return this.topicName;}
    public final String getTopicUrl() {return this.topicUrl;}
    public final void setLabelId(String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.labelId = value;
    }

    public final void setLabelName(String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.labelName = value;
    }

    public final void setLabelUrl(String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.labelUrl = value;
    }

    public final void setOnlySeeStat(int value) {
        this.onlySeeStat = value;
    }

    /**
     * Accepts null, which clears the vote.
     */
    public final void setPostVoteRequest(PostVoteRequest value) {
        this.postVoteRequest = value;
    }

    public final void setSecretAttachRequest(SecretAttachRequest value) {
        this.secretAttachRequest = value;
    }

    public final void setTitle(String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.title = value;
    }

    public final void setTopicId(String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.topicId = value;
    }

    public final void setTopicName(String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.topicName = value;
    }

    public final void setTopicUrl(String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.topicUrl = value;
    }

    public final void setTxtContent(String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.txtContent = value;
    }

    public final void setType(String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.type = value;
    }
}
