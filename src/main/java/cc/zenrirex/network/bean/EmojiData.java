/*
 * An emoji group with group, name, iconUrl and zipUrl strings plus its EmojiContent entries. The
 * constructor makes every string empty and the content list an empty ArrayList, so getContent
 * starts non-null.
 */
package cc.zenrirex.network.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class EmojiData implements Serializable {

    private final String group;

    private final String name;

    private final String iconUrl;

    private final String zipUrl;

    private final List<EmojiContent> content;

    public EmojiData() {
        group = "";
        name = "";
        iconUrl = "";
        zipUrl = "";
        content = new ArrayList<>();
    }

    public final List<EmojiContent> getContent() {
        return this.content;
    }
}
