/*
 * Describes one label with its name, texts, URLs, counts, prices, scores, media lists, comment
 * data, recommendations and follow, wish and have states. Most fields are only read through plain
 * getters. A few, such as id, name, lowPrice, commentDto and the status values, also have setters
 * that store what they are given, except setStat, which rejects null. isTopic and isGameLabel turn
 * nullable Integer flags into plain booleans.
 */
package cc.zenrirex.network.bean;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Tag implements Serializable {
    private String id = "";
    private boolean followStat;
    private String introduce = "";
    private String labelUrl = "";
    private String name = "";
    private long followCount;
    private long participateCount;
    private List<ResourceUrl> pictureUrl;
    private Double lowPrice;
    private Float labelAvgScore;
    private Long labelSocreJoinCount;
    private final String gameLanguage = "";
    /**
     * gamePlatform is final with no initializer, so every constructor must assign it exactly once;
     * Tag() sets it to "".
     */
    private final String gamePlatform;
    private final String gamePrice = "";
    private final String officailWebsite = "";
    private String lowHistoryPrice;
    private String backGroundUrl;
    private String briefIntroduce;
    private List<GameConfigList> gameConfigList;
    private Integer clockStatus;
    private List<ResourceUrl> videoUrl;
    private List<GameTypeList> gameTypeList;
    private Total<List<GamePrice>> priceDTOPage;
    private GameComment commentDto;
    private List<LabelRecommendList> recommendGameTypeLabel;
    private Integer isTopic;

    private final String gamePublisher = "";
    private final String gameManufacturer = "";
    private final String gameConfig = "";

    private String saleTime = "";
    private String enName = "";
    private String gameType;
    private String shareLabelUrl;
    /**
     * A LinkedHashMap keeps entries in insertion order, and getLabelProportion hands out this same
     * map, so a caller that changes the returned map changes this Tag.
     */
    private final Map<String, Float> labelProportion = new LinkedHashMap();

    public final Map<String, Float> getLabelProportion() {
        return labelProportion;
    }

    private long viewCount;


    private Integer isGameLabel;

            public final String getGamePlatform() {
                return gamePlatform;
            }

            /**
             * stat starts as "1", and setStat rejects null. wishStat and haveStat start false but
             * are Boolean wrappers, and setHaveStat accepts null, so getHaveStat can return null.
             */
            private String stat = "1";
            private Boolean wishStat = false;
            private Boolean haveStat = false;

    public Tag() {
        // Assigns the final gamePlatform field; without this line the class would not compile.
        gamePlatform = "";
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final String getId() {
        return id;
    }

    public final void setFollowStat(boolean followStat) {
        this.followStat = followStat;
    }

    public final boolean getFollowStat() {
        return followStat;
    }

    public final String getIntroduce() {
        return introduce;
    }

    public final void setLabelUrl(String labelUrl) {
        this.labelUrl = labelUrl;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getName() {
        return name;
    }

    /**
     * setName has no null check, so name can be null; this returns "" in that case. For example,
     * after setName(null), getName() gives null but getNameOrEmpty() gives "".
     */
    public final String getNameOrEmpty() {
        String name = this.name;
        return name == null ? "" : name;
    }

    public final String getEnName() {
        return enName;
    }

    public final long getFollowCount() {
        return followCount;
    }

    public final long getParticipateCount() {
        return participateCount;
    }

    public final List<ResourceUrl> getPictureUrl() {
        return pictureUrl;
    }

    public final void setLowPrice(Double lowPrice) {
        this.lowPrice = lowPrice;
    }

    public final Double getLowPrice() {
        return lowPrice;
    }

    public final Float getLabelAvgScore() {
        return labelAvgScore;
    }

    public final Long getLabelSocreJoinCount() {
        return labelSocreJoinCount;
    }

    public final String getLowHistoryPrice() {
        return lowHistoryPrice;
    }

    public final String getBackGroundUrl() {
        return backGroundUrl;
    }

    public final String getBriefIntroduce() {
        return briefIntroduce;
    }

    public final String getLabelUrl() {
        return labelUrl;
    }

    public final List<GameConfigList> getGameConfigList() {
        return gameConfigList;
    }

    public final Integer getClockStatus() {
        return clockStatus;
    }

    public final Total<List<GamePrice>> getPriceDTOPage() {
        return priceDTOPage;
    }

    public final List<ResourceUrl> getVideoUrl() {
        return videoUrl;
    }

    public final List<GameTypeList> getGameTypeList() {
        return gameTypeList;
    }

    public final GameComment getCommentDto() {
        return commentDto;
    }

    public final boolean isTopic() {
        Integer num = isTopic;
        // True only when the flag is exactly 1; null, 0 or 2 all give false. The null test must
        // stay first, because comparing a null Integer with 1 unboxes it and throws
        // NullPointerException.
        return num != null && num == 1;
    }

    public final boolean isGameLabel() {
        Integer num = isGameLabel;
        // Uses the same rule for isGameLabel, whose raw Integer value getIsGameLabel also exposes.
        return num != null && num == 1;
    }

    public final List<LabelRecommendList> getRecommendGameTypeLabel() {
        return recommendGameTypeLabel;
    }

    public final String getSaleTime() {
        return saleTime;
    }

    public final String getShareLabelUrl() {
        return shareLabelUrl;
    }

    public final String getStat() {
        return stat;
    }

    public final void setStat(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        stat = str;
    }

    public final Boolean getWishStat() {
        return wishStat;
    }

    public final Integer getIsGameLabel() {
        return isGameLabel;
    }

    public final Boolean getHaveStat() {
        return haveStat;
    }

    public final void setIsTopic(Integer num) {
        isTopic = num;
    }

    public final Integer getIsTopic() {
        return isTopic;
    }

    public final void setHaveStat(Boolean bool) {
        haveStat = bool;
    }

    public final void setCommentDto(GameComment gameComment) {
        commentDto = gameComment;
    }
}
