/*
 * Carries price and catalogue data for one game as a Serializable value, with getters for most
 * fields and two helpers that turn stored discount fields into display values. parseDiscountLast
 * converts the text field discountLast to an int, and formatDiscountPercent turns the Float
 * discountValue into a signed percent string. Neither helper changes state, so they can be called
 * in any order and any number of times.
 */
package cc.zenrirex.network.bean;

import app.util.Logger;

import java.io.Serializable;
import java.util.List;

public final class GamePrice implements Serializable {
    private String cnName;
    private String cnPrice;
    private String currentLowestPrice;
    private String discountLast;
    private Float discountValue;
    private String enName;
    private long followCount;
    private List<GameConfigList> gameConfigList;
    private String gameIcon;
    private String gameLanguage;
    private String gamePlatform;
    private String gameSize;
    private String gameType;
    private List<GameTypeList> gameTypeList;
    private String id;
    private Float labelScore;
    private String lowestPriceHistory;
    private String lowestPriceRegion;
    private String originalPrice;
    private String region;
    private String regionCurrency;
    private String regionId;
    private String releaseDate;
    private String systemLabelId;

    /**
     * Returns 0 when discountLast is null. Any parse failure, such as "abc" or a number beyond int
     * range, is logged through Logger.printThrowable and also yields 0, so callers cannot tell a
     * real 0 from bad input.
     */
    public final int parseDiscountLast() {
        int i = 0;
        try {
            String str = this.discountLast;
            if (str != null) {
                i = Integer.parseInt(str);
            }
            return i;
        } catch (Exception e) {
            Logger.printThrowable(e);
            return 0;
        }
    }

    public final String formatDiscountPercent() {
        String str;
        Float discount = this.discountValue;
        // A null, zero or negative discountValue gives an empty string.
        if ((discount != null ? discount.floatValue() : 0.0f) > 0.0f) {
            StringBuilder sb = new StringBuilder();
            Float discountValue = this.discountValue;
            // Multiplies by 10, truncates to int, then subtracts 100: 7.5 gives 75 - 100 = -25, so
            // the result is "-25%"; a value of 10 gives "0%".
            sb.append((int) (10 * (discountValue != null ? discountValue.floatValue() : 0.0f)) - 100);
            sb.append('%');
            str = sb.toString();
        } else {
            str = "";
        }
        return str;
    }

    public final String getCnName() {
        return this.cnName;
    }

    public final String getCnPrice() {
        return this.cnPrice;
    }

    public final Float getDiscountValue() {
        return this.discountValue;
    }

    public final String getEnName() {
        return this.enName;
    }

    public final long getFollowCount() {
        return this.followCount;
    }

    public final List<GameConfigList> getGameConfigList() {
        return this.gameConfigList;
    }

    public final String getGameIcon() {
        return this.gameIcon;
    }

    public final List<GameTypeList> getGameTypeList() {
        return this.gameTypeList;
    }

    public final Float getLabelScore() {
        return this.labelScore;
    }

    public final String getLowestPriceHistory() {
        return this.lowestPriceHistory;
    }

    public final String getOriginalPrice() {
        return this.originalPrice;
    }

    public final String getRegion() {
        return this.region;
    }

    public final String getSystemLabelId() {
        return this.systemLabelId;
    }
}
