/*
 * Holds one game type entry as a Serializable value. uiType starts at 0 rather than null, so
 * getUiType returns 0 until a setter changes it.
 */
package cc.zenrirex.network.bean;

import java.io.Serializable;

public final class GameTypeList implements Serializable {
    private String labelId;
    private String name;
    private String parentId;
    private String parentName;
    private String plateLabelId;
    private Integer uiType = 0;

    public final String getName() {
        return this.name;
    }

    public final String getPlateLabelId() {
        return this.plateLabelId;
    }

    public final Integer getUiType() {
        return this.uiType;
    }

    public final void setName(String str) {
        this.name = str;
    }

    /**
     * Accepts null, which replaces the default 0.
     */
    public final void setUiType(Integer num) {
        this.uiType = num;
    }
}
