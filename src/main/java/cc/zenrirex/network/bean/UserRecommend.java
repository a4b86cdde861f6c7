/*
 * Extends UserInfo with the recent PostRecommend posts of a recommended user; that list may be
 * null.
 */
package cc.zenrirex.network.bean;

import java.util.List;

public final class UserRecommend extends UserInfo {

    private List<PostRecommend> recentPosts;

    public final List<PostRecommend> getRecentPosts() {
        return recentPosts;
    }
}
