/*
 * Room entity storing one post record: user id, a value string, article text and an int type,
 * keyed by a long time. The strings start empty and their setters throw on null, so a row built
 * through this class holds non-null text.
 */
package cc.zenrirex.database.bean;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

@Entity(tableName = "publish_post_bean")
public final class PublishPostBean implements Serializable {

    /**
     * Primary key supplied by the caller, not generated. Two records saved with the same time
     * share one key.
     */
    @PrimaryKey
    private long time;

    private String uid = "";

    private String value = "";

    private String article = "";

    /**
     * Primitive, so it reads 0 until setType is called.
     */
    private int type;

    public final String getArticle() {
        return this.article;
    }

    public final long getTime() {
        return this.time;
    }

    public final int getType() {
        return type;
    }

    public final String getUid() {
        return this.uid;
    }

    public final String getValue() {
        return this.value;
    }

    public final void setArticle(String article) {
        Intrinsics.checkNotNullParameter(article, "<set-?>");
        this.article = article;
    }

    public final void setTime(long time) {
        this.time = time;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final void setUid(String uid) {
        Intrinsics.checkNotNullParameter(uid, "<set-?>");
        this.uid = uid;
    }

    public final void setValue(String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.value = value;
    }
}
