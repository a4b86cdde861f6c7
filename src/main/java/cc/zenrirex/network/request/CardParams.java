/*
 * Serializable pair of card id and card type, both starting as empty strings; the setters throw on
 * null, so neither field can become null.
 */
package cc.zenrirex.network.request;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

/**
 *  卡牌
 */
public final class CardParams implements Serializable {

    private String cardId;

    private String cardType;

    public CardParams() {
        cardId = "";
        cardType = "";
    }

    public final void setCardId(String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.cardId = value;
    }

    public final void setCardType(String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.cardType = value;
    }
}
