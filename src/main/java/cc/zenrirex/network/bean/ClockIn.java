/*
 * Clock-in data: a boxed count and an ordered list of ClockAwards. getAwardForClockCount picks
 * from that list the award whose position equals the count. The count is re-read on every step.
 */
package cc.zenrirex.network.bean;

import kotlin.collections.CollectionsKt;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

public final class ClockIn implements Serializable {

    private Integer clockCount;

    private List<ClockAwards> awards;

    public final List<ClockAwards> getAwards() {
        return this.awards;
    }

    public final Integer getClockCount() {
        return this.clockCount;
    }

    /**
     * Award at the position matching the current clock count (1-based), or null.
     */
    public final ClockAwards getAwardForClockCount() {
        Iterable awardList = awards;
        if (awardList != null) {
            int index = 0;
            Iterator it = awardList.iterator();
            while (it.hasNext()) {
                // Positions are 1-based: with clockCount 3, the third award (index 2) is returned.
                // A null count, 0, a negative count or a count larger than the list size yields
                // null.
                int nextIndex = index + 1;
                // Throws if the counter wraps past Integer.MAX_VALUE, rather than continuing with
                // a negative position.
                if (index < 0) {
                    CollectionsKt.throwIndexOverflow();
                }
                ClockAwards clockAwards = (ClockAwards) it.next();
                Integer count = getClockCount();
                if (count != null && nextIndex == count.intValue()) {
                    return clockAwards;
                }
                index = nextIndex;
            }
        }
        return null;
    }
}
