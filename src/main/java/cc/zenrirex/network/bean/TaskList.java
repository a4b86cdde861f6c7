/*
 * Sums up a user's points tasks: the total and completed task counts, the total and completed
 * points, and the list of TaskDetailDTO entries. All fields are nullable wrappers read through
 * getters only. getRemainingTaskCount is the one derived value and is computed from taskCount and
 * completeTaskCount.
 */
package cc.zenrirex.network.bean;

import kotlin.ranges.RangesKt;

import java.io.Serializable;
import java.util.List;

/**
 *  用户积分总任务详情封装类
 *
 */

public final class TaskList implements Serializable {
    private Integer completeTaskCount;
    private Integer completeTaskIntegral;
    private Integer taskCount;
    private List<TaskDetailDTO> taskDetailDTO;
    private Integer taskIntegral;

    /**
     * 已完成的任务数量
     */
    public final Integer getCompleteTaskCount() {
        return completeTaskCount;
    }

    /**
     * 已完成的任务所积分的总和
     */
    public final Integer getCompleteTaskIntegral() {
        return completeTaskIntegral;
    }

    /**
     * 总的任务数量
     */
    public final Integer getTaskCount() {
        return taskCount;
    }

    public final List<TaskDetailDTO> getTaskDetailDTO() {
        return taskDetailDTO;
    }

    /**
     * 总共可以获得的积分
     */
    public final Integer getTaskIntegral() {
        return taskIntegral;
    }

    // tasks not yet completed; 0 when the task count is unknown
    public final int getRemainingTaskCount() {
        Integer integer = taskCount;
        if (integer == null) {
            return 0;
        }
        int intValue = integer.intValue();
        Integer completed = completeTaskCount;
        // A null completed count is treated as 0, and the difference is floored at 0. For example,
        // taskCount 5 with 2 completed gives 3, and 5 with 7 completed gives 0 instead of -2.
        return RangesKt.coerceAtLeast(intValue - (completed == null ? 0 : completed.intValue()), 0);
    }
}
