/*
 * Holds typed references to the personal works layout: an empty-state tip, video and works text
 * views, a ViewPager2, and the ConstraintLayout root exposed again as contentLayout. inflate
 * creates the layout and passes its root to bind. bind resolves the children by id and builds the
 * holder, or throws a NullPointerException naming the first id that was not found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import cc.zenrirex.redplay.R;

public final class PersonalWorksBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final TextView personalWorksEmptyTip;

    @NonNull
    public final TextView personalWorksVideo;

    @NonNull
    public final TextView personalWorksWorks;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final ViewPager2 viewPager;

    public PersonalWorksBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView personalWorksEmptyTip, @NonNull TextView personalWorksVideo,
            @NonNull TextView personalWorksWorks, @NonNull ConstraintLayout contentLayout,
            @NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.personalWorksEmptyTip = personalWorksEmptyTip;
        this.personalWorksVideo = personalWorksVideo;
        this.personalWorksWorks = personalWorksWorks;
        this.contentLayout = contentLayout;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PersonalWorksBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so bind receives the layout's own root; attachToParent true then
        // adds it to parent by hand and needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_personal_works, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PersonalWorksBinding bind(@NonNull View rootView) {
        int id;
        // A failed lookup jumps past the return to the throw, with id left at the failing id; for
        // example, if personal_works_video is missing, the empty tip is found first and the break
        // happens with id equal to R.id.personal_works_video.
        missingId: {
            id = R.id.personal_works_empty_tip;
            TextView personalWorksEmptyTip = rootView.findViewById(id);
            if (personalWorksEmptyTip == null) {
                break missingId;
            }

            id = R.id.personal_works_video;
            TextView personalWorksVideo = rootView.findViewById(id);
            if (personalWorksVideo == null) {
                break missingId;
            }

            id = R.id.personal_works_works;
            TextView personalWorksWorks = rootView.findViewById(id);
            if (personalWorksWorks == null) {
                break missingId;
            }

            // This cast runs before the view_pager lookup, so a root that is not a
            // ConstraintLayout fails with ClassCastException even when view_pager is absent;
            // contentLayout is the root itself.
            ConstraintLayout contentLayout = (ConstraintLayout) rootView;

            id = R.id.view_pager;
            ViewPager2 viewPager = rootView.findViewById(id);
            if (viewPager == null) {
                break missingId;
            }

            // The root cast repeats the one above, so both fields refer to one object and getRoot
            // returns the same view as contentLayout.
            return new PersonalWorksBinding((ConstraintLayout) rootView, personalWorksEmptyTip,
                    personalWorksVideo, personalWorksWorks, contentLayout, viewPager);
        }
        // getResourceName turns the failed numeric id into its full resource name for the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
