/*
 * Binds the photo preview screen: a constraint-layout root holding an index text, a
 * PreviewViewPager and a save text. inflate produces the tree and bind resolves the three children
 * by id in order. bind returns the binding when all three exist; otherwise it throws a
 * NullPointerException that names the first absent id.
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

import cc.zenrirex.redplay.R;

import com.zhihu.matisse.internal.ui.widget.PreviewViewPager;

/**
 * Photo Preview Binding
 */
public final class PhotoPreviewBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final TextView index;

    @NonNull
    public final PreviewViewPager pager;

    @NonNull
    public final TextView save;

    public PhotoPreviewBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView index,
            @NonNull PreviewViewPager pager,
            @NonNull TextView save) {
        this.rootView = rootView;
        this.index = index;
        this.pager = pager;
        this.save = save;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PhotoPreviewBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attaching, so the root is returned detached and without
        // parent layout parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PhotoPreviewBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // attach is forced false here so the view is not added twice when attachToParent is true;
        // a true flag with a null parent fails at addView.
        View root = inflater.inflate(R.layout.activity_photo_preview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PhotoPreviewBinding bind(@NonNull View rootView) {
        int id;
        // id is updated before every lookup, so after a break it names the missing view; if
        // pager_view is missing, photo_save is never looked up.
        missingId: {
            id = R.id.index_view;
            TextView index = rootView.findViewById(id);
            if (index == null) {
                break missingId;
            }

            id = R.id.pager_view;
            PreviewViewPager pager = rootView.findViewById(id);
            if (pager == null) {
                break missingId;
            }

            id = R.id.photo_save;
            TextView save = rootView.findViewById(id);
            if (save == null) {
                break missingId;
            }

            return new PhotoPreviewBinding((ConstraintLayout) rootView, index, pager, save);
        }
        // getResourceName gives the full resource name in package:type/entry form, which is what
        // the exception message carries.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
