package cc.zenrirex.network.bean;

public enum Gender {
    UnKnow(0),
    Male(1),
    Female(2);

    /**
     * value is the sex code the server sends in UserInfo.sex.
     */
    private final int value;

    Gender(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }
}
