/*
 * NavHostFragment that forwards each activity result to every child fragment that is added and
 * visible, after the superclass call. It empties its view cache when its view is destroyed.
 */
package cc.zenrirex.redplay.view;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MyNavHostFragment extends NavHostFragment {
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }

    public void clearViewCache() {
        this.viewCache.clear();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<Fragment> fragments = this.getChildFragmentManager().getFragments();
        // Hidden or detached children are skipped, so a result reaches only fragments currently
        // showing. With none visible, it goes no further here.
        for (Fragment fragment: fragments){
                if (fragment.isAdded() && fragment.isVisible()) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
        }
    }
}
