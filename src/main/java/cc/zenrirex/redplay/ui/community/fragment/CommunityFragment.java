/*
 * Hosts the community screen. It inflates a binding, pads the toolbar for the status bar, links a
 * tab strip to a ViewPager2 whose pages come from CommunityPagerAdapter, and opens search from the
 * search view. The base class drives the lifecycle: createBinding supplies the binding that
 * initViews later reads through getBinding. onDestroyView empties the view map so no cached view
 * outlives the layout it came from.
 */
package cc.zenrirex.redplay.ui.community.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager2.widget.ViewPager2;

import cc.zenrirex.redplay.ui.search.SearchActivity;

import app.ui.base.BaseViewCacheFragment;
import app.ui.binding.CommunityBinding;
import app.community.adapter.CommunityPagerAdapter;

import com.angcyo.tablayout.delegate2.ViewPager2Delegate;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Map;

public final class CommunityFragment extends BaseViewCacheFragment<CommunityBinding> {
    /**
     * Assigned in initViews, which builds a new adapter each time the view is set up and passes
     * this fragment as its argument.
     */
    public CommunityPagerAdapter adapter;

    /**
     * Map from view id to view, kept in insertion order and emptied by clearViewCache.
     */
    public Map<Integer, View> views = new LinkedHashMap();

    @Override
    public CommunityBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        CommunityBinding inflate = CommunityBinding.inflate(inflater, container, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(inflater, container, false)");
        return inflate;
    }

    @Override
    public void clearViewCache() {
        this.views.clear();
    }

    @Override
    public void initData() {
    }

    @Override
    public void initViews() {
        CommunityBinding binding = getBinding();
        // When the base class has no binding, every step below is skipped and nothing is wired.
        if (binding != null) {
            Toolbar toolBar = binding.toolBar;
            Intrinsics.checkNotNullExpressionValue(toolBar, "binding.toolBar");
            updateStatusBarHeight(toolBar);
            ViewPager2 viewPager2 = binding.pagerView;
            Intrinsics.checkNotNullExpressionValue(viewPager2, "binding.pagerView");
            // Links the tab layout to the pager
            ViewPager2Delegate.install(viewPager2, binding.tabLayout);
            // Search is opened through SearchActivity, with this fragment as the launcher.
            binding.searchView.setOnClickListener(view -> onSearchClicked(this, view));
            CommunityPagerAdapter communityPagerAdapter = new CommunityPagerAdapter(this);
            this.adapter = communityPagerAdapter;
            ViewPager2 viewPager22 = binding.pagerView;
            if (communityPagerAdapter != null) {
                viewPager22.setAdapter(communityPagerAdapter);
                // The pager always opens on the first page, index 0, after the adapter is set.
                binding.pagerView.setCurrentItem(0);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("adapter");
                throw null;
            }
        }
    }

    public static final void onSearchClicked(CommunityFragment communityFragment, View view) {
        Intrinsics.checkNotNullParameter(communityFragment, "this$0");
        SearchActivity.Companion.start(communityFragment);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after the base teardown so that no map entry keeps a view from the destroyed
        // layout.
        clearViewCache();
    }
}
