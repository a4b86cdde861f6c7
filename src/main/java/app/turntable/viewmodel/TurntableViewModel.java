/*
 * Drives the turntable screens through HttpClient and LiveData. The three ticket calls
 * (fetchSpinResult, fetchPrizeResult and submitWithAddress) and the paged loadTurntablePage share
 * the busy flag, so while one is in flight the others return at once. loadPrizeNames and
 * loadTurntableConfig neither test nor set the flag and may run alongside them. Spin and prize
 * failures go only to spinError and prizeError with no message shown, while the other calls show
 * the server message and post to errors. loadTurntablePage keeps one page counter per typeId in
 * pageIndexes and posts each page with its refresh flag and typeId.
 */
package app.turntable.viewmodel;

import androidx.lifecycle.MutableLiveData;

import app.network.api.ApiCallback;
import app.state.ValueHolder;
import app.ui.base.ApiRequestBase;

import cc.zenrirex.network.HttpClient;
import cc.zenrirex.network.bean.Errors;
import cc.zenrirex.network.bean.OrderResult;
import cc.zenrirex.network.bean.TurntableBean;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class TurntableViewModel extends ApiRequestBase {
    public MutableLiveData<Errors> errors = new MutableLiveData<>();
    /**
     * Filled by submitWithAddress. spinResult and prizeResult are filled by fetchSpinResult and
     * fetchPrizeResult.
     */
    public MutableLiveData<OrderResult> drawResult = new MutableLiveData<>();
    public MutableLiveData<OrderResult> prizeResult = new MutableLiveData<>();
    public MutableLiveData<OrderResult> spinResult = new MutableLiveData<>();
    /**
     * spinError and prizeError take the failures of the two fetch calls in place of errors, and
     * those failures are not passed to showMessage.
     */
    public MutableLiveData<Errors> spinError = new MutableLiveData<>();
    public MutableLiveData<Errors> prizeError = new MutableLiveData<>();
    public MutableLiveData<List<String>> prizeNames = new MutableLiveData<>();
    public MutableLiveData<List<TurntableBean>> turntableList = new MutableLiveData<>();
    public MutableLiveData<ValueHolder<List<TurntableBean>>> pageResult = new MutableLiveData<>();
    /**
     * Maps each typeId to the page number last requested for it. Absent keys are read as page 0
     * when a request is built.
     */
    public final Map<Integer, Integer> pageIndexes = new LinkedHashMap<>();

    public final MutableLiveData<Errors> getErrors() {
        return this.errors;
    }

    public final MutableLiveData<OrderResult> getDrawResult() {
        return this.drawResult;
    }

    public final MutableLiveData<OrderResult> getSpinResult() {
        return this.spinResult;
    }

    public final MutableLiveData<Errors> getSpinError() {
        return this.spinError;
    }

    public final MutableLiveData<OrderResult> getPrizeResult() {
        return this.prizeResult;
    }

    public final MutableLiveData<Errors> getPrizeError() {
        return this.prizeError;
    }

    public final MutableLiveData<ValueHolder<List<TurntableBean>>> getPageResult() {
        return this.pageResult;
    }

    public final MutableLiveData<List<String>> getPrizeNames() {
        return this.prizeNames;
    }

    public final MutableLiveData<List<TurntableBean>> getTurntableList() {
        return this.turntableList;
    }

    /**
     * A null or empty ticketId returns before the busy flag is touched, so the call neither runs
     * nor blocks others.
     */
    public final void fetchSpinResult(String ticketId) {
        if (ticketId == null || ticketId.length() == 0) {
            return;
        }
        if (isInitialized().get()) {
            return;
        }
        isInitialized().set(true);
        subscribeWithErrorHandling(HttpClient.Companion.getInstance(getContextRef().get()).getTurntableCoupon(ticketId), new ApiCallback<OrderResult>() {
            @Override // app.network.api.ApiCallback
            public void onError(Errors errors) {
                TurntableViewModel.this.isInitialized().set(false);
                TurntableViewModel.this.getSpinError().postValue(errors);
            }

            @Override // app.network.api.ApiCallback
            public void onNext(OrderResult result) {
                TurntableViewModel.this.isInitialized().set(false);
                TurntableViewModel.this.getSpinResult().postValue(result);
            }
        });
    }

    public final void fetchPrizeResult(String ticketId) {
        if (ticketId == null || ticketId.length() == 0) {
            return;
        }
        if (isInitialized().get()) {
            return;
        }
        isInitialized().set(true);
        subscribeWithErrorHandling(HttpClient.Companion.getInstance(getContextRef().get()).getTurntableIntegral(ticketId), new ApiCallback<OrderResult>() {
            @Override // app.network.api.ApiCallback
            public void onError(Errors errors) {
                TurntableViewModel.this.isInitialized().set(false);
                TurntableViewModel.this.getPrizeError().postValue(errors);
            }

            @Override // app.network.api.ApiCallback
            public void onNext(OrderResult result) {
                TurntableViewModel.this.isInitialized().set(false);
                TurntableViewModel.this.getPrizeResult().postValue(result);
            }
        });
    }

    /**
     * Sends the ticket together with the chosen address. Unlike the two fetch calls, a failure is
     * shown to the user and posted to errors, and a success goes to drawResult.
     */
    public final void submitWithAddress(String ticketId, String userAddressId) {
        if (ticketId == null || ticketId.length() == 0) {
            return;
        }
        if (isInitialized().get()) {
            return;
        }
        isInitialized().set(true);
        subscribeWithErrorHandling(HttpClient.Companion.getInstance(getContextRef().get()).exchangeTurntableIntegral(ticketId, userAddressId), new ApiCallback<OrderResult>() {
            @Override // app.network.api.ApiCallback
            public void onError(Errors errors) {
                TurntableViewModel.this.isInitialized().set(false);
                TurntableViewModel.this.showMessage(errors.getResponseMessage());
                TurntableViewModel.this.getErrors().postValue(errors);
            }

            @Override // app.network.api.ApiCallback
            public void onNext(OrderResult result) {
                TurntableViewModel.this.isInitialized().set(false);
                TurntableViewModel.this.getDrawResult().postValue(result);
            }
        });
    }

    /**
     * Default-argument bridge: bit 1 of mask sets pageSize to 20 and bit 2 sets typeId to 0.
     * refresh has no default, and obj is unused.
     */
    public static void loadTurntablePage$default(TurntableViewModel viewModel, boolean refresh, int pageSize, int typeId, int mask, Object obj) {
        if ((mask & 2) != 0) {
            pageSize = 20;
        }
        if ((mask & 4) != 0) {
            typeId = 0;
        }
        viewModel.loadTurntablePage(refresh, pageSize, typeId);
    }

    public final void loadTurntablePage(final boolean refresh, final int pageSize, final int typeId) {
        // The flag is tested before pageIndexes changes, so a dropped call leaves the counter for
        // typeId untouched.
        if (isInitialized().get()) {
            return;
        }
        Map<Integer, Integer> indexes = this.pageIndexes;
        Integer key = Integer.valueOf(typeId);
        Integer newIndex = 0;
        // A refresh stores 0. A load-more stores the previous value plus one, treating an unseen
        // typeId as 0. Example: typeId 3 at page 1 becomes 2, and page 2 is requested.
        if (!refresh) {
            Integer current = this.pageIndexes.get(Integer.valueOf(typeId));
            newIndex = Integer.valueOf((current == null ? 0 : current.intValue()) + 1);
        }
        indexes.put(key, newIndex);
        isInitialized().set(true);
        HttpClient client = HttpClient.Companion.getInstance(getContextRef().get());
        Integer page = this.pageIndexes.get(Integer.valueOf(typeId));
        // typeId only selects the counter and is echoed back in count. The request itself carries
        // just the page number and pageSize.
        subscribeWithErrorHandling(client.getTurntableList(page == null ? 0 : page.intValue(), pageSize), new ApiCallback<List<TurntableBean>>() {
            @Override // app.network.api.ApiCallback
            public void onError(Errors errors) {
                TurntableViewModel.this.isInitialized().set(false);
                if (!refresh) {
                    // The entry was stored before the request, and this undoes the load-more
                    // increment. A refresh failure leaves the counter at 0.
                    TurntableViewModel.this.pageIndexes.put(Integer.valueOf(typeId), TurntableViewModel.this.pageIndexes.get(Integer.valueOf(typeId)) - 1);
                }
                TurntableViewModel.this.showMessage(errors.getResponseMessage());
                TurntableViewModel.this.getErrors().postValue(errors);
            }

            @Override // app.network.api.ApiCallback
            public void onNext(List<TurntableBean> list) {
                TurntableViewModel.this.isInitialized().set(false);
                // An empty page steps the page index back.
                if (list == null || list.isEmpty()) {
                    Map<Integer, Integer> indexes = TurntableViewModel.this.pageIndexes;
                    Integer key = Integer.valueOf(typeId);
                    Integer current = TurntableViewModel.this.pageIndexes.get(Integer.valueOf(typeId));
                    // Example: typeId 3 at page 2 gets an empty page and drops back to 1. A
                    // missing entry is read as 1, so it lands on 0.
                    indexes.put(key, Integer.valueOf((current == null ? 1 : current.intValue()) - 1));
                }
                MutableLiveData<ValueHolder<List<TurntableBean>>> pageResult = TurntableViewModel.this.getPageResult();
                ValueHolder<List<TurntableBean>> valueHolder = new ValueHolder<>();
                boolean isRefresh = refresh;
                int type = typeId;
                List<TurntableBean> filtered;
                // The step-back above tests the raw list, not the filtered one. A page whose
                // entries all have empty product lists therefore keeps its counter, yet posts an
                // empty value.
                if (list == null) {
                    filtered = null;
                } else {
                    // Keep only entries that have at least one item.
                    Collection<TurntableBean> nonEmpty = new ArrayList<>();
                    Iterator<TurntableBean> iterator = list.iterator();
                    while (iterator.hasNext()) {
                        TurntableBean bean = iterator.next();
                        Collection<?> beanItems = bean.getProductVOList();
                        if (beanItems != null && !beanItems.isEmpty()) {
                            nonEmpty.add(bean);
                        }
                    }
                    filtered = CollectionsKt.toList(nonEmpty);
                }
                // A null list is posted as an empty list. enabled carries the refresh flag and
                // count carries the typeId, so observers can route the page to the right list.
                valueHolder.setValue(filtered == null ? new ArrayList<>() : filtered);
                valueHolder.setEnabled(isRefresh);
                valueHolder.setCount(type);
                pageResult.postValue(valueHolder);
            }
        });
    }

    /**
     * Runs without the busy flag, so repeated calls each send a request. The list of strings is
     * posted to prizeNames unchanged.
     */
    public final void loadPrizeNames() {
        subscribeWithErrorHandling(HttpClient.Companion.getInstance(getContextRef().get()).getTurntableLuckDraws(), new ApiCallback<List<String>>() {
            @Override // app.network.api.ApiCallback
            public void onError(Errors errors) {
                TurntableViewModel.this.showMessage(errors.getResponseMessage());
                TurntableViewModel.this.getErrors().postValue(errors);
            }

            @Override // app.network.api.ApiCallback
            public void onNext(List<String> list) {
                TurntableViewModel.this.getPrizeNames().postValue(list);
            }
        });
    }

    /**
     * Default-argument bridge: bit 0 of mask replaces success with null.
     */
    public static void loadTurntableConfig$default(TurntableViewModel viewModel, Function0 success, int mask, Object obj) {
        if ((mask & 1) != 0) {
            success = null;
        }
        viewModel.loadTurntableConfig(success);
    }

    /**
     * Like loadPrizeNames, this ignores the busy flag. It posts the list to turntableList and then
     * runs success, which may run before observers see the list because postValue only queues
     * delivery.
     */
    public final void loadTurntableConfig(final Function0<Unit> success) {
        subscribeWithErrorHandling(HttpClient.Companion.getInstance(getContextRef().get()).getTurntableTop(), new ApiCallback<List<TurntableBean>>() {
            @Override // app.network.api.ApiCallback
            public void onError(Errors errors) {
                TurntableViewModel.this.showMessage(errors.getResponseMessage());
                TurntableViewModel.this.getErrors().postValue(errors);
            }

            @Override // app.network.api.ApiCallback
            public void onNext(List<TurntableBean> items) {
                TurntableViewModel.this.getTurntableList().postValue(items);
                Function0<Unit> callback = success;
                if (callback == null) {
                    return;
                }
                callback.invoke();
            }
        });
    }
}
