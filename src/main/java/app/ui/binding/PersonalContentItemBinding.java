/*
 * Holds typed references to every child of the personal content card layout, so callers can fill a
 * card without repeated view lookups. inflate creates the layout from its resource and passes the
 * root to bind. bind finds each of the eighteen child views by ID in a fixed order and builds the
 * binding only when all of them exist. The root is a MaterialCardView, returned by both getRoot
 * and the rootView field. The references never change, so a binding stays tied to the one view
 * tree it was built from.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import cc.zenrirex.redplay.R;
import cc.zenrirex.redplay.view.EmptyControlVideo;
import cc.zenrirex.redplay.view.Tag2View;

import com.google.android.material.card.MaterialCardView;

/**
 * Instances come from inflate or bind, which check every lookup; the public constructor takes each
 * argument as the matching view without checking.
 */
public final class PersonalContentItemBinding implements ViewBinding {
    @NonNull
    public final MaterialCardView rootView;

    /**
     * findViewById also matches the root itself, so this is the same object as rootView if the
     * root carries the card_view ID.
     */
    @NonNull
    public final MaterialCardView cardView;

    /**
     * A Barrier is a ConstraintLayout helper positioned from the edges of the views it references;
     * it is looked up like any other child, so its ID must exist in the layout too.
     */
    @NonNull
    public final Barrier contentBarrier;

    @NonNull
    public final TextView contentView;

    @NonNull
    public final RecyclerView imageRecyclerView;

    @NonNull
    public final ConstraintLayout mainView;

    @NonNull
    public final ImageView moreView;

    /**
     * findViewById has a generic return type, so a view of another class under R.id.player fails
     * with ClassCastException at the assignment in bind, not with the missing-view message.
     */
    @NonNull
    public final EmptyControlVideo player;

    @NonNull
    public final ImageView postContentDelete;

    @NonNull
    public final TextView postError;

    @NonNull
    public final TextView publishTimeView;

    @NonNull
    public final ImageView tagVideo;

    @NonNull
    public final Tag2View tagView;

    @NonNull
    public final ImageView thumbView;

    @NonNull
    public final TextView timeView;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final TextView userContentCollection;

    @NonNull
    public final TextView userContentComment;

    @NonNull
    public final TextView userContentLike;

    /**
     * Parameters arrive in the same order bind looks the views up, and each is stored unchanged in
     * the field of the same name.
     */
    public PersonalContentItemBinding(@NonNull MaterialCardView rootView,
             @NonNull MaterialCardView cardView, @NonNull Barrier contentBarrier,
             @NonNull TextView contentView, @NonNull RecyclerView imageRecyclerView,
             @NonNull ConstraintLayout mainView, @NonNull ImageView moreView,
             @NonNull EmptyControlVideo player, @NonNull ImageView postContentDelete,
             @NonNull TextView postError, @NonNull TextView publishTimeView,
             @NonNull ImageView tagVideo, @NonNull Tag2View tagView,
             @NonNull ImageView thumbView, @NonNull TextView timeView,
             @NonNull TextView titleView, @NonNull TextView userContentCollection,
             @NonNull TextView userContentComment, @NonNull TextView userContentLike) {
        this.rootView = rootView;
        this.cardView = cardView;
        this.contentBarrier = contentBarrier;
        this.contentView = contentView;
        this.imageRecyclerView = imageRecyclerView;
        this.mainView = mainView;
        this.moreView = moreView;
        this.player = player;
        this.postContentDelete = postContentDelete;
        this.postError = postError;
        this.publishTimeView = publishTimeView;
        this.tagVideo = tagVideo;
        this.tagView = tagView;
        this.thumbView = thumbView;
        this.timeView = timeView;
        this.titleView = titleView;
        this.userContentCollection = userContentCollection;
        this.userContentComment = userContentComment;
        this.userContentLike = userContentLike;
    }

    @Override
    @NonNull
    public MaterialCardView getRoot() {
        return rootView;
    }

