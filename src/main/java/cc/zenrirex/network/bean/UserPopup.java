/*
 * Describes one popup by icon URL, id, link URL and platform number; the String fields have
 * getters only and may return null.
 */
package cc.zenrirex.network.bean;

import java.io.Serializable;

public final class UserPopup implements Serializable {
    private String iconUrl;
    private String id;
    private String linkUrl;
    private Integer platform;

    public final String getIconUrl() {
        return iconUrl;
    }

    public final String getId() {
        return id;
    }

    public final String getLinkUrl() {
        return linkUrl;
    }
}
