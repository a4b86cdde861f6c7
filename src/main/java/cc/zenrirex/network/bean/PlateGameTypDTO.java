/*
 * Serializable entry for one game shown in a plate: names, prices, region, language, score, image
 * URL, a single GameConfigList and a follow flag.
 */
package cc.zenrirex.network.bean;

import java.io.Serializable;

public final class PlateGameTypDTO implements Serializable {
    private String cnPrice;
    private String enName;
    /**
     * Boxed Boolean, so the follow state can be true, false or null; setFollowStat is the only
     * setter and accepts null.
     */
    private Boolean followStat;
    private GameConfigList gameConfigDTO;
    private String gameLanguage;
    private String labelId;
    /**
     * The score is text here, unlike the Double in LabelGameDTO and the Float in GamePrice, so it
     * must be parsed before numeric use.
     */
    private String labelScore;
    private String labelUrl;
    private String name;
    private String originalPrice;
    private String region;

    public final String getCnPrice() {
        return this.cnPrice;
    }

    public final String getEnName() {
        return this.enName;
    }

    public final Boolean getFollowStat() {
        return this.followStat;
    }

    public final GameConfigList getGameConfigDTO() {
        return this.gameConfigDTO;
    }

    public final String getLabelId() {
        return this.labelId;
    }

    public final String getLabelScore() {
        return this.labelScore;
    }

    public final String getLabelUrl() {
        return this.labelUrl;
    }

    public final String getName() {
        return this.name;
    }

    public final String getOriginalPrice() {
        return this.originalPrice;
    }

    public final String getRegion() {
        return this.region;
    }

    public final void setFollowStat(Boolean bool) {
        this.followStat = bool;
    }
}
