/*
 * Holds two Tag lists, followLabelList and recommendLabelList. Each starts null and stays null
 * unless filled.
 */
package cc.zenrirex.network.bean;

import java.io.Serializable;
import java.util.List;

public final class CommunityPostPublish implements Serializable {

    private List<Tag> followLabelList;

    private List<Tag> recommendLabelList;

    public final List<Tag> getFollowLabelList() {
        return this.followLabelList;
    }

    public final List<Tag> getRecommendLabelList() {
        return this.recommendLabelList;
    }
}
