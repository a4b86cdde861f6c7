/*
 * Post style with a code, id, name, description and a SecondaryClassDTO sub-list. The constructor
 * sets desc and name to empty strings, while code, id and the list start null.
 */
package cc.zenrirex.network.bean;

import java.io.Serializable;
import java.util.List;

public final class CommunityPostStyle implements Serializable {

    private final String desc;

    private final String name;

    private Integer code;

    private String id;

    private List<SecondaryClassDTO> secondaryClassDTOList;

    public CommunityPostStyle() {
        desc = "";
        name = "";
    }

    public final Integer getCode() {
        return this.code;
    }

    public final String getDesc() {
        return this.desc;
    }

    public final List<SecondaryClassDTO> getSecondaryClassDTOList() {
        return this.secondaryClassDTOList;
    }
}
