/*
 * Binds the shopping describe activity layout, holding typed references to its toolbar, back
 * button, text views, two divider views and a WebView. The inflate overloads inflate the layout
 * and optionally add it to a parent, then call bind. bind finds each of the eight children by ID
 * and either builds the binding or throws naming the first one that is missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cc.zenrirex.redplay.R;

public final class ShoppingDescribeBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView backView;

    @NonNull
    public final View line;

    @NonNull
    public final View line2;

    @NonNull
    public final TextView priceView;

    @NonNull
    public final TextView shoppingView;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final Toolbar toolBar;

    /**
     * The WebView is only located here; this class applies no settings or content to it.
     */
    @NonNull
    public final WebView webView;

    public ShoppingDescribeBinding(@NonNull ConstraintLayout rootView,
             @NonNull ImageView backView, @NonNull View line, @NonNull View line2,
             @NonNull TextView priceView, @NonNull TextView shoppingView,
             @NonNull TextView titleView, @NonNull Toolbar toolBar, @NonNull WebView webView) {
        this.rootView = rootView;
        this.backView = backView;
        this.line = line;
        this.line2 = line2;
        this.priceView = priceView;
        this.shoppingView = shoppingView;
        this.titleView = titleView;
        this.toolBar = toolBar;
        this.webView = webView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ShoppingDescribeBinding inflate(@NonNull LayoutInflater inflater) {
        // Produces a detached root: with no parent there are no container layout params, and
        // nothing is added.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ShoppingDescribeBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the inflater from attaching while a given parent still supplies
        // layout params; attaching happens explicitly below.
        View root = inflater.inflate(R.layout.activity_shopping_describe, parent, false);
        if (attachToParent) {
            // With attachToParent true the parent must be non-null, since addView is called on it
            // directly.
            parent.addView(root);
        }
        return bind(root);
    }

    // Looks up every required child view; throws naming the first one that is missing.
    @NonNull
    public static ShoppingDescribeBinding bind(@NonNull View rootView) {

        // id is reassigned before each lookup so that, on failure, it names the view that was not
        // found.
        int id;
        missingId: {

            id = R.id.back_view;
            ImageView backView = rootView.findViewById(R.id.back_view);
            if (backView != null) {
                id = R.id.line;
                // line and line2 are separate IDs and both must exist; a missing line2 is reported
                // as line2 even when line was found.
                View line = rootView.findViewById(R.id.line);
                if (line != null) {
                    id = R.id.line2;
                    View line2 = rootView.findViewById(R.id.line2);
                    if (line2 != null) {
                        id = R.id.price_view;
                        TextView priceView = rootView.findViewById(R.id.price_view);
                        if (priceView != null) {
                            id = R.id.shopping_view;
                            TextView shoppingView = rootView.findViewById(R.id.shopping_view);
                            if (shoppingView != null) {
                                id = R.id.title_view;
                                TextView titleView = rootView.findViewById(R.id.title_view);
                                if (titleView != null) {
                                    id = R.id.tool_bar;
                                    Toolbar toolBar = rootView.findViewById(R.id.tool_bar);
                                    if (toolBar != null) {
                                        id = R.id.web_view;
                                        WebView webView = rootView.findViewById(R.id.web_view);
                                        if (webView != null) {
                                            // Casting the root means bind also requires a
                                            // ConstraintLayout root; any other type throws
                                            // ClassCastException here.
                                            return new ShoppingDescribeBinding(
                                                (ConstraintLayout) rootView, backView, line, line2,
                                                priceView, shoppingView, titleView, toolBar, webView);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Reached only when a lookup returned null; the lookups after it are skipped.
            break missingId;
        }
        // For example, a layout without web_view leaves id at R.id.web_view, and the message ends
        // with that resource's package:id/web_view name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
