/*
 * Media reference with an optional width and height, a URL and an integer type, where type 1 means
 * video. It can travel as a Serializable or as a Parcelable. writeToParcel and the Parcel
 * constructor must read and write the fields in the same order: width, height, url, type.
 */
package cc.zenrirex.network.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public final class ResourceUrl implements Serializable, Parcelable {
    private Integer width;
    private Integer height;
    private String url;
    private int type;

    public ResourceUrl() {
    }

    public final String getUrl() {
        return this.url;
    }

    public final boolean isVideo() {
        return this.type == 1;
    }

    public final void setType(int type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue is used so null sizes survive the round trip; writeInt could not carry null.
        dest.writeValue(width);
        dest.writeValue(height);
        dest.writeString(this.url);
        dest.writeInt(this.type);
    }

    /**
     * Android looks up this public static field, which must be named CREATOR, to rebuild instances
     * from a Parcel.
     */
    public final static ParcelCreator CREATOR = new ParcelCreator();

    public static final class ParcelCreator implements Creator<ResourceUrl> {
        @Override
        public ResourceUrl createFromParcel(Parcel source) {
            return new ResourceUrl(source);
        }

        @Override
        public ResourceUrl[] newArray(int size) {
            return new ResourceUrl[size];
        }

    }

    public ResourceUrl(Parcel parcel) {
        this();
        Object widthValue = parcel.readValue(Integer.TYPE.getClassLoader());
        // The instanceof check turns a null or non-Integer value into null rather than a cast
        // failure.
        this.width = (widthValue instanceof Integer ? (Integer) widthValue : null);
        Object heightValue = parcel.readValue(Integer.TYPE.getClassLoader());
        this.height = (heightValue instanceof Integer ? (Integer) heightValue : null);
        this.url = parcel.readString();
        this.type = parcel.readInt();
    }
}
