/*
 * Serializable value for one lottery task with its completion status, completion times, name, type
 * and a numeric taskVal, plus two display helpers built on taskVal.
 */
package cc.zenrirex.network.bean;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public final class LotteryTasks implements Serializable {
    private Integer completeStatus;
    private Integer completeTimes;
    private String id;
    private Integer lotteryId;
    private String taskName;
    private Integer taskType;
    private Long taskVal;

    public final Integer getCompleteStatus() {
        return this.completeStatus;
    }

    public final String getId() {
        return this.id;
    }

    public final String getTaskName() {
        return this.taskName;
    }

    /**
     * Treats a null taskVal as 0 and multiplies by 100, so 5 gives "500" and null gives "0".
     */
    public final String formatTaskValue() {
        return String.valueOf((this.taskVal != null ? this.taskVal : Long.valueOf(0L)).longValue() * 100);
    }

    public final Long getTaskVal() {
        return this.taskVal;
    }

    /**
     * Adds the "x" prefix to formatTaskValue's result, giving "x500" for a taskVal of 5.
     */
    public final String formatTaskValueLabel() {
        return Intrinsics.stringPlus("x", formatTaskValue());
    }

    public final void setCompleteStatus(Integer num) {
        this.completeStatus = num;
    }
}
