/*
 * Serializable search result that groups the matching labels, posts, topics and users into
 * separate lists; any of them may be null.
 */
package cc.zenrirex.network.bean;

import java.io.Serializable;
import java.util.List;

public final class Search implements Serializable {
    private List<Tag> labels;
    private List<PostRecommend> postDTOS;
    private List<TopicListBean> topicList;
    private List<UserInfo> userInfoDTOS;

    public final List<Tag> getLabels() {
        return this.labels;
    }

    public final List<PostRecommend> getPostDTOS() {
        return this.postDTOS;
    }

    public final List<TopicListBean> getTopicList() {
        return this.topicList;
    }

    public final List<UserInfo> getUserInfoDTOS() {
        return this.userInfoDTOS;
    }
}
