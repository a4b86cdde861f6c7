/*
 * Wraps an inflated EmptyContent3Binding as a RecyclerView row; instances are built through
 * Companion.create, which inflates against the given parent.
 */
package app.ui.holder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.EmptyContent3Binding;

public final class EmptyContent3Holder extends RecyclerView.ViewHolder {
    public static final Companion Companion = new Companion();
    public final EmptyContent3Binding binding;

    public EmptyContent3Holder(EmptyContent3Binding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    public final EmptyContent3Binding getBinding() {
        return this.binding;
    }

    public static final class Companion {
        public Companion() {
        }

        public final EmptyContent3Holder create(ViewGroup parent) {
            // attachToRoot is false because RecyclerView attaches row views itself; the parent is
            // passed only for layout params.
            EmptyContent3Binding binding = EmptyContent3Binding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new EmptyContent3Holder(binding);
        }
    }
}
