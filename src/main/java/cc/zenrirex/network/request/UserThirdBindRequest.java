/*
 * Serializable payload for binding an external account through its id, token and token expiry
 * time, all null until set. The constructor fixes thirdPartType at "3". No setter in this class
 * writes thirdPartAvatar or thirdPartName.
 */
package cc.zenrirex.network.request;

import java.io.Serializable;

public final class UserThirdBindRequest implements Serializable {
    private String thirdPartAvatar;
    private String thirdPartId;
    private String thirdPartName;
    private String thirdPartToken;
    private final String thirdPartType;
    private String tokenExpireTime;

    public UserThirdBindRequest() {
        this.thirdPartType = "3";
    }

    public final void setThirdPartId(String thirdPartId) {
        this.thirdPartId = thirdPartId;
    }

    public final void setThirdPartToken(String thirdPartToken) {
        this.thirdPartToken = thirdPartToken;
    }

    public final void setTokenExpireTime(String tokenExpireTime) {
        this.tokenExpireTime = tokenExpireTime;
    }
}
