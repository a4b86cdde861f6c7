/*
 * Same view cache over BaseFragment: views are kept by integer id, and the map is cleared after
 * super.onDestroyView so that references to destroyed views are dropped.
 */
package app.ui.base;

import android.view.View;

import app.base.BaseFragment;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class ViewCacheFragment extends BaseFragment {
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
