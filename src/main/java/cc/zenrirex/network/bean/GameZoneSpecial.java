/*
 * Describes one special zone as a Serializable value: its id, description, icon and background
 * image URLs, a background colour string and the Tag items listed under it. Every field is read
 * only through getters and starts as null.
 */
package cc.zenrirex.network.bean;

import java.io.Serializable;
import java.util.List;

public final class GameZoneSpecial implements Serializable {
    /**
     * Kept as plain text; this class does not parse or check the colour.
     */
    private String backGroundColor;
    private List<Tag> labelBasicList;
    private String specialBackGroundUrl;
    private String specialDesc;
    private String specialIconUrl;
    private String specialId;

    public final String getBackGroundColor() {
        return this.backGroundColor;
    }

    public final List<Tag> getLabelBasicList() {
        return this.labelBasicList;
    }

    public final String getSpecialBackGroundUrl() {
        return this.specialBackGroundUrl;
    }

    public final String getSpecialDesc() {
        return this.specialDesc;
    }

    public final String getSpecialIconUrl() {
        return this.specialIconUrl;
    }

    public final String getSpecialId() {
        return this.specialId;
    }
}
