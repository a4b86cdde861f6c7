/*
 * Fragment base bound to a ViewBinding type that keeps views in a map keyed by integer id. The map
 * is emptied after super.onDestroyView runs, so no cached view outlives the destroyed view
 * hierarchy.
 */
package app.ui.base;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import app.base.BaseViewBindingFragment;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class BaseViewCacheFragment<V extends ViewBinding> extends BaseViewBindingFragment<V> {
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    @Override
    public void clearViewCache() {
        this.viewCache.clear();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }
}
