/*
 * Read-only app update descriptor with download URL, description, version and an int type. The
 * constructor sets the strings to empty values, so a missing key leaves "" instead of null.
 */
package cc.zenrirex.network.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * apk更新信息
 */
public final class AppUpdate implements Serializable {

    /**
     * Filled from the JSON key "val", not "apkUrl".
     */
    @SerializedName("val")
    private final String apkUrl;

    private final String desc;

    private final String version;

    private int type;

    public AppUpdate() {
        desc = "";
        apkUrl = "";
        version = "";
    }

    public final String getApkUrl() {
        return this.apkUrl;
    }

    public final String getDesc() {
        return this.desc;
    }

    public final int getType() {
        return this.type;
    }

    public final String getVersion() {
        return this.version;
    }
}
