/*
 * Mutable, serializable holder for a delivery contact made of an address, phone number, region and
 * user name, each a string with a plain getter and setter.
 */
package cc.zenrirex.redplay.util;

import java.io.Serializable;

public final class Address implements Serializable{

    /**
     * Every field starts as an empty string. The setters store whatever they receive, including
     * null, with no checks.
     */
    private String address = "";
    private String phoneNumber = "";
    private String region = "";
    private String userName = "";

    public final String getAddress() {
        return address;
    }

    public final String getPhoneNumber() {
        return phoneNumber;
    }

    public final String getRegion() {
        return region;
    }

    public final String getUserName() {
        return userName;
    }

    public final void setAddress(String str) {
        this.address = str;
    }

    public final void setPhoneNumber(String str) {
        this.phoneNumber = str;
    }

    public final void setRegion(String str) {
        this.region = str;
    }

    public final void setUserName(String str) {
        this.userName = str;
    }
}
