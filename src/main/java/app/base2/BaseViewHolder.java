package app.base2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

/**
 * Base holder whose item view is built before the RecyclerView.ViewHolder constructor receives it.
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {
    public BaseViewHolder(ViewGroup parent, @LayoutRes int layoutRes) {
        super(createItemView(parent, layoutRes));
    }

    // A layout id of 0 yields an empty placeholder view instead of an inflated layout.
    private static View createItemView(ViewGroup parent, @LayoutRes int layoutRes) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        return layoutRes == 0 ? new View(parent.getContext())
                : LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
    }

    /**
     * Binds this holder's section data; null binds as empty.
     */
    public abstract void onBindViewHolder(T data);

    /**
     * Returns null unless a subclass overrides it.
     */
    public View getEmptyView() {
        return null;
    }
}
