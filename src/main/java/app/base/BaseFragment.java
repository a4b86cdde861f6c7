/*
 * Shared lifecycle base for fragments built from a layout resource. onCreateView inflates
 * getLayoutId, and onActivityCreated then creates the Handler and calls initViews followed by
 * initData. The Handler is null before onActivityCreated and from onStop until the next onStart.
 * The disposables are cleared at every stop.
 */
package app.base;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.fragment.app.Fragment;

import io.reactivex.disposables.CompositeDisposable;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class BaseFragment extends Fragment {
    public Handler handler;
    public CompositeDisposable disposables = new CompositeDisposable();
    public Map<Integer, View> viewCache = new LinkedHashMap();

    @LayoutRes
    public abstract int getLayoutId();

    public final Handler getHandler() {
        return this.handler;
    }

    /**
     * Overriding this to return false makes BaseActivity and BaseViewBindingActivity ignore back
     * presses while this fragment is held by their fragment manager.
     */
    public boolean isBackEnabled() {
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.handler = new Handler();
        initViews();
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // The container supplies only layout parameters; the fragment manager attaches the
        // returned view itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
        clearViewCache();
    }

    @Override
    public void onStart() {
        if (this.handler == null) {
            this.handler = new Handler();
        }
        super.onStart();
    }

    @Override
    public void onStop() {
        this.disposables.clear();
        Handler currentHandler = this.handler;
        if (currentHandler != null) {
            currentHandler.removeCallbacksAndMessages(null);
        }
        this.handler = null;
        super.onStop();
    }

    public abstract void initData();

    public abstract void initViews();

    public void clearViewCache() {
        this.viewCache.clear();
    }
}
