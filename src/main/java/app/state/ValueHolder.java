/*
 * Mutable holder pairing one value with an int count and an enabled flag, readable through public
 * fields or final accessors; setValue accepts null, and count starts at 0.
 */
package app.state;

public final class ValueHolder<T> {
    public T value;

    public int count;

    public boolean enabled;

    public ValueHolder() {
    }

    public final T getValue() {
        return this.value;
    }

    public final int getCount() {
        return this.count;
    }

    public final void setValue(T value) {
        this.value = value;
    }

    public final void setCount(int count) {
        this.count = count;
    }

    public final boolean getEnabled() {
        return this.enabled;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
