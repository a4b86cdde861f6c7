package androidx.databinding;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import java.lang.reflect.Method;

/**
 * Stand-in for androidx.databinding's DataBindingUtil (the runtime is not served by Maven Central).
 * The layout is set as the activity's content and bound by the binding class named after the layout
 * (activity_post_text -> app.ui.binding.ActivityPostTextBinding), through its static bind(View); inflate binds the
 * same way.
 */
public final class DataBindingUtil {
    private DataBindingUtil() {
    }

    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T setContentView(@NonNull Activity activity, @LayoutRes int layoutId) {
        activity.setContentView(layoutId);
        return bind(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0), layoutId);
    }

    public static <T extends ViewDataBinding> T inflate(@NonNull LayoutInflater inflater, @LayoutRes int layoutId,
            ViewGroup parent, boolean attachToParent) {
        return bind(inflater.inflate(layoutId, parent, attachToParent), layoutId);
    }

    @SuppressWarnings("unchecked")
    private static <T extends ViewDataBinding> T bind(View root, @LayoutRes int layoutId) {
        StringBuilder name = new StringBuilder("app.ui.binding.");
        for (String part : root.getResources().getResourceEntryName(layoutId).split("_")) {
            name.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
        }
        try {
            Method bind = Class.forName(name.append("Binding").toString()).getMethod("bind", View.class);
            return (T) bind.invoke(null, root);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no binding for layout " + layoutId, e);
        }
    }
}
