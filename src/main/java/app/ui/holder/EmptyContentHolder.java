/*
 * Wraps an inflated EmptyContentBinding as a RecyclerView row; the binding is reachable only
 * through its public final field.
 */
package app.ui.holder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.EmptyContentBinding;

public final class EmptyContentHolder extends RecyclerView.ViewHolder {
    public static final Companion Companion = new Companion();
    public final EmptyContentBinding binding;

    public EmptyContentHolder(EmptyContentBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    // The Kotlin adapters call create on the class itself.
    public static EmptyContentHolder create(ViewGroup viewGroup) {
        // Delegates to the single Companion instance, which inflates the layout against the given
        // parent.
        return Companion.create(viewGroup);
    }

    public static final class Companion {
        public Companion() {
        }

        public final EmptyContentHolder create(ViewGroup viewGroup) {
            // Passing the parent with attachToRoot false lets RecyclerView add the view later.
            EmptyContentBinding binding = EmptyContentBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false);
            return new EmptyContentHolder(binding);
        }
    }
}
