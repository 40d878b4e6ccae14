/*
 * Lists the options of one pantry menu item as checkable rows and records each choice on the
 * option objects of that same item. onBindViewHolder reads the option at a position, shows a type
 * header only where the type name differs from the previous row, and disables inactive or
 * out-of-stock options. When a box is checked, the matching option type config on the item is
 * found and its max is enforced against getSelectedItemOptionsCountCount for that type. getData
 * hands the edited item back for validation.
 */
package com.obsania.userapp.activity.module.pantry.menuoptions;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import com.obsania.userapp.activity.module.pantry.menu.mvp.model.PantryMenu;

public class PantryMenuOptionAdapter extends RecyclerView.Adapter<PantryMenuOptionAdapter.ViewHolder> {

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtMenuName,txtItemName, txtPrice ,txtActualPrice;
        LinearLayout llOptionItem;

        CheckBox cbSelectedItem;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            llOptionItem=itemView.findViewById(R.id.llOptionItem);
            cbSelectedItem=itemView.findViewById(R.id.cbSelectedItem);
            txtItemName=itemView.findViewById(R.id.txtItemName);
            txtMenuName=itemView.findViewById(R.id.txtMenuName);
            txtPrice=itemView.findViewById(R.id.txtPrice);
            txtActualPrice=itemView.findViewById(R.id.txtActualPrice);

            // Both price views are hidden when the holder is built, and nothing in
            // onBindViewHolder shows them again.
            txtActualPrice.setVisibility(View.GONE);
            txtPrice.setVisibility(View.GONE);
        }
    }
    /**
     * The item whose options are listed; selection flags are set on its option objects directly,
     * so getData returns the same edited object.
     */
    private PantryMenu.Item currentItem;

    private Activity activity;
    public PantryMenuOptionAdapter(Activity activity,PantryMenu.Item item){
        this.activity=activity;
        this.currentItem=item;

    }
    @NonNull
    @Override
    public PantryMenuOptionAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.menu_option_item, parent, false);
        return new PantryMenuOptionAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PantryMenuOptionAdapter.ViewHolder holder, @SuppressLint("RecyclerView") int position) {

        PantryMenu.Option option=currentItem.getOptions().get(position);

        holder.txtMenuName.setText("* "+option.getOptionType().getName());

        // The option type header is shown only for the first option of each type
        if(position==0){
            holder.txtMenuName.setVisibility(View.VISIBLE);
        }else {
            PantryMenu.Option previousOption=currentItem.getOptions().get(position-1);

            // Types are compared by name, not id; for options typed A, A, B the header shows at
            // positions 0 and 2 only.
            if(previousOption.getOptionType().getName().equals(option.getOptionType().getName())){
                holder.txtMenuName.setVisibility(View.GONE);
            }else {
                holder.txtMenuName.setVisibility(View.VISIBLE);
            }

        }

        holder.txtItemName.setText(option.getName());

        boolean isDisabled=false;

        // Any active value other than 1 disables the checkbox.
        if(option.getActive().intValue()!=1) {
            holder.cbSelectedItem.setEnabled(false);
            isDisabled=true;
        }

        // A null out-of-stock flag counts as in stock; out-of-stock options are disabled and
        // labelled as not available.
        if(option.getOutOfStock()!=null&&option.getOutOfStock()) {
            holder.cbSelectedItem.setEnabled(false);
            holder.txtItemName.setText(option.getName()+" (Not available)");
            isDisabled=true;
        }

        // Disabled rows get no listeners, so their option's selection is never changed here.
        if(!isDisabled){
            // setChecked below fires the checkbox listener, which may uncheck the box again when
            // the max is reached, so the line after it records the final box state rather than the
            // toggled value.
            holder.llOptionItem.setOnClickListener(view -> {
                boolean isSelected=holder.cbSelectedItem.isChecked();
                holder.cbSelectedItem.setChecked(!isSelected);
                option.setSelected(holder.cbSelectedItem.isChecked());
            });
            holder.cbSelectedItem.setOnCheckedChangeListener((compoundButton, isChecked) -> {

                // A type with no matching config has no limit and is selected freely.
                PantryMenu.OptionTypeConfig optionTypeConfig=null;
                boolean isAvailable=false;
                for(PantryMenu.OptionTypeConfig config:currentItem.getOptionTypeConfigs()){
                    if(config.getItemOptionTypeId().equals(option.getOptionType().getId())){
                        isAvailable=true;
                        optionTypeConfig=config;
                        break;
                    }
                }

                if(isAvailable){
                    int selectedOptionsCount=currentItem.getSelectedItemOptionsCountCount(option.getOptionType().getId());
                    Log.e("Adapter","selectedOptionsCount: "+selectedOptionsCount);
                    if(isChecked){
                        // The check applies only when min or max is nonzero; a min alone never
                        // blocks checking here and is enforced only when the screen validates.
                        if((optionTypeConfig.getMin()!=null&&optionTypeConfig.getMin()!=0)||(optionTypeConfig.getMax()!=null&&optionTypeConfig.getMax()!=0)){

                            if(optionTypeConfig.getMax()!=null&&optionTypeConfig.getMax()>0){
                                // With max 2 and a count of 2, the box is unchecked and a toast
                                // shown; that uncheck re-enters this listener with isChecked
                                // false, which clears the option's selected flag.
                                if(selectedOptionsCount<optionTypeConfig.getMax()){
                                    option.setSelected(isChecked);
                                }else {
                                    holder.cbSelectedItem.setChecked(false);
                                    Toast.makeText(activity,"You can select maximum "+optionTypeConfig.getMax()+" options from "+option.getOptionType().getName(),Toast.LENGTH_SHORT).show();
                                }

                            }else {
                                option.setSelected(isChecked);
                            }

                        }else{
                            option.setSelected(isChecked);
                        }
                    }else {
                        option.setSelected(isChecked);
                    }
                }else {
                    option.setSelected(isChecked);
                }

            });
        }

    }

    @Override
    public int getItemCount() {
        // A null options list shows no rows instead of failing.
        return currentItem.getOptions()==null?0:currentItem.getOptions().size();
    }

    public PantryMenu.Item getData() {
        return currentItem;
    }

    // Each position gets its own view type so holders are not recycled between options
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public long getItemId(int i) {
        // Ids equal positions, matching the per-position view types.
        return i;
    }
}
