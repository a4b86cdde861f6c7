/*
 * Serializable vote description: the title, type, deadline, multi-choice flag and expiry, a list
 * of PostVoteOptions and the ids the user selected. getCounts fills in a missing total from the
 * option counts and stores it, so the sum is only computed the first time.
 */
package cc.zenrirex.network.bean;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

public final class PostVoteDetail implements Serializable {
    private Long counts;
    private String postId;
    private List<PostVoteOptions> options;
    private Boolean expire;
    private String voteType;
    private String voteTitle;
    private String voteDeadline;
    private String voteMulti;
    private Long votePersonCount;
    private List<String> selectedOptionIds;
    private String userId;

    // Sums the option counts once when the server sent no total
    public final Long getCounts() {
        // Runs only when counts is null. The computed value replaces it, so options changed later
        // do not update it, and a total of 0 is never recomputed.
        if (this.counts == null) {
            this.counts = 0L;
            if (this.options != null) {
                Iterator<PostVoteOptions> it = this.options.iterator();

                while (it.hasNext()) {
                    long current = this.counts;
                    PostVoteOptions option = it.next();
                    Long optionCount = option.getOptionCount();
                    // Null option counts add 0; for counts 3, null and 5 the total is 8.
                    this.counts = current + (optionCount == null ? 0L : optionCount);
                }
            }
        }

        Long total = this.counts;
        if (total == null) {
            total = 0L;
        }

        return total;
    }

    public final Boolean getExpire() {
        return this.expire;
    }

    public final List<PostVoteOptions> getOptions() {
        return this.options;
    }

    public final List<String> getSelectedOptionIds() {
        return this.selectedOptionIds;
    }

    public final String getVoteDeadline() {
        return this.voteDeadline;
    }

    public final String getVoteMulti() {
        return this.voteMulti;
    }

    public final Long getVotePersonCount() {
        return this.votePersonCount;
    }

    public final String getVoteTitle() {
        return this.voteTitle;
    }

    public final String getVoteType() {
        return this.voteType;
    }
}
