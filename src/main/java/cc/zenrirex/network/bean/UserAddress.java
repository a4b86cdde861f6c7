/*
 * Holds one shipping address entry: region, address, recipient name, phone number, an id, a
 * default-address value and a list position. Every String field starts as "", and every String
 * setter rejects null, so these getters never return null through this class's methods.
 */
package cc.zenrirex.network.bean;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

/**
 * 用户的寄送地址信息-包括所在区域、地址、电话名字
 */
public final class UserAddress implements Serializable {
        private String address = "";
        /**
         * defaultAddress is held as a String, not a boolean. It starts as "" and takes whatever
         * non-null text is set.
         */
        private String defaultAddress = "";
        private String id = "";
        private String phoneNumber = "";
        private String region = "";
        private String userName = "";
        /**
         * position starts at -1, and setPosition stores any int without a check, so readers must
         * allow for -1 as well as any value set later.
         */
        private int position = -1;


    public final String getAddress() {
        return address;
    }

    public final void setAddress(String str) {
        // Kotlin's parameter check throws on null and leaves address unchanged, the same as the
        // other String setters below.
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        address = str;
    }

    public final String getDefaultAddress() {
        return defaultAddress;
    }

    public final void setDefaultAddress(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        defaultAddress = str;
    }

    public final String getId() {
        return id;
    }

    public final void setId(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        id = str;
    }

    public final String getPhoneNumber() {
        return phoneNumber;
    }

    public final void setPhoneNumber(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        phoneNumber = str;
    }

    public final int getPosition() {
        return position;
    }

    public final void setPosition(int position) {
        this.position = position;
    }

    public final String getRegion() {
        return region;
    }

    public final void setRegion(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        region = str;
    }

    public final String getUserName() {
        return userName;
    }

    public final void setUserName(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        userName = str;
    }
}
