/*
 * Groups a titled, typed list of LotteryTasks into a Serializable value and searches it for the
 * first task whose completion status is zero, negative or unset.
 */
package cc.zenrirex.network.bean;

import kotlin.collections.CollectionsKt;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

public final class LotteryTaskDetail implements Serializable {
    private List<LotteryTasks> tasks;
    private String title;
    private String type;

    /**
     * Returns the first task whose completion status is not positive, or null.
     */
    public final LotteryTasks findFirstIncompleteTask() {
        // A null task list returns null, the same result as a list where every task has a positive
        // status.
        List<LotteryTasks> list = this.tasks;
        Object obj = null;
        if (list != null) {
            Iterator<LotteryTasks> it = list.iterator();
            int index = 0;
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                LotteryTasks element = it.next();
                int nextIndex = index + 1;
                // Guards the position counter against int overflow while walking the list.
                if (index < 0) {
                    CollectionsKt.throwIndexOverflow();
                }
                Integer completeStatus = element.getCompleteStatus();
                // A null status counts as 0, so for statuses [1, null, 0] the second task is
                // returned and the search stops there.
                if ((completeStatus != null ? completeStatus : Integer.valueOf(0)).intValue() <= 0) {
                    obj = element;
                    break;
                }
                index = nextIndex;
            }
        }
        return (LotteryTasks) obj;
    }

    public final List<LotteryTasks> getTasks() {
        return this.tasks;
    }

    public final String getTitle() {
        return this.title;
    }
}
