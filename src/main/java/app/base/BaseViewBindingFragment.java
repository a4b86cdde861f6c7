/*
 * View-binding variant of the fragment base. onCreateView passes the inflater and container to
 * createBinding, keeps the result and returns its root, or returns no view when createBinding
 * gives null. onActivityCreated then creates the Handler and calls initViews followed by initData.
 * The Handler is dropped at each stop and recreated at the next start, and the disposables are
 * cleared at each stop. The binding is kept until onDestroy. Both toast helpers resolve the
 * context with requireContext.
 */
package app.base;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

import app.util.Logger;
import app.util.ScreenMetrics;
import app.util.ToastUtil;

import io.reactivex.disposables.CompositeDisposable;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class BaseViewBindingFragment<V extends ViewBinding> extends Fragment {
    /**
     * getBinding returns this without a check, so it is null before onCreateView, after onDestroy
     * or when createBinding returned null.
     */
    public V binding;
    public CompositeDisposable disposables = new CompositeDisposable();
    public Handler handler;
    public Map<Integer, View> viewCache = new LinkedHashMap();

    public abstract V createBinding(LayoutInflater layoutInflater, ViewGroup viewGroup);

    public final V getBinding() {
        return this.binding;
    }

    public final CompositeDisposable getDisposables() {
        return this.disposables;
    }

    public final Handler getHandler() {
        return this.handler;
    }

    public final void showToast(@StringRes int message) {
        // requireContext throws IllegalStateException when the fragment is not attached, so this
        // must only be called while it is.
        ToastUtil.instance.showToastRes(requireContext(), message);
    }

    public final void showMessage(String msg) {
        boolean isEmpty;
        if (msg == null || msg.length() == 0) {
            isEmpty = true;
        } else {
            isEmpty = false;
        }
        if (!isEmpty) {
            ToastUtil.instance.showToastText(requireContext(), msg);
        }
    }

    public final void updateStatusBarHeight(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        try {
            ScreenMetrics.INSTANCE.setStatusBarMargin(view);
        } catch (Exception e) {
            Logger.printThrowable(e);
        }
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
        // A later onCreateView replaces the stored binding with the new one, so the old view's
        // binding is not kept.
        V createdBinding = createBinding(inflater, container);
        this.binding = createdBinding;
        if (createdBinding == null) {
            return null;
        }
        return createdBinding.getRoot();
    }

    @Override
    public void onDestroy() {
        // Released only in onDestroy, so between onDestroyView and a new onCreateView the binding
        // still points at the destroyed view.
        this.binding = null;
        super.onDestroy();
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
            // Recreates the Handler that onStop set to null, so it is usable again after a
            // restart.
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
        // Set to null after its queue is emptied; getHandler returns null until onStart runs
        // again.
        this.handler = null;
        super.onStop();
    }

    public abstract void initData();

    public abstract void initViews();

    public void clearViewCache() {
        this.viewCache.clear();
    }
}
