/*
 * Holds a game count and a list of GamePrice entries, and hands the list out as a null-free copy.
 */
package cc.zenrirex.network.bean;

import kotlin.collections.CollectionsKt;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class UserGameLibrary implements Serializable {

    private Long count;
    private List<GamePrice> gamePriceList;

    public final Long getCount() {
        return count;
    }

    // never null: an empty list stands in for a missing game list
    public final List<GamePrice> getGamePriceList() {
        List<GamePrice> list = this.gamePriceList;
        List<GamePrice> result = null;
        if (list != null) {
            // Each call builds a fresh mutable copy with null entries dropped. For example, [a,
            // null, b] gives [a, b], and edits to the returned list never reach gamePriceList.
            List<GamePrice> filtered = CollectionsKt.filterNotNull(list);
            if (filtered != null) {
                result = CollectionsKt.toMutableList(filtered);
            }
        }
        return result == null ? new ArrayList<>() : result;
    }

}
