/*
 * One community plate with id, name and a list of PlateTag children. The list starts null, and
 * setChildrenLabel swaps in the given list as-is, without copying it.
 */
package cc.zenrirex.network.bean;

import java.io.Serializable;
import java.util.List;

public final class CommunityPlate implements Serializable {

    private String id;

    private String name;

    private List<PlateTag> childrenLabel;

    private int localIndex;

    public final List<PlateTag> getChildrenLabel() {
        return this.childrenLabel;
    }

    public final String getId() {
        return this.id;
    }

    public final String getName() {
        return this.name;
    }

    public final void setChildrenLabel(List<PlateTag> childrenLabel) {
        this.childrenLabel = childrenLabel;
    }
}
