/*
 * Wraps an inflated FooterContentBinding as a RecyclerView footer row and keeps the binding for
 * access to its views.
 */
package app.ui.holder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.FooterContentBinding;

public final class FooterContentHolder extends RecyclerView.ViewHolder {
    public static final Companion Companion = new Companion();
    public final FooterContentBinding binding;

    public FooterContentHolder(FooterContentBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    public final FooterContentBinding getBinding() {
        return this.binding;
    }

    // The Kotlin adapters call create on the class itself.
    public static FooterContentHolder create(ViewGroup viewGroup) {
        // Forwards to the Companion instance so that the static and companion create calls share
        // one construction path.
        return Companion.create(viewGroup);
    }

    public static final class Companion {
        public Companion() {
        }

        public final FooterContentHolder create(ViewGroup viewGroup) {
            // The layout is inflated detached (attachToRoot false), since RecyclerView attaches
            // the returned holder's view itself.
            FooterContentBinding binding = FooterContentBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false);
            return new FooterContentHolder(binding);
        }
    }
}
