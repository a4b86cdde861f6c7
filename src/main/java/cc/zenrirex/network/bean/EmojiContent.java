/*
 * One emoji entry with text, icon, group and URL. The constructor sets each of them to an empty
 * string, and only the text has a getter.
 */
package cc.zenrirex.network.bean;

import java.io.Serializable;

public final class EmojiContent implements Serializable {

    private final String text;

    private final String icon;

    private final String group;

    private final String url;

    public EmojiContent() {
        text = "";
        icon = "";
        group = "";
        url = "";
    }

    public final String getText() {
        return this.text;
    }
}
