/*
 * Color categories for camera filters, Origin first, each carrying its own name as a string
 * returned by getValue.
 */
package com.zenrirex.filterlibrary.bean;

public enum NewCameraFilterType {
    Origin("Origin"),
    Red("Red"),
    Orange("Orange"),
    Yellow("Yellow"),
    Green("Green"),
    Cyan("Cyan"),
    Blue("Blue"),
    Purple("Purple"),
    Pink("Pink");

    private final String value;

    private NewCameraFilterType(String value) {
        this.value = value;
    }

    public final String getValue() {
        return this.value;
    }
}
