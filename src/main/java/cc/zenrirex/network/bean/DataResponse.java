/*
 * Generic response wrapper: an int code, a message and a typed result, all read through getters
 * only. The message and result are null until filled.
 */
package cc.zenrirex.network.bean;

import java.io.Serializable;

/**
 * 返回类型
 */
public final class DataResponse<T> implements Serializable {

    private int code;

    private String message;

    private T result;

    public final int getCode() {
        return this.code;
    }

    public final String getMessage() {
        return this.message;
    }

    public final T getResult() {
        return this.result;
    }
}
