/*
 * Wraps a layout that consists of a single RecyclerViewAtViewPager2, which serves both as the root
 * and as the recyclerView field. bind performs no id lookup; it only rejects null and casts the
 * root, so any view of that type binds successfully.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cc.zenrirex.redplay.R;
import cc.zenrirex.redplay.view.RecyclerViewAtViewPager2;

public final class PersonalTalkBinding implements ViewBinding {
    @NonNull
    public final RecyclerViewAtViewPager2 rootView;

    @NonNull
    public final RecyclerViewAtViewPager2 recyclerView;

    public PersonalTalkBinding(@NonNull RecyclerViewAtViewPager2 rootView,
            @NonNull RecyclerViewAtViewPager2 recyclerView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public RecyclerViewAtViewPager2 getRoot() {
        return rootView;
    }

    @NonNull
    public static PersonalTalkBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_personal_talk, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PersonalTalkBinding bind(@NonNull View rootView) {
        // Without this check a null root would pass the casts and be stored, since casting null
        // does not throw.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Same object as the root; a root of another type fails here with ClassCastException.
        RecyclerViewAtViewPager2 recyclerView = (RecyclerViewAtViewPager2) rootView;

        return new PersonalTalkBinding((RecyclerViewAtViewPager2) rootView, recyclerView);
    }
}
