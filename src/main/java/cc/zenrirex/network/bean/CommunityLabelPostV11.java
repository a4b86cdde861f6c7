/*
 * Pairs a list of PostRecommend entries with a list of TopicListBean entries. Both start null and
 * have only getters.
 */
package cc.zenrirex.network.bean;

import java.io.Serializable;
import java.util.List;

public final class CommunityLabelPostV11 implements Serializable {

    private List<PostRecommend> postDetailList;

    private List<TopicListBean> topicList;

    public final List<PostRecommend> getPostDetailList() {
        return this.postDetailList;
    }

    public final List<TopicListBean> getTopicList() {
        return topicList;
    }
}
