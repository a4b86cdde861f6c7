/*
 * Wraps an inflated EmptyContent2Binding as a RecyclerView row and keeps the binding so callers
 * can reach its views.
 */
package app.ui.holder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.EmptyContent2Binding;

public final class EmptyContent2Holder extends RecyclerView.ViewHolder {
    public static final Companion Companion = new Companion();
    public final EmptyContent2Binding binding;

    public EmptyContent2Holder(EmptyContent2Binding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    public final EmptyContent2Binding getBinding() {
        return this.binding;
    }

    // The Kotlin adapters call create on the class itself.
    public static EmptyContent2Holder create(ViewGroup viewGroup) {
        // Only forwards to the shared Companion instance, so both call styles build the holder in
        // the same way.
        return Companion.create(viewGroup);
    }

    public static final class Companion {
        public Companion() {
        }

        public final EmptyContent2Holder create(ViewGroup viewGroup) {
            // Inflating against the parent with attachToRoot false gives the root the parent's
            // layout params while leaving attachment to RecyclerView.
            EmptyContent2Binding binding = EmptyContent2Binding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false);
            return new EmptyContent2Holder(binding);
        }
    }
}
