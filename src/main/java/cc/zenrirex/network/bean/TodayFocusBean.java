/*
 * Wraps one list of PostRecommend entries; its getter returns the stored list as is, possibly
 * null.
 */
package cc.zenrirex.network.bean;

import java.io.Serializable;
import java.util.List;

public final class TodayFocusBean implements Serializable {

    private List<PostRecommend> recommends;

    public final List<PostRecommend> getRecommends() {
        return recommends;
    }
}
