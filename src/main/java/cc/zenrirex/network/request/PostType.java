/*
 * Two post kinds mapped to string codes by getValue: PIC is "1" and VIDEO is "2".
 */
package cc.zenrirex.network.request;

public enum PostType {
    PIC("1"),
    VIDEO("2");
    private final String value;
    private PostType(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }
}
