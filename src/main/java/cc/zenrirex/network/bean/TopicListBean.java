/*
 * Describes one topic: id, name, picture URL, detail text, hot and comment degrees, and the
 * PostRecommend posts under it. Only id, name and picUrl can be set here, and those setters accept
 * null. The degrees are Long wrappers, so their getters return null rather than 0 when unset.
 */
package cc.zenrirex.network.bean;

import java.io.Serializable;
import java.util.List;

public final class TopicListBean implements Serializable{

    private Long commentDegree;
    private String detail;
    private Long hotDegree;
    private String id;
    private String name;
    private String picUrl;

    private List<PostRecommend> postDetailDtos ;


    public final Long getCommentDegree() {
        return commentDegree;
    }

    public final String getDetail() {
        return detail;
    }

    public final Long getHotDegree() {
        return hotDegree;
    }

    public final String getId() {
        return id;
    }

    public final String getName() {
        return name;
    }

    public final String getPicUrl() {
        return picUrl;
    }

    public final List<PostRecommend> getPostDetailDtos() {
        return postDetailDtos;
    }


    public final void setId(String str) {
        id = str;
    }

    public final void setName(String str) {
        this.name = str;
    }

    public final void setPicUrl(String str) {
        this.picUrl = str;
    }
}
