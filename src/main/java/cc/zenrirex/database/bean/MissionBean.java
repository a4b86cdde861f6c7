/*
 * Room entity storing one mission record: a string value tagged with a user id, keyed by a long
 * time. The string setters throw on null, so both strings stay non-null when set through them.
 */
package cc.zenrirex.database.bean;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

@Entity(tableName = "mission_bean")
public final class MissionBean implements Serializable {

    @PrimaryKey
    private long time;

    private String value = "";

    private String uid = "";

    public final long getTime() {
        return this.time;
    }

    public final String getUid() {
        return this.uid;
    }

    public final String getValue() {
        return this.value;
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
