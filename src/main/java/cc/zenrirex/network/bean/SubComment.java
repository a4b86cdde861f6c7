/*
 * Serializable sub-comment wrapper that holds a like count, the user's like state and the
 * SubCommentList payload.
 */
package cc.zenrirex.network.bean;

import java.io.Serializable;

public final class SubComment implements Serializable {
    private long fabulous;
    private boolean fabulousStat;
    private SubCommentList subCommentDTO;

    public final long getFabulous() {
        return this.fabulous;
    }

    public final boolean isFabulousStat() {
        return this.fabulousStat;
    }

    public final SubCommentList getSubCommentDTO() {
        return this.subCommentDTO;
    }

    /**
     * The like count and like state have setters, so they can be changed in place.
     */
    public final void setFabulous(long j) {
        this.fabulous = j;
    }

    public final void setFabulousStat(boolean fabulousStat) {
        this.fabulousStat = fabulousStat;
    }

    public final void setSubCommentDTO(SubCommentList subCommentList) {
        this.subCommentDTO = subCommentList;
    }
}
