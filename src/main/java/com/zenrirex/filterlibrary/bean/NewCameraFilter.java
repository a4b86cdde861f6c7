/*
 * Serializable value object describing one camera filter: an icon, a lookup and a color held as
 * ints, a display name, an int filter type code, a VIP flag, a color category from
 * NewCameraFilterType and a strength percent. Name defaults to an empty string, type to Origin and
 * percent to 100, and every setter stores its argument without any check.
 */
package com.zenrirex.filterlibrary.bean;

import java.io.Serializable;

public final class NewCameraFilter implements Serializable {
    private int icon;
    /**
     * filterType is a plain int code, kept apart from the enum held in type.
     */
    private int filterType;
    private int lookup;
    private int colorInt;
    private String name = "";
    private boolean vip;
    private NewCameraFilterType type = NewCameraFilterType.Origin;
    private int percent = 100;

    public final int getFilterType() {
        return this.filterType;
    }

    public final int getIcon() {
        return this.icon;
    }

    public final int getLookup() {
        return this.lookup;
    }

    public final String getName() {
        return this.name;
    }

    public final int getPercent() {
        return this.percent;
    }

    public final void setColorInt(int colorInt) {
        this.colorInt = colorInt;
    }

    public final void setFilterType(int filterType) {
        this.filterType = filterType;
    }

    public final void setIcon(int icon) {
        this.icon = icon;
    }

    public final void setLookup(int lookup) {
        this.lookup = lookup;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setPercent(int percent) {
        this.percent = percent;
    }

    public final void setType(NewCameraFilterType type) {
        this.type = type;
    }

    public final void setVip(boolean vip) {
        this.vip = vip;
    }

}
