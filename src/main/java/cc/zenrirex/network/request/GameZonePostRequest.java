/*
 * Serializable paged query whose page size is fixed at 20 by a final field, with String filters
 * for classification, label and target that stay null until set; the setters accept null.
 */
package cc.zenrirex.network.request;

import java.io.Serializable;

public final class GameZonePostRequest implements Serializable {
    private int pageNo;

    private final int pageSize;

    private String classification;

    private String labelId;

    private String targetId;

    public GameZonePostRequest() {
        pageSize = 20;
    }

    public final void setClassification(String classification) {
        this.classification = classification;
    }

    public final void setLabelId(String labelId) {
        this.labelId = labelId;
    }

    public final void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public final void setTargetId(String targetId) {
        this.targetId = targetId;
    }
}
