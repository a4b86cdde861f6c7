/*
 * Shows a user's addresses in a RecyclerView, with a single placeholder row when the list is
 * empty. Rows can carry a check box for picking one address, a tag on the default address, and a
 * menu for editing and deleting that a swipe reveals. The adapter keeps the addresses and
 * selectedPosition. saveAddress, addAddresses and removeAt change them and send targeted notices
 * whose string payloads the payload overload of onBindViewHolder handles by updating just one part
 * of each row. Taps go to an AddressActionListener, and when SwipeTouchCallback reports that a
 * gesture started, every row slides its content back, closing any menu left open.
 */
package app.turntable.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.ResourceIds;
import app.ui.dialog2.SwipeTouchCallback;
import app.util.AesCrypto;
import app.util.Logger;

import cc.zenrirex.network.bean.UserAddress;
import cc.zenrirex.redplay.R;

import com.google.android.material.checkbox.MaterialCheckBox;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class AddressListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements SwipeTouchCallback.SelectionListener {

    /**
     * When false, the check box is hidden and tapping the row content reports the click without
     * changing the selection.
     */
    public final boolean selectable;
    public AddressActionListener listener;

    /**
     * Row positions index straight into this list; getAddresses hands out this same list.
     */
    public final List<UserAddress> addresses = new ArrayList<>();
    /**
     * Index of the checked address, or -1 when none is checked.
     */
    public int selectedPosition = -1;

    /**
     * Marks only the address at position as default ("1") and all others "0", then redraws every
     * row's default tag through the "updateDefaultAddress" payload; an out-of-range position
     * changes nothing.
     */
    public final void updateDefaultFlags(int position) {
        if (position >= 0 && position < addresses.size()) {
            int i = 0;
            for (Object item : addresses) {
                // i has already been advanced, so the element's index is i - 1; a negative i would
                // mean the int count wrapped.
                if (i++ < 0) {
                    CollectionsKt.throwIndexOverflow();
                }

                UserAddress userAddress = (UserAddress) item;
                userAddress.setDefaultAddress((i - 1) == position ? "1" : "0");
            }
            notifyItemRangeChanged(0, getItemCount(), "updateDefaultAddress");
        }
    }

    /**
     * The "onItemSelect" payload makes every row reset its content translation, closing any menu
     * left open when a new row is touched.
     */
    @Override
    public void onItemSelected(int fromPosition) {
        notifyItemRangeChanged(0, getItemCount(), "onItemSelect");
    }

    /**
     * Supplies false for selected when bit value 2 of the mask i is set, then calls saveAddress.
     */
    public static /* synthetic */ void saveAddressDefault(
            AddressListAdapter addressListAdapter, UserAddress address,
            boolean z, int i, Object obj
    ) {
        if ((i & 2) != 0) {
            z = false;
        }
        addressListAdapter.saveAddress(address, z);
    }

    /**
     * Replaces the address at its own position field when that lies inside the list, and appends
     * it otherwise. If the saved address is default, it clears the default flag on every other
     * entry. selected makes the address the selection only when nothing is selected yet. Example:
     * with 3 addresses and none selected, appending a default address with selected true sets
     * selectedPosition to 3 and the other three flags to "0".
     */
    public final void saveAddress(UserAddress address, boolean selected) {
        Intrinsics.checkNotNullParameter(address, "address");

        if (address.getPosition() >= 0 && address.getPosition() < addresses.size()) {
            // 属性更新
            String defaultAddr = addresses.get(address.getPosition()).getDefaultAddress();
            addresses.set(address.getPosition(), address);

            if (Intrinsics.areEqual(address.getDefaultAddress(), "1")) {
                // 默认
                if (!Intrinsics.areEqual(address.getDefaultAddress(), defaultAddr)) {
                    // 重置其他地址
                    if (selectedPosition < 0 && selected) {
                        selectedPosition = address.getPosition();
                    }

                    int i = 0;
                    for (Object item : addresses) {
                        if (i++ < 0) {
                            CollectionsKt.throwIndexOverflow();
                        }

                        UserAddress userAddress = (UserAddress) item;
                        if ((i - 1) != address.getPosition()) {
                            userAddress.setDefaultAddress("0");
                        }
                    }
                }
            }

            notifyItemChanged(address.getPosition());
        } else {
            // 属性添加
            int size = addresses.size();
            addresses.add(address);
            // Going from empty to one address swaps the placeholder for a real row while the count
            // stays 1, so an insert notice would not match; the whole set is reloaded instead.
            if (size == 0) {
                notifyDataSetChanged();
            } else {
                notifyItemRangeInserted(size, 1);
            }

            // A non-default new entry needs no reset and returns before the full-range refresh
            // below.
            if (!Intrinsics.areEqual(address.getDefaultAddress(), "1")) {
                return;
            }

            // 默认
            // 重置其他地址
            if (selectedPosition < 0 && selected) {
                // size is the index the new address was appended at.
                selectedPosition = size;
            }

            int i = 0;
            for (Object item : addresses) {
                if (i++ < 0) {
                    CollectionsKt.throwIndexOverflow();
                }

                UserAddress userAddress = (UserAddress) item;
                if ((i - 1) != size) {
                    userAddress.setDefaultAddress("0");
                }
            }
        }

        // Any row may have lost the default flag, so only the default tag of every row is redrawn.
        notifyItemRangeChanged(0, getItemCount(), "updateDefaultAddress");
    }

    /**
     * Supplies "" for addrId when bit value 4 of the mask i is set, then calls addAddresses.
     */
    public static /* synthetic */ void addAddressesDefault(
            AddressListAdapter addressListAdapter, List list, boolean z,
            String str, int i, Object obj
    ) {
        if ((i & 4) != 0) {
            str = "";
        }
        addressListAdapter.addAddresses(list, z, str);
    }

    /**
     * Replaces the list when clear is true, or appends otherwise, then selects the first address
     * anywhere in the list whose id equals addrId. When no id matches, selectedPosition is left as
     * it was.
     */
    public final void addAddresses(List<UserAddress> data, boolean clear, String addrId) {
        Intrinsics.checkNotNullParameter(data, "data");
        if (clear) {
            addresses.clear();
            addresses.addAll(data);

            int dataSize = addresses.size();
            for (int i = 0; i < dataSize; i++) {
                if (Intrinsics.areEqual(addresses.get(i).getId(), addrId)) {
                    selectedPosition = i;
                    break;
                }
            }

            notifyDataSetChanged();
        } else {
            int indexPoint = addresses.size();
            addresses.addAll(data);
            int dataSize = addresses.size();
            for (int i = 0; i < dataSize; i++) {
                if (Intrinsics.areEqual(addresses.get(i).getId(), addrId)) {
                    selectedPosition = i;
                    break;
                }
            }
            // Appending to an empty list replaces the placeholder row, so a full reload is sent
            // instead of an insert at index 0.
            if (indexPoint == 0) {
                notifyDataSetChanged();
            } else {
                notifyItemRangeInserted(indexPoint, data.size());
            }
        }
    }

    public final List<UserAddress> getAddresses() {
        return addresses;
    }

    /**
     * Returns null when nothing is selected or the index lies past the end of the list.
     */
    public final UserAddress getSelectedAddress() {
        if (addresses.size() > selectedPosition && selectedPosition >= 0) {
            return addresses.get(selectedPosition);
        }
        return null;
    }

    public AddressListAdapter(boolean selectable) {
        this.selectable = selectable;
    }

    @Override
    public int getItemCount() {
        // An empty list still yields one row, the placeholder.
        return addresses.isEmpty() ? 1 : addresses.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is the placeholder and 0 a real address; every row has the same type, since the
        // placeholder only exists when there are no addresses.
        return addresses.isEmpty() ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        if (holder instanceof AddressViewHolder) {
            if (selectable) {
                holder.itemView.findViewById(ResourceIds.selectCheckBox).setVisibility(View.VISIBLE);
                ((MaterialCheckBox) holder.itemView.findViewById(ResourceIds.selectCheckBox)).setChecked(selectedPosition == position);
            } else {
                holder.itemView.findViewById(ResourceIds.selectCheckBox).setVisibility(View.GONE);
            }

            ((AddressViewHolder) holder).setDefaultVisible(Intrinsics.areEqual(addresses.get(position).getDefaultAddress(), "1"));

            ((TextView) holder.itemView.findViewById(ResourceIds.regionText)).setText(addresses.get(position).getRegion());
            ((TextView) holder.itemView.findViewById(ResourceIds.addressText)).setText(addresses.get(position).getAddress());
            ((TextView) holder.itemView.findViewById(ResourceIds.contactText))
                    .setText(addresses.get(position).getUserName() + ' ' + AesCrypto.instance.decryptAes(
                            addresses.get(position).getPhoneNumber() == null ? "" : addresses.get(position).getPhoneNumber(),
                            "AES_KEY_PLACEHOLDER"
                    ));

            // Tap handlers are set on every full bind because they capture this position.
            bindClickListeners(holder, position);

            // n is the last row's index; that row hides its divider.
            int n = getItemCount() - 1;
            View lastSplit = holder.itemView.findViewById(ResourceIds.splitLine);
            if (position == n) {
                lastSplit.setVisibility(View.INVISIBLE);
            } else {
                lastSplit.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Selects the row: the previous row is rebound to uncheck it; this row's box is checked
     * directly.
     */
    private void selectRow(RecyclerView.ViewHolder holder, int position) {
        ((MaterialCheckBox) holder.itemView.findViewById(ResourceIds.selectCheckBox)).setChecked(true);
        int lastPosition = selectedPosition;
        selectedPosition = position;
        // Tapping the row that is already selected sends no notice, so its box stays checked.
        if (lastPosition != position) {
            notifyItemChanged(lastPosition);
        }
    }

    /**
     * The row's tap handlers capture its position, so both a full bind and the updatePosition
     * rebind after a removal set them here.
     */
    private void bindClickListeners(RecyclerView.ViewHolder holder, int position) {
        ((MaterialCheckBox) holder.itemView.findViewById(ResourceIds.selectCheckBox))
                .setOnClickListener(v -> {
                    // The box is checked here whatever selectable says, but the box is hidden when
                    // selectable is false.
                    selectRow(holder, position);

                    if (listener != null) {
                        listener.onItemClick(addresses.get(position), position);
                    }
                });

        ((ConstraintLayout) holder.itemView.findViewById(ResourceIds.contentLayout))
                .setOnClickListener(v -> {
                    // Without selection mode, a content tap only reports the click.
                    if (selectable) {
                        selectRow(holder, position);
                    }
                    if (listener != null) {
                        listener.onItemClick(addresses.get(position), position);
                    }
                });

        ((ImageView) holder.itemView.findViewById(ResourceIds.defaultIcon))
                .setOnClickListener(v -> {
                    // 设置为默认地址
                    addresses.get(position).setPosition(position);
                    // The row index is written into the address before it is handed on, so passing
                    // that address back to saveAddress replaces this row instead of appending a
                    // new one.
                    if (listener != null) {
                        listener.onSetDefault(addresses.get(position));
                    }
                });

        ((TextView) holder.itemView.findViewById(ResourceIds.editButton))
                .setOnClickListener(v -> {
                    // 编辑
                    if (listener != null) {
                        // The listener gets the address and its captured index; the content then
                        // slides back over the menu.
                        listener.onEdit(addresses.get(position), position);
                    }
                    ((AddressViewHolder) holder).resetTranslation();
                });

        ((TextView) holder.itemView.findViewById(ResourceIds.deleteButton))
                .setOnClickListener(v -> {
                    // 删除
                    if (listener != null) {
                        listener.onDelete(addresses.get(position), position);
                    }
                    ((AddressViewHolder) holder).resetTranslation();
                });
    }

    /**
     * Handles the partial refreshes this adapter sends, reading only the first payload.
     * "updateDefaultAddress" redraws the default tag, "updatePosition" rebinds the tap handlers
     * with the current index, "onItemSelect" closes the swipe menu and "setSelect" redraws the
     * check box. An empty or unknown payload falls through to the base call, which runs the full
     * bind.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position,
                                 @NonNull List<Object> payloads) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(payloads, "payloads");

        if (!payloads.isEmpty() && Intrinsics.areEqual(payloads.get(0), "updateDefaultAddress")) {
            if (holder instanceof AddressViewHolder) {
                ((AddressViewHolder) holder).setDefaultVisible(Intrinsics.areEqual(addresses.get(position).getDefaultAddress(), "1"));
            }
            return;
        } else if (!payloads.isEmpty() && Intrinsics.areEqual(payloads.get(0), "updatePosition")) {
            if (holder instanceof AddressViewHolder) {
                bindClickListeners(holder, position);
            }
            return;
        } else if (!payloads.isEmpty() && Intrinsics.areEqual(payloads.get(0), "onItemSelect")) {
            if (holder instanceof AddressViewHolder) {
                ((AddressViewHolder) holder).resetTranslation();
            }
            return;
        } else if (!payloads.isEmpty() && Intrinsics.areEqual(payloads.get(0), "setSelect")) {
            if (holder instanceof AddressViewHolder) {
                ((MaterialCheckBox) holder.itemView.findViewById(ResourceIds.selectCheckBox)).setChecked(selectedPosition == position);
            }
            return;
        }

        super.onBindViewHolder(holder, position, payloads);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        RecyclerView.ViewHolder holder;
        // viewType 1, returned only while the list is empty, inflates the placeholder layout.
        if (viewType == 1) {
            View emptyView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_item_address_empty, parent, false);
            Intrinsics.checkNotNullExpressionValue(emptyView, "from(parent.context)\n   …ess_empty, parent, false)");
            holder = new EmptyViewHolder(emptyView);
        } else {
            View addressView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_item_address, parent, false);
            Intrinsics.checkNotNullExpressionValue(addressView, "from(parent.context)\n   …m_address, parent, false)");
            holder = new AddressViewHolder(addressView);
        }
        return holder;
    }

    /**
     * An out-of-range position does nothing. Example: with the selection at 4, removing 2 moves it
     * to 3, and removing 4 clears it to -1.
     */
    public final void removeAt(int position) {
        if (position >= 0 && position < addresses.size()) {
            addresses.remove(position);
            // The selection follows its address: it moves up past a removed row, or is cleared
            // with its own.
            if (selectedPosition > position) {
                selectedPosition--;
            } else if (selectedPosition == position) {
                selectedPosition = -1;
            }
            notifyItemRemoved(position);
            // Rows below the removed one now sit one index lower while their tap handlers still
            // hold the old index; the "updatePosition" payload rebinds them.
            notifyItemRangeChanged(0, getItemCount(), "updatePosition");
        }
    }

    public static final class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(@NonNull View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
        }
    }

    /**
     * Moves the content layout by hand during a swipe so the menu layout behind it shows; open
     * records whether the menu was left fully revealed.
     */
    public static final class AddressViewHolder extends RecyclerView.ViewHolder
            implements SwipeTouchCallback.SwipeViewHolder{

        public boolean open = false;

        /**
         * Sets the content's translationX from the swipe offset dx. A right swipe follows the
         * finger only while the content is still shifted left, otherwise snaps to 0, and marks the
         * menu closed. A left swipe at least as long as the menu's width follows the finger and
         * marks it open. A shorter left swipe follows the finger unless the menu is open, when the
         * content stays at least a menu width left. Example: with a 200 px menu and open true, dx
         * -50 gives -max(50, 200) = -200.
         */
        @Override
        public void onSwipe(float dx, float dy) {
            if (dx > 0) {
                if (((ConstraintLayout) itemView.findViewById(ResourceIds.contentLayout)).getTranslationX() < 0f) {
                    ((ConstraintLayout) itemView.findViewById(ResourceIds.contentLayout)).setTranslationX(dx);
                } else {
                    ((ConstraintLayout) itemView.findViewById(ResourceIds.contentLayout)).setTranslationX(0f);
                }
                open = false;
            } else if (dx < 0) {
                if (dx <= -((ConstraintLayout) itemView.findViewById(ResourceIds.menuLayout)).getMeasuredWidth()) {
                    ((ConstraintLayout) itemView.findViewById(ResourceIds.contentLayout)).setTranslationX(dx);
                    open = true;
                } else if (open) {
                    ((ConstraintLayout) itemView.findViewById(ResourceIds.contentLayout))
                            .setTranslationX(-Math.max(
                                    Math.abs(dx),
                                    ((ConstraintLayout) itemView.findViewById(ResourceIds.menuLayout)).getMeasuredWidth()
                            ));
                } else {
                    ((ConstraintLayout) itemView.findViewById(ResourceIds.contentLayout)).setTranslationX(dx);
                }
            } else if (dx == 0f) {
                // At dx 0 the content rests either a full menu width to the left or at 0,
                // depending on open.
                if (open) {
                    ((ConstraintLayout) itemView.findViewById(ResourceIds.contentLayout))
                            .setTranslationX(-((ConstraintLayout) itemView.findViewById(ResourceIds.menuLayout)).getMeasuredWidth());
                } else {
                    ((ConstraintLayout) itemView.findViewById(ResourceIds.contentLayout))
                            .setTranslationX(0f);
                }
            }
        }

        @Override
        public void onSelected() {
            // Only logs the adapter position when a gesture starts on this row.
            Logger.debugTag("xx", " onItemSelect " + getAbsoluteAdapterPosition());
        }

        public AddressViewHolder(@NonNull View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
        }

        /**
         * GONE, not INVISIBLE, so a hidden tag takes no space in the row.
         */
        public final void setDefaultVisible(boolean isDefault) {
            (itemView.findViewById(ResourceIds.defaultTag)).setVisibility(isDefault ? View.VISIBLE : View.GONE);
        }

        public final void resetTranslation() {
            ((ConstraintLayout) itemView.findViewById(ResourceIds.contentLayout))
                    .setTranslationX(0f);
        }
    }

    public final void setListener(AddressActionListener addressActionListener) {
        this.listener = addressActionListener;
    }

    /**
     * The position passed in is the row index captured when the tap handlers were last bound.
     */
    public interface AddressActionListener {
        void onDelete(UserAddress address, int position);
        void onEdit(UserAddress address, int position);
        void onSetDefault(UserAddress address);
        void onItemClick(UserAddress address, int position);
    }

}
