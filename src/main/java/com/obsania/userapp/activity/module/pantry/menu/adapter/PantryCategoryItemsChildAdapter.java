/*
 * Binds one category's menu items to rows that show a name, a veg or non-veg icon, and either an
 * add button or a quantity stepper. Taps never change counts here: add, plus and minus report the
 * item and a direction to the host activity through OnMenuItemSelection. Each row's shown quantity
 * and availability come only from fields already set on the item.
 */
package com.obsania.userapp.activity.module.pantry.menu.adapter;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obsania.userapp.R;
import com.obsania.userapp.activity.module.pantry.menu.mvp.model.PantryMenu;

import java.util.List;

public class PantryCategoryItemsChildAdapter extends RecyclerView.Adapter<PantryCategoryItemsChildAdapter.ViewHolder> {

    private final Activity activity;
    private final List<PantryMenu.Item> item;
    private OnMenuItemSelection selection;

    public PantryCategoryItemsChildAdapter(Activity activity, List<PantryMenu.Item> item) {
        this.activity = activity;
        this.item = item;
        // The cast runs at construction, so an activity that does not implement
        // OnMenuItemSelection throws ClassCastException here rather than on the first tap.
        selection = (OnMenuItemSelection) activity;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.food_menu_child_item, parent, false));
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int pos) {
        PantryMenu.Item item = this.item.get(pos);
        holder.txtMenuName.setText(item.getName());

        Integer dishType = item.getDishType();
        // A dish type of 1 shows the veg icon; any other value shows the non-veg icon.
        holder.imgVegNonVeg.setImageResource(dishType == 1 ? R.drawable.veg : R.drawable.non_veg);

        // The stepper replaces the add button only when a display quantity is set and is not "0".
        // Both branches set both visibilities because a recycled row keeps the previous item's
        // state.
        if (item.getDisplayQuantity() != null && !item.getDisplayQuantity().equals("0")) {
            holder.txtQuantity.setText(item.getDisplayQuantity());
            holder.llQuantityLayout.setVisibility(View.VISIBLE);
            holder.tvAdd.setVisibility(View.GONE);
        } else {
            holder.llQuantityLayout.setVisibility(View.GONE);
            holder.tvAdd.setVisibility(View.VISIBLE);
        }

        // Availability starts from active == 1, but a non-null out-of-stock flag overrides it
        // entirely, e.g. active 0 with out-of-stock false counts as available.
        boolean isItemViewOnClickEnabled = item.getActive() == 1;
        if (item.getOutOfStock() != null) {
            isItemViewOnClickEnabled = !item.getOutOfStock();
        }
        if (!isItemViewOnClickEnabled) {
            holder.tvAdd.setText("N/A");
            holder.tvAdd.setTextColor(activity.getResources().getColor(R.color.black_light));
        } else {
            // Restores the layout's own label and colours captured in the holder, since a recycled
            // row may still show "N/A".
            holder.tvAdd.setText(holder.addText);
            holder.tvAdd.setTextColor(holder.addTextColors);
        }

        // effectively final copy for the click listeners
        boolean isAvailable = isItemViewOnClickEnabled;

        // Add and plus send the same increment call; for an unavailable item they only show a
        // toast.
        holder.tvAdd.setOnClickListener(view -> {
            if (isAvailable) {
                selection.selectedItem(item, true);
            } else {
                Toast.makeText(activity, "Item is not available now.", Toast.LENGTH_SHORT).show();
            }
        });

        holder.txtPlus.setOnClickListener(view -> {
            if (isAvailable) {
                selection.selectedItem(item, true);
            } else {
                Toast.makeText(activity, "Item is not available now.", Toast.LENGTH_SHORT).show();
            }
        });

        // Decrement is refused when the shown quantity text is "0" or empty, so the host is asked
        // to decrement only an item the row shows as in the cart.
        holder.txtSubtract.setOnClickListener(view -> {
            String quantity = holder.txtQuantity.getText().toString();
            if (quantity.equals("0") || quantity.equals("")) {
                Toast.makeText(activity, "Add item first", Toast.LENGTH_SHORT).show();
            } else {
                selection.selectedItem(item, false);
            }
        });

        // The customise hint appears only for items that have options.
        holder.txtCustomise.setVisibility(item.getOptions().isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return item == null ? 0 : item.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout llQuantityLayout;

        ImageView imgVegNonVeg;

        TextView txtMenuName, txtPrice, txtPlus, txtQuantity, txtSubtract, txtCustomise, txtActualPrice, tvAdd;

        CharSequence addText;

        ColorStateList addTextColors;

        public ViewHolder(@NonNull View itemView){
            super(itemView);
            llQuantityLayout = itemView.findViewById(R.id.llQuantityLayout);
            imgVegNonVeg = itemView.findViewById(R.id.imgVegNonVeg);
            tvAdd = itemView.findViewById(R.id.tvAdd);
            // Captured once from the freshly inflated layout so onBindViewHolder can restore them
            // after marking a row unavailable.
            addText = tvAdd.getText();
            addTextColors = tvAdd.getTextColors();
            txtMenuName = itemView.findViewById(R.id.txtMenuName);
            txtPrice = itemView.findViewById(R.id.txtPrice);
            txtPlus = itemView.findViewById(R.id.txtPlus);
            txtQuantity = itemView.findViewById(R.id.txtQuantity);
            txtSubtract = itemView.findViewById(R.id.txtSubtract);
            txtCustomise = itemView.findViewById(R.id.txtCustomise);
            txtActualPrice = itemView.findViewById(R.id.txtActualPrice);
            // Both price views are hidden once per holder and are never shown again by this
            // adapter.
            txtActualPrice.setVisibility(View.GONE);
            txtPrice.setVisibility(View.GONE);
        }
    }

    public interface OnMenuItemSelection {
        /**
         * isPlusSign is true for add and plus taps and false for minus.
         */
        void selectedItem(PantryMenu.Item item, boolean isPlusSign);
    }
}
