/*
 * Serializable holder for an upload host and token; both are final and start as "", and only
 * getters are offered.
 */
package cc.zenrirex.network.bean;

import java.io.Serializable;

public final class QiniuToken implements Serializable {
    private final String host;
    private final String token;

    public QiniuToken() {
        host = "";
        token = "";
    }

    public final String getHost() {
        return this.host;
    }

    public final String getToken() {
        return this.token;
    }
}
