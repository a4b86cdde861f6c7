/*
 * Serializable summary of one game under a label: names, price, score, image URL, config and type
 * lists, plus a follow flag. followStat is a primitive boolean, so it defaults to false rather
 * than null, and it is the only field with a setter, letting that flag be changed in place.
 */
package cc.zenrirex.network.bean;

import java.io.Serializable;
import java.util.List;

public final class LabelGameDTO implements Serializable {
    private String cnPrice;
    private String enName;
    private boolean followStat;
    private List<GameConfigList> gameConfigList;
    private List<GameTypeList> gameTypeDTOList;
    private Integer isTotalCh;
    private String labelId;
    private Double labelScore;
    private String labelUrl;
    private String name;

    public final String getEnName() {
        return this.enName;
    }

    public final boolean isFollowStat() {
        return this.followStat;
    }

    public final List<GameConfigList> getGameConfigList() {
        return this.gameConfigList;
    }

    public final String getLabelId() {
        return this.labelId;
    }

    public final String getLabelUrl() {
        return this.labelUrl;
    }

    public final String getName() {
        return this.name;
    }

    public final void setFollowStat(boolean followStat) {
        this.followStat = followStat;
    }
}
