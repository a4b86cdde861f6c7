/*
 * Groups a list of GameZoneList entries with a list of Tag items into one Serializable value; both
 * lists are returned as stored and may be null.
 */
package cc.zenrirex.network.bean;

import java.io.Serializable;
import java.util.List;

public final class GameZoneMenu implements Serializable {
    private List<GameZoneList> gameZoneList;
    private List<Tag> labelBasicList;

    public final List<GameZoneList> getGameZoneList() {
        return this.gameZoneList;
    }

    public final List<Tag> getLabelBasicList() {
        return this.labelBasicList;
    }
}
