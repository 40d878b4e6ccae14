/*
 * Binds one category's dishes to rows showing name, price, veg or non-veg icon, an Add button or a
 * quantity stepper, and a customise label. Taps become selectedItem calls on the hosting activity:
 * Add and plus send true, minus sends false. The constructor casts the activity to
 * OnMenuItemSelection, so the activity must implement it. Availability is worked out again on each
 * bind, and it decides both the Add button's look and whether add taps are forwarded or answered
 * with a toast.
 */
package com.obsania.userapp.activity.module.cafeteria.menu.adapter;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Paint;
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
import com.obsania.userapp.activity.module.cafeteria.menu.mvp.model.VendorMenu;

import java.util.List;

public class CategoryItemsChildAdapter extends RecyclerView.Adapter<CategoryItemsChildAdapter.ViewHolder> {

    private final List<VendorMenu.CurrentItem> item;
    private final Activity activity;
    private OnMenuItemSelection selection;

    public CategoryItemsChildAdapter(Activity activity, List<VendorMenu.CurrentItem> item) {
        this.activity = activity;
        this.item = item;
        // Throws ClassCastException if the given activity does not implement OnMenuItemSelection.
        selection = (OnMenuItemSelection) activity;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.food_menu_child_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        VendorMenu.CurrentItem item = this.item.get(position);
        holder.txtMenuName.setText(item.getName());
        // Equal prices show one price with the struck-through field blanked. Otherwise the
        // original price is shown struck through next to the current price, e.g. ₹120 crossed out
        // beside ₹99.
        if (item.getCost().equals(item.getOriginalCost())) {
            holder.txtPrice.setText("₹" + item.getCost());
            holder.txtActualPrice.setText("");
        } else {
            holder.txtActualPrice.setText("₹" + item.getOriginalCost());
            holder.txtActualPrice.setPaintFlags(holder.txtActualPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.txtPrice.setText("₹" + item.getCost());
        }
        Integer dishType = item.getDishType();
        holder.imgVegNonVeg.setImageResource(dishType == 1 ? R.drawable.veg : R.drawable.non_veg);
        // A null quantity or "0" shows the Add button; any other value, such as "2", shows the
        // stepper with that number and hides Add.
        if (item.getDisplayQuantity() != null && !item.getDisplayQuantity().equals("0")) {
            holder.txtQuantity.setText(item.getDisplayQuantity());
            holder.llQuantityLayout.setVisibility(View.VISIBLE);
            holder.tvAdd.setVisibility(View.GONE);
        } else {
            holder.llQuantityLayout.setVisibility(View.GONE);
            holder.tvAdd.setVisibility(View.VISIBLE);
        }

        // Active 1 makes an item available, but a non-null out-of-stock flag overrides that either
        // way. Active 1 with out of stock true is unavailable, and active 0 with out of stock
        // false is available.
        boolean isAvailable = false;

        if (item.getActive() == 1) {
            isAvailable = true;
        }

        if (item.getOutOfStock() != null) {
            isAvailable = !item.getOutOfStock();
        }

        // The click lambdas need an effectively final copy of the computed availability.
        final boolean finalIsAvailable = isAvailable;
        if (!isAvailable) {
            holder.tvAdd.setText("N/A");
            holder.tvAdd.setTextColor(activity.getResources().getColor(R.color.black_light));
        } else {
            // Recycled holders may still show "N/A" from an earlier row, so the Add text and
            // colours captured when the holder was created are restored.
            holder.tvAdd.setText(holder.addText);
            holder.tvAdd.setTextColor(holder.addTextColors);
        }

        holder.tvAdd.setOnClickListener(view -> {
            if (finalIsAvailable) {
                selection.selectedItem(item, true);
            } else {
                Toast.makeText(activity, "Item is not available now.", Toast.LENGTH_SHORT).show();
            }
        });
        holder.txtPlus.setOnClickListener(view -> {
            if (finalIsAvailable) {
                selection.selectedItem(item, true);
            } else {
                Toast.makeText(activity, "Item is not available now.", Toast.LENGTH_SHORT).show();
            }
        });
        holder.txtSubtract.setOnClickListener(view -> {
            // Minus checks the quantity text on screen rather than the model, so an empty or "0"
            // label blocks the call with a toast.
            String quantityStr = holder.txtQuantity.getText().toString();
            if (!quantityStr.equals("0") && !quantityStr.equals("")) {
                selection.selectedItem(item, false);
            } else {
                Toast.makeText(activity, "Add item first", Toast.LENGTH_SHORT).show();
            }
        });
        // getItemOptions must not be null; an empty list hides the customise label.
        holder.txtCustomise.setVisibility(item.getItemOptions().isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return item == null ? 0 : item.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout llQuantityLayout;
        ImageView imgVegNonVeg;
        TextView tvAdd, txtMenuName, txtPrice, txtPlus, txtQuantity, txtSubtract, txtCustomise, txtActualPrice;
        /**
         * Default Add text and colours read from the inflated layout once per holder, used to undo
         * the "N/A" styling.
         */
        CharSequence addText;
        ColorStateList addTextColors;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            llQuantityLayout = itemView.findViewById(R.id.llQuantityLayout);
            imgVegNonVeg = itemView.findViewById(R.id.imgVegNonVeg);
            tvAdd = itemView.findViewById(R.id.tvAdd);
            addText = tvAdd.getText();
            addTextColors = tvAdd.getTextColors();
            txtMenuName = itemView.findViewById(R.id.txtMenuName);
            txtPrice = itemView.findViewById(R.id.txtPrice);
            txtPlus = itemView.findViewById(R.id.txtPlus);
            txtQuantity = itemView.findViewById(R.id.txtQuantity);
            txtSubtract = itemView.findViewById(R.id.txtSubtract);
            txtCustomise = itemView.findViewById(R.id.txtCustomise);
            txtActualPrice = itemView.findViewById(R.id.txtActualPrice);
        }
    }

    /**
     * selectedItem is called with isAddItem true from Add or plus and false from minus.
     */
    public interface OnMenuItemSelection {
        void selectedItem(VendorMenu.CurrentItem item, boolean isAddItem);
    }

}
