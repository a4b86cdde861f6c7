/*
 * Holds one lottery's details as a Serializable value and adds display and sharing helpers.
 * buildShareText builds a share message from prizeName, id and a given invite code, with a
 * Base64-encoded deep link in the middle; formatSelfLotteryCount scales the stored count by 100.
 * participateStatus, receiveStat and selfLotteryCount have setters, so the helpers read whatever
 * value was last set.
 */
package cc.zenrirex.network.bean;

import android.util.Base64;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import java.io.Serializable;
import java.util.List;

public final class LotteryDetail implements Serializable {
    private String bannerPicUrl;
    private String detail;
    private String endTime;
    private String id;
    private String inviteConfigNumber;
    private String invitedNumber;
    private List<LotteryTasks> lotteryTasks;
    private Boolean lotteryWinStat;
    private String number;
    private List<String> participantHeaderImgUrls;
    private String participateStatus;
    private String priority;
    private String prizeName;
    private String productPicUrl;

    private Boolean receiveStat;

    private Long selfLotteryCount;
    private String startTime;
    private String title;
    private String top;
    private String userCount;
    private Long val;

    public final String getBannerPicUrl() {
        return this.bannerPicUrl;
    }

    /**
     * Builds the share text: prize name, a Base64-encoded deep link and the invite code.
     */
    public final String buildShareText(String str) {
        // Empty string used as the fallback for null input and as the replacement for removed
        // newlines.
        String name = "";
        StringBuilder append = new StringBuilder().append("我在红玩0元抽奖，奖品是：");
        String prizeName = this.prizeName;
        StringBuilder append2 = append.append(prizeName != null ? prizeName : name).append("。↑");
        StringBuilder stringBuilder = new StringBuilder();
        // The link is built apart from the message so that only it is Base64-encoded; a null id
        // appears as the text "null".
        stringBuilder.append("gcapp://luckydetail?id=");

        stringBuilder.append(this.id).append("&code=");

        // A null invite code becomes empty, so the link then ends in "code=".
        String inviteCode = str;
        if (inviteCode == null) {
            inviteCode = name;
        }
        stringBuilder.append(inviteCode);

        // Removes newlines from the raw link before encoding.
        String link = StringsKt.replace(stringBuilder.toString(), "\n", name, false);
        byte[] bytes = link.getBytes(Charsets.UTF_8);
        Intrinsics.checkNotNullExpressionValue(bytes, "this as java.lang.String).getBytes(charset)");
        // Flag 0 is Base64.DEFAULT, which breaks long output into lines; the next line removes
        // those breaks so the encoded link stays on one line of the message.
        byte[] encoded = Base64.encode(bytes, 0);
        Intrinsics.checkNotNullExpressionValue(encoded, "encode(\n                …e64.DEFAULT\n            )");
        // Appends the one-line encoded link, a closing arrow with fixed text and the invite code
        // again, a null code showing as empty.
        return append2.append(StringsKt.replace(StringsKt.decodeToString(encoded), "\n", name, false)).append("↑复制到红玩app为我助力吧！我的邀请码是：").append(str == null ? name : str).toString();
    }

    public final String getDetail() {
        return this.detail;
    }

    public final String getEndTime() {
        return this.endTime;
    }

    public final String getId() {
        return this.id;
    }

    public final String getInviteConfigNumber() {
        return this.inviteConfigNumber;
    }

    public final String getInvitedNumber() {
        return this.invitedNumber;
    }

    public final Boolean getLotteryWinStat() {
        return this.lotteryWinStat;
    }

    public final String getNumber() {
        return this.number;
    }

    public final List<String> getParticipantHeaderImgUrls() {
        return this.participantHeaderImgUrls;
    }

    public final String getParticipateStatus() {
        return this.participateStatus;
    }

    public final String getProductPicUrl() {
        return this.productPicUrl;
    }

    public final Boolean getReceiveStat() {
        return this.receiveStat;
    }

    public final Long getSelfLotteryCount() {
        return this.selfLotteryCount;
    }

    public final String formatSelfLotteryCount() {
        // A null count is treated as 0, giving "x0"; a count of 3 gives 3 * 100 = 300, so "x300".
        return Intrinsics.stringPlus("x", (this.selfLotteryCount != null ? this.selfLotteryCount : Long.valueOf(0L)).longValue() * 100);
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getTop() {
        return this.top;
    }

    public final String getUserCount() {
        return this.userCount;
    }

    public final Long getVal() {
        return this.val;
    }

    public final void setParticipateStatus(String str) {
        this.participateStatus = str;
    }

    public final void setReceiveStat(Boolean bool) {
        this.receiveStat = bool;
    }

    public final void setSelfLotteryCount(Long selfLotteryCount) {
        this.selfLotteryCount = selfLotteryCount;
    }
}
