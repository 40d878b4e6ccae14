/*
 * Binds each table to a row showing its name and capacity, and turns row taps and checkbox changes
 * into selection flags on the TableModel. The list is the same object the table activity holds, so
 * flags written here are read there by updateData and bookDesk. After each change the adapter
 * casts its activity to CafeteriaSeatBookingTableActivity to call updateData, so it must be hosted
 * by that activity.
 */
package com.obsania.userapp.activity.module.CafeteriaSeatBooking;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obsania.userapp.R;
import com.obsania.userapp.activity.module.CafeteriaSeatBooking.Model.TableModel;

import java.util.List;

public class CafeteriaTableAdapter extends RecyclerView.Adapter<CafeteriaTableAdapter.ViewHolder> {
    private Activity activity;
    private List<TableModel> tableModels;

    public CafeteriaTableAdapter(Activity activity, List<TableModel> tableModels) {
        this.activity = activity;
        this.tableModels = tableModels;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.table_slot_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final TableModel tableModel = tableModels.get(position);
        holder.txtItemName.setText(tableModel.getName());
        // The txtPrice view shows capacity here; a 4-seat table reads "(4PAX)".
        holder.txtPrice.setText("(" + tableModel.count() + "PAX)");
        // A tap anywhere on the row flips the checkbox and the model flag together.
        holder.llOptionItem.setOnClickListener(view -> {
            boolean isChecked = !holder.cbSelectedItem.isChecked();
            holder.cbSelectedItem.setChecked(isChecked);
            tableModel.setSelected(isChecked);
            ((CafeteriaSeatBookingTableActivity) activity).updateData();
        });

        holder.cbSelectedItem.setOnCheckedChangeListener((compoundButton, b) -> {
            tableModel.setSelected(b);
            ((CafeteriaSeatBookingTableActivity)activity).updateData();
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return tableModels == null ? 0 : tableModels.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        CheckBox cbSelectedItem;
        LinearLayout llOptionItem;
        TextView txtItemName, txtPrice, txtActualPrice;

        public ViewHolder(View itemView) {
            super(itemView);
            llOptionItem = itemView.findViewById(R.id.llOptionItem);
            cbSelectedItem = itemView.findViewById(R.id.cbSelectedItem);
            txtItemName = itemView.findViewById(R.id.txtItemName);
            txtPrice = itemView.findViewById(R.id.txtPrice);
            txtActualPrice = itemView.findViewById(R.id.txtActualPrice);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }


    /**
     * Returns the adapter's own list, which is the list the activity passed in, so callers see the
     * current selection flags.
     */
    public List<TableModel> getData() {
        return tableModels;
    }
}
