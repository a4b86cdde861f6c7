/*
 * Carries a CommentList with two Integer counters set to 0 and a Boolean flag set to false at
 * construction; only the list is exposed.
 */
package cc.zenrirex.network.bean;

import java.io.Serializable;

public final class CommentDto implements Serializable {

    private final Boolean fabulousStat = false;

    private final Integer fabulous = 0;

    private final Integer commentCount = 0;

    private CommentList commentDto;

    public final CommentList getCommentDto() {
        return this.commentDto;
    }
}
