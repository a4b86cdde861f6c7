/*
 * Wraps an already inflated personal home view whose root is a NestedScrollView, exposing its tab
 * bar, pager, text labels and divider views as typed fields. bind does no inflation: the caller
 * supplies the root, and bind finds nine children by ID. It builds the binding only when all nine
 * are present, and otherwise throws naming the first ID that is absent.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import cc.zenrirex.redplay.R;

import com.angcyo.tablayout.DslTabLayout;

public final class PersonalHomeBinding2 implements ViewBinding {
    @NonNull
    public final NestedScrollView rootView;

    @NonNull
    public final View bgPersonalTab;

    @NonNull
    public final TextView collectionView;

    /**
     * Holds the ViewPager2 found under content_view; the field is named as a view but its type is
     * the pager.
     */
    @NonNull
    public final ViewPager2 contentView;

    @NonNull
    public final TextView draftView;

    @NonNull
    public final View line;

    @NonNull
    public final ConstraintLayout mainView;

    /**
     * A DslTabLayout from the com.angcyo.tablayout library, looked up like any other child; this
     * class does not connect it to contentView.
     */
    @NonNull
    public final DslTabLayout tabView;

    @NonNull
    public final TextView userTalkView;

    @NonNull
    public final TextView worksView;

    public PersonalHomeBinding2(@NonNull NestedScrollView rootView,
             @NonNull View bgPersonalTab, @NonNull TextView collectionView,
             @NonNull ViewPager2 contentPager, @NonNull TextView draftView, @NonNull View line,
             @NonNull ConstraintLayout mainView, @NonNull DslTabLayout tabView,
             @NonNull TextView userTalkView, @NonNull TextView worksView) {
        this.rootView = rootView;
        this.bgPersonalTab = bgPersonalTab;
        this.collectionView = collectionView;
        this.contentView = contentPager;
        this.draftView = draftView;
        this.line = line;
        this.mainView = mainView;
        this.tabView = tabView;
        this.userTalkView = userTalkView;
        this.worksView = worksView;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    // Looks up every required child view; throws naming the first one that is missing.
    @NonNull
    public static PersonalHomeBinding2 bind(@NonNull View rootView) {

        // id is updated before each lookup so the error path knows which view was not found.
        int id;
        missingId: {

            id = R.id.bg_personal_tab;
            View bgPersonalTab = rootView.findViewById(R.id.bg_personal_tab);
            if (bgPersonalTab != null) {
                id = R.id.collection_view;
                TextView collectionView = rootView.findViewById(R.id.collection_view);
                if (collectionView != null) {
                    id = R.id.content_view;
                    // The content_view ID is read here as a ViewPager2; the type comes from the
                    // assignment, so a different view class under that ID fails with
                    // ClassCastException.
                    ViewPager2 contentPager = rootView.findViewById(R.id.content_view);
                    if (contentPager != null) {
                        id = R.id.draft_view;
                        TextView draftView = rootView.findViewById(R.id.draft_view);
                        if (draftView != null) {
                            id = R.id.line;
                            View line = rootView.findViewById(R.id.line);
                            if (line != null) {
                                id = R.id.main_view;
                                ConstraintLayout mainView = rootView.findViewById(R.id.main_view);
                                if (mainView != null) {
                                    id = R.id.tab_view;
                                    DslTabLayout tabView = rootView.findViewById(R.id.tab_view);
                                    if (tabView != null) {
                                        id = R.id.user_talk_view;
                                        TextView userTalkView = rootView.findViewById(R.id.user_talk_view);
                                        if (userTalkView != null) {
                                            id = R.id.works_view;
                                            TextView worksView = rootView.findViewById(R.id.works_view);
                                            if (worksView != null) {
                                                // Requires the root to be a NestedScrollView; bind
                                                // throws ClassCastException for any other root type.
                                                return new PersonalHomeBinding2((NestedScrollView) rootView,
                                                    bgPersonalTab, collectionView, contentPager,
                                                    draftView, line, mainView, tabView, userTalkView,
                                                    worksView);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Reached on the first null lookup; with no tab_view, for example, id is R.id.tab_view
            // and user_talk_view and works_view are never searched.
            break missingId;
        }
        // Resolving the resource name gives the message a readable ID instead of the raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
