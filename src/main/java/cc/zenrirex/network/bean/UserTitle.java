/*
 * Holds one user title's colour, name and URL as strings. Colour and name can be both read and
 * written, while the URL has only a setter, and no setter checks for null.
 */
package cc.zenrirex.network.bean;

import java.io.Serializable;

public final class UserTitle implements Serializable {
    private String userTitleColour;
    private String userTitleName;
    private String userTitleUrl;

    public final String getUserTitleColour() {
        return userTitleColour;
    }

    public final String getUserTitleName() {
        return userTitleName;
    }

    public final void setUserTitleColour(String str) {
        userTitleColour = str;
    }

    public final void setUserTitleName(String str) {
        userTitleName = str;
    }

    public final void setUserTitleUrl(String str) {
        userTitleUrl = str;
    }
}
