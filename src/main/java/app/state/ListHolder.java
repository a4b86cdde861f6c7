/*
 * Mutable holder for a list of items, a selected position and an enabled flag. The fields are
 * public and also reachable through final accessors, so both routes read and write the same state.
 */
package app.state;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public class ListHolder<T> {
    public List<T> items = new ArrayList<>();

    /**
     * Starts at -1, which is below any valid list index.
     */
    public int selectedIndex = -1;

    public boolean enabled;

    public final List<T> getItems() {
        return this.items;
    }

    public final int getSelectedIndex() {
        return this.selectedIndex;
    }

    public final boolean getEnabled() {
        return this.enabled;
    }

    public final void setItems(List<T> list) {
        // Rejects a null list with an exception, though assigning the public field directly skips
        // this check.
        Intrinsics.checkNotNullParameter(list, "<set-?>");
        this.items = list;
    }

    public final void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public ListHolder() {
    }
}
