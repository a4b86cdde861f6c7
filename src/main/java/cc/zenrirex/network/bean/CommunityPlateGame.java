/*
 * Links a plate id and its parent's id and name to a list of PlateGameTypDTO entries. The list
 * starts null and setPlateGameTypDTOList replaces it as a whole.
 */
package cc.zenrirex.network.bean;

import java.io.Serializable;
import java.util.List;

public final class CommunityPlateGame implements Serializable {

    private String plateId;

    private String plateParentId;

    private String plateParentName;

    private List<PlateGameTypDTO> plateGameTypDTOList;

    public final List<PlateGameTypDTO> getPlateGameTypDTOList() {
        return this.plateGameTypDTOList;
    }

    public final String getPlateId() {
        return this.plateId;
    }

    public final String getPlateParentName() {
        return this.plateParentName;
    }

    public final void setPlateGameTypDTOList(List<PlateGameTypDTO> plateGameTypDTOList) {
        this.plateGameTypDTOList = plateGameTypDTOList;
    }
}
