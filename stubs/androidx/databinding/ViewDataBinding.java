package androidx.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** Stand-in for androidx.databinding's ViewDataBinding (the runtime is not served by Maven Central). */
public abstract class ViewDataBinding implements ViewBinding {
    private final View root;

    protected ViewDataBinding(@NonNull View root) {
        this.root = root;
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }
}
