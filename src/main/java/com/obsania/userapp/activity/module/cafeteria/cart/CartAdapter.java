/*
 * Binds cart items to rows grouped under vendor headers and reports plus or minus taps back to the
 * hosting activity. The list is held by reference: the activity changes it and calls notify, and
 * the adapter only reads it. Each row shows the item's options. When the item or one of its
 * options is unavailable, the row shows a note and disables the plus button.
 */
package com.obsania.userapp.activity.module.cafeteria.cart;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obsania.userapp.R;
import com.obsania.userapp.activity.module.cafeteria.menu.mvp.model.FoodCartResponse;

import java.util.List;

public class CartAdapter extends RecyclerView.Adapter<CartAdapter.ViewHolder> {
    private final Activity activity;
    private final List<FoodCartResponse.CartItem> cartItems;
    private ItemChange itemChange;

    public CartAdapter(Activity activity, List<FoodCartResponse.CartItem> cartItems) {
        this.activity = activity;
        this.cartItems = cartItems;
        // The hosting activity must implement ItemChange, or this cast throws ClassCastException
        // at construction.
        itemChange = (ItemChange) activity;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.cart_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        FoodCartResponse.CartItem cartItem = cartItems.get(position);

        // A header appears only where the vendor differs from the row above, so rows must arrive
        // grouped by vendor. Vendors A, A, B show headers at positions 0 and 2.
        if (position == 0) {
            holder.llHeader.setVisibility(View.VISIBLE);
        } else {
            FoodCartResponse.CartItem prevItem = cartItems.get(position - 1);
            if (prevItem.getVendorName().equals(cartItem.getVendorName())) {
                holder.llHeader.setVisibility(View.GONE);
            } else {
                holder.llHeader.setVisibility(View.VISIBLE);
            }
        }

        holder.txtVendorName.setText(cartItem.getVendorName());
        holder.txtItemName.setText(cartItem.getName());
        holder.txtQuantity.setText("" + cartItem.getQuantity());
        holder.txtAmount.setText("" + cartItem.getTotalCostWithTax());

        if (cartItem.getCartItemOptions().size() > 0) {
            // Options are joined with commas using each option's toString value.
            holder.txtExtraItems.setText("" + TextUtils.join(",", cartItem.getCartItemOptions()));
        } else {
            holder.txtExtraItems.setText("");
        }

        // Both branches set the note's visibility and the plus button's state, because a recycled
        // holder keeps whatever the previous row left. A non-null max quantity counts as
        // unavailable here, the same as out of stock.
        if (cartItem.getMaxQuantity() != null || cartItem.getOutOfStock()) {
            holder.txtNote.setText("* " + cartItem.getName() + " not available now");
            holder.txtNote.setVisibility(View.VISIBLE);
            holder.txtPlus.setEnabled(false);
        } else {
            holder.txtNote.setVisibility(View.GONE);
            holder.txtPlus.setEnabled(true);
            // Only the first out-of-stock option is named, since the loop stops there.
            for (FoodCartResponse.CartItemOption cartItemOption : cartItem.getCartItemOptions()) {
                if (cartItemOption.getOutOfStock()) {
                    holder.txtNote.setText("* " + cartItem.getName() + " option " + cartItemOption.getName() + " not available now");
                    holder.txtNote.setVisibility(View.VISIBLE);
                    holder.txtPlus.setEnabled(false);
                    break;
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return cartItems == null ? 0 : cartItems.size();
    }

    interface ItemChange {
        void onItemChange(FoodCartResponse.CartItem cartItem, boolean isPlus);
    }

    /**
     * An inner class, so clicks can read the adapter's current list and listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView txtVendorName;
        private LinearLayout llHeader;
        private TextView txtItemName;
        private TextView txtQuantity;
        private TextView txtAmount;
        private TextView txtExtraItems;
        private TextView txtNote;
        private TextView txtPlus;
        private TextView txtSubtract;

        public ViewHolder(View itemView) {
            super(itemView);

            llHeader = itemView.findViewById(R.id.llHeader);
            txtVendorName = itemView.findViewById(R.id.txtVendorName);
            txtItemName = itemView.findViewById(R.id.txtItemName);
            txtQuantity = itemView.findViewById(R.id.txtQuantity);
            txtAmount = itemView.findViewById(R.id.txtAmount);
            txtExtraItems = itemView.findViewById(R.id.txtExtraItems);
            txtNote = itemView.findViewById(R.id.txtNote);
            txtPlus = itemView.findViewById(R.id.txtPlus);
            txtSubtract = itemView.findViewById(R.id.txtSubtract);

            txtPlus.setOnClickListener(this);
            txtSubtract.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // A detached holder or one pending removal has no position, so the tap is ignored.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            // The position is read at click time, so it follows later inserts and removals. Any
            // other view counts as minus, since only plus and minus carry this listener.
            if (view.getId() == txtPlus.getId()) {
                itemChange.onItemChange(cartItems.get(getAdapterPosition()), true);
            } else {
                itemChange.onItemChange(cartItems.get(getAdapterPosition()), false);
            }
        }
    }
}
