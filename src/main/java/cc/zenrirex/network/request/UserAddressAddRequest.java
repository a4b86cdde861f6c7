/*
 * Serializable address record with six string fields. Each field starts as an empty string and
 * each setter rejects null, so every getter returns a non-null value. The id is carried with the
 * address data and stays empty until setId is called.
 */
package cc.zenrirex.network.request;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public final class UserAddressAddRequest implements Serializable {
    private String address = "";
    /**
     * Held as a string rather than a boolean, and the class places no limit on what it holds.
     */
    private String defaultAddress = "";
    private String id = "";
    private String phoneNumber = "";
    private String region = "";
    private String userName = "";

    public final String getAddress() {
        return this.address;
    }

    public final void setAddress(String address) {
        // The runtime check throws before the assignment, so a null argument leaves the previous
        // value in place; the other five setters behave the same way.
        Intrinsics.checkNotNullParameter(address, "<set-?>");
        this.address = address;
    }

    public final String getDefaultAddress() {
        return this.defaultAddress;
    }

    public final void setDefaultAddress(String defaultAddress) {
        Intrinsics.checkNotNullParameter(defaultAddress, "<set-?>");
        this.defaultAddress = defaultAddress;
    }

    public final String getId() {
        return this.id;
    }

    public final void setId(String id) {
        Intrinsics.checkNotNullParameter(id, "<set-?>");
        this.id = id;
    }

    public final String getPhoneNumber() {
        return this.phoneNumber;
    }

    public final void setPhoneNumber(String phoneNumber) {
        Intrinsics.checkNotNullParameter(phoneNumber, "<set-?>");
        this.phoneNumber = phoneNumber;
    }

    public final String getRegion() {
        return this.region;
    }

    public final void setRegion(String region) {
        Intrinsics.checkNotNullParameter(region, "<set-?>");
        this.region = region;
    }

    public final String getUserName() {
        return this.userName;
    }

    public final void setUserName(String userName) {
        Intrinsics.checkNotNullParameter(userName, "<set-?>");
        this.userName = userName;
    }
}
