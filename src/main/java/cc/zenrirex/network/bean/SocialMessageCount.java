/*
 * Serializable set of unread counts for five message kinds. getTotalCount adds them together, and
 * hasAnyMessage reports whether any one is non-zero.
 */
package cc.zenrirex.network.bean;

import java.io.Serializable;

public final class SocialMessageCount implements Serializable {
    private long comment;
    private long fans;
    private long like;
    private long push;
    private long system;

    public final long getTotalCount() {
        // For comment 2, like 3 and the rest 0, the total is 5.
        return this.comment + this.fans + this.like + this.push + this.system;
    }

    public final long getComment() {
        return this.comment;
    }

    public final long getFans() {
        return this.fans;
    }

    public final long getLike() {
        return this.like;
    }

    public final long getPush() {
        return this.push;
    }

    public final long getSystem() {
        return this.system;
    }

    public final boolean hasAnyMessage() {
        // True as soon as any counter is non-zero, including a negative one; it does not look at
        // the total.
        return !(this.comment == 0 && this.fans == 0 && this.like == 0 && this.push == 0 && this.system == 0);
    }
}
