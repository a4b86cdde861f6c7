/*
 * Holds the comment list and loading flag for one comment view as two plain mutable fields with
 * accessors.
 */
package app.community.search;

import cc.zenrirex.network.bean.Comment;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class CommentState {
    public boolean loading;

    public List<Comment> comments = new ArrayList<>();

    public final List<Comment> getComments() {
        return comments;
    }

    public final boolean isLoading() {
        return loading;
    }

    public final void setComments(List<Comment> list) {
        // The Kotlin runtime check throws on a null list, so comments is never set to null through
        // this setter.
        Intrinsics.checkNotNullParameter(list, "<set-?>");
        comments = list;
    }

    public final void setLoading(boolean loading) {
        this.loading = loading;
    }
}
