/*
 * Room entity recording one tag history entry with a value, a user id and a tag id, keyed by a
 * caller-supplied long time. All three strings are non-null when set through the setters.
 */
package cc.zenrirex.database.bean;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

@Entity(tableName = "tag_history_bean")
public final class TagHistoryBean implements Serializable {

    @PrimaryKey
    private long time;

    private String value = "";

    private String uid = "";

    /**
     * Starts as an empty string rather than null, so readers need no null check after
     * construction.
     */
    private String tagId = "";

    public final String getTagId() {
        return this.tagId;
    }

    public final long getTime() {
        return this.time;
    }

    public final String getUid() {
        return this.uid;
    }

    public final String getValue() {
        return this.value;
    }

    public final void setTagId(String tagId) {
        Intrinsics.checkNotNullParameter(tagId, "<set-?>");
        this.tagId = tagId;
    }

    public final void setTime(long time) {
        this.time = time;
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
