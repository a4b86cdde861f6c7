/*
 * Confirms, lists and cancels orders through HttpClient. Every request shares one busy flag, so
 * only one runs at a time and calls made meanwhile are dropped. loadOrders keeps two page
 * counters: tab 0 uses pageIndexA and every other tab value uses pageIndexB. A counter moves
 * before the request and steps back on failure or on an empty page. Results reach observers
 * through orderResult with the refresh flag and tab attached.
 */
package app.turntable.viewmodel;

import androidx.lifecycle.MutableLiveData;

import app.network.api.ApiCallback;
import app.state.ListHolder;
import app.ui.base.ApiRequestBase;

import cc.zenrirex.network.HttpClient;
import cc.zenrirex.network.bean.Errors;
import cc.zenrirex.network.bean.OrderInfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public final class OrderViewModel extends ApiRequestBase {
    public MutableLiveData<Errors> errors = new MutableLiveData<>();
    public MutableLiveData<ListHolder<OrderInfo>> orderResult = new MutableLiveData<>();
    /**
     * Holds the page number last requested for tab 0. pageIndexB plays the same role for every
     * other tab.
     */
    public final AtomicInteger pageIndexA = new AtomicInteger(0);
    public final AtomicInteger pageIndexB = new AtomicInteger(0);

    public final MutableLiveData<Errors> getErrors() {
        return this.errors;
    }

    public final MutableLiveData<ListHolder<OrderInfo>> getOrderResult() {
        return this.orderResult;
    }

    /**
     * A null or empty orderId returns before the busy flag is touched, while userAddressId is
     * passed through unchecked. success runs only when the server answers without error.
     */
    public final void confirmOrder(String orderId, String userAddressId, final Function0<Unit> success) {
        if (orderId == null || orderId.length() == 0) {
            return;
        }
        if (isInitialized().get()) {
            return;
        }
        isInitialized().set(true);
        subscribeWithErrorHandling(HttpClient.Companion.getInstance(getContextRef().get()).bindOrderAddress(orderId, userAddressId), new ApiCallback<Object>() {
            @Override // app.network.api.ApiCallback
            public void onError(Errors errors) {
                OrderViewModel.this.isInitialized().set(false);
                OrderViewModel.this.showMessage(errors.getResponseMessage());
                OrderViewModel.this.getErrors().postValue(errors);
            }

            @Override // app.network.api.ApiCallback
            public void onNext(Object result) {
                OrderViewModel.this.isInitialized().set(false);
                Function0<Unit> callback = success;
                if (callback == null) {
                    return;
                }
                callback.invoke();
            }
        });
    }

    public final void loadOrders(final int tabPosition, final boolean refresh, final int pageSize) {
        // The flag is checked before the counters change, so a dropped call leaves both page
        // numbers as they were.
        if (isInitialized().get()) {
            return;
        }
        // A refresh restarts at page 0. A load-more moves to the next page before asking for it,
        // so the counter names the page in flight.
        if (refresh) {
            (tabPosition == 0 ? this.pageIndexA : this.pageIndexB).set(0);
        } else {
            AtomicInteger pageIndex = tabPosition == 0 ? this.pageIndexA : this.pageIndexB;
            pageIndex.set(pageIndex.get() + 1);
        }
        isInitialized().set(true);
        subscribeWithErrorHandling(HttpClient.Companion.getInstance(getContextRef().get()).getOrderList(pageSize, (tabPosition == 0 ? this.pageIndexA : this.pageIndexB).get()), new ApiCallback<List<OrderInfo>>() {
            @Override // app.network.api.ApiCallback
            public void onError(Errors errors) {
                OrderViewModel.this.isInitialized().set(false);
                // Only a load-more undoes its increment; a refresh failure leaves the counter at
                // 0. Example: the counter is at 2, load-more asks for page 3, and the failure puts
                // it back to 2.
                if (!refresh) {
                    AtomicInteger pageIndex = tabPosition == 0 ? OrderViewModel.this.pageIndexA : OrderViewModel.this.pageIndexB;
                    pageIndex.set(pageIndex.get() - 1);
                }
                OrderViewModel.this.showMessage(errors.getResponseMessage());
                OrderViewModel.this.getErrors().postValue(errors);
            }

            @Override // app.network.api.ApiCallback
            public void onNext(List<OrderInfo> result) {
                OrderViewModel.this.isInitialized().set(false);
                // An empty page steps the page index back.
                if (result == null || result.isEmpty()) {
                    // Example: on tab 1 with pageIndexB at 2, load-more requests page 3, gets an
                    // empty list and resets to 2, so the next load-more asks for page 3 again.
                    AtomicInteger pageIndex = tabPosition == 0 ? OrderViewModel.this.pageIndexA : OrderViewModel.this.pageIndexB;
                    pageIndex.set((tabPosition == 0 ? OrderViewModel.this.pageIndexA : OrderViewModel.this.pageIndexB).get() - 1);
                }
                MutableLiveData<ListHolder<OrderInfo>> orderResult = OrderViewModel.this.getOrderResult();
                ListHolder<OrderInfo> listHolder = new ListHolder<>();
                boolean isRefresh = refresh;
                int tab = tabPosition;
                // A null list is posted as an empty list, so observers never receive null items.
                if (result == null) {
                    result = new ArrayList<>();
                }
                listHolder.setItems(result);
                // enabled carries the refresh flag and selectedIndex carries the tab, so an
                // observer can tell which tab the page belongs to and whether it came from a
                // refresh.
                listHolder.setEnabled(isRefresh);
                listHolder.setSelectedIndex(tab);
                orderResult.postValue(listHolder);
            }
        });
    }

    /**
     * Sends orderId to the client's receiveOrder call. A null or empty id returns before the busy
     * flag is set, and success runs only on a normal response.
     */
    public final void cancelOrder(String orderId, final Function0<Unit> success) {
        if (orderId == null || orderId.length() == 0) {
            return;
        }
        if (isInitialized().get()) {
            return;
        }
        isInitialized().set(true);
        subscribeWithErrorHandling(HttpClient.Companion.getInstance(getContextRef().get()).receiveOrder(orderId), new ApiCallback<Object>() {
            @Override // app.network.api.ApiCallback
            public void onError(Errors errors) {
                OrderViewModel.this.isInitialized().set(false);
                OrderViewModel.this.showMessage(errors.getResponseMessage());
                OrderViewModel.this.getErrors().postValue(errors);
            }

            @Override // app.network.api.ApiCallback
            public void onNext(Object result) {
                OrderViewModel.this.isInitialized().set(false);
                Function0<Unit> callback = success;
                if (callback == null) {
                    return;
                }
                callback.invoke();
            }
        });
    }
}
