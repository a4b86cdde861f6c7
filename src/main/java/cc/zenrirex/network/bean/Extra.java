/*
 * Skip target with a URL and a type; only the URL has a getter.
 */
package cc.zenrirex.network.bean;

import java.io.Serializable;

public final class Extra implements Serializable {

    private String skipUrl;

    private Integer skipType;

    public final String getSkipUrl() {
        return this.skipUrl;
    }
}
