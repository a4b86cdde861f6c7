/*
 * Region choices, each pairing an int code from getType with a Chinese display label from
 * getString; ALL uses -1, while the others run from 1 to 5.
 */
package cc.zenrirex.network.request;

/**
 *  地区
 */
public enum CountryType {
    ALL(-1, "全部"),

    HK(1, "港区"),

    US(2, "美区"),

    JP(3, "日区"),

    LOW(4, "史低"),

    FREE(5, "免费");

    private final int type;

    private final String string;

    private CountryType(int type, String string) {
        this.type = type;
        this.string = string;
    }

    public final String getString() {
        return this.string;
    }

    public final int getType() {
        return this.type;
    }
}
