/*
 * Gathers the chosen option ids for one post. Callers add ids to the set returned by
 * getOptionalId.
 */
package cc.zenrirex.network.request;

import java.io.Serializable;
import java.util.LinkedHashSet;
import java.util.Set;

public final class UploadPostVoteRequest implements Serializable {
    /**
     * A LinkedHashSet drops duplicate ids and keeps insertion order, so adding 3, 1, 3 yields [3,
     * 1].
     */
    private final Set<Integer> optionalId = new LinkedHashSet<>();
    private String postId;

    public final Set<Integer> getOptionalId() {
        return this.optionalId;
    }

    public final void setPostId(String postId) {
        this.postId = postId;
    }
}
