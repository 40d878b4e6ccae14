/*
 * Shows each option of one menu item as a row with a checkbox, an option type header and a price,
 * and writes the user's choices back into the option objects of that item. The item passed in is
 * shared with the caller, which reads the same instance back through getData once the user is
 * done. When a box is checked, the item's type configs are searched for the option's type. If that
 * type has a positive maximum and the selected count has already reached it, the check is undone
 * and a toast names the limit.
 */
package com.obsania.userapp.activity.module.cafeteria.menuoptions;

import android.app.Activity;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obsania.userapp.R;
import com.obsania.userapp.activity.module.cafeteria.menu.mvp.model.VendorMenu;

public class MenuOptionAdapter extends RecyclerView.Adapter<MenuOptionAdapter.ViewHolder> {

    /**
     * Shared with the activity and changed in place by the row listeners, so no copy of the
     * selection is ever returned.
     */
    private VendorMenu.CurrentItem currentItem;
    private Activity activity;

    public MenuOptionAdapter(Activity activity, VendorMenu.CurrentItem currentItem) {
        this.activity = activity;
        this.currentItem = currentItem;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.menu_option_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        VendorMenu.ItemOption option = currentItem.getItemOptions().get(position);
        holder.txtMenuName.setText("* " + option.getOptionTypeName());
        // Show the option type header only for the first option of each type
        if (position==0){
            holder.txtMenuName.setVisibility(View.VISIBLE);
        }else {
            // Headers depend on the row before, so options of one type must be next to each other
            // in the list. For types A, A, B the header shows on rows 0 and 2 only.
            if (currentItem.getItemOptions().get(position - 1).getOptionTypeName().equals(option.getOptionTypeName())){
                holder.txtMenuName.setVisibility(View.GONE);
            }else {
                holder.txtMenuName.setVisibility(View.VISIBLE);
            }
        }
        holder.txtItemName.setText(option.getName());
        // When the cost differs from the original cost, the original is shown struck through next
        // to the current price.
        if(!option.getCost().equals(option.getOriginalCost())){
            holder.txtActualPrice.setText("\u20B9" + option.getOriginalCost());
            holder.txtActualPrice.setPaintFlags(holder.txtActualPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.txtPrice.setText("\u20B9" +option.getCost());
        } else {
            holder.txtPrice.setText("\u20B9" +option.getCost());
        }

        // Only an active value of exactly 1 enables the row. Out of stock then disables it as well
        // and adds a label to the name.
        boolean isDisabled = option.getActive() != 1;
        holder.cbSelectedItem.setEnabled(!isDisabled);

        if (option.getOutOfStock() != null && option.getOutOfStock()){
            holder.cbSelectedItem.setEnabled(false);
            isDisabled = true;
            holder.txtItemName.setText(option.getName()+" (Not available)");
        }

        // Disabled rows get no listeners at all, so tapping them changes nothing.
        if (!isDisabled){
            // Toggling the box here fires the change listener below, which may undo the check. The
            // next line then copies the box's final state into the option.
            holder.llOptionItem.setOnClickListener(v->{
                boolean isChecked = holder.cbSelectedItem.isChecked();
                holder.cbSelectedItem.setChecked(!isChecked);
                option.setSelected(holder.cbSelectedItem.isChecked());
            });

            holder.cbSelectedItem.setOnCheckedChangeListener(( buttonView,  isChecked)->{
                boolean found = false;
                VendorMenu.ItemOptionTypeConfig config = null;
                for (VendorMenu.ItemOptionTypeConfig optionTypeConfig : currentItem.getItemOptionTypeConfigs()) {
                    if (optionTypeConfig.getItemOptionTypeId().equals(option.getOptionType())) {
                        found = true;
                        config = optionTypeConfig;
                        break;
                    }
                }
                if (found) {
                    // The count is read before this option is marked selected. With a max of 2 and
                    // a count of 2, the test 2 < 2 fails, so the box is unchecked and the toast is
                    // shown.
                    int selectedOptionsCount = currentItem.getSelectedItemOptionsCountCount(option.getOptionType());
                    Log.e("Adapter", "selectedOptionsCount: "+selectedOptionsCount);
                    if (isChecked) {
                        // A null or 0 max means the type has no upper limit.
                        if(config.getMax()==null || config.getMax()==0){
                            option.setSelected(isChecked);
                        } else if (config.getMax()!=null && config.getMax()>0){

                            if (selectedOptionsCount < config.getMax()) {
                                option.setSelected(isChecked);
                            } else {
                                // Unchecking here runs this listener again with isChecked false,
                                // and that pass reaches the else branch that clears the option's
                                // selected flag.
                                holder.cbSelectedItem.setChecked(false);
                                Toast.makeText(activity, "You can select maximum " + config.getMax() + " options from " + config.getItemOptionTypeName(), Toast.LENGTH_SHORT).show();
                            }
                        }

                    } else {
                        option.setSelected(isChecked);
                    }

                }else {
                    // An option whose type has no config is never limited.
                    option.setSelected(isChecked);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null options list yields no rows instead of failing.
        return currentItem.getItemOptions()==null ? 0 : currentItem.getItemOptions().size();
    }

    /**
     * Returning the position as the view type gives every row its own type. Holders are therefore
     * not reused across positions, and the header visibility or strike-through set for one row
     * cannot carry over to another.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public VendorMenu.CurrentItem getData() {
        return currentItem;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llOptionItem;
        CheckBox cbSelectedItem;
        TextView txtItemName, txtMenuName, txtPrice,txtActualPrice;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            llOptionItem = itemView.findViewById(R.id.llOptionItem);
            cbSelectedItem = itemView.findViewById(R.id.cbSelectedItem);
            txtItemName = itemView.findViewById(R.id.txtItemName);
            txtMenuName = itemView.findViewById(R.id.txtMenuName);
            txtPrice = itemView.findViewById(R.id.txtPrice);
            txtActualPrice = itemView.findViewById(R.id.txtActualPrice);
        }
    }

}
