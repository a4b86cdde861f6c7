/*
 * Error value holding a nullable Integer status and a response message. The no-argument
 * constructor goes through the mask constructor with mask 3, which yields status 1002 and an empty
 * message.
 */
package cc.zenrirex.network.bean;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.io.Serializable;

public final class Errors implements Serializable {

    public static final Companion Companion = new Companion(null);

    private Integer status;

    private String responseMessage;

    public Errors() {
        this(null, null, 3, null);
    }

    public Errors(Integer status, String responseMessage) {
        this.status = status;
        this.responseMessage = responseMessage;
    }

    public Errors(Integer status, String responseMessage, int mask, DefaultConstructorMarker marker) {
        // Bit 1 selects the default status and bit 2 the default message, and a clear bit keeps
        // the passed value. For example, mask 1 with ("x") gives (1002, "x").
        this((mask & 1) != 0 ? Integer.valueOf(1002) : status, (mask & 2) != 0 ? "" : responseMessage);
    }

    public final String getResponseMessage() {
        return this.responseMessage;
    }

    public final Integer getStatus() {
        return this.status;
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
