/*
 * Wraps the address endpoints of HttpClient and reports each outcome through LiveData. saveAddress
 * and updateAddress both post the request object to saveRequest. setDefaultAddress and
 * deleteAddress post the caller's index and id to defaultResult or deleteResult, and loadAddresses
 * posts the fetched list to addressList. Every failure shows the server message through
 * showMessage and posts the Errors object to errors. Each method first tests and sets the shared
 * busy flag, then subscribes through subscribeWithErrorHandling with a callback that resets it.
 */
package app.turntable.viewmodel;

import androidx.lifecycle.MutableLiveData;

import app.network.api.ApiCallback;
import app.state.ValueHolder;
import app.ui.base.ApiRequestBase;

import cc.zenrirex.network.HttpClient;
import cc.zenrirex.network.bean.Errors;
import cc.zenrirex.network.bean.UserAddress;
import cc.zenrirex.network.request.UserAddressAddRequest;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.util.List;

/**
 * Address list, save, update, default and delete calls. Every call shares the busy flag from
 * isInitialized(). A call made while one is in flight is dropped, not queued. Each callback clears the
 * flag before posting anything.
 */
public final class AddressViewModel extends ApiRequestBase {
    /**
     * Receives failures from all five requests, so an observer cannot tell from this value alone
     * which call failed.
     */
    public MutableLiveData<Errors> errors = new MutableLiveData<>();
    /**
     * Posted by both save and update. After a save, the request carries the id returned by the
     * server.
     */
    public MutableLiveData<UserAddressAddRequest> saveRequest = new MutableLiveData<>();
    /**
     * In each holder, count is the index the caller passed and value is the address id.
     * deleteResult uses the same layout.
     */
    public MutableLiveData<ValueHolder<String>> defaultResult = new MutableLiveData<>();
    public MutableLiveData<ValueHolder<String>> deleteResult = new MutableLiveData<>();
    public MutableLiveData<List<UserAddress>> addressList = new MutableLiveData<>();

    public final MutableLiveData<Errors> getErrors() {
        return this.errors;
    }

    public final MutableLiveData<UserAddressAddRequest> getSaveRequest() {
        return this.saveRequest;
    }

    public final MutableLiveData<ValueHolder<String>> getDefaultResult() {
        return this.defaultResult;
    }

    public final MutableLiveData<ValueHolder<String>> getDeleteResult() {
        return this.deleteResult;
    }

    public final MutableLiveData<List<UserAddress>> getAddressList() {
        return this.addressList;
    }

    public final void saveAddress(final UserAddressAddRequest request) {
        if (isInitialized().get()) {
            return;
        }
        isInitialized().set(true);
        subscribeWithErrorHandling(HttpClient.Companion.getInstance(getContextRef().get()).addUserAddress(request), new ApiCallback<String>() {
            @Override // app.network.api.ApiCallback
            public void onError(Errors errors) {
                AddressViewModel.this.isInitialized().set(false);
                AddressViewModel.this.showMessage(errors.getResponseMessage());
                AddressViewModel.this.getErrors().postValue(errors);
            }

            @Override // app.network.api.ApiCallback
            public void onNext(String id) {
                AddressViewModel.this.isInitialized().set(false);
                // A null id from the server becomes an empty string, so observers never see a null
                // id on the posted request.
                if (id == null) {
                    id = "";
                }
                // The caller's own request object is changed and then posted, so a caller still
                // holding it sees the new id too.
                request.setId(id);
                AddressViewModel.this.getSaveRequest().postValue(request);
            }
        });
    }

