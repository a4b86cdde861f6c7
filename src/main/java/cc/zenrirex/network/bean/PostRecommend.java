/*
 * Serializable post model whose derived views are computed from its raw fields; Search and
 * SocialMessageList in this package carry it. collectTags builds a tag list once from the admin
 * labels and the topic and caches it in tags. getPlainContent likewise caches the plain text of
 * the HTML postContent in postContentText. Media helpers scan pubLishFiles: hasVideo drives
 * getContentType, isPictureType and the link kind in buildShareText, and resolveCoverUrl feeds
 * getFirstMediaUrl. Title and content have literal backslash-n pairs turned into newlines when
 * they are set and again when they are read.
 */
package cc.zenrirex.network.bean;

import android.text.TextUtils;
import android.util.Base64;

import androidx.core.text.HtmlCompat;

import cc.zenrirex.database.bean.PublishPostBean;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;


public final class PostRecommend implements Serializable {
    /**
     * Defaults to "", but setPostTitle stores null when given null.
     */
    private String postTitle = "";
    private List<AchievementDTO> achievements;
    private List<String> empfehlen;
    private Long postViewCount;
    private long hotDegree;
    private int recommendType;
    /**
     * Starts as the string "0" rather than a number.
     */
    private String pageStart = "0";
    private Integer score = 0;

    private int personCheckStatus;
    private int machineCheckStatus;
    private int status;
    private String secretFile;
    private boolean isDraft;
    private int adPostType;

    /**
     * Returns the live list, or null when no files were set; hasVideo and getFirstMediaUrl both
     * handle null.
     */
    public final List<PublishFiles> getPubLishFiles() {
        return pubLishFiles;
    }

    public final PublishPostBean getPublishPostBean() {
        return publishPostBean;
    }

    public final int getRecommendType() {
        return recommendType;
    }

    public final long getReleaseTime() {
        return releaseTime;
    }

    public final Integer getScore() {
        return score;
    }

    public final String getSecretFile() {
        return secretFile;
    }

    public final String getShuoshuo() {
        return shuoshuo;
    }
    public final int getStatus() {
        return status;
    }


    /**
     * Built only while tags is empty, and later calls return that same list whatever isShareText
     * is; for example, a shared call after a normal call returns every admin label, not just the
     * first. With admin labels A (isTopic 0), T (isTopic 1), B (isTopic null) and topic "X"/"7",
     * share mode gives [A] and normal mode gives [A, B, topic X].
     */
    public final List<Tag> collectTags(boolean isShareText) {

        if (tags.isEmpty()) {
            if (isShareText) {
                List<Tag> filterList = null;
                List<Tag> tempAdminLabelDTOList = (List<Tag>) adminLabelDTOList;
                if (tempAdminLabelDTOList != null) {
                    filterList = new ArrayList<Tag>();
                    for (Tag t : tempAdminLabelDTOList) {
                        Integer isTopic = t.getIsTopic();
                        // Keeps labels whose isTopic is null or anything but 1, so topic-flagged
                        // admin labels never appear here; the topic comes only from topicName and
                        // topicId.
                        if (!(isTopic != null && isTopic == 1)) {
                            filterList.add(t);
                        }
                    }
                }
                if (filterList == null) {
                    filterList = new ArrayList<Tag>();
                }
                // Sharing shows only the first admin label
                if (!filterList.isEmpty()) {
                    tags.add(filterList.get(0));
                    return tags;
                }
                // The synthesized topic tag needs both a non-empty name and a non-empty id; if
                // either is missing, the list stays empty.
                if (TextUtils.isEmpty(topicName)) {
                    return tags;
                }
                if (TextUtils.isEmpty(topicId)) {
                    return tags;
                }
                Tag tag = new Tag();
                tag.setName(getTopicName());
                tag.setId(getTopicId());
                tag.setIsTopic(1);
                tags.add(tag);
            } else {

                // tag is the same list object as tags, so addAll fills the cache directly.
                List<Tag> tag = tags;
                List<Tag> filterList = null;
                List<Tag> tempAdminLabelDTOList = (List<Tag>) adminLabelDTOList;
                if (tempAdminLabelDTOList != null) {
                    filterList = new ArrayList<Tag>();
                    for (Tag t : tempAdminLabelDTOList) {
                        Integer isTopic = t.getIsTopic();
                        if (!(isTopic != null && isTopic == 1)) {
                            filterList.add(t);
                        }
                    }
                }
                if (filterList == null) {
                    filterList = new ArrayList<Tag>();
                }
                tag.addAll(filterList);
                if (TextUtils.isEmpty(topicName)) {
                    return tags;
                }
                if (TextUtils.isEmpty(topicId)) {
                    return tags;
                }
                // Appended after every admin label, so the topic tag is always last.
                Tag tag1 = new Tag();
                tag1.setName(getTopicName());
                tag1.setId(getTopicId());
                tag1.setIsTopic(1);
                tags.add(tag1);
            }
        }

        return tags;
    }

