/*
 * Lists the user's saved addresses and lets them be added, edited, deleted by swiping, marked
 * default or, when the "select" extra is true, picked and returned. initViews builds the view
 * model and adapter, and wires the view model's address list, error, default-change and delete
 * results into the adapter. The action listener and the add button send work to the view model or
 * to the add/edit launcher. initData starts a load and onRefresh calls it again.
 */
package cc.zenrirex.redplay.ui.shopping;

import android.content.Intent;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import cc.zenrirex.network.bean.Errors;
import cc.zenrirex.network.bean.UserAddress;
import cc.zenrirex.redplay.R;
import cc.zenrirex.redplay.core.RxBindingCoreActivity;
import cc.zenrirex.redplay.ui.shopping.result.AddAddressActivityResultContract;

import app.util.ViewUtilKt;
import app.ui.binding.ActivityAddressBinding;
import app.state.ValueHolder;
import app.ui.dialog2.SwipeTouchCallback;
import app.turntable.ui.AddressListAdapter;
import app.turntable.viewmodel.AddressViewModel;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class AddressActivity extends RxBindingCoreActivity<ActivityAddressBinding> {
    public AddressViewModel addressViewModel;
    public AddressListAdapter addressAdapter;
    public ActivityResultLauncher<UserAddress> addressLauncher;
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    @Override
    public ActivityAddressBinding createBinding() {
        ActivityAddressBinding binding = ActivityAddressBinding.inflate(getLayoutInflater());
        return binding;
    }

    @Override
    public void beforeCreate() {
        // Registering in beforeCreate, before calling super, sets the launcher up ahead of the
        // activity being started, which registerForActivityResult requires.
        this.addressLauncher = registerForActivityResult(new AddAddressActivityResultContract(),
                userAddress -> onAddressResult(this, userAddress));
        super.beforeCreate();
    }

    /**
     * The contract may yield null, for example when the editor is closed without saving, so only a
     * returned address is passed to the adapter.
     */
    public static final void onAddressResult(AddressActivity addressActivity, UserAddress userAddress) {
        if (userAddress != null) {
            AddressListAdapter addressListAdapter = addressActivity.addressAdapter;
            addressListAdapter.saveAddress(userAddress, false);
        }
    }

    @Override
    public void initData() {
        // The spinner is turned on here and turned off again only by the error or address-list
        // observers.
        getBinding().refreshLayout.setRefreshing(true);
        AddressViewModel addressViewModel = this.addressViewModel;
        // This needs the view model that initViews assigns; if it has not run yet, this field is
        // still null.
        AddressViewModel.loadAddresses$default(addressViewModel, null, 1, null);
    }

    @Override
    public void initViews() {
        this.addressViewModel = ViewUtilKt.getViewModelWithActivity(new ViewModelProvider(this), AddressViewModel.class, this);
        Toolbar toolbar = getBinding().toolBar;
        updateStatusBarHeight(toolbar);
        getBinding().backView.setOnClickListener(view -> onBackClick(this, view));
        getBinding().refreshLayout.setOnRefreshListener(() -> onRefresh(this));
        getBinding().refreshLayout.setColorSchemeResources(R.color.brightRed);
        // One flag drives both the adapter's selection mode and whether the confirm button is
        // shown.
        boolean booleanExtra = getIntent().getBooleanExtra("select", false);
        this.addressAdapter = new AddressListAdapter(booleanExtra);
        RecyclerView recyclerView = getBinding().recycleView;
        recyclerView.setAdapter(this.addressAdapter);
        // The confirm button is only shown when the screen is opened to pick an address
        getBinding().addressConfirm.setVisibility(booleanExtra ? 0 : 8);
        // A failed load must also clear the spinner, or the refresh indicator would keep spinning.
        this.addressViewModel.getErrors().observe(this, errors -> onErrors(this, errors));
        this.addressViewModel.getAddressList().observe(this, list -> onAddressList(this, list));
        getBinding().addView.setOnClickListener(view -> onAddClick(this, view));
        // The adapter reports taps and swipes through these callbacks. The view model's results
        // come back through the observers registered below, with the position passed back to the
        // adapter.
        this.addressAdapter.setListener(new AddressListAdapter.AddressActionListener() {
            @Override
            public void onDelete(UserAddress userAddress, int position) {
                // The position goes along with the id so the delete result can name which row to
                // remove.
                AddressActivity.this.addressViewModel.deleteAddress(userAddress.getId(), position);
            }

            @Override
            public void onItemClick(UserAddress userAddress, int position) {
            }

            @Override
            public void onSetDefault(UserAddress userAddress) {
                // The launcher is opened with the tapped address, unlike the add button, which
                // passes null.
                ActivityResultLauncher activityResultLauncher = AddressActivity.this.addressLauncher;
                if (activityResultLauncher != null) {
                    activityResultLauncher.launch(userAddress);
                }
            }

            @Override
            public void onEdit(UserAddress userAddress, int position) {
                AddressActivity.this.addressViewModel.setDefaultAddress(userAddress.getId(), position);
            }
        });
        getBinding().addressConfirm.setOnClickListener(view -> onConfirmClick(this, view));
        // Swipe gestures are handled by SwipeTouchCallback through the same adapter, which is
        // where onDelete gets fired.
        new ItemTouchHelper(new SwipeTouchCallback(this.addressAdapter)).attachToRecyclerView(getBinding().recycleView);
        this.addressViewModel.getDefaultResult().observe(this, valueHolder -> onDefaultChanged(this, valueHolder));
        this.addressViewModel.getDeleteResult().observe(this, valueHolder -> onAddressDeleted(this, valueHolder));
    }

    public static final void onBackClick(AddressActivity addressActivity, View view) {
        addressActivity.finish();
    }

    public static final void onRefresh(AddressActivity addressActivity) {
        addressActivity.initData();
    }

    public static final void onErrors(AddressActivity addressActivity, Errors errors) {
        addressActivity.getBinding().refreshLayout.setRefreshing(false);
    }

    public static final void onAddressList(AddressActivity addressActivity, List list) {
        addressActivity.getBinding().refreshLayout.setRefreshing(false);
        AddressListAdapter addressListAdapter = addressActivity.addressAdapter;
        // Each list the view model emits is handed to the adapter as a whole, together with a true
        // flag and an empty string.
        addressListAdapter.addAddresses(list, true, "");
    }

    public static final void onAddClick(AddressActivity addressActivity, View view) {
        ActivityResultLauncher<UserAddress> activityResultLauncher = addressActivity.addressLauncher;
        if (activityResultLauncher != null) {
            // Passing null opens the editor with no existing address, so it is used to create a
            // new one.
            activityResultLauncher.launch(null);
        }
    }

    public static final void onConfirmClick(AddressActivity addressActivity, View view) {
        AddressListAdapter addressListAdapter = addressActivity.addressAdapter;
        // This returns null when nothing has been chosen, and that case falls through to the
        // message below.
        UserAddress selectedAddress = addressListAdapter.getSelectedAddress();
        if (selectedAddress != null) {
            Intent intent = new Intent();
            intent.putExtra("userAddress", selectedAddress);
            // -1 is Activity.RESULT_OK, and the chosen address goes back to the caller under the
            // "userAddress" key.
            addressActivity.setResult(-1, intent);
            addressActivity.finish();
            return;
        }
        // Without a selection the screen stays open and only a message is shown.
        addressActivity.showMessage("请选择一个地址");
    }

    public static final void onDefaultChanged(AddressActivity addressActivity, ValueHolder valueHolder) {
        AddressListAdapter addressListAdapter = addressActivity.addressAdapter;
        // The holder's count is used as the index of the row whose default flag changes.
        addressListAdapter.updateDefaultFlags(valueHolder.getCount());
    }

    public static final void onAddressDeleted(AddressActivity addressActivity, ValueHolder valueHolder) {
        AddressListAdapter addressListAdapter = addressActivity.addressAdapter;
        // The holder's count is taken as the index of the row to remove, matching the position
        // passed to deleteAddress.
        addressListAdapter.removeAt(valueHolder.getCount());
    }
}
