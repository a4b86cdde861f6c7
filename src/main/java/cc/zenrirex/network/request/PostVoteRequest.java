/*
 * Serializable vote settings that keep two option lists side by side: VoteOptionRequest entries in
 * voteOptions and VoteOption entries in localVoteOption. The constructor sets voteMulti and
 * voteType to 1 and both lists to new empty ArrayLists, while the title and deadline stay null
 * until set.
 */
package cc.zenrirex.network.request;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 *  投票
 */
public final class PostVoteRequest implements Serializable {

    private String voteTitle;
    // 投票截止时间
    private String voteDeadline;
    // 是否多选
    private int voteMulti;
    // 投票类型
    private int voteType;
    // 投票列表
    private List<VoteOptionRequest> voteOptions;
    private List<VoteOption> localVoteOption;

    public PostVoteRequest() {
        voteMulti = 1;
        voteType = 1;
        voteOptions = new ArrayList<>();
        localVoteOption = new ArrayList<>();
    }

    public final List<VoteOption> getLocalVoteOption() {
        return localVoteOption;
    }

    public final String getVoteDeadline() {
        return voteDeadline;
    }

    public final int getVoteMulti() {
        return voteMulti;
    }

    /**
     * Returns the stored list itself, so changes made through it affect this object.
     */
    public final List<VoteOptionRequest> getVoteOptions() {
        return voteOptions;
    }

    public final String getVoteTitle() {
        return voteTitle;
    }

    public final int getVoteType() {
        return voteType;
    }

    /**
     * Accepts null, unlike setVoteOptions, which throws on null, so getLocalVoteOption may return
     * null after this call.
     */
    public final void setLocalVoteOption(List<VoteOption> value) {
        this.localVoteOption = value;
    }

    public final void setVoteDeadline(String value) {
        this.voteDeadline = value;
    }

    public final void setVoteMulti(int value) {
        this.voteMulti = value;
    }

    public final void setVoteOptions(List<VoteOptionRequest> value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.voteOptions = value;
    }

    public final void setVoteTitle(String value) {
        this.voteTitle = value;
    }

    public final void setVoteType(int value) {
        this.voteType = value;
    }
}
