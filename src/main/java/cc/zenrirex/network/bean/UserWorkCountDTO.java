/*
 * Holds a user's collect, post and shuoshuo counts as Long wrappers with getters only, so each can
 * be null rather than 0.
 */
package cc.zenrirex.network.bean;

import java.io.Serializable;

public final class UserWorkCountDTO implements Serializable {

    private Long collectCount;
    private Long postCount;
    private Long shuoshuoCount;

    public final Long getCollectCount() {
        return collectCount;
    }

    public final Long getPostCount() {
        return postCount;
    }

    public final Long getShuoshuoCount() {
        return shuoshuoCount;
    }
}
