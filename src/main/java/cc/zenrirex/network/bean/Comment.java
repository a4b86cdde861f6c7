/*
 * Wraps a CommentList entry with two long counters, fabulous and commentCount, and a boolean
 * fabulousStat. Setters exist for the entry, fabulous and fabulousStat, so those can be changed in
 * place after loading.
 */
package cc.zenrirex.network.bean;

import java.io.Serializable;

public final class Comment implements Serializable {

    private CommentList commentDto;

    private long fabulous;

    private long commentCount;

    private boolean fabulousStat;

    public final CommentList getCommentDto() {
        return this.commentDto;
    }

    public final long getFabulous() {
        return this.fabulous;
    }

    public final boolean isFabulousStat() {
        return this.fabulousStat;
    }

    public final void setCommentDto(CommentList commentDto) {
        this.commentDto = commentDto;
    }

    public final void setFabulous(long fabulous) {
        this.fabulous = fabulous;
    }

    public final void setFabulousStat(boolean fabulousStat) {
        this.fabulousStat = fabulousStat;
    }
}