    @NonNull
    public static PersonalContentItemBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the inflater from attaching while parent, when given, still supplies
        // layout params; attaching is handled explicitly on the next lines.
        View root = inflater.inflate(R.layout.layout_item_personal_content, parent, false);
        if (attachToParent) {
            // Adds the root as the last child of parent; with attachToParent true and a null
            // parent this call throws, so a parent is needed whenever attaching is requested.
            parent.addView(root);
        }
        return bind(root);
    }

    // Looks up every required child view; throws naming the first one that is missing.
    @NonNull
    public static PersonalContentItemBinding bind(@NonNull View rootView) {

        // Holds the ID of the lookup in progress; it is reassigned before every findViewById so
        // the error path below reports the right view.
        int id;
        // The labeled block lets a failure at any nesting depth reach the error path with a single
        // break, while success returns from inside.
        missingId: {

            id = R.id.card_view;
            MaterialCardView cardView = rootView.findViewById(R.id.card_view);
            if (cardView != null) {
                id = R.id.content_barrier;
                Barrier contentBarrier = rootView.findViewById(R.id.content_barrier);
                if (contentBarrier != null) {
                    id = R.id.content_view;
                    TextView contentView = rootView.findViewById(R.id.content_view);
                    if (contentView != null) {
                        id = R.id.image_recycler_view;
                        RecyclerView imageRecyclerView = rootView.findViewById(R.id.image_recycler_view);
                        if (imageRecyclerView != null) {
                            // The lookup uses R.id.mainView exactly as declared, so renaming that
                            // ID in the layout means renaming it here as well.
                            id = R.id.mainView;
                            ConstraintLayout mainView = rootView.findViewById(R.id.mainView);
                            if (mainView != null) {
                                id = R.id.more_view;
                                ImageView moreView = rootView.findViewById(R.id.more_view);
                                if (moreView != null) {
                                    id = R.id.player;
                                    EmptyControlVideo player = rootView.findViewById(R.id.player);
                                    if (player != null) {
                                        id = R.id.post_content_delete;
                                        ImageView postContentDelete = rootView.findViewById(R.id.post_content_delete);
                                        if (postContentDelete != null) {
                                            id = R.id.postError;
                                            TextView postError = rootView.findViewById(R.id.postError);
                                            if (postError != null) {
                                                id = R.id.publish_time_view;
                                                TextView publishTimeView = rootView.findViewById(R.id.publish_time_view);
                                                if (publishTimeView != null) {
                                                    id = R.id.tag_video;
                                                    ImageView tagVideo = rootView.findViewById(R.id.tag_video);
                                                    if (tagVideo != null) {
                                                        id = R.id.tag_view;
                                                        Tag2View tagView = rootView.findViewById(R.id.tag_view);
                                                        if (tagView != null) {
                                                            id = R.id.thumb_view;
                                                            ImageView thumbView = rootView.findViewById(R.id.thumb_view);
                                                            if (thumbView != null) {
                                                                id = R.id.time_view;
                                                                TextView timeView = rootView.findViewById(R.id.time_view);
                                                                if (timeView != null) {
                                                                    id = R.id.title_view;
                                                                    TextView titleView = rootView.findViewById(R.id.title_view);
                                                                    if (titleView != null) {
                                                                        id = R.id.user_content_collection;
                                                                        TextView userContentCollection = rootView.findViewById(R.id.user_content_collection);
                                                                        if (userContentCollection != null) {
                                                                            id = R.id.user_content_comment;
                                                                            TextView userContentComment = rootView.findViewById(R.id.user_content_comment);
                                                                            if (userContentComment != null) {
                                                                                id = R.id.user_content_like;
                                                                                TextView userContentLike = rootView.findViewById(R.id.user_content_like);
                                                                                // This is the last lookup; reaching this check means
                                                                                // the seventeen earlier views were all found.
                                                                                if (userContentLike != null) {
                                                                                    // Casting the root means bind also requires a
                                                                                    // MaterialCardView root; any other root type throws
                                                                                    // ClassCastException here, after all children were
                                                                                    // found.
                                                                                    return new PersonalContentItemBinding((MaterialCardView) rootView,
                                                                                        cardView, contentBarrier, contentView, imageRecyclerView,
                                                                                        mainView, moreView, player, postContentDelete,
                                                                                        postError, publishTimeView, tagVideo, tagView,
                                                                                        thumbView, timeView, titleView, userContentCollection,
                                                                                        userContentComment, userContentLike);
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Control arrives here as soon as one lookup is null; later views are never searched,
            // so only the first missing ID is reported.
            break missingId;
        }
        // For example, if post_content_delete is absent, id holds R.id.post_content_delete and the
        // name resolves to the package:id/post_content_delete form.
        String missingId = rootView.getResources().getResourceName(id);
        // A NullPointerException is thrown instead of returning null, so callers never receive a
        // partly filled binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
