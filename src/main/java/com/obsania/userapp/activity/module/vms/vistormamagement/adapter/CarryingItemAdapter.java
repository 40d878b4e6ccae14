/*
 * Shows visitor items with a checkbox for those that need approval and reports each tick or untick
 * to the host activity. Ticked items are kept in checkedItems, a set owned by the adapter, so
 * every bind restores a row's checkbox from that set rather than from the item's fields. Each
 * change updates the set first and then calls onCarryingItemClick.
 */
package com.obsania.userapp.activity.module.vms.vistormamagement.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obsania.userapp.R;
import com.obsania.userapp.activity.module.vms.invitevisitor.mvp.model.VisitorInstancesResponse;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

public class CarryingItemAdapter extends RecyclerView.Adapter<CarryingItemAdapter.ViewHolder> {

    private final List<VisitorInstancesResponse.VisitorInstanceItemMappingRequest> list;
    OnCarryingItemClick onCarryingItemClick;
    private final Activity activity;
    /**
     * Membership is by object reference, not equals. Two distinct but equal items keep separate
     * states, while the same instance listed twice shares one state.
     */
    private final Set<VisitorInstancesResponse.VisitorInstanceItemMappingRequest> checkedItems = Collections.newSetFromMap(new IdentityHashMap<>());

    public CarryingItemAdapter(Activity activity, List<VisitorInstancesResponse.VisitorInstanceItemMappingRequest> list) {
        this.activity = activity;
        this.list = list;
        // The host activity must implement OnCarryingItemClick, or this cast throws
        // ClassCastException.
        onCarryingItemClick = (OnCarryingItemClick) activity;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.carrying_approval_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final VisitorInstancesResponse.VisitorInstanceItemMappingRequest visitormodel = list.get(position);
        holder.txtItemName.setText(visitormodel.getVisitorItemName());
        Boolean approvalRequiredStatus = visitormodel.getApprovalRequired();
        holder.txtStatus.setText(approvalRequiredStatus ? "Not Responded" : "No Action Required");
        // Items that need no approval hide the checkbox with INVISIBLE, which keeps its space in
        // the row.
        holder.checkbox.setVisibility(approvalRequiredStatus ? View.VISIBLE : View.INVISIBLE);
        // Removing the listener before setChecked stops the restore from adding or removing set
        // entries, or calling back, for a recycled row.
        holder.checkbox.setOnCheckedChangeListener(null);
        holder.checkbox.setChecked(checkedItems.contains(visitormodel));
        holder.checkbox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                checkedItems.add(visitormodel);
            } else {
                checkedItems.remove(visitormodel);
            }
            // The set has already been updated by the time this callback runs.
            onCarryingItemClick.onCarryingItemClick(isChecked, visitormodel);
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtItemName, txtStatus;
        CheckBox checkbox;

        public ViewHolder(View itemView) {
            super(itemView);

            txtItemName = itemView.findViewById(R.id.txtItemName);
            txtStatus = itemView.findViewById(R.id.txtStatus);
            checkbox = itemView.findViewById(R.id.checkbox);
        }
    }

    public interface OnCarryingItemClick {
        /**
         * Called with the new checked state and the item of the row.
         */
        void onCarryingItemClick(boolean isChecked, VisitorInstancesResponse.VisitorInstanceItemMappingRequest visitorInstanceItemMappingRequest);
    }
}
