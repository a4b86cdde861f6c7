/*
 * Serializable value for one hot-word entry with id, name and stat text; each field starts as an
 * empty string rather than null.
 */
package cc.zenrirex.network.bean;

import java.io.Serializable;

public final class HotWord implements Serializable {
    private String id = "";
    private String name = "";
    private String stat = "";

    public final String getId() {
        return this.id;
    }

    public final String getName() {
        return this.name;
    }

    public final String getStat() {
        return this.stat;
    }
}
