/*
 * Serializable pair of a vote description and an option string, both null until set. The setters
 * store whatever they receive, null included.
 */
package cc.zenrirex.network.request;

import java.io.Serializable;

public final class VoteOptionRequest implements Serializable {
    private String voteDesc;
    private String voteOption;

    public final String getVoteDesc() {
        return this.voteDesc;
    }

    public final void setVoteDesc(String voteDesc) {
        this.voteDesc = voteDesc;
    }

    public final String getVoteOption() {
        return this.voteOption;
    }

    public final void setVoteOption(String voteOption) {
        this.voteOption = voteOption;
    }
}