    public final String getTopicId() {
        return topicId;
    }

    public final String getTopicName() {
        return topicName;
    }

    public final String getTopicVisible() {
        return topicVisible;
    }

    public final String getUid() {
        return uid;
    }

    public final String getUserAvatarUrl() {
        return userAvatarUrl;
    }


    public final String getUserTitleOneColour() {
        return userTitleOneColour;
    }

    public final String getUserTitleOneName() {
        return userTitleOneName;
    }

    public final String getUserTitleOneUrl() {
        return userTitleOneUrl;
    }

    public final String getUserTitleTwoColour() {
        return userTitleTwoColour;
    }

    public final String getUserTitleTwoName() {
        return userTitleTwoName;
    }

    public final String getUserTitleTwoUrl() {
        return userTitleTwoUrl;
    }

    public final boolean isDraft() {
        return isDraft;
    }

    /**
     * Tests the unescaped content from getPostContent; it must both begin with "<" and end with
     * ">", so "<p>hi" counts as not HTML.
     */
    public final boolean isHtmlContent() {
        if (TextUtils.isEmpty(getPostContent())) {
            return false;
        }
        String content = getPostContent();
        if (content != null && StringsKt.startsWith(content, "<", false)) {
            if (StringsKt.endsWith(content, ">", false)) {
                return true;
            }
        }
        return false;
    }

    public final boolean isPictureType() {
        // True when the post is neither a shuoshuo post nor has any video file.
        return !(isShuoshuo() || hasVideo());
    }

    public final boolean isShuoshuo() {
        // Only the exact string "1" counts; null or any other value is false.
        return Intrinsics.areEqual(shuoshuo, "1");
    }

    public final boolean hasVideo() {
        if (getPubLishFiles() == null) {
            return false;
        }
        // A single file with a non-empty videoUrl is enough; picture-only files are ignored.
        for (PublishFiles file : getPubLishFiles()) {
            if (!TextUtils.isEmpty(file.getVideoUrl())) {
                return true;
            }
        }
        return false;
    }

    private boolean collectionStat;
    private long collections;
    private long comments;
    /**
     * Cache for getPlainContent; while it is null or empty the text is rebuilt.
     */
    private String postContentText;
    private int postType;
    private boolean fabulousStat;
    private long fabulous;
    private boolean followStat;
    private String nickName = "";
    private String jumpUrl = "";
    private String postUrl = "";
    private String shuoshuo;
    private String postId;
    private String postContent = "";
    /**
     * Final and non-null from construction, and getAdminLabelDTOList hands out this same mutable
     * list.
     */
    private final List<Tag> adminLabelDTOList = new ArrayList<Tag>();
    /**
     * Cache that collectTags fills once and then returns on every later call.
     */
    private final List<Tag> tags = new ArrayList<Tag>();
    private String topicId;
    private String topicName;
    private String topicVisible;
    private String uid = "0";
    private String userAvatarUrl = "";
    private String userTitleOneColour;
    private String userTitleOneName;
    private String userTitleOneUrl;
    private String userTitleTwoColour;
    private String userTitleTwoName;
    private String userTitleTwoUrl;
    private long releaseTime;
    private List<PublishFiles> pubLishFiles;
    private PublishPostBean publishPostBean;
    private int type;

    public final List<AchievementDTO> getAchievements() {
        return this.achievements;
    }

    public final void setCollectionStat(boolean z) {
        this.collectionStat = z;
    }

    public final int getAdPostType() {
        return this.adPostType;
    }

    public final void setCollections(long j) {
        this.collections = j;
    }

    public final List<Tag> getAdminLabelDTOList() {
        return this.adminLabelDTOList;
    }

    public final void setComments(long j) {
        this.comments = j;
    }

    /**
     * Default-argument bridge: when bit 0 of the mask is set, isShareText becomes false, whatever
     * value was passed.
     */
    public static List collectTags$default(PostRecommend postRecommend, boolean z, int i, Object obj) {
        if ((i & 1) != 0) {
            z = false;
        }
        return postRecommend.collectTags(z);
    }

    public final List<Tag> getCardBasic() {
        return this.cardBasic;
    }

    /**
     * Final list that starts empty; getCardBasic returns it directly.
     */
    private final List<Tag> cardBasic = new ArrayList<Tag>();

    public final void setDraft(boolean z) {
        this.isDraft = z;
    }

    public final boolean isCollectionStat() {
        return this.collectionStat;
    }