    public final void setDefaultAddress(final String addressId, final int addressIndex) {
        if (isInitialized().get()) {
            return;
        }
        isInitialized().set(true);
        subscribeWithErrorHandling(HttpClient.Companion.getInstance(getContextRef().get()).setDefaultAddress(addressId), new ApiCallback<Object>() {
            @Override // app.network.api.ApiCallback
            public void onError(Errors errors) {
                AddressViewModel.this.isInitialized().set(false);
                AddressViewModel.this.showMessage(errors.getResponseMessage());
                AddressViewModel.this.getErrors().postValue(errors);
            }

            @Override // app.network.api.ApiCallback
            public void onNext(Object result) {
                AddressViewModel.this.isInitialized().set(false);
                // The index and id come from the method arguments, not from the response, which is
                // ignored.
                MutableLiveData<ValueHolder<String>> defaultResult = AddressViewModel.this.getDefaultResult();
                ValueHolder<String> valueHolder = new ValueHolder<>();
                int index = addressIndex;
                String id = addressId;
                valueHolder.setCount(index);
                valueHolder.setValue(id);
                defaultResult.postValue(valueHolder);
            }
        });
    }

    public final void deleteAddress(final String addressId, final int addressIndex) {
        if (isInitialized().get()) {
            return;
        }
        isInitialized().set(true);
        subscribeWithErrorHandling(HttpClient.Companion.getInstance(getContextRef().get()).deleteUserAddress(addressId), new ApiCallback<Object>() {
            @Override // app.network.api.ApiCallback
            public void onError(Errors errors) {
                AddressViewModel.this.isInitialized().set(false);
                AddressViewModel.this.showMessage(errors.getResponseMessage());
                AddressViewModel.this.getErrors().postValue(errors);
            }

            @Override // app.network.api.ApiCallback
            public void onNext(Object result) {
                AddressViewModel.this.isInitialized().set(false);
                MutableLiveData<ValueHolder<String>> deleteResult = AddressViewModel.this.getDeleteResult();
                ValueHolder<String> valueHolder = new ValueHolder<>();
                int index = addressIndex;
                String id = addressId;
                valueHolder.setCount(index);
                valueHolder.setValue(id);
                deleteResult.postValue(valueHolder);
            }
        });
    }

    /**
     * Unlike saveAddress, this ignores the response value and does not modify the request.
     */
    public final void updateAddress(final UserAddressAddRequest request) {
        if (isInitialized().get()) {
            return;
        }
        isInitialized().set(true);
        subscribeWithErrorHandling(HttpClient.Companion.getInstance(getContextRef().get()).editUserAddress(request), new ApiCallback<Object>() {
            @Override // app.network.api.ApiCallback
            public void onError(Errors errors) {
                AddressViewModel.this.isInitialized().set(false);
                AddressViewModel.this.showMessage(errors.getResponseMessage());
                AddressViewModel.this.getErrors().postValue(errors);
            }

            @Override // app.network.api.ApiCallback
            public void onNext(Object result) {
                AddressViewModel.this.isInitialized().set(false);
                // The request is posted unchanged, so its id is whatever the caller set before
                // calling updateAddress.
                AddressViewModel.this.getSaveRequest().postValue(request);
            }
        });
    }

    /**
     * Default-argument bridge: bit 0 of mask replaces success with null, and obj is unused.
     */
    public static void loadAddresses$default(AddressViewModel viewModel, Function0 success, int mask, Object obj) {
        if ((mask & 1) != 0) {
            success = null;
        }
        viewModel.loadAddresses(success);
    }

    /**
     * success is optional and runs only after a successful fetch, never on error. Each fetch
     * replaces the whole list, with no paging.
     */
    public final void loadAddresses(final Function0<Unit> success) {
        if (isInitialized().get()) {
            return;
        }
        isInitialized().set(true);
        subscribeWithErrorHandling(HttpClient.Companion.getInstance(getContextRef().get()).getUserAddresses(), new ApiCallback<List<UserAddress>>() {
            @Override // app.network.api.ApiCallback
            public void onError(Errors errors) {
                AddressViewModel.this.isInitialized().set(false);
                AddressViewModel.this.showMessage(errors.getResponseMessage());
                AddressViewModel.this.getErrors().postValue(errors);
            }

            @Override // app.network.api.ApiCallback
            public void onNext(List<UserAddress> list) {
                AddressViewModel.this.isInitialized().set(false);
                // postValue only queues delivery to the main thread, so success can run before
                // addressList observers receive the list.
                AddressViewModel.this.getAddressList().postValue(list);
                Function0<Unit> callback = success;
                if (callback == null) {
                    return;
                }
                callback.invoke();
            }
        });
    }
}
