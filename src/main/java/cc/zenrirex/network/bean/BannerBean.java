/*
 * One banner entry with type, image URL, start and expiry strings, jump URL and priority. All
 * fields start null, and only the image and jump URLs have getters.
 */
package cc.zenrirex.network.bean;

import java.io.Serializable;

public final class BannerBean implements Serializable {

    private Integer id;

    private Integer type;

    private String bannerUrl;

    private String startTime;

    private String expirationTime;

    private String jumpUrl;

    private Integer priority;

    public final String getBannerUrl() {
        return this.bannerUrl;
    }

    public final String getJumpUrl() {
        return this.jumpUrl;
    }
}
