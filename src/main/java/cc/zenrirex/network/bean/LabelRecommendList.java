/*
 * Serializable value for one recommended label: id, name, image URL, participant count, a priority
 * string and lists of game configs and types. Getters return the stored references unchanged, and
 * participateCount is a boxed Long that may be null.
 */
package cc.zenrirex.network.bean;

import java.io.Serializable;
import java.util.List;

public final class LabelRecommendList implements Serializable {
    private List<GameConfigList> gameConfigList;
    private List<GameTypeList> gameTypeDTOList;
    private String id;
    private String labelUrl;
    private String name;
    private Long participateCount;
    private String recommendPriority;

    public final List<GameConfigList> getGameConfigList() {
        return this.gameConfigList;
    }

    public final String getId() {
        return this.id;
    }

    public final String getLabelUrl() {
        return this.labelUrl;
    }

    public final String getName() {
        return this.name;
    }

    public final Long getParticipateCount() {
        return this.participateCount;
    }
}
