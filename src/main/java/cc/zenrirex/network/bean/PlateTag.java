/*
 * Pairs a label id and name with a nested Tag and optional picture and video URLs as a
 * Serializable value.
 */
package cc.zenrirex.network.bean;

import java.io.Serializable;

/**
 * <p>
 * 说明: 分区游戏标签
 */
public final class PlateTag implements Serializable {
    private Tag labelBasicDTO;
    private int localIndex;
    /**
     * labelId and labelName start as empty strings, so their getters return "" rather than null
     * unless reassigned; the URLs and the nested Tag start as null.
     */
    private String labelId = "";
    private String labelName = "";
    private String pictureUrl;
    private String videoUrl;
    
    public final Tag getLabelBasicDTO() {
        return this.labelBasicDTO;
    }

    public final String getLabelId() {
        return this.labelId;
    }

    public final String getLabelName() {
        return this.labelName;
    }

    public final String getPictureUrl() {
        return this.pictureUrl;
    }

    public final String getVideoUrl(){
        return this.videoUrl;
    }
}