    public final void setFabulous(long j) {
        this.fabulous = j;
    }

    public final long getCollections() {
        return this.collections;
    }

    public final void setFabulousStat(boolean z) {
        this.fabulousStat = z;
    }

    public final long getComments() {
        return this.comments;
    }

    public final void setFollowStat(boolean z) {
        this.followStat = z;
    }

    public final String buildShareText() {
        String scheme;
        String id;
        // Opens the share text with the nickname, a fixed invitation message and the first arrow
        // marker.
        StringBuilder append2 = new StringBuilder().append(this.nickName).append("发布了一个作品，快来康康！\n").append("↑");
        // Video posts get the video deep-link prefix and all others the post prefix; both use
        // postId, which becomes the text "null" in the link when postId is null.
        if (hasVideo()) {
            id = this.postId;
            scheme = "gcapp://video?id=";
        } else {
            id = this.postId;
            scheme = "gcapp://post?id=";
        }

        // The deep link is embedded Base64-encoded between the arrows
        byte[] encoded = Base64.encode(StringsKt.replace(Intrinsics.stringPlus(scheme, id), "\n", "", false).getBytes(Charsets.UTF_8), 0);
        // Final layout: message, arrow, encoded link, arrow, newline, postUrl, then a closing
        // instruction line.
        return append2.append(StringsKt.replace(new String(encoded, Charsets.UTF_8), "\n", "", false)).append("↑\n").append(this.postUrl).append("，复制本条信息，打开【示例】App查看精彩内容！").toString();
    }

    public final void setPostContent(String str) {
        // A null argument stays null; getPostContent repeats the same replacement, which changes
        // nothing on text already converted.
        this.postContent = (str != null ? StringsKt.replace(str, "\\n", "\n", false) : null);
    }

    public final String getFirstMediaUrl() {
        // Returns "" rather than null when there are no files.
        if (pubLishFiles == null || pubLishFiles.isEmpty()) {
            return "";
        }
        int size = pubLishFiles.size();
        int i = 0;
        // Walks the files in order and returns the first non-empty cover, so a first file with
        // neither URL is skipped in favour of the next.
        while (i < size) {
            int i2 = i + 1;
            String resolveCoverUrl = resolveCoverUrl(pubLishFiles.get(i));
            if (resolveCoverUrl.length() > 0) {
                return resolveCoverUrl;
            }
            i = i2;
        }
        return "";
    }

    public final void setPostTitle(String str) {
        this.postTitle = (str != null ? (String) StringsKt.replace(str, "\\n", "\n", false) : null);
    }

    /**
     * A picture URL wins. Otherwise a video URL that passes the "http:" or "https:" check gets a first-frame
     * suffix, and other video URLs are returned as they are. Never null: the result is "" when
     * neither URL is set.
     */
    public final String resolveCoverUrl(PublishFiles publishFiles) {
        String pictureUrl;
        if (TextUtils.isEmpty(publishFiles.getPictureUrl())) {
            if (!TextUtils.isEmpty(publishFiles.getVideoUrl())) {
                pictureUrl = publishFiles.getVideoUrl();
                String str = (StringsKt.startsWith(pictureUrl, "http:", false) || StringsKt.startsWith(pictureUrl, "https:", false)) ? pictureUrl : null;
                if (str != null) {
                    // Video cover: first frame of the video
                    return Intrinsics.stringPlus(str, "?vframe/jpg/offset/0");
                }
                pictureUrl = publishFiles.getVideoUrl();
                pictureUrl = pictureUrl != null ? pictureUrl : "";
            } else {
                pictureUrl = "";
            }
        } else {
            pictureUrl = publishFiles.getPictureUrl();
        }

        return pictureUrl != null ? pictureUrl : "";
    }

    public final void setPubLishFiles(List<PublishFiles> list) {
        this.pubLishFiles = list;
    }

    public final long getFabulous() {
        return this.fabulous;
    }

    public final void setPublishPostBean(PublishPostBean bean) {
        this.publishPostBean = bean;
    }

    public final boolean isFabulousStat() {
        return this.fabulousStat;
    }

    public final void setReleaseTime(long j) {
        this.releaseTime = j;
    }

