/*
 * Binds cart items to rows grouped under a pantry header and forwards plus and minus taps to the
 * hosting activity through ItemChange. A header shows only where the pantry name differs from the
 * row above, so the list must be ordered by pantry for each pantry to get a single header. Rows
 * also flag items, or their options, that are not available now and disable the plus button for
 * them. The list is held by reference, so its owner changes it and then calls
 * notifyDataSetChanged.
 */
package com.obsania.userapp.activity.module.pantry.cart;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obsania.userapp.R;

import java.util.List;

public class PantryCartAdapter extends RecyclerView.Adapter<PantryCartAdapter.ViewHolder> {

    private final List<PantryCartItemModel> cartItems;
    private final Activity activity;
    private ItemChange itemChange;

    /*Constructor to initialise activity and cart item list*/
    public PantryCartAdapter(Activity activity, List<PantryCartItemModel> cartItems) {
        this.activity = activity;
        this.cartItems = cartItems;
        // The activity must implement ItemChange; otherwise this cast throws ClassCastException
        // when the adapter is built.
        itemChange = (ItemChange) activity;
    }

    /*Filling recycler view*/
    @Override
    public PantryCartAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cart_item, parent, false));
    }

    /*Setting data*/
    @Override
    public void onBindViewHolder(PantryCartAdapter.ViewHolder holder, int position) {
        PantryCartItemModel item = cartItems.get(position);

        if (position == 0) {
            holder.llHeader.setVisibility(View.VISIBLE);
        } else {
            // For pantry names [A, A, B], headers show at positions 0 and 2; both branches set
            // visibility because a recycled row keeps its last state.
            if (cartItems.get(position - 1).getPantryName().equals(item.getPantryName()))
                holder.llHeader.setVisibility(View.GONE);
            else
                holder.llHeader.setVisibility(View.VISIBLE);
        }

        holder.txtVendorName.setText(item.getPantryName());
        holder.txtItemName.setText(item.getName());
        holder.txtQuantity.setText("" + item.getQuantity());
        // Each option prints through its toString, which returns its name, so options Sugar and
        // Milk show as Sugar,Milk; getOrderItemOptions must not be null here.
        if (item.getOrderItemOptions().size() > 0)
            holder.txtExtraItems.setText("" + TextUtils.join(",", item.getOrderItemOptions()));
        else
            holder.txtExtraItems.setText("");

        // Any non-null maxQuantity, whatever its value, marks the item unavailable, as does an
        // out-of-stock item; maxQuantity 0 and 5 both disable plus.
        if (item.getMaxQuantity() != null || item.getOutOfStock()) {
            holder.txtNote.setText("* " + item.getName() + " not available now");
            holder.txtNote.setVisibility(View.VISIBLE);
            holder.txtPlus.setEnabled(false);
        } else {
            // Note and plus are reset first because the holder may last have shown an unavailable
            // item; only the first out-of-stock option is reported.
            holder.txtNote.setVisibility(View.GONE);
            holder.txtPlus.setEnabled(true);
            for (PantryCartItemModel.OrderItemOptions option : item.getOrderItemOptions()) {
                if (option.getOutOfStock()) {
                    holder.txtNote.setText("* " + item.getName() + " option " + option.getName() + " not available now");
                    holder.txtNote.setVisibility(View.VISIBLE);
                    holder.txtPlus.setEnabled(false);
                    break;
                }
            }
        }
    }

    /*Return number of item*/
    @Override
    public int getItemCount() {
        return cartItems == null ? 0 : cartItems.size();
    }

    /*View holder to update views*/
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView txtVendorName, txtItemName, txtQuantity, txtAmount, txtExtraItems, txtNote, txtPlus,
                txtSubtract, txtSymbol;
        LinearLayout llHeader;

        public ViewHolder(View itemView) {
            super(itemView);

            llHeader = itemView.findViewById(R.id.llHeader);
            txtVendorName = itemView.findViewById(R.id.txtVendorName);
            txtItemName = itemView.findViewById(R.id.txtItemName);
            txtQuantity = itemView.findViewById(R.id.txtQuantity);
            txtAmount = itemView.findViewById(R.id.txtAmount);
            txtExtraItems = itemView.findViewById(R.id.txtExtraItems);
            txtNote = itemView.findViewById(R.id.txtNote);
            txtSymbol = itemView.findViewById(R.id.txtSymbol);
            // The amount and its symbol are hidden for every row.
            txtSymbol.setVisibility(View.GONE);
            txtAmount.setVisibility(View.GONE);

            txtPlus = itemView.findViewById(R.id.txtPlus);
            txtSubtract = itemView.findViewById(R.id.txtSubtract);
            txtPlus.setOnClickListener(this);
            txtSubtract.setOnClickListener(this);
        }

        /*Click listener*/
        @Override
        public void onClick(View v) {
            // The holder can lose its position while a change is being applied; ignoring the tap
            // avoids reading cartItems at -1.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            // Only plus and minus get this listener, so any tap other than plus counts as a
            // decrease.
            if (v.getId() == txtPlus.getId()) {
                itemChange.onItemChange(cartItems.get(getAdapterPosition()), true);
            } else {
                itemChange.onItemChange(cartItems.get(getAdapterPosition()), false);
            }
        }
    }

    /*Interface to pass data to activity*/
    interface ItemChange {
        void onItemChange(PantryCartItemModel item, boolean increase);
    }
}
