/*
 * Photo frame shapes, each with a fixed int code from getValue: None 0, Square 1, Circle 2.
 */
package com.zenrirex.filterlibrary.bean;

public enum PhotoFrameType {
    None(0),
    Square(1),
    Circle(2);

    private final int value;

    private PhotoFrameType(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }
}
