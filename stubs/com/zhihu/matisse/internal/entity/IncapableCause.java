// Stand-in for the Matisse picker fork's IncapableCause (com.zhihu.android:matisse, not served by Maven Central).
package com.zhihu.matisse.internal.entity;

public class IncapableCause {
    public final String message;

    public IncapableCause(String message) { this.message = message; }
}
