/*
 * Holds one picture's URL, height and width as strings; only the URL has a getter.
 */
package cc.zenrirex.network.bean;

import java.io.Serializable;

public final class UserThirdPartPics implements Serializable {
    private String picHeight;
    private String picUrl;
    private String picWidth;

    public final String getPicUrl() {
        return picUrl;
    }
}
