/*
 * Serializable value holding a zone's name, description and order text, with getters for name and
 * description.
 */
package cc.zenrirex.network.bean;

import java.io.Serializable;

public final class GameZoneList implements Serializable {
    private String desc;
    private String name;
    private String order;

    public final String getDesc() {
        return this.desc;
    }

    public final String getName() {
        return this.name;
    }
}
