/*
 * Holds a user's follower and following counts, a followed flag and an upvote string. fansCount
 * and followCount are final and fixed at 0L, and getUpvote is final and set to "" by the
 * constructor, so only followed can change through these methods.
 */
package cc.zenrirex.network.bean;

import java.io.Serializable;

/**
 *  用户信息
 *
 */
public final class UserData implements Serializable {

    private final Long fansCount = 0L;
    private final Long followCount = 0L;

    public final Long getFansCount() {
        return fansCount;
    }
    public final Long getFollowCount() {
        return followCount;
    }


    private boolean followed;
    public final boolean getFollowed() {
        return followed;
    }

    public final void setFollowed(boolean followed) {
        this.followed = followed;
    }


    private final String getUpvote;

    public UserData() {
        getUpvote = "";
    }

    public final String getUpvote() {
        return getUpvote;
    }

}
