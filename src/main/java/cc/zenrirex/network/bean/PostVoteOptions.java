/*
 * Serializable vote option holding its nullable count, description and text;
 * PostVoteDetail.getCounts adds up the counts.
 */
package cc.zenrirex.network.bean;

import java.io.Serializable;

public final class PostVoteOptions implements Serializable {
    private Long optionCount;
    private String optionDesc;
    private String optionTxt;

    public final Long getOptionCount() {
        return this.optionCount;
    }

    public final String getOptionDesc() {
        return this.optionDesc;
    }

    public final String getOptionTxt() {
        return this.optionTxt;
    }
}
