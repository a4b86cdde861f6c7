// Stand-in for the Matisse picker fork's CaptureStrategy (com.zhihu.android:matisse, not served by Maven Central).
package com.zhihu.matisse.internal.entity;

public class CaptureStrategy {
    public final boolean isPublic;
    public final String authority;

    public CaptureStrategy(boolean isPublic, String authority) {
        this.isPublic = isPublic;
        this.authority = authority;
    }
}
