// Stand-in for the Matisse picker fork's Item (com.zhihu.android:matisse, not served by Maven Central):
// one picked media row, with its content uri, mime type, size and duration.
package com.zhihu.matisse.internal.entity;

import android.content.ContentUris;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;

public class Item implements Parcelable {
    public final long id;
    public final String mimeType;
    public Uri uri;
    public final long size;
    public long duration;
    public int width;
    public int height;

    public Item(long id, String mimeType, long size, long duration) {
        this.id = id;
        this.mimeType = mimeType;
        this.size = size;
        this.duration = duration;
        Uri base = isVideo() ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                : isImage() ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI : MediaStore.Files.getContentUri("external");
        this.uri = ContentUris.withAppendedId(base, id);
    }

    public Item(Uri uri, long size, long duration) {
        this.id = -1;
        this.mimeType = null;
        this.uri = uri;
        this.size = size;
        this.duration = duration;
    }

    public Uri getContentUri() { return uri; }
    public void setContentUri(Uri uri) { this.uri = uri; }
    public boolean isImage() { return mimeType != null && mimeType.startsWith("image/"); }
    public boolean isVideo() { return mimeType != null && mimeType.startsWith("video/"); }
    public boolean isGif() { return "image/gif".equals(mimeType); }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(mimeType);
        dest.writeParcelable(uri, 0);
        dest.writeLong(size);
        dest.writeLong(duration);
    }

    public static final Creator<Item> CREATOR = new Creator<Item>() {
        @Override
        public Item createFromParcel(Parcel source) {
            long id = source.readLong();
            String mimeType = source.readString();
            Uri uri = source.readParcelable(Uri.class.getClassLoader());
            Item item = new Item(id, mimeType, source.readLong(), source.readLong());
            item.uri = uri;
            return item;
        }

        @Override
        public Item[] newArray(int size) { return new Item[size]; }
    };
}
