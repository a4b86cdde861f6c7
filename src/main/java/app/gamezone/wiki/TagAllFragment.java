/*
 * Shows hot tags, plates and the user's followed tags in one list backed by TagAllAdapter.
 * initViews takes four activity-scoped view models, wires swipe-to-refresh and observes their
 * LiveData, passing each result into the adapter. initData starts the loads with refresh set, and
 * it relies on initViews having assigned the view models first. A result for request 601 updates
 * one tag's followed state in the adapter.
 */
package app.gamezone.wiki;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import app.util.Logger;
import app.util.ViewUtilKt;
import app.nav.UserPrefs;
import app.ui.base.BaseViewCacheFragment;
import app.ui.binding.TagAllBinding;
import app.community.viewmodel.CommunityViewModel;
import app.home.viewmodel.PopupViewModel;

import cc.zenrirex.redplay.R;
import cc.zenrirex.redplay.ui.community.adapter.TagAllAdapter;
import cc.zenrirex.redplay.ui.personal.model.FansViewModel;
import cc.zenrirex.redplay.ui.search.model.TagViewModel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public final class TagAllFragment extends BaseViewCacheFragment<TagAllBinding> {
    public static final Companion Companion = new Companion();
    private TagAllAdapter tagAllAdapter;
    private FansViewModel fansViewModel;
    private CommunityViewModel communityViewModel;
    private TagViewModel tagViewModel;
    private PopupViewModel mainViewModel;
    /**
     * Int-keyed view map; nothing here adds to it, and clearViewCache empties it when the view is
     * destroyed.
     */
    private final Map<Integer, View> viewCache = new LinkedHashMap<>();

    @Override
    public void clearViewCache() {
        viewCache.clear();
    }

    @Override
    public void initData() {
        // All three loads pass true; the swipe listener calls this method, so pull-to-refresh
        // reloads every section.
        communityViewModel.loadTags(true);
        communityViewModel.loadPlates(true);
        fansViewModel.loadTags(UserPrefs.getUserIdString(requireContext()), true);
    }

    @Override
    public void initViews() {
        // The providers are built on requireActivity, so these instances are shared with other
        // fragments of the same activity and outlive this fragment's view.
        communityViewModel = ViewUtilKt.getViewModelWithActivity(new ViewModelProvider(requireActivity()), CommunityViewModel.class, requireActivity());
        tagViewModel = ViewUtilKt.getViewModelWithActivity(new ViewModelProvider(requireActivity()), TagViewModel.class, requireActivity());
        fansViewModel = ViewUtilKt.getViewModelWithActivity(new ViewModelProvider(requireActivity()), FansViewModel.class, requireActivity());
        mainViewModel = ViewUtilKt.getViewModelWithActivity(new ViewModelProvider(requireActivity()), PopupViewModel.class, requireActivity());
        if (getBinding() != null && getBinding().refreshLayout != null) {
            getBinding().refreshLayout.setColorSchemeResources(R.color.brightRed);
        }
        if (getBinding() != null && getBinding().refreshLayout != null) {
            getBinding().refreshLayout.setOnRefreshListener(() -> {
                initData();
            });
        }
        tagAllAdapter = new TagAllAdapter(new WeakReference<>(requireActivity()));
        if (getBinding() != null && getBinding().recycleView != null) {
            getBinding().recycleView.setAdapter(tagAllAdapter);
        }
        //观察数据变化
        communityViewModel.getTagsLiveData().observe(this, (Hot) -> {
            if (getBinding() != null && getBinding().refreshLayout != null) {
                getBinding().refreshLayout.setRefreshing(false);
            }
            tagAllAdapter.setHotTags(Hot.getItems());
        });
        communityViewModel.getPlatesLiveData().observe(this, (listDTO) -> {
            if (getBinding() != null && getBinding().refreshLayout != null) {
                getBinding().refreshLayout.setRefreshing(false);
            }
            // The holder's enabled flag is passed with the items so the adapter can choose between
            // replacing and appending plates.
            tagAllAdapter.setPlates(listDTO.getItems(), listDTO.getEnabled());
        });

        communityViewModel.getErrorLiveData().observe(this, (that) -> {
            if (getBinding() != null && getBinding().refreshLayout != null) {
                getBinding().refreshLayout.setRefreshing(false);
            }
        });

        // When the adapter reports a change, only the user's tags reload, with refresh set to
        // false.
        tagAllAdapter.setCallback(new TagAllAdapter.Callback2() {
            @Override
            public void onChanged() {
                fansViewModel.loadTags(UserPrefs.getUserIdString(requireContext()), false);
            }
        });

        fansViewModel.getTagData().observe(this, tagsTotal -> {
            // A null list becomes an empty list; the refresh flag is forwarded unchanged.
            tagAllAdapter.setMyTags(tagsTotal.getList() == null ? new ArrayList<>() : tagsTotal.getList(), tagsTotal.isRefresh());
        });
        mainViewModel.getPopupStatus().observe(this, (padding) -> {
            // The popup status value is used directly as the list's bottom padding.
            tagAllAdapter.setBottomPadding(padding);
        });
    }

    @Override
    public TagAllBinding createBinding(LayoutInflater inflater, ViewGroup parent) {
        return TagAllBinding.inflate(inflater, parent, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 601 that carries a position is handled; followed
        // defaults to false if the extra is absent.
        if (requestCode == 601 && resultCode == Activity.RESULT_OK) {
            if (data != null && data.hasExtra("position")) {
                int position = data.getIntExtra("position", -1);
                String id = data.getStringExtra("id");
                boolean followed = data.getBooleanExtra("followed", false);
                Logger.debugTag("xx", " followed " + followed + "  position " + position + " ");
                tagAllAdapter.updateTagChecked(position, followed);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view cache is emptied once the view is gone so it holds no views of the destroyed
        // layout.
        clearViewCache();
    }

    public static final class Companion {
        public final TagAllFragment newInstance() {
            TagAllFragment fragment = new TagAllFragment();
            Bundle bundle = new Bundle();
            // An empty Bundle is attached so getArguments returns non-null for this fragment.
            fragment.setArguments(bundle);

            return fragment;
        }
    }
}