    public final boolean isFollowStat() {
        return this.followStat;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final long getHotDegree() {
        return this.hotDegree;
    }

    public final void setUid(String str) {
        this.uid = (str);
    }

    public final String getJumpUrl() {
        return this.jumpUrl;
    }

    public final int getMachineCheckStatus() {
        return this.machineCheckStatus;
    }

    public final String getNickName() {
        return this.nickName;
    }

    // Reduces the HTML post content to its plain text and caches the result
    public final String getPlainContent() {
        // setPostContent does not clear this cache, so once a non-empty result is stored, later
        // content changes are not reflected; an empty result is recomputed on every call.
        if (TextUtils.isEmpty(this.postContentText)) {
            StringBuilder stringBuilder = new StringBuilder();
            String str = getPostContent();
            if (str == null) {
                str = "";
            } else {
                // Turns literal escaped angle-bracket sequences back into "<" and ">" so the split
                // below can find the tags.
                str = StringsKt.replace(str, "\\u003C", "<", false);
                str = StringsKt.replace(str, "\\u003E", ">", false);
            }
            // Removes one fixed image-caption placeholder heading, then splits on "<" with no
            // limit. For example, "intro<p>Hello</p><div>x</div>" gives ["intro", "p>Hello",
            // "/p>", "div>x", "/div>"].
            List<String> sp = StringsKt.split(StringsKt.replace(str, "<h4 class=\"img-desc\">添加图注</h4>", "", false), new String[]{"<"}, false, 0);
            int i2 = 0;
            for (String s : sp) {
                int index = i2 + 1;
                if (i2 >= 0) {
                    // Pieces that start with "div" or "/div" are dropped whole, so text right
                    // after a div tag is lost; in the example above, "x" never appears.
                    if (!(StringsKt.startsWith(s, "div", false) || StringsKt.startsWith(s, "/div", false))) {
                        // The first piece comes before any "<", so all of it is text.
                        if (i2 == 0) {
                            stringBuilder.append(HtmlCompat.fromHtml(s, 0));
                        } else {
                            int j2 = 0;
                            for (String t : StringsKt.split(s, new String[]{">"}, false, 0)) {
                                int i4 = j2 + 1;
                                if (j2 >= 0) {
                                    // Splitting "p>Hello" on ">" gives ["p", "Hello"]; the
                                    // odd-indexed part is the text after the tag, so "Hello" is
                                    // kept. The example above therefore ends up as "introHello".
                                    if (j2 % 2 == 1) {
                                        stringBuilder.append(HtmlCompat.fromHtml(t, 0));
                                    }
                                    j2 = i4;
                                } else {
                                    CollectionsKt.throwIndexOverflow();
                                    throw null;
                                }
                            }
                        }
                    }
                    i2 = index;
                } else {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }
            }

            // Trims surrounding whitespace before caching, so content that is only markup caches
            // "" and is rebuilt next time.
            String plainText = StringsKt.trim(stringBuilder).toString();
            this.postContentText = plainText;
            return (plainText != null) ? plainText : "";
        }

        return this.postContentText == null ? "" : this.postContentText;
    }

    public final int getPersonCheckStatus() {
        int i = this.personCheckStatus;
        // A stored 3 is reported as 0; every other value passes through unchanged.
        return i == 3 ? 0 : i;
    }

    public final String getPostContent() {
        return this.postContent != null ? StringsKt.replace(this.postContent, "\\n", "\n", false) : null;
    }

    public final String getPostId() {
        return this.postId;
    }

    public final int getContentType() {
        // 2 for any post with a video file, otherwise 1.
        return hasVideo() ? 2 : 1;
    }

    public final String getPostTitle() {
        return this.postTitle != null ? StringsKt.replace(this.postTitle, "\\n", "\n", false) : null;
    }

    public final int getPostType() {
        return this.postType;
    }

    public final String getPostUrl() {
        return this.postUrl;
    }

    public final Long getPostViewCount() {
        return this.postViewCount;
    }

    // Read and set by PostTextActivity: the background (remain) and its url, the reward product and
    // link (dash) sections, the share and report flags and when like/collect last changed.
    private String remain;
    private String remainUrl;
    private boolean isRemain;
    private boolean isProduct;
    private boolean isDash;
    private boolean shareable;
    private boolean report;
    private long lastUpdateFabulous;
    private long lastUpdateCollect;

    public final void setPostId(String postId) { this.postId = postId; }
    public final String getRemain() { return this.remain; }
    public final String getRemainUrl() { return this.remainUrl; }
    public final boolean isRemain() { return this.isRemain; }
    public final boolean isProduct() { return this.isProduct; }
    public final boolean isDash() { return this.isDash; }
    public final boolean getShareable() { return this.shareable; }
    public final void setShareable(boolean shareable) { this.shareable = shareable; }
    public final void setReport(boolean report) { this.report = report; }
    public final long getLastUpdateFabulous() { return this.lastUpdateFabulous; }
    public final void setLastUpdateFabulous(long time) { this.lastUpdateFabulous = time; }
    public final long getLastUpdateCollect() { return this.lastUpdateCollect; }
    public final void setLastUpdateCollect(long time) { this.lastUpdateCollect = time; }
}
